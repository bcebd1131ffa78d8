/*
 * Dims a view's background from finger down to finger up or cancel by setting, then clearing, a
 * color filter on its drawable.
 */
package com.seltarex.graphic.diming;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the touched view's background while pressed. Returns false, so clicks still arrive.
 */
public class BackgroundDimingTouchAdapter implements View.OnTouchListener {
	
	/**
	 * Alpha 100 of 255, so the black covers about 39% of each pixel.
	 */
	private static final int DIM_COLOR = Color.argb(100, 0, 0, 0);
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		if(background == null)
			return false;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				background.setColorFilter(DIM_COLOR, PorterDuff.Mode.SRC_ATOP);
				v.invalidate();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel also clears, so an interrupted gesture leaves no dark background.
			case MotionEvent.ACTION_CANCEL:
				background.clearColorFilter();
				v.invalidate();
				break;
		}
		return false;
	}
}
