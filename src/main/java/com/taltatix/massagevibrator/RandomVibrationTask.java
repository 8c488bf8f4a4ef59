/*
 * Worker loop that, while the activity's randomVibrating flag stays set, fires vibrations of
 * random length separated by random pauses. Each pass holds the shared busy flag, posts a
 * RandomAnimationTask carrying the pulse length to the UI thread, then restarts the vibrator.
 */
package com.taltatix.massagevibrator;

import android.view.animation.Animation;

import java.util.Random;

class RandomVibrationTask implements Runnable {
    private final Animation animation;

    final MainActivity activity;

    RandomVibrationTask(MainActivity activity, Animation anim) {
        this.activity = activity;

        animation = anim;
    }

    @Override
    public void run() {
        while (activity.randomVibrating) {
            Random rand = new Random();
            int pause = rand.nextInt(500) + 1; // random pause of 1..500

            if (!activity.busy) {
                activity.busy = true;

                // random puls
                int puls = rand.nextInt(500) + 1; // random duration of 1..500

                activity.runOnUiThread(new RandomAnimationTask(this, animation, puls));
                activity.vibrator.cancel();
                activity.vibrator.vibrate(puls);

                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.busy =false;
            } else {
                // Another pass holds busy; waits the same random pause before rechecking.
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
