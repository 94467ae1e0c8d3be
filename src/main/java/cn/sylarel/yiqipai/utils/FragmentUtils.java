/*
 * Switches the visible fragment in a container by hiding the current one and showing or adding the
 * next, so both stay alive.
 */
package cn.sylarel.yiqipai.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 隐藏 from，显示 to（第一次显示时以 index 为 tag 加入 containerId）。返回 to，作为下次切换的 from。
     *
     * @param addToBackStack 是否加入返回栈
     */
    public static Fragment switchContent(FragmentManager fragmentManager, Fragment from, Fragment to,
                                         @IdRes int containerId, int index, boolean addToBackStack) {
        // No transaction is made, so no empty back-stack entry appears.
        if (from == to) {
            return to;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            // Index 2 gives tag "2", so findFragmentByTag can find it again.
            transaction.add(containerId, to, String.valueOf(index));
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Lets the switch run after onSaveInstanceState, though the change can then be lost.
        transaction.commitAllowingStateLoss();
        return to;
    }
}
