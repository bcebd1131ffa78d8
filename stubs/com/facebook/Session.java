/*
 * Stand-in for the Facebook sign-in SDK: a local session that opens at once, without any sign-in
 * service. Callbacks are called directly on the calling thread.
 */
package com.facebook;

import android.app.Activity;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {

        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    /** Returns the active session, creating a new one in state CREATED when there is none. */
    public static Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    /** Makes a new session the active one, opens it and reports OPENED to the callback. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        activeSession = new Session();
        activeSession.open(callback);
        return activeSession;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    /** Opens this session and reports OPENED to the request's callback. */
    public void openForRead(OpenRequest request) {
        open(request.callback);
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }

    private void open(StatusCallback callback) {
        state = SessionState.OPENED;
        callback.call(this, SessionState.OPENED, null);
    }
}
