// Stand-in for the ad SDK's request builder, which can't be had here.
package com.google.android.gms.ads;

public class d_2 {

	/** Builds the request that AdView.a loads. */
	public d_2 a() {
		return this;
	}
}
