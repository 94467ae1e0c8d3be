package cn.sylarel.lib.base.http.exception;

/**
 * OSS文件上传失败
 */
public class UploadFailedException extends Exception {
}
