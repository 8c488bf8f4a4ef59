/*
 * Robolectric tests that drive MainActivity through its buttons, ball view, seek bar, back key,
 * pause and state restore, and check what the shadow vibrator records. Each test gets a freshly
 * set-up activity from launch. Program buttons work on task threads, so tests poll with waitFor,
 * which also runs the UI work those threads post to the main looper. Tests that start a program
 * end by waiting until busy clears, so no thread keeps playing after the test.
 */
package com.taltatix.massagevibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ShadowVibrator vibrator;
	private SeekBar seekBar;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume; the controller is kept so
		// pauseStopsEverything can pause it later.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The shadow records the last pattern, repeat index, duration and cancellation, which the
		// assertions read.
		vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		seekBar = activity.findViewById(R.id.seekBarStrength);
	}

	/** Polls the condition for at most two seconds, running what the task threads post. */
	private void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 2000;
		while (!condition.getAsBoolean()) {
			// Checked before each idle, so a condition that never turns true fails the test after
			// about two seconds instead of hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Without idling, UI updates posted by task threads never run, and conditions such as
			// isActive would stay false.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Turns an interrupt into a test failure, since the loop cannot go on waiting.
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the task thread has left its round, so it plays nothing more. */
	private void waitForTaskEnd() {
		waitFor(() -> !activity.busy);
	}

	/** Taps Strong and waits for its first round: the ball shows it and the pattern plays. */
	private void startStrong() {
		activity.strongButton.performClick();
		// Both parts are needed: the click alone returns before the task thread has started the
		// ball and the pattern.
		waitFor(() -> activity.pulseView.isActive() && vibrator.isVibrating());
	}

	/** Starts the Increasing program at the level given and ends it right after its first round. */
	private void runOneIncreasingRound(int level) {
		activity.increasingLevel = level;
		activity.increasingButton.performClick();
		long end = System.currentTimeMillis() + 2000;
		// Spins until the task thread changes the level, which shows it has entered its round; the
		// two-second bound keeps a stuck thread from hanging the test.
		while (activity.increasingLevel == level && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		// Clearing the flag lets the current round finish but starts no further one.
		activity.increasingVibrating = false;
		waitFor(() -> vibrator.getMilliseconds() != 0 && !activity.busy);
	}

	private void assertLooping(long... pattern) {
		assertArrayEquals(pattern, vibrator.getPattern());
		// Repeat index 0 loops the whole pattern from its start; randomButtonPlaysShortBuzzes
		// expects -1, a single play.
		assertEquals(0, vibrator.getRepeat());
		assertTrue(vibrator.isVibrating());
	}

	@Test
	public void launchShowsButtonsAndHidesSeekBar() {
		assertEquals(View.INVISIBLE, seekBar.getVisibility());
		assertEquals("Random", activity.randomButton.getText().toString());
		assertEquals("Increasing", activity.increasingButton.getText().toString());
		assertEquals("Strong", activity.strongButton.getText().toString());
	}

	@Test
	public void ballTapsStartAndStopManualMassage() {
		activity.pulseView.performClick();
		assertLooping(0, 80, 50);
		assertEquals(View.VISIBLE, seekBar.getVisibility());

		activity.pulseView.performClick();
		assertTrue(vibrator.isCancelled());
		assertEquals(View.INVISIBLE, seekBar.getVisibility());
	}

	@Test
	public void activeBallDrawsWithoutHoldingTheScreenAndPulsesAtTheSeekBarSpeed() {
		activity.pulseView.performClick();
		seekBar.setProgress(1); // slowest pulse: 99 ms between frames
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		shadowOf(activity.pulseView).clearWasInvalidated();

		long start = System.nanoTime();
		activity.pulseView.draw(canvas);
		// draw must return within one 99 ms frame, so it cannot be waiting on the next frame
		// itself.
		assertTrue((System.nanoTime() - start) / 1_000_000 < 99);
		// Checks the frame timing: after 98 ms there is no invalidate yet, and after 1 ms more (99
		// in all) there is.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(98));
		assertFalse(shadowOf(activity.pulseView).wasInvalidated());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(shadowOf(activity.pulseView).wasInvalidated());
	}

	@Test
	public void seekBarRestartsPatternFromStrengthAtItsEnds() {
		seekBar.setProgress(0);
		// The two ends trade on-time for off-time: 30 on and 100 off at 0, 130 on and 0 off at
		// 100, with 130 ms in each cycle.
		assertLooping(0, 30, 100);
		seekBar.setProgress(100);
		assertLooping(0, 130, 0);
	}

	@Test
	public void strongButtonTogglesStrongProgram() {
		startStrong();
		assertLooping(0, 5000, 50);
		assertTrue(activity.strongVibrating);

		activity.strongButton.performClick();
		assertFalse(activity.strongVibrating);
		assertTrue(vibrator.isCancelled());
		waitForTaskEnd();
	}

	@Test
	public void randomButtonPlaysShortBuzzes() {
		activity.randomButton.performClick();
		waitFor(() -> vibrator.getMilliseconds() != 0);
		assertTrue(vibrator.getMilliseconds() >= 1 && vibrator.getMilliseconds() <= 500);
		assertEquals(-1, vibrator.getRepeat());

		activity.randomButton.performClick();
		assertFalse(activity.randomVibrating);
		waitForTaskEnd();
	}

	@Test
	public void increasingButtonRaisesLevelByThreeUpTo300() {
		// 297 + 3 gives 300, which is still in range; the buzz then lasts level + 1, that is 301
		// ms.
		runOneIncreasingRound(297);
		assertEquals(300, activity.increasingLevel);
		assertEquals(301, vibrator.getMilliseconds());
	}

	@Test
	public void increasingLevelWrapsFrom303To15() {
		// 300 + 3 gives 303, which is past 300, so the level wraps to 15 and the buzz lasts 16 ms.
		runOneIncreasingRound(300);
		assertEquals(15, activity.increasingLevel);
		assertEquals(16, vibrator.getMilliseconds());
	}

	@Test
	public void ballTapDuringProgramSwitchesToManual() {
		startStrong();

		activity.pulseView.performClick();
		assertFalse(activity.strongVibrating);
		assertTrue(activity.pulseView.isActive());
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		assertLooping(0, 80, 50);
		waitForTaskEnd();
	}

	@Test
	public void backStopsFirstThenLeaves() {
		activity.pulseView.performClick();

		// The first back press only stops the running massage; only the second one, with nothing
		// running, finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.pulseView.isActive());
		assertTrue(vibrator.isCancelled());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsEverything() {
		startStrong();

		controller.pause();
		assertFalse(activity.strongVibrating);
		assertFalse(activity.pulseView.isActive());
		assertTrue(vibrator.isCancelled());
		waitForTaskEnd();
	}

	@Test
	public void restoredActiveBallResumesManualMode() {
		Bundle saved = new Bundle();
		// Sets the saved-state flag that restore reads to put the ball back into its active state.
		saved.putBoolean("isPKugelActive", true);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertTrue(restored.pulseView.isActive());
		assertEquals(View.VISIBLE, restored.findViewById(R.id.seekBarStrength).getVisibility());
		assertLooping(0, 80, 50);
	}
}
