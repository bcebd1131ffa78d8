/* Stand-in for the Facebook SDK settings: an executor, and an install notice that is only logged. */
package com.facebook;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

public final class Settings {

    private static final String TAG = "Settings";

    private Settings() {
    }

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static void publishInstallAndWait(Context context, String applicationId) {
        Log.i(TAG, "published install of app " + applicationId);
    }
}
