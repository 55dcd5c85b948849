/*
 * Decides whether ads may show, from the flag IapFactory's purchase listener writes.
 */
package com.solvivex.toolkitx.core;

import android.app.Activity;

import androidx.preference.PreferenceManager;

public final class AdAvailability {

    /** Ads show until the no-ads purchase is recorded. */
    public static boolean isAvailable(Activity activity) {
        // A missing flag counts as false, so ads show on a fresh install.
        return !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(IapFactory.NO_ADS_PURCHASED, false);
    }
}
