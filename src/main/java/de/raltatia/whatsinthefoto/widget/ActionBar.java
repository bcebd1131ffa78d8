/*
 * Wraps an inflated action bar layout in a frame and overlays a back icon on it, with setters that
 * write the title, level and coins into text views of that layout when they exist. Both
 * constructors run init, which inflates the layout first and adds the icon second, so the icon is
 * drawn on top. A click listener set on the bar goes to every clickable leaf view, including the
 * icon, and not to the frame itself.
 */
package de.raltatia.whatsinthefoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.raltatia.whatsinthefoto.en.R;

public class ActionBar extends FrameLayout {

    protected final String tag = getClass().getSimpleName();
    private ImageView ivHome;
    private View vActionBar;

    public ActionBar(Context context, int layoutResID) {
        super(context);
        init(context, layoutResID);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same attribute array supplies the layout id for init and the back flag afterwards,
        // so it is recycled only once both have been read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        // The back icon is toggled only when backEnabled is set in XML.
        init(context, attributes.getResourceId(R.styleable.ActionBar_actionBarLayout, -1));
        if (attributes.hasValue(R.styleable.ActionBar_backEnabled))
            setBackEnabled(attributes.getBoolean(R.styleable.ActionBar_backEnabled, false));
        attributes.recycle();
    }

    private void init(Context context, int layoutResId) {
        int gapSmall = context.getResources().getDimensionPixelOffset(R.dimen.gapSmall);

        LayoutParams paramsActionBar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsActionBar.gravity = Gravity.FILL_HORIZONTAL;

        // Inflated without a parent, so the frame params below set its size instead of the root
        // params of the layout.
        vActionBar = inflate(context, layoutResId, null);
        addView(vActionBar, paramsActionBar);

        // init home icon
        ivHome = new ImageView(context);
        ivHome.setPadding(gapSmall, 0, gapSmall, 0);
        ivHome.setImageResource(R.drawable.ic_back);
        ivHome.setBackgroundResource(R.drawable.sel_bg_actionitem);
        // The fixed id lets a shared click listener tell the back icon apart from other clickable
        // views in the bar.
        ivHome.setId(R.id.abHome);
        // Must be clickable before setOnClickListener runs, since the recursive walk attaches
        // listeners only to clickable leaves.
        ivHome.setClickable(true);
        // Clears any title text the layout starts with; if the layout has no tvActionBarTitle,
        // this does nothing.
        setTitle(null);

        LayoutParams paramsHome = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsHome.gravity = Gravity.CENTER_VERTICAL;
        addView(ivHome, paramsHome);
    }

    /**
     * Walks the tree depth first; groups never get the listener themselves and non-clickable
     * leaves are skipped, so a view made clickable after this call does not get it.
     */
    private void setRecursiveOnClickListener(View view, OnClickListener l) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                setRecursiveOnClickListener(group.getChildAt(i), l);
            }
        } else {
            if (view.isClickable()) view.setOnClickListener(l);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Starting at this frame means the frame itself never receives l; only its clickable
        // descendants do.
        setRecursiveOnClickListener(this, l);
    }

    public void setTitle(String title) {
        View vTitle = findViewById(R.id.tvActionBarTitle);
        if (vTitle != null) ((TextView) vTitle).setText(title);
    }

    public void setLevel(int level) {
        View vLevel = findViewById(R.id.tvLevel);
        // Same optional lookup as setTitle; the number is shown as plain decimal text, so 12
        // becomes "12".
        if (vLevel != null) ((TextView) vLevel).setText(String.valueOf(level));
    }

    public void setCoins(int numberOfCoins) {
        View vCoins = findViewById(R.id.tvCoins);
        if (vCoins != null) ((TextView) vCoins).setText(String.valueOf(numberOfCoins));
    }

    public void setBackEnabled(boolean enabled) {
        // GONE, not INVISIBLE, so a hidden icon is also left out of measuring.
        ivHome.setVisibility(enabled? View.VISIBLE : View.GONE);
    }
}
