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
		applyFont(this, attrs, R.styleable.FontTextView, R.styleable.FontTextView_font);
	}
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(this, attrs, R.styleable.FontTextView, R.styleable.FontTextView_font);
	}
	
	/**
	 * Sets the typeface named by the view's font attribute, if set. Each asset typeface is loaded
	 * once and kept, shared by FontTextView and FontButton.
	 */
	static void applyFont(TextView view, AttributeSet attrs, int[] styleable, int fontIndex) {
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		String name = a.getString(fontIndex);
		a.recycle();
		if(name == null || view.isInEditMode())
			return;
		Typeface typeface = TYPEFACES.get(name);
		if(typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), name);
			TYPEFACES.put(name, typeface);
		}
		view.setTypeface(typeface);
	}
}
