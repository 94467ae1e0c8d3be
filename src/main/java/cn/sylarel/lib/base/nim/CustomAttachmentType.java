/*
 * Integer codes that tag each custom attachment kind; Product_Send resolves to 100.
 */
package cn.sylarel.lib.base.nim;

/**
 * Desc: NIM网易Im自定义的应用类型
 */

public interface CustomAttachmentType {
    // 复合消息，包括：文字、图片、链接
    int Product = 1;
    int Product_Receive = 2;
    // 接待消息
    int Product_Send = Product_Receive + 98;
    /**
     * Evaluates to 1 + 7 = 8.
     */
    int Auto_reply = Product + 7;
    int SENSITIVE_TIP = 200;
}
