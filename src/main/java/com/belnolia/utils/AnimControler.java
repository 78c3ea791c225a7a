package com.belnolia.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.belnolia.cookara_br_a.R;

public class AnimControler {

    /**
     * Press feedback for a floating-menu button: the same scale animation MainActivity plays on
     * its title-bar buttons.
     */
    public static void animMenu(View view) {
        // startAnimation replaces a running animation, so quick taps restart it from the
        // beginning.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_imagebtn));
    }
}
