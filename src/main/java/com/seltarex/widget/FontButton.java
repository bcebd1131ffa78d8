/*
 * Sets a Button's typeface from XML by handing its own styleable array and font index to
 * FontTextView.applyFont, which keeps the shared typeface cache.
 */
package com.seltarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.seltarex.R;

/**
 * Button that takes its typeface from the asset named by the font attribute.
 */
public class FontButton extends Button {
	
	/**
	 * Built from code, with no attributes, the button keeps the default typeface.
	 */
	public FontButton(Context context) {
		super(context);
	}
	
	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontTextView.applyFont(this, attrs, R.styleable.FontButton, R.styleable.FontButton_font);
	}
	
	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontTextView.applyFont(this, attrs, R.styleable.FontButton, R.styleable.FontButton_font);
	}
}
