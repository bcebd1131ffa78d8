package com.seltarex.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * A component bound to a LifecycleActivity.
 */
public interface LifecycleComponent {
	
	void onActivityStateChanged(Activity activity, LifecycleState newState);
	
	/**
	 * @return true if the component claims the result, so the activity skips its super call
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
