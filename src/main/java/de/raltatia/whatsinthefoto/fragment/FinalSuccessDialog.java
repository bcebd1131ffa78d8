/*
 * Shows a frameless dialog from the dialog_finalsuccess layout, and its only wired control, the
 * Next button, closes it with no other state or callback involved.
 */
package de.raltatia.whatsinthefoto.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.raltatia.whatsinthefoto.en.R;

public class FinalSuccessDialog extends DialogFragment implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();

    /**
     * The style is set in the constructor so it is already in place before the dialog window is
     * created.
     */
    public FinalSuccessDialog() {
        super();
        setStyle(STYLE_NO_FRAME, R.style.AppDialog);
    }

    public static FinalSuccessDialog newInstance() {
        return new FinalSuccessDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout llWrapper = (LinearLayout) inflater.inflate(R.layout.dialog_finalsuccess, null);
        View vNext = llWrapper.findViewById(R.id.fbtnNext);
        vNext.setOnClickListener(this);
        return llWrapper;
    }

    /**
     * Only fbtnNext is registered in onCreateView, so any other id falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbtnNext:
                dismiss();
                break;
        }
    }
}
