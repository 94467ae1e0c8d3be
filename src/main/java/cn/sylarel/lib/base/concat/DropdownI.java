package cn.sylarel.lib.base.concat;

import cn.sylarel.lib.base.pojo.DropdownItemObject;

/**
 * Choices reported by a DropdownColumnView.
 */
public interface DropdownI {

    interface SingleRow {
        void onSingleChanged(DropdownItemObject object);
    }

    /**
     * A three-level column. The boolean of the first two calls is true when the entry has no
     * level below it, so the choice is complete.
     */
    interface ThreeRow {
        void onThreeSingleChanged(DropdownItemObject object, boolean two);

        void onThreeDoubleChanged(DropdownItemObject object, boolean three);

        void onThreeChanged(DropdownItemObject object);
    }
}
