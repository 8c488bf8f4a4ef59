/*
 * Custom view drawing a two-ring ball that pulses while active. Each active frame grows the radius
 * and posts the next redraw after pulseDelay ms, which setPulseSpeed derives from a 0..100 speed.
 * setActive notifies registered PulseListeners, whereas setActiveWithoutNotifyListener changes the
 * state silently.
 */
package com.taltatix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PulsierendeKugelView extends View implements View.OnClickListener {

	/**
	 * Default only until onSizeChanged sets it from the view's size.
	 */
	private float maxRadius = 20f;
	private float currentRadius;
	/**
	 * Milliseconds between animation frames; lower means faster pulsing.
	 */
	private long pulseDelay = 50;

	private boolean active = false;

	private Paint redPaint, bluePaint, greyPaint;

	private ArrayList<PulseListener> listeners = new ArrayList<PulseListener>();

	/**
	 * Reposting this invalidate is what keeps the animation running.
	 */
	private final Runnable nextPulse = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public PulsierendeKugelView(Context context) {
		super(context);
		currentRadius = maxRadius;
	}

	public PulsierendeKugelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		currentRadius = maxRadius;
	}

	/**
	 * The gradients span getHeight(), so this must run after the size is known; the click listener
	 * is registered here too, so taps toggle the ball only after the first size change.
	 */
	private void initPaints() {
		bluePaint = new Paint();
		bluePaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLUE,
				Color.rgb(51, 37, 100), Shader.TileMode.REPEAT));

		redPaint = new Paint();
		redPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.rgb(251,
				50, 80), Color.rgb(244, 21, 62), Shader.TileMode.REPEAT));

		setOnClickListener(this);

		greyPaint = new Paint();
		greyPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.rgb(
				55, 55, 55), Color.GRAY, Shader.TileMode.REPEAT));
	}

	/**
	 * Grows the radius by 2 px per frame and wraps to 40 % of maximum; for example, with maxRadius
	 * 100 the radius goes 40, 42, ... 100, then 102 wraps back to 40.
	 */
	private void growPulse() {
		currentRadius += 2;
		if (currentRadius > maxRadius) {
			currentRadius = (float) (maxRadius * 0.40);
		}
	}

	public void addListener(PulseListener listener) {
		listeners.add(listener);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * A tap flips the state and notifies listeners through setActive.
	 */
	@Override
	public void onClick(View v) {
		active = !active;
		setActive(active);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (active) {
			canvas.drawCircle(maxRadius, maxRadius, currentRadius, greyPaint); // outlining
			// The inset of 6 px (7 px in the inactive case) leaves a visible outer ring in the
			// other paint.
			canvas.drawCircle(maxRadius, maxRadius, currentRadius - 6f, bluePaint);
		} else {
			canvas.drawCircle(maxRadius, maxRadius, currentRadius, bluePaint); // outlining
			canvas.drawCircle(maxRadius, maxRadius, currentRadius - 7f, greyPaint);

		}

		// Each active frame advances the radius, then requests the next frame pulseDelay ms
		// later, replacing a request still pending. A shorter delay pulses faster.
		if (active) {
			growPulse();

			removeCallbacks(nextPulse);
			postDelayed(nextPulse, pulseDelay);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Half the smaller content dimension, so a 300 x 200 view without padding gives a radius
		// of 100, and the ball is drawn centered at (maxRadius, maxRadius).
		this.maxRadius = Math.min(w - (getPaddingLeft() + getPaddingRight()),
				h - (getPaddingTop() + getPaddingBottom())) / 2f;
		this.currentRadius = this.maxRadius;

		initPaints();
	}

	/**
	 * When deactivated, the radius resets to full, and because onDraw schedules frames only while
	 * active, the animation stops after the next draw.
	 */
	public void setActive(boolean anActive) {
		active = anActive;
		if (anActive) {
			invalidate();
		} else {
			currentRadius = maxRadius;
		}
		for (PulseListener pl : listeners) {
			pl.onActiveChanged(active);
		}
	}

	public void setActiveWithoutNotifyListener(boolean anActive) {
		active = anActive;
		if (anActive) {
			invalidate();
		} else {
			currentRadius = maxRadius;
		}
	}

	/**
	 * Negative speeds become 1 (a 99 ms delay) and speeds above 100 become 100 (a 0 ms delay);
	 * speed 0 gives a 100 ms delay.
	 */
	public void setPulseSpeed(int aSpeed) {
		if (aSpeed < 0) {
			aSpeed = 1;
		} else if (aSpeed > 100) {
			aSpeed = 100;
		}
		pulseDelay = Math.abs(aSpeed - 100);
	}
}
