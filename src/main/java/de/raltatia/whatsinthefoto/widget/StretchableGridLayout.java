/*
 * Resizes its children so each column takes an equal share of the grid width, with horizontal and
 * vertical gaps read from XML. While allocation is pending, a layout pass rewrites every child's
 * width and margins and then posts another layout so those values take effect. The pass after that
 * calls onViewSpaceAllocated, once for the life of the view. Subclasses call requestAllocation to
 * redo the sizing.
 */
package de.raltatia.whatsinthefoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

import de.raltatia.whatsinthefoto.en.R;

/**
 * This grid layout tries to fill up the given space by giving each column an equal width.
 */
public class StretchableGridLayout extends GridLayout {

    protected final String tag = getClass().getSimpleName();
    /**
     * False until onLayout has written the child sizes; requestAllocation sets it back to false.
     */
    private boolean allocated = false;
    /**
     * Never reset, so onViewSpaceAllocated runs at most once per view.
     */
    private boolean listenerCalled = false;
    private int marginHorizontal = 0, marginVertical = 0;

    public StretchableGridLayout(Context context) {
        // No attributes are read here, so both margins stay 0.
        super(context);
    }

    public StretchableGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.getResources().obtainAttributes(attrs, R.styleable.StretchableGridLayout);
        marginHorizontal = attributes.getDimensionPixelSize(R.styleable.StretchableGridLayout_marginHorizontal, 0);
        marginVertical = attributes.getDimensionPixelSize(R.styleable.StretchableGridLayout_marginVertical, 0);
        attributes.recycle();
    }

    public StretchableGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void requestAllocation() {
        allocated = false;
        // The next onLayout sees allocated as false and recomputes every child's size.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The base layout runs first, so getWidth reflects this pass.
        super.onLayout(changed, left, top, right, bottom);

        if(!allocated) {
            // With a width of 600 px and 6 columns, each cell is 100 px; rounding the float turns
            // 100/3 into 33.
            final int preferredWidth = Math.round((float) getWidth() / getColumnCount());

            for(int i=0; i<getChildCount(); i++) {
                // Children fill the grid row by row, so child i sits in column i % columns; with 6
                // columns, children 5 and 11 are in the last column.
                boolean lastColumn = i % getColumnCount() == getColumnCount() - 1;
                boolean firstRow = i < getColumnCount();

                LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                params.width = preferredWidth;
                params.leftMargin = params.rightMargin = 0;

                if(!lastColumn) {
                    // With marginHorizontal 8, each cell but the last becomes 92 px wide plus an 8
                    // px right margin, while the last stays 100 px.
                    params.width = params.width - marginHorizontal;
                    params.rightMargin = marginHorizontal;
                }

                params.topMargin = params.bottomMargin = 0;
                if(!firstRow) {
                    // Rows are separated only by top margins on rows after the first, so there is
                    // no gap above the first row.
                    params.topMargin = marginVertical;
                }
            }

            allocated = true;

            // The new params were written during layout, so another layout is requested on a later
            // turn of the message loop to apply them.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        else if(!listenerCalled) {
            // Reached on the pass after the posted request, when the children already have their
            // allocated sizes.
            listenerCalled = true;
            onViewSpaceAllocated();
        }
    }

    public void setMarginHorizontal(int marginHorizintal) {
        // The value is stored and a layout is posted, but the child params use it only on the next
        // allocation: the first layout, or one after requestAllocation.
        this.marginHorizontal = marginHorizintal;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setMarginVertical(int marginVertical) {
        this.marginVertical = marginVertical;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    // Called once after the children's space has been allocated.
    protected void onViewSpaceAllocated() {

    }
}
