/*
 * Callback through which the ball view reports taps or setActive calls that change its active
 * state.
 */
package com.taltatix.views;

public interface PulseListener {

	public void onActiveChanged(boolean isActive);

}
