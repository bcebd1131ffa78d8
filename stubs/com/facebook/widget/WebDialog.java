/*
 * Stand-in for the Facebook SDK feed dialog: shows the feed's name, description, link and picture
 * as text with a "Share" button. Share reports a post id; any other close reports a cancel. The
 * listener is called exactly once.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {

        private final Context context;
        private final Session session;
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.session = session;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            // This stub ignores the session, while the Facebook SDK draws the app id and access
            // token from it; the params appear as plain text, not as the loaded feed page.
            return new WebDialog(context, params, listener);
        }
    }

    private static final String[] SHOWN_PARAMS = {"name", "description", "link", "picture"};

    private final OnCompleteListener listener;
    private boolean completed;
    private Bundle shareResult;

    WebDialog(Context context, Bundle params, OnCompleteListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : SHOWN_PARAMS) {
            TextView text = new TextView(context);
            text.setText(params.getString(key));
            layout.addView(text);
        }
        Button share = new Button(context);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle values = new Bundle();
                values.putString("post_id", UUID.randomUUID().toString());
                shareResult = values;
                dismiss();
            }
        });
        layout.addView(share);
        setContentView(layout);
    }

    /** Every way of closing (share, back, cancel, dismiss) ends here; the listener hears once. */
    @Override
    public void dismiss() {
        super.dismiss();
        if (completed) {
            return;
        }
        completed = true;
        if (listener == null) {
            return;
        }
        if (shareResult != null) {
            listener.onComplete(shareResult, null);
        } else {
            // Here a plain FacebookException, whereas the Facebook SDK reports a back-press cancel
            // as FacebookOperationCanceledException.
            listener.onComplete(null, new FacebookException("canceled"));
        }
    }
}
