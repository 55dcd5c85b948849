/*
 * Builds the purchase listener that turns a paid no-ads purchase into a stored preference flag.
 */
package com.solvivex.toolkitx.core;

import androidx.preference.PreferenceManager;

import com.c.a.a.a.c_2;
import com.solvivex.toolkitx.core.activity.SettingsActivity;

public final class IapFactory {

    /**
     * Preference key shared with AdAvailability, which reads the same flag.
     */
    static final String NO_ADS_PURCHASED = "iap_noads_purchased";

    /** Records a paid no-ads purchase; the activity's context is touched only when a purchase answers. */
    public static c_2.b_2 createIapListener(SettingsActivity activity) {
        return (productId, paid) -> {
            // The answer must be paid and for the iap_noads product; any other answer stores
            // nothing.
            if (paid && activity.getString(R.string.iap_noads).equals(productId))
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(NO_ADS_PURCHASED, true).apply();
        };
    }
}
