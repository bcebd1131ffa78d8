package com.seltarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.seltarex.R;

/**
 * Button that takes its typeface from the asset named by the font attribute.
 */
public class FontButton extends Button {
	
	public FontButton(Context context) {
		super(context);
	}
	
	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontButton);
		String name = a.getString(R.styleable.FontButton_font);
		a.recycle();
		if(name != null && !isInEditMode())
			setTypeface(FontTextView.getTypeface(context, name));
	}
}
