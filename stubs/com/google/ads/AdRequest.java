/* Stand-in for the Google AdMob ads SDK: a request for an ad, keeping its test device ids. */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    private final Set<String> testDevices = new LinkedHashSet<String>();

    public AdRequest() {
    }

    public AdRequest addTestDevice(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }
}
