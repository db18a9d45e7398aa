/*
 * Stand-in for Google Analytics' Tracker (analytics is a service that is not rebuilt here): it
 * keeps the screen name and logs each hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    /** Sets the screen name sent with the next hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends one hit. */
    public void send(Map<String, String> hit) {
        // Only logs the hit, where the real Tracker dispatches it to Analytics.
        Log.d("Tracker", screenName + " " + hit);
    }
}
