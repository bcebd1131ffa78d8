/*
 * Lists the lifecycle steps reported through LifecycleComponent.onActivityStateChanged.
 */
package com.seltarex.lifecycle;

public enum LifecycleState {
	CREATE, START, RESUME, PAUSE, STOP, RESTART, DESTROY
}
