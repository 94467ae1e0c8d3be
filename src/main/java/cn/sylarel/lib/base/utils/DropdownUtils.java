/*
 * Keeps one screen's dropdown state in static fields: init binds the mask and has to run for each
 * screen before show, while show and hide switch the visible column and the mask. Weak references
 * keep the static fields from holding the views, and with them a closed screen, in memory.
 */
package cn.sylarel.lib.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import cn.sylarel.lib.base.views.DropdownColumnView;

import java.lang.ref.WeakReference;

/**
 * Opens and closes the dropdown columns of a screen. At most one column is open, with the mask
 * dimming the page under it; a tap on the mask closes it.
 */
public class DropdownUtils {

    private static final long DURATION = 200L;

    private static WeakReference<View> sMask = new WeakReference<>(null);
    private static WeakReference<DropdownColumnView> sShowing = new WeakReference<>(null);
    private static Animation sMaskIn;

    public static void init(Activity activity, View mask) {
        sMask = new WeakReference<>(mask);
        // Forgets any column left open on an earlier screen.
        sShowing = new WeakReference<>(null);
        sMaskIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Closes the open column, if another, and slides this one down.
     */
    public static void show(DropdownColumnView column) {
        DropdownColumnView showing = sShowing.get();
        // A different open column is hidden at once without animation, so only the new one slides.
        if (showing != null && showing != column) {
            showing.setVisibility(View.GONE);
        }
        sShowing = new WeakReference<>(column);
        // The slide and the mask fade run only when the view was hidden, so showing the open
        // column again does not replay them; the slide starts one full own height above its place.
        if (column.getVisibility() != View.VISIBLE) {
            column.setVisibility(View.VISIBLE);
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(DURATION);
            column.startAnimation(in);
        }
        View mask = sMask.get();
        if (mask != null && mask.getVisibility() != View.VISIBLE) {
            mask.setVisibility(View.VISIBLE);
            mask.startAnimation(sMaskIn);
        }
    }

    /**
     * Hides at once without animation, and does nothing when no column is open or init has not
     * run.
     */
    public static void hide() {
        DropdownColumnView showing = sShowing.get();
        if (showing != null) {
            showing.setVisibility(View.GONE);
        }
        sShowing = new WeakReference<>(null);
        View mask = sMask.get();
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }
}
