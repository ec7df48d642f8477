package com.example.admin.videodownloader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

/**
 * The floating download button. It scales in to appear and scales out to go.
 */
public class Fab extends Button {
    private static final int DURATION = 200;

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        // A null end action drops the GONE of a hide that has not finished yet.
        animate().scaleX(1).scaleY(1).setDuration(animate ? DURATION : 0).withEndAction(null);
    }

    public void hide(boolean animate) {
        animate().scaleX(0).scaleY(0).setDuration(animate ? DURATION : 0).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    public void showscale() {
        show(true);
    }

    public void hidescale() {
        hide(true);
    }

    /**
     * Shakes the button sideways for the given number of milliseconds.
     */
    public void shake(int millis) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(millis);
        shake.setInterpolator(new CycleInterpolator(5));
        startAnimation(shake);
    }
}
