/*
 * Worker loop that, while the activity's increasingVibrating flag stays set, fires one vibration
 * per pass whose length grows with the shared increasingLevel, then sleeps a random 1..500 ms.
 * Each pass holds the activity's busy flag, posts an IncreasingAnimationTask to the UI thread,
 * then restarts the vibrator.
 */
package com.taltatix.massagevibrator;

import android.view.animation.Animation;

import java.util.Random;

class IncreasingVibrationTask implements Runnable {
    private final Animation animation;

    final MainActivity activity;

    IncreasingVibrationTask(MainActivity activity, Animation anim) {
        this.activity = activity;

        animation = anim;
    }

    @Override
    public void run() {
        while (activity.increasingVibrating) {
            Random rand = new Random();
            int pause = rand.nextInt(500) + 1; // random pause of 1..500

            if (!activity.busy) {
                activity.busy = true;

                // raise increasing level continuously from 15 to 300
                activity.increasingLevel += 3;
                // Levels run 18, 21, ... 300; the pass after 300 reaches 303 and drops back to 15,
                // so pulses cycle between 16 and 301 ms.
                if (activity.increasingLevel > 300) {
                    activity.increasingLevel = 15; // reset level and start again
                }


                // calculate pulse duration in milliseconds
                int puls = activity.increasingLevel + 1;

                activity.runOnUiThread(new IncreasingAnimationTask(this, animation));
                // Stops any vibration still running so the new pulse starts cleanly.
                activity.vibrator.cancel();
                activity.vibrator.vibrate(puls);

                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.busy=false;
            } else {

                // Another pass holds busy, so wait 300 ms and then recheck both flags.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
