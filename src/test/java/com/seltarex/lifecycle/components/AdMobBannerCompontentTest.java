/*
 * Checks that AdMobBannerCompontent shows its ad view only while an ad is in, and hides it after a
 * failed load and on destroy.
 */
package com.seltarex.lifecycle.components;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.seltarex.lifecycle.LifecycleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMobBannerCompontentTest {

    @Test
    public void bannerShowsOnlyWithAnAd() {
        ActivityController<LifecycleActivity> c = buildActivity(LifecycleActivity.class).setup();
        AdView ad = new AdView(c.get());
        ad.setId(42);
        c.get().setContentView(ad);
        // The banner gets the same id, 42, as the AdView set as content above.
        AdMobBannerCompontent banner = new AdMobBannerCompontent(42);
        banner.setEnabled(true);
        c.get().bindComponentToLifecycle(banner);
        // Still hidden right after binding. It turns visible only once the main looper runs its
        // queued work.
        assertEquals(View.GONE, ad.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.getVisibility());

        banner.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
        assertEquals(View.GONE, ad.getVisibility());
        // An ad arrives just before destroy, so destroy must hide the view even then.
        banner.onReceiveAd(ad);
        c.pause().stop().destroy();
        assertEquals(View.GONE, ad.getVisibility());
    }
}
