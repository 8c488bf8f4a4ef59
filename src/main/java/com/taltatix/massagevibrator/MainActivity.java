/*
 * Screen with three preset vibration modes (random, increasing, strong) and a manual mode driven
 * by a strength seek bar, with a pulsing ball view mirroring the vibration. Each preset button
 * starts a worker thread whose loop runs only while its volatile mode flag is set, so modes are
 * switched or stopped by clearing flags. Ball taps arrive through onActiveChanged, which uses them
 * to enter or leave manual mode, and onPause clears every mode and cancels the vibrator.
 */
package com.taltatix.massagevibrator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltatix.vibration.VibrationController;
import com.taltatix.views.PulseListener;
import com.taltatix.views.PulsierendeKugelView;

public class MainActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener, SeekBar.OnSeekBarChangeListener, PulseListener {
	PulsierendeKugelView pulseView;
	Button randomButton, increasingButton, strongButton;
	private SeekBar strengthSeekBar;

	/**
	 * The mode flags are read by the worker threads' loop conditions; busy is held by a worker for
	 * one pulse and is reset on every mode start so the new worker's first pass is not blocked.
	 */
	volatile boolean randomVibrating, increasingVibrating, strongVibrating, busy;

	VibrationController vibrator;

	/**
	 * Advanced by IncreasingVibrationTask on its own thread and never reset on a mode switch, so
	 * restarting the increasing mode continues from the last level.
	 */
	int increasingLevel = 15; // starting level for simulation

	private int strength= 50;

	/**
	 * Last seek bar value, reapplied to the ball when a tap ends a preset.
	 */
	private int pulseSpeed;

	private AdView adView;

	/** Create a Banner ad and a new Ad Request */
	private void setupAds() {
		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Plays the createPattern timing repeatedly from its start until cancelled; for example, speed
	 * 50 gives 80 ms on and 50 ms off.
	 */
	private void vibrateWithStrength(int speed) {
		long[] pattern = VibrationController.createPattern(speed);
		vibrator.vibrateRepeat(pattern, true);
	}

	/**
	 * Each start spawns a fresh thread that runs until its mode flag is cleared.
	 */
	private void startStrongVibration(Animation anim) {
		Runnable strongVibrationTask = new StrongVibrationTask(this, anim);
		new Thread(strongVibrationTask).start();
	}

	private void startIncreasingVibration(Animation anim) {
		Runnable increasingVibrationTask = new IncreasingVibrationTask(this, anim);
		new Thread(increasingVibrationTask).start();
	}

	private void startRandomVibration(Animation anim) {
		Runnable randomVibrationTask = new RandomVibrationTask(this, anim);
		new Thread(randomVibrationTask).start();
	}

	@Override
	public void onActiveChanged(boolean isActive) {
		// A tap on an inactive ball lands here: every preset loop is told to stop and manual
		// vibration starts at the stored strength.
		if (isActive) {
			strongVibrating = false;
			randomVibrating = false;
			increasingVibrating = false;
			strengthSeekBar.setVisibility(View.VISIBLE);
			vibrateWithStrength(strength);
		} else {
			// Preset tasks activate the ball without notifying, so a tap during a preset toggles
			// it to inactive and arrives here. This branch reactivates the ball, whose
			// notification re-enters this method with true, so the tap switches the preset into
			// manual mode instead of stopping.
			if (strongVibrating || randomVibrating || increasingVibrating) {
				vibrator.cancel();
				strengthSeekBar.setVisibility(View.VISIBLE);
				pulseView.setActive(true);
				pulseView.setPulseSpeed(pulseSpeed);
			} else {
				vibrator.cancel();
				strengthSeekBar.setVisibility(View.INVISIBLE);
			}
			strongVibrating = false;
			randomVibrating = false;
			increasingVibrating = false;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onBackPressed() {
		// Back first stops any running mode; setActive(false) then reaches onActiveChanged with
		// all flags cleared, which hides the seek bar. Only an inactive ball lets back leave the
		// screen.
		if (pulseView.isActive()) {
			strongVibrating = false;
			randomVibrating = false;
			increasingVibrating = false;
			pulseView.setActive(false);
			vibrator.cancel();
		} else {
			super.onBackPressed();
		}
	}

	// Vibration setzen / löschen
	@Override
	public void onClick(View v) {
		// A fresh shake animation for each click, handed to the new worker, which starts it on its
		// button from the UI thread.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (v.getId() == R.id.buttonRandom) {
			// Clicking the running mode's button stops it; the flag is cleared before
			// setActive(false), so the listener sees no mode running and cancels the vibrator.
			if (randomVibrating) {
				randomVibrating = false;
				pulseView.setActive(false);
				randomButton.clearAnimation();
			} else if (increasingVibrating || strongVibrating || !randomVibrating) {
				randomVibrating = true;
				increasingVibrating = false;
				strongVibrating = false;
				busy = false;

				increasingButton.clearAnimation();
				strongButton.clearAnimation();
				strengthSeekBar.setVisibility(View.INVISIBLE);

				startRandomVibration(animation);
			}
		} else if (v.getId() == R.id.buttonIncreasing) {
			if (increasingVibrating) {
				increasingVibrating = false;
				pulseView.setActive(false);
				increasingButton.clearAnimation();
			} else if (randomVibrating || strongVibrating || !increasingVibrating) {
				increasingVibrating = true;
				strongVibrating = false;
				randomVibrating = false;
				busy = false;

				randomButton.clearAnimation();
				strongButton.clearAnimation();
				strengthSeekBar.setVisibility(View.INVISIBLE);

				startIncreasingVibration(animation);
			}
		} else if (v.getId() == R.id.buttonStrong) {
			if (strongVibrating) {
				strongVibrating = false;
				pulseView.setActive(false);
				strongButton.clearAnimation();
			} else if (randomVibrating || increasingVibrating || !strongVibrating) {
				// set strongVibration on and other vibratorystates off
				strongVibrating = true;
				randomVibrating = false;
				increasingVibrating = false;
				busy = false;

				randomButton.clearAnimation();
				increasingButton.clearAnimation();
				strengthSeekBar.setVisibility(View.INVISIBLE);

				// start own thread for vibration
				startStrongVibration(animation);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setupAds();

		vibrator = VibrationController.getInstance(this);

		pulseView = findViewById(R.id.pulsierendeKugel);
		strengthSeekBar = findViewById(R.id.seekBarStrength);
		randomButton = findViewById(R.id.buttonRandom);
		increasingButton = findViewById(R.id.buttonIncreasing);
		strongButton = findViewById(R.id.buttonStrong);

		// The activity listens to ball taps and to the seek bar; the seek bar stays hidden until
		// manual mode is entered.
		pulseView.addListener(this);
		strengthSeekBar.setOnSeekBarChangeListener(this);

		randomButton.setOnClickListener(this);
		increasingButton.setOnClickListener(this);
		strongButton.setOnClickListener(this);

		strengthSeekBar.setVisibility(View.INVISIBLE);

		// setActive notifies this activity, so restoring an active ball runs
		// onActiveChanged(true), which clears the just restored mode flags and starts manual
		// vibration at the default strength of 50.
		if (savedInstanceState != null) {
			increasingVibrating = savedInstanceState.getBoolean("isIncreasingVibrating");
			randomVibrating = savedInstanceState.getBoolean("isRandomVibrating");
			strongVibrating = savedInstanceState.getBoolean("isStrongVibrating");
			pulseView.setActive(savedInstanceState.getBoolean("isPKugelActive"));
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}

		// Ends every worker loop and the ball; the listener call sees no mode running, so it also
		// hides the seek bar.
		strongVibrating = false;
		randomVibrating = false;
		increasingVibrating = false;
		pulseView.setActive(false);
		vibrator.cancel();
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar.getId() == R.id.seekBarStrength) {
			// One value feeds both the vibration pattern and the ball; setPulseSpeed clamps it to
			// 0..100, so for example 30 gives a 70 ms frame delay.
			strength = progress;
			pulseSpeed = progress;

			vibrateWithStrength(strength);
			pulseView.setPulseSpeed(progress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getInstance builds a new controller each time, so the field is replaced on every resume.
		vibrator = VibrationController.getInstance(this);

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match those read back in onCreate.
		outState.putBoolean("isIncreasingVibrating", increasingVibrating);
		outState.putBoolean("isRandomVibrating", randomVibrating);
		outState.putBoolean("isStrongVibrating", strongVibrating);
		outState.putBoolean("isPKugelActive", pulseView.isActive());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
