package com.zalnenex.pai.View;

/**
 * Told when a medal icon on SportsCurveView is tapped.
 */
public interface OnTouchImageListener {
	void onTouchImage();
}
