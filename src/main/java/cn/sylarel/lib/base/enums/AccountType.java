/*
 * Maps the account-type codes the server uses to the three account identities, each carrying a
 * display label; a code lookup falls back to NONE.
 */
package cn.sylarel.lib.base.enums;

import android.text.TextUtils;

/**
 * 当前用户账户身份验证
 */
public enum   AccountType {

    NONE("","未选择"),
    PURCHASING("2","采购商"),
    SUPPLIER("4","供应商");


    String code;
    String desc;

    AccountType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Compares with TextUtils.equals, so null matches no code; null or any unknown code falls
     * through the loop and returns NONE.
     */
    public static AccountType valueOfCode(String code) {
        for (AccountType type : AccountType.values()) {
            if (TextUtils.equals(code, type.code)) {
                return type;
            }
        }
        return NONE;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
