/*
 * Worker loop for the strong mode that restarts one long repeating vibration pattern every half
 * second while the activity's strongVibrating flag stays set, posting a StrongAnimationTask to the
 * UI thread each time.
 */
package com.taltatix.massagevibrator;

import android.view.animation.Animation;

class StrongVibrationTask implements Runnable {
    private final Animation animation;

    final MainActivity activity;

    StrongVibrationTask(MainActivity activity, Animation anim) {
        this.activity = activity;

        animation = anim;
    }

    @Override
    public void run() {
        while (activity.strongVibrating) {
            if (!activity.busy) {
                activity.busy = true;
                activity.runOnUiThread(new StrongAnimationTask(this, animation));

                activity.vibrator.cancel();
                // Pattern of 0 ms delay, 5000 ms on and 50 ms off, repeating from its start, so
                // the motor runs almost without pause.
                activity.vibrator.vibratePattern(5000, 50, true);

                try {
                    // The pattern is cancelled and restarted after this 500 ms sleep, so the 50 ms
                    // gap is never reached.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.busy = false;
            } else {
                try {
                    // Short poll while another pass holds busy.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
