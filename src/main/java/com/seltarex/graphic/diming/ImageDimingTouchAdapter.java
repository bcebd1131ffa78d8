/*
 * Dims an ImageView's picture, not its background, from finger down to finger up or cancel by
 * setting, then clearing, its color filter.
 */
package com.seltarex.graphic.diming;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens the touched ImageView's image while pressed. Returns false, so clicks still arrive.
 */
public class ImageDimingTouchAdapter implements View.OnTouchListener {
	
	private static final int DIM_COLOR = Color.argb(100, 0, 0, 0);
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast throws ClassCastException on the first touch unless the listener is attached to
		// an ImageView.
		ImageView image = (ImageView) v;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				image.setColorFilter(DIM_COLOR, PorterDuff.Mode.SRC_ATOP);
				image.invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				image.clearColorFilter();
				image.invalidate();
				break;
		}
		return false;
	}
}
