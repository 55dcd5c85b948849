/*
 * Hosts the settings layout and ties a purchase helper and a night-mode switch to the activity
 * lifecycle. When getIapKey yields a non-empty key, a c_2 helper is built with a listener from
 * IapFactory; activity results are offered to it first, and its c method runs before destruction.
 * Between onResume and onPause the activity listens to the default shared preferences. A change to
 * night_mode applies the new mode app-wide and relaunches the app's launch activity when one
 * exists.
 */
package com.solvivex.toolkitx.core.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.c.a.a.a.c_2;
import com.solvivex.toolkitx.core.IapFactory;
import com.solvivex.toolkitx.core.R;
import com.solvivex.toolkitx.core.logging.ErrorLogger;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess,unused")
public class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public c_2 iapHelper;
    private c_2.b_2 iapListener = IapFactory.createIapListener(this);

    public static Intent createPreferenceIntent(String pkgName) {
        return new Intent().setPackage(pkgName)
                .addCategory(Intent.CATEGORY_PREFERENCE)
                .setAction(Intent.ACTION_VIEW);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field that getIapHelper returns is already in place
        // while the base class is created; with a null or empty key it stays null, and every
        // helper call below is skipped.
        if (getIapKey() != null && !getIapKey().isEmpty()) iapHelper = new c_2(this, getIapKey(), iapListener);
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_settings);
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The list holds only night_mode, and the boolean defaults to false, so a missing value
        // selects MODE_NIGHT_NO.
        if (Arrays.asList("night_mode").contains(key) && getBaseContext().getPackageManager() != null) {
            AppCompatDelegate.setDefaultNightMode(sharedPreferences.getBoolean("night_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

            // Restarting from the launch intent rebuilds the screens under the new mode; if the
            // package has no launch intent, only the mode change takes effect.
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (mStartActivity != null) {
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mStartActivity);
            }
        }
    }

    /* InAppPurchase */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (iapHelper != null) try {
            // A true result means the helper consumed the result, so super is skipped; an
            // IllegalStateException is logged and then falls through to super.
            if (iapHelper.a(requestCode, resultCode, data)) {
                return;
            }
        } catch (IllegalStateException e) {
            ErrorLogger.logException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (iapHelper != null) iapHelper.c();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or adding any items.
        return true;
    }

    @Override
    public final c_2 getIapHelper() {
        return iapHelper;
    }

    @Override
    public final String getScreenName() {
        return "Settings Activity";
    }

}
