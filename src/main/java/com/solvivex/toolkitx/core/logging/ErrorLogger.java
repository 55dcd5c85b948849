/*
 * Sends caught exceptions to the Android log under the ErrorLogger tag and events to Firebase
 * Analytics.
 */
package com.solvivex.toolkitx.core.logging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ErrorLogger {

    public static void logException(Throwable throwable) {
        Log.e("ErrorLogger", "caught", throwable);
    }

    public static void logEvent(Context context, String event) {
        // Logs the named event with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }

    public static void logEvent(Context context, String id, String screen, Bundle params) {
        // Writes item_id and origin into the caller's bundle, so that bundle is changed, then logs
        // it as select_content.
        params.putString("item_id", id);
        params.putString(FirebaseAnalytics.Param.ORIGIN, screen);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
    }
}
