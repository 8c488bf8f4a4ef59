// Stand-in for the ad SDK's banner view, which can't be had here: it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the request. The stand-in asks no ad server. */
	public void loadAd(AdRequest request) {
	}

	/** Destroys the banner. */
	public void destroy() {
	}

	/** Pauses the banner. */
	public void pause() {
	}

	/** Resumes the banner. */
	public void resume() {
	}
}
