/*
 * Stand-in for Firebase Analytics (it reports to Google's servers and needs Google Play
 * services): one instance per app, which the app stores and never uses.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
