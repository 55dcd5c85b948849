/*
 * Applies a language code to the default locale and to a context's resources. create wraps this in
 * a preference listener that reacts only to the language key and recreates the activity so its
 * views reload in the new language.
 */
package com.solvivex.toolkitx.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LanguageListener {

    /** Applies the language chosen under "language" and recreates the activity to show it. */
    public static SharedPreferences.OnSharedPreferenceChangeListener create(Activity activity) {
        return (preferences, key) -> {
            if ("language".equals(key)) {
                apply(activity, preferences.getString(key, null));
                activity.recreate();
            }
        };
    }

    public static void apply(Context context, String language) {
        // null means no language was chosen, and the current locale stays.
        if (language == null) return;
        Locale locale = new Locale(language);
        // The JVM default changes too, so later Locale.getDefault calls anywhere in the process
        // see the choice.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // This updates the resources in place; views already inflated keep their old text until
        // they are built again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
