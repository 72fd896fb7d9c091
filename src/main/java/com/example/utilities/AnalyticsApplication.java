package com.example.utilities;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application class: holds the one Analytics tracker every screen reports to.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Gets the default Tracker for this Application, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
