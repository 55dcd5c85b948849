/*
 * Stand-in for Firebase Analytics (an analytics service, not served here): it keeps the events to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final class Param {
        public static final String VALUE = "value";
        public static final String ORIGIN = "origin";
    }

    public static final class Event {
        public static final String GENERATE_LEAD = "generate_lead";
    }

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Unlike Firebase, names and parameters go unchecked and nothing is queued for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
