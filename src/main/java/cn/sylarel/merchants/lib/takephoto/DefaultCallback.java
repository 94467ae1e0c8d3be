package cn.sylarel.merchants.lib.takephoto;

import java.io.File;
import java.util.List;

/**
 * EasyImage 选图结果回调
 */
public abstract class DefaultCallback {

    /**
     * @param imageFiles 选中的图片文件
     * @param source     图片来源
     * @param type       打开选图时传入的 type
     */
    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);
}
