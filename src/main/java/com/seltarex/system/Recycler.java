package com.seltarex.system;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Recycler {
	
	/**
	 * Clears the view's image and recycles its bitmap, if it shows one. Recycling a bitmap that
	 * another view already recycled is harmless.
	 */
	public static void recycle(ImageView view) {
		Drawable drawable = view.getDrawable();
		Bitmap bitmap = null;
		if(drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		view.setImageDrawable(null);
		if(bitmap != null)
			bitmap.recycle();
	}
}
