/*
 * Runs on the UI thread, posted by RandomVibrationTask once per pulse, to shake the random button
 * and set the ball's pulse speed from that pulse's length.
 */
package com.taltatix.massagevibrator;

import android.view.animation.Animation;

class RandomAnimationTask implements Runnable {
    private final Animation animation;
    private final int puls;

    final RandomVibrationTask task;

    RandomAnimationTask(RandomVibrationTask task, Animation anim, int puls) {
        this.task = task;
        animation = anim;
        this.puls = puls;
    }

    /**
     * The pulse length of 1..500 ms is integer-divided by 5 into 0..100; for example, 250 gives
     * speed 50, which is a 50 ms frame delay.
     */
    @Override
    public void run() {
        // start animation
        task.activity.randomButton.startAnimation(animation);
        // set pulse speed from actual simulated vibration
        task.activity.pulseView.setPulseSpeed(Math.round(puls/5));
        // set pulseView to active
        task.activity.pulseView.setActiveWithoutNotifyListener(true);
    }
}
