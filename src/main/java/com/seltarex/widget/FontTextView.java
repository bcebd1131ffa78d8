package com.seltarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.R;

import java.util.HashMap;

/**
 * TextView that takes its typeface from the asset named by the font attribute.
 */
public class FontTextView extends TextView {
	
	private static final HashMap<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();
	
	public FontTextView(Context context) {
		super(context);
	}
	
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
		String name = a.getString(R.styleable.FontTextView_font);
		a.recycle();
		if(name != null && !isInEditMode())
			setTypeface(getTypeface(context, name));
	}
	
	/**
	 * Loads the asset typeface once and keeps it, shared by FontTextView and FontButton.
	 */
	static Typeface getTypeface(Context context, String name) {
		Typeface typeface = TYPEFACES.get(name);
		if(typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), name);
			TYPEFACES.put(name, typeface);
		}
		return typeface;
	}
}
