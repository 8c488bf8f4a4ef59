// Stand-in for the ad SDK's request and its builder, which can't be had here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/** Builds the request that AdView.loadAd loads. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
