/*
 * Applies saved app-wide settings at start-up. initialize writes the default values from
 * R.xml.preferences, and configure reads night_mode and language from the same default shared
 * preferences and applies them.
 */
package com.kb.toolkit.core.init

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.solvivex.toolkitx.core.R
import com.solvivex.toolkitx.core.util.LanguageListener

object AppInitializer {

    /** Stores the settings' default values where none are saved yet. */
    fun initialize(context: Context) {
        // false leaves values already written alone, so the defaults only fill keys that were
        // never set.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false)
    }

    /** Applies the saved night mode and language. */
    fun configure(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        AppCompatDelegate.setDefaultNightMode(
            if (preferences.getBoolean("night_mode", false)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        // With no saved language the value is null, and LanguageListener.apply then returns
        // without touching the locale.
        LanguageListener.apply(context, preferences.getString("language", null))
    }
}
