/*
 * Item-click listener with three overloads, so every implementer must supply all three variants.
 */
package cn.sylarel.yiqipai.interfaces;

import cn.sylarel.yiqipai.model.response.LogoutUserResponse;

public interface OnSelectedClickListener {
    void onItemClick(int position);

    void onItemClick(int position, int dropType, String name);

    void onItemClick(int position, LogoutUserResponse debtInfo);
}
