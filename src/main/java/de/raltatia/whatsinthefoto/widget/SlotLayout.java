/*
 * Holds one row of answer slots for a solution word and tells a listener when a slot is emptied
 * and whether the word is right once every slot is filled. Letters enter through fillNextSlot,
 * which fills the leftmost empty slot that is not locked, or through lockSlot, which fixes a
 * letter in place and tints the slot green. Tapping a filled, unlocked slot empties it and reports
 * the letter and index, so a caller can put the letter back elsewhere. After fillNextSlot or
 * lockSlot, a full row is compared with the solution letter by letter, and a wrong row flashes its
 * unlocked letters red.
 */
package de.raltatia.whatsinthefoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.SoundManager;

import java.util.ArrayList;

public class SlotLayout extends GridLayout {

    protected final String tag = getClass().getSimpleName();
    /**
     * Set by setSolution; its length equals the slot count, which isFilledCorrect relies on when
     * it indexes by slot position.
     */
    private String solution;
    private SlotListener listener;
    /**
     * Pixel gap used as the right margin of every slot except the last.
     */
    private int space;

    public SlotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.getResources().obtainAttributes(attrs, R.styleable.SlotLayout);
        // The gap between slots, defaulting to 0.
        space = attributes.getDimensionPixelSize(R.styleable.SlotLayout_slotSpace, 0);
        attributes.recycle();
        init(context);
    }

    private void init(Context context) {
        // A single row; setSolution sets the column count to the word length.
        setRowCount(1);
        if(isInEditMode()) {
            setSolution("HANS");
        }
    }

    public void setSolution(String solution) {
        this.solution = solution;
        // Old slots are dropped, so a new word always starts from empty, unlocked slots.
        removeAllViews();
        setColumnCount(solution.length());
        // One listener serves all slots and finds each slot's position through its tag.
        ClickSlotViewListener slotClickListener = new ClickSlotViewListener();
        for(int i=0; i<solution.length(); i++) {
            SlotView sv = new SlotView(getContext());
            sv.setTag(i);
            sv.setOnClickListener(slotClickListener);
            addView(sv);
            GridLayout.LayoutParams params;
            // For "HANS", slots 0 to 2 get the gap as a right margin and slot 3 gets none, so no
            // trailing space is left.
            if(i < solution.length() - 1) {
                params = (LayoutParams) sv.getLayoutParams();
                params.rightMargin = space;
            }
        }
    }

    /**
     * Compares each slot with the solution letter at the same index; an empty slot counts as
     * wrong.
     */
    public boolean isFilledCorrect() {
        for(int i=0; i<getChildCount(); i++) {
            SlotView sv = (SlotView) getChildAt(i);
            if(!sv.isFilled() || !String.valueOf(solution.charAt(i)).equals(sv.getFilledKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when no slot is both empty and unlocked. The full-row check runs either way,
     * so the result callbacks can fire again for a row that was already full.
     */
    public boolean fillNextSlot(String key) {
        boolean filled = false;
        for(int i=0; i<getChildCount(); i++) {
            SlotView sv = (SlotView) getChildAt(i);
            if(!sv.isFilled() && !sv.isLocked()) {
                sv.fill(key, false);
                filled = true;
                break;
            }
        }
        checkIfAlSlotsFilled();
        return filled;
    }

    /**
     * Fills a slot without locking it and without the full-row check, so no correct or incorrect
     * callback follows.
     */
    public void fill(int index, String key) {
        ((SlotView) getChildAt(index)).fill(key, false);
    }

    /**
     * Stops at the first empty slot; locked slots count as filled.
     */
    private void checkIfAlSlotsFilled() {
        boolean allFilled = true;
        for(int i=0; i<getChildCount(); i++) {
            SlotView sv = (SlotView) getChildAt(i);
            if(!sv.isFilled()) {
                allFilled = false;
                break;
            }
        }
        if(allFilled) onAllSlotsFilled();
    }

    /**
     * Empties the first unlocked slot holding this letter through performClick, so the removal
     * sound and onSlotCleared follow; while no listener is set, the click does nothing and the
     * slot stays filled.
     */
    public void clearUnlockedSlot(String key) {
        for(int i=0; i<getChildCount(); i++) {
            SlotView sv = (SlotView) getChildAt(i);
            if(sv.isFilled() && !sv.isLocked() && sv.getFilledKey().equals(key)) {
                sv.performClick();
                break;
            }
        }
    }

    /**
     * An unlocked letter already in the slot is first cleared through a click and reported via
     * onSlotCleared, then the given key is placed and locked. Because this ends with the full-row
     * check, locking the last free slot can trigger the result callbacks.
     */
    public void lockSlot(int index, String key) {
        SlotView sv = (SlotView) getChildAt(index);
        if(sv.isFilled()) {
            sv.performClick();
        }
        sv.fill(key, true);
        checkIfAlSlotsFilled();
    }

    /**
     * Positions, in slot order, of every slot that is not locked, whether filled or empty.
     */
    public ArrayList<Integer> getUnlockedSlotIndices() {
        final ArrayList<Integer> unlockedSlotIndices = new ArrayList<Integer>();
        for(int i=0; i<getChildCount(); i++) {
            final SlotView sv = (SlotView) getChildAt(i);
            if(!sv.isLocked()) {
                unlockedSlotIndices.add(i);
            }
        }
        return unlockedSlotIndices;
    }

    private class ClickSlotViewListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SlotView sv = (SlotView) v;
            final int index = (Integer) sv.getTag();

            // Taps on empty or locked slots are ignored, and nothing is cleared while no listener
            // is set.
            if(listener != null  && sv.isFilled() && !sv.isLocked()) {
                SoundManager.getInstance(getContext()).removeKey();
                // clear() removes the letter view and returns its text, which is the letter
                // reported to the listener.
                listener.onSlotCleared(sv.clear(), index);
            }
        }
    }

    private void onAllSlotsFilled() {
        if(!isFilledCorrect()) {
            showIncorrectAnimation();
            if(listener != null) listener.onSlotFilledIncorrect();
        }
        else if(listener != null) listener.onSlotFilledCorrect();
    }

    private void showIncorrectAnimation() {
        ArrayList<Animator> animators = new ArrayList<Animator>();
        for(int i=0; i<getChildCount(); i++) {
            SlotView slv = (SlotView) getChildAt(i);
            // Locked letters keep their colour; only letters that are not locked flash.
            if(!slv.isLocked()) {
                TextView tv = (TextView) slv.getChildAt(0);
                int defaultColor = tv.getTextColors().getDefaultColor();
                // Each pass goes from the current colour to red and back; ArgbEvaluator blends the
                // colour channels instead of the raw int values.
                ValueAnimator colorAnim = ObjectAnimator.ofInt(tv, "textColor", defaultColor, Color.RED, defaultColor);
                colorAnim.setEvaluator(new ArgbEvaluator());
                // One run plus 6 repeats at 200 ms each gives seven flashes over about 1400 ms.
                colorAnim.setRepeatCount(6);
                colorAnim.setRepeatMode(ValueAnimator.RESTART);
                animators.add(colorAnim);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set passes this duration to every child animator, so it is the length of one pass.
        set.setDuration(200);
        set.start();
    }

    public void setSlotListener(SlotListener listener) {
        this.listener = listener;
    }

    private class SlotView extends FrameLayout {

        /**
         * Becomes true only through fill with locked set; clear leaves it unchanged.
         */
        private boolean locked = false;

        public SlotView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.bg_slot);
        }

        public void fill(String key, boolean locked) {
            // Inflates the letter view into this slot, so a filled slot is one with a child and
            // getChildAt(0) is that letter view.
            inflate(getContext(), R.layout.view_slotletter, this);
            ((TextView) getChildAt(0)).setText(key);
            this.locked = locked;
            if(locked) {
                // mutate() gives this slot its own drawable state, so the green tint does not
                // spread to other slots that use bg_slot.
                getBackground().mutate().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
            }
        }

        /**
         * Only meaningful while filled; on an empty slot, getChildAt(0) returns null.
         */
        public String getFilledKey() {
            return  ((TextView) getChildAt(0)).getText().toString();
        }

        public String clear() {
            TextView tv = (TextView) getChildAt(0);
            // The text is read from the detached view, which still holds it.
            removeAllViews();
            return tv.getText().toString();
        }

        public boolean isFilled() {
            return getChildCount() > 0;
        }

        public boolean isLocked() {
            return locked;
        }
    }

    public interface SlotListener {
        public void onSlotCleared(String letter, int index);
        public void onSlotFilledIncorrect();
        public void onSlotFilledCorrect();
    }
}
