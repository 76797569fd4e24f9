/*
 * A RelativeLayout that inflates a three-gear layout and spins its yellow, purple and green views
 * as a progress indicator. Every constructor calls init, so the gear fields are set before
 * startAnimation or stopAnimation can run. startAnimation gives each gear its own endless, linear,
 * 5-second rotation about its centre, and stopAnimation clears all three.
 */
package com.valdeto.jaftradetool.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.valdeto.jaftradetool.R;

public class GearProgressView extends RelativeLayout {

    /**
     * Package-private gear views assigned in init; each is null if the layout lacks the matching
     * id, since findViewById returns null in that case.
     */
    View yellowImageView;
    View purpleImageView;
    View greenImageView;

    public GearProgressView(Context context) {
        super(context);
        init(context);
    }

    public GearProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GearProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(getContext(), R.layout.gear_progress_view_layout, null);
        yellowImageView = view.findViewById(R.id.yellow_gear);
        purpleImageView = view.findViewById(R.id.purple_gear);
        greenImageView = view.findViewById(R.id.green_gear);
        // The inflated tree becomes this view's only child.
        this.addView(view);
    }

    public void startAnimation() {
        // Pivot values of 0.5 relative to self make the gear rotate about its own centre.
        RotateAnimation anim1 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A linear interpolator keeps the speed constant, so each repeat joins the next without
        // easing in or out.
        anim1.setInterpolator(new LinearInterpolator());
        // One full turn takes 5000 ms, which is 72 degrees per second.
        anim1.setDuration(5000);
        // The gear spins until it is cleared.
        anim1.setRepeatCount(Animation.INFINITE);
        anim1.setRepeatMode(-1);
        yellowImageView.startAnimation(anim1);

        // Each gear gets its own animation object rather than sharing one.
        RotateAnimation anim2 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setDuration(5000);
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.setRepeatMode(-1);
        purpleImageView.startAnimation(anim2);

        // The green gear turns the opposite way
        RotateAnimation anim3 = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim3.setInterpolator(new LinearInterpolator());
        anim3.setDuration(5000);
        anim3.setRepeatCount(Animation.INFINITE);
        anim3.setRepeatMode(-1);
        greenImageView.startAnimation(anim3);
    }

    /**
     * Clearing stops the rotations; a later startAnimation builds fresh animations that begin
     * again at 0 degrees.
     */
    public void stopAnimation() {
        yellowImageView.clearAnimation();
        purpleImageView.clearAnimation();
        greenImageView.clearAnimation();
    }
}
