/* Stand-in for the Flurry analytics SDK: sessions and events are only written to the log. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean logEvents = true;

    private FlurryAgent() {
    }

    /** Turns the logging of events on or off; sessions are always logged. On by default. */
    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getClass().getSimpleName() + " with key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended for " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId) {
        if (logEvents) {
            Log.i(TAG, "event " + eventId);
        }
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEvents) {
            Log.i(TAG, "event " + eventId + " " + parameters);
        }
    }
}
