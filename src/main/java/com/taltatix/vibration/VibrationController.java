/*
 * Wraps the system Vibrator service, turning speeds and pulse lengths into timing arrays and
 * making every pattern start cancel whatever was playing.
 */
package com.taltatix.vibration;

import android.content.Context;
import android.os.Vibrator;

public class VibrationController {

  Vibrator v;

  /**
   * Builds a new controller on each call rather than sharing one.
   */
  public static VibrationController getInstance(Context context) {
    VibrationController vc = new VibrationController();
    Vibrator v = (Vibrator) context
		    .getSystemService(Context.VIBRATOR_SERVICE);
    vc.setVibrator(v);
    return vc;
  }

  /**
   * The array holds a 0 ms start delay, then on, then off. Speed 50 gives 80 ms on and 50 ms off,
   * while speed 100 gives 130 ms on and 0 ms off.
   */
  public static long[] createPattern(int speed) {
    long pause = Math.abs(speed - 100);
    long buzz = speed + 30;
    return new long[] { 0, buzz, pause };
  }

  public void cancel() {
    v.cancel();
  }

  public void vibratePattern(int puls, int pause, boolean repeat) {
    long[] pattern = {0, puls, pause};

    vibrateRepeat(pattern, repeat);
  }

  public void vibrate(long milliseconds) {
	  v.vibrate(milliseconds);
  }

  public void setVibrator(Vibrator v) {
    this.v = v;
  }

  public void vibrateRepeat(long[] pattern, boolean repeat) {
    cancel();
    // Index 0 loops the whole pattern until cancel, while -1 plays it once.
    int repeatIndex = repeat ? 0 : -1 ;
    v.vibrate(pattern, repeatIndex);
  }

}
