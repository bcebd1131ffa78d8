/*
 * Application class that sets logging and Flurry event logging from DEBUG at startup. It loads the
 * saved sound preference into the static SOUND_ENABLED so that any component can read it. The
 * inner Settings class keeps the sound flag, a first-start flag and a device id in Storage under
 * the name "settings". setSoundEnabled writes to storage and to the static field, which keeps the
 * two in step.
 */
package de.raltatia.whatsinthefoto;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.flurry.android.FlurryAgent;
import com.seltarex.controller.Storage;
import com.seltarex.logging.GLog;

import java.util.UUID;

public class WhatsInTheFoto extends Application {

	// For publishing: set this to false!
	public static boolean DEBUG = false;
	
	public static boolean SOUND_ENABLED = true;
	
	public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    private Settings settings;
    protected final String tag = getClass().getSimpleName();
	
	@Override
	public void onCreate() {
		super.onCreate();
        GLog.setLoggingEnabled(DEBUG);
		// Event logging is turned on only when DEBUG is off.
		FlurryAgent.setLogEvents(!DEBUG);
        settings = new Settings(this);
        // This sets the static flag before any activity reads it.
        SOUND_ENABLED = settings.isSoundEnabled();
	}

    public void setSoundEnabled(boolean enabled){
        settings.setSoundEnabled(enabled);
        SOUND_ENABLED = enabled;
    }

    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public boolean isFirstStart(){
        return settings.isFirstStart();
    }

    /**
     * Creates a random UUID on the first call and saves it, so later calls return the same id.
     */
    public String getDeviceId_2(){
        String deviceId = settings.getDeviceId();
        if(deviceId==null){
            deviceId = UUID.randomUUID().toString();
            settings.setDeviceId(deviceId);
        }

        GLog.v(tag, "deviceId " + deviceId);
        return deviceId;
    }

    private class Settings extends Storage{

        private static final String KEY_SOUND ="sound";
        private static final String KEY_FIRSTSTART = "firstStart";
        private static final String KEY_DEVICEID_2 = "deviceId";

        public Settings(final Context context) {
            super(context, "settings");
        }

        public boolean isSoundEnabled(){
            return receiveBoolean(KEY_SOUND, true);
        }

        public void setSoundEnabled(boolean enabled){
            storeBoolean(KEY_SOUND, enabled);
        }

        public String getDeviceId(){
            return receiveString(KEY_DEVICEID_2);
        }

        public void setDeviceId(String deviceId){
            storeString(KEY_DEVICEID_2, deviceId);
        }

        public boolean isFirstStart() {
            // Defaults to true when nothing is stored. Because false is stored right after the
            // read, only the first call can return true, and each later call returns false.
            boolean isFirst = receiveBoolean(KEY_FIRSTSTART, true);
            storeBoolean(KEY_FIRSTSTART, false);
            return isFirst;
        }
    }
}
