package com.talnorel.jongnhams.view.animation;

import android.view.View;

/**
 * Entry animation of list rows.
 */
public class ItemAnimation {

    /**
     * Type 1 slides the view up from below while it fades in. position staggers the rows of the
     * first screen by their index; -1 starts at once. Other types leave the view as it is.
     */
    public static void animate(View view, int position, int type) {
        if (type != 1) {
            return;
        }
        long delay = position < 0 ? 0 : position * 80L;
        view.setTranslationY(300f);
        view.setAlpha(0f);
        view.animate()
                .translationY(0f)
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(300)
                .start();
    }
}
