/*
 * Common base for screens: subclasses give the layout and a screen name, and onCreate sets the
 * layout and shows the up arrow unless isRoot is true. The options menu sends settings to
 * SettingsActivity and passes share, rate and privacy items to ShareActions, with the screen name
 * as the analytics origin.
 */
package com.solvivex.toolkitx.core.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.c.a.a.a.c_2;
import com.solvivex.toolkitx.core.R;
import com.solvivex.toolkitx.core.helper.ShareActions;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The null check covers themes without an action bar; isRoot is false here, so the arrow
        // shows unless a subclass overrides it.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(!isRoot());
    }

    public c_2 getIapHelper() {
        // null unless a subclass returns a helper.
        return null;
    }

    public String getIapKey() {
        return getString(R.string.iap_key);
    }

    /** The application's manifest meta-data, or null. */
    public Bundle getConfig() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null instead of throwing.
            return null;
        }
    }

    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.app_menu_settings) {
            startActivity(SettingsActivity.createPreferenceIntent(getPackageName()));
            return true;
        }
        // Items ShareActions does not handle fall through to the framework's handling.
        return ShareActions.handleMenuItem(this, item.getItemId(), getScreenName()) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen and returns to whatever is below it in the back stack.
        finish();
        return true;
    }
}
