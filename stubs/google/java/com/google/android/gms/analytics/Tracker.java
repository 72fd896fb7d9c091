/*
 * Stand-in for Google Analytics (it reports to Google's servers and needs Google Play
 * services): the app's hits are accepted and go nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
