/*
 * Drives a banner ad view that the activity's layout already contains, using the activity's
 * lifecycle states. While enabled, the first CREATE, START, RESUME or RESTART that arrives with no
 * view yet looks the view up by id, hides it, registers this object as its ad listener and loads
 * the request. Ad callbacks then show the view, optionally sliding it in, or keep it hidden on
 * failure; DESTROY hides and destroys it. Test devices only count if they are added before that
 * load.
 */
package com.seltarex.lifecycle.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.seltarex.lifecycle.LifecycleComponent;
import com.seltarex.lifecycle.LifecycleState;
import com.seltarex.logging.GLog;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class AdMobBannerCompontent implements LifecycleComponent, AdListener {
	
	protected final String tag = getClass().getSimpleName();
	
	private AdView adView;
	private AdRequest adRequest;
	private int adViewId;
	/**
	 * False by default, so no ad loads until setEnabled(true); the flag is read on each entering
	 * state, so enabling later takes effect on the next one.
	 */
	private boolean enabled;
	private boolean animated;
	private HashSet<String> testDevices;
	
	public AdMobBannerCompontent(int adViewId) {
		this.adRequest = new AdRequest();
		this.adViewId = adViewId;
		this.enabled = false;
		this.animated = false;
		this.testDevices = new HashSet<String>();
	}
	
	private void initAdView(Activity activity) {
		View root = activity.getWindow().getDecorView().getRootView();
		this.adView = (AdView) root.findViewById(this.adViewId);
	
		// When the view is missing the field stays null, so each later entering state tries the
		// lookup again.
		if(this.adView == null) {
			GLog.e(tag, "adview not found in xml layout, not loading ads");
		} else {
			this.adView.setVisibility(View.GONE);
			this.adView.setAdListener(this);
			if(this.testDevices.size() > 0) {
				for(String device : this.testDevices)
					this.adRequest.addTestDevice(device);
			}
			this.adView.loadAd(this.adRequest);
		}
	}
	
	private void destroyAdView() {
		this.adView.setVisibility(View.GONE);
		try {
			this.adView.destroy();
		} catch(Exception e) {
			GLog.e(tag, e.getMessage());
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setInAnimationEnabled(boolean animated) {
		this.animated = animated;
	}
	
	public void addTestDevices(String... device) {
		this.testDevices.addAll(new ArrayList<String>(Arrays.asList(device)));
	}

	@Override
	public void onActivityStateChanged(Activity activity, LifecycleState newState) {
		switch(newState) {
		case START:
		case CREATE:
		case RESUME:
		case RESTART:
			// The null check stops a reload each time the activity starts or resumes.
			if(this.enabled && this.adView == null)
				initAdView(activity);
			break;
		case DESTROY:
			if(this.adView != null)
				this.destroyAdView();
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Never claims a result, so the activity passes it on to other components or to its
		// default handling.
		return false;
	}

	@Override
	public void onDismissScreen(Ad ad) {}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {
		if(this.adView != null) {
			if(this.animated) {
				AnimatorSet animation = new AnimatorSet();
				ObjectAnimator translate = ObjectAnimator.ofFloat(this.adView, "translationY", 100, 0);
				translate.setDuration(2000);
				ObjectAnimator visible = ObjectAnimator.ofInt(this.adView, "visibility", View.VISIBLE);
				visible.setDuration(100);
				animation.playTogether(translate, visible);
				animation.setInterpolator(new LinearInterpolator());
				// The set's 500 ms duration replaces the 2000 and 100 ms given to its children, so
				// the 100-pixel slide up and the visibility change both run over half a second.
				animation.setDuration(500);
				animation.start();
			} else {
				this.adView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode code) {
		if(this.adView != null)
			this.adView.setVisibility(View.GONE);
	}

}
