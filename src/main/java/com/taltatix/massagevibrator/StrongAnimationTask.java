/*
 * Runs on the UI thread once per strong-mode pass, shaking the strong button and driving the ball
 * at top speed.
 */
package com.taltatix.massagevibrator;

import android.view.animation.Animation;

class StrongAnimationTask implements Runnable {
    private final Animation animation;

    final StrongVibrationTask task;

    StrongAnimationTask(StrongVibrationTask task, Animation anim) {
        this.task = task;
        animation = anim;
    }

    /**
     * Speed 100 maps to a frame delay of 0 ms, so the ball redraws as fast as frames are posted.
     */
    @Override
    public void run() {
        // start animation
        task.activity.strongButton.startAnimation(animation);
        // set pulse speed to maximum
        task.activity.pulseView.setPulseSpeed(100);
        // set pulseView to active
        task.activity.pulseView.setActiveWithoutNotifyListener(true);
    }
}
