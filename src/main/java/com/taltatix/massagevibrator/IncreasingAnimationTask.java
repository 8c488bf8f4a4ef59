package com.taltatix.massagevibrator;

import android.view.animation.Animation;

class IncreasingAnimationTask implements Runnable {
    private final Animation animation;

    final IncreasingVibrationTask task;

    IncreasingAnimationTask(IncreasingVibrationTask task, Animation anim) {
        this.task = task;
        animation = anim;
    }

    @Override
    public void run() {
        // start animation
        task.activity.increasingButton.startAnimation(animation);
        // set pulse speed from actual simulated vibration level
        task.activity.pulseView.setPulseSpeed(task.activity.increasingLevel);
        // set pulseView to active
        task.activity.pulseView.setActiveWithoutNotifyListener(true);
    }
}
