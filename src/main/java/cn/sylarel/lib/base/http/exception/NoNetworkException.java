package cn.sylarel.lib.base.http.exception;

import java.io.IOException;

/**
 * 无网络连接时由NetworkInterceptor抛出
 */
public class NoNetworkException extends IOException {
}
