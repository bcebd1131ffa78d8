/* Stand-in for the Google AdMob ads SDK: a banner view that answers every load with a blank ad. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Answers on the view's handler with a received (blank) ad, unless destroyed by then. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null && !destroyed) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
