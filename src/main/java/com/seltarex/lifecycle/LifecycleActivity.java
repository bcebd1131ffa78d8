/*
 * Forwards each activity lifecycle callback to a set of bound components: every override calls
 * super, records the new state and passes the activity and that state to each component. Binding
 * re-sends the current state, so a component bound after onResume still receives RESUME. Activity
 * results go to components first, and the first one that returns true stops the default handling.
 */
package com.seltarex.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.HashSet;

public class LifecycleActivity extends FragmentActivity {
	
	protected final String tag = getClass().getSimpleName();
	/**
	 * Null until onCreate, so components bound earlier are not notified until CREATE arrives.
	 */
	private LifecycleState currentState;
	private HashSet<LifecycleComponent> components;
	
	public LifecycleActivity() {
		this.components = new HashSet<LifecycleComponent>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		this.currentState = LifecycleState.CREATE;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean callSuper = true;
		// HashSet order is unspecified, so when several components would claim a result, which one
		// gets it is not fixed.
		for(LifecycleComponent component : this.components) {
			if(component.onActivityResult(requestCode, resultCode, data)) {
				callSuper = false;
				break;
			}
		}
		if(callSuper)
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.currentState = LifecycleState.START;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.currentState = LifecycleState.RESUME;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.currentState = LifecycleState.PAUSE;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.currentState = LifecycleState.STOP;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		this.currentState = LifecycleState.RESTART;
		this.callLifecycleListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.currentState = LifecycleState.DESTROY;
		this.callLifecycleListeners();
		// Cleared only after the DESTROY notification, so every component still receives it.
		this.components.clear();
	}
	
	private void callLifecycleListeners() {
		if(this.currentState != null)
			for(LifecycleComponent listener : this.components)
				listener.onActivityStateChanged(this, this.currentState);
	}
	

	public boolean bindComponentToLifecycle(LifecycleComponent component) {
		boolean added = this.components.add(component);
		// Notifies all components, not just the new one, and does so even when add returns false
		// for a duplicate.
		this.callLifecycleListeners();
		return added;
	}
	
	public boolean unbindComponentFromLifecycle(LifecycleComponent listener) {
		return this.components.remove(listener);
	}
}
