/*
 * Shows letter keys in a two-row, six-column stretched grid, one TextView per character, and lets
 * a listener react to taps. A tapped key plays a sound, is reported with its letter and position,
 * and is then made invisible until showKey or showAllKeys brings it back. Lookups by letter scan
 * the children in order and act on the first match, which keeps duplicate letters apart.
 */
package de.raltatia.whatsinthefoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;

import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.SoundManager;

import java.util.ArrayList;

public class KeyboardView extends StretchableGridLayout implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();
    private OnKeyClickListener keyListener;
    private boolean backspaceEnabled, highlightVowels;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Two rows of six give room for twelve keys, and the edit-mode preview string has exactly
        // twelve letters.
        setRowCount(2);
        setColumnCount(6);
        if(this.isInEditMode()) {
            setKeys("MAUSEJKALDHF");
        }
    }

    public void setKeys(String keys) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Keys are appended after any existing children, so the index tag matches the child
        // position only when the grid was empty beforehand.
        for(int i=0; i<keys.length(); i++) {
            final TextView tv = (TextView) inflater.inflate(R.layout.view_key, null);
            // The dimming adapter gives touch feedback, and this view still handles the click
            // itself.
            tv.setOnTouchListener(new BackgroundDimingTouchAdapter());
            tv.setText(String.valueOf(keys.charAt(i)));
            tv.setOnClickListener(this);
            // onClick reads this tag back to report the key's position and to hide it.
            tv.setTag(i);
            addView(tv);
        }
    }

    /**
     * Returns the letters in child order, including hidden keys.
     */
    public ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<String>();
        for(int i=0; i<getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            keys.add(tv.getText().toString());
        }
        return keys;
    }

    public void hideKey(int index) {
        // INVISIBLE keeps the key's cell, so the other keys do not shift.
        getChildAt(index).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the first visible key with this letter, or -1; if visible 'A' keys sit at 2 and 7,
     * the result is 2.
     */
    public int getVisibleKeyIndex(final String key) {
        for(int i=0; i<getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            if(tv.getVisibility() == View.VISIBLE) {
                if(tv.getText().toString().equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Unlike getVisibleKeyIndex, hidden keys match here too.
     */
    public int getKeyIndex(final String key) {
        for(int i=0; i<getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            if(tv.getText().toString().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Restores only the first hidden key with this letter, so if two 'E' keys are hidden, one call
     * brings back one of them.
     */
    public void showKey(final String key) {
        for(int i=0; i<getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            if(tv.getVisibility() == View.INVISIBLE) {
                if(tv.getText().toString().equals(key)) {
                    tv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    public void showAllKeys() {
        for(int i=0; i<getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The sound plays on every tap, even when the view is disabled or no listener is set.
        SoundManager.getInstance(getContext()).chooseKey();

        final String key = ((TextView) v).getText().toString();
        final Integer index = (Integer) v.getTag();
        // The key is reported and then hidden only when both conditions hold; otherwise the tap
        // has no effect beyond the sound.
        if(isEnabled() && keyListener != null) {
            keyListener.onKeyClick(key, index);
            getChildAt(index).setVisibility(View.INVISIBLE);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        keyListener = listener;
    }

    public interface OnKeyClickListener {
        public void onKeyClick(String key, int index);
    }

    /**
     * Hides the first key with this letter whether or not it is already hidden; an unknown letter
     * is ignored.
     */
    public void hideKey(String key) {
        final int index = getKeyIndex(key);
        if(index >= 0) {
            hideKey(index);
        }
    }
}
