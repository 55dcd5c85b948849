/*
 * Builds the settings screen from R.xml.preferences and attaches behaviour to the preferences it
 * finds by key, skipping any key the XML lacks. onCreatePreferencesFix inflates the hierarchy and
 * can narrow it to a nested screen. It then registers a language listener on the default shared
 * preferences, which onDestroy removes again, fills the version entry with app and display
 * details, and decides what the ads entry does. The applications category is filled from
 * AppsLoader through an observer, and share, rate and privacy clicks go to ShareActions with a
 * fixed origin label.
 */
package com.solvivex.toolkitx.core.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivex.toolkitx.core.AdAvailability;
import com.solvivex.toolkitx.core.R;
import com.solvivex.toolkitx.core.activity.BaseActivity;
import com.solvivex.toolkitx.core.activity.SettingsActivity;
import com.solvivex.toolkitx.core.helper.AppsLoader;
import com.solvivex.toolkitx.core.helper.ShareActions;
import com.solvivex.toolkitx.core.logging.ErrorLogger;
import com.solvivex.toolkitx.core.util.DeviceInfo;
import com.solvivex.toolkitx.core.util.LanguageListener;
import com.takisoft.preferencex.PreferenceCategory;
import com.takisoft.preferencex.PreferenceFragmentCompat;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({"SameReturnValue", "CodeBlock2Expr"})
public class SettingsFragment extends PreferenceFragmentCompat {

    private SharedPreferences.OnSharedPreferenceChangeListener languageChangeListener;

    /**
     * Uses transparent, zero-height dividers between the preferences.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }

    @Override
    public final void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // Inflate the preference hierarchy and attach it as the root screen.
        // getPreferenceManager() is null until super.onCreate has run.
        if (getPreferenceManager() == null)
            throw new RuntimeException("This should be called after super.onCreate.");
        PreferenceScreen xmlRoot = getPreferenceManager().inflateFromResource(getContext(), R.xml.preferences, null);
        Preference root = xmlRoot;
        // A rootKey selects a nested screen; a key that is missing or names a preference that is
        // not a screen fails the instanceof test and throws.
        if (rootKey != null) {
            root = xmlRoot.findPreference(rootKey);
            if (!(root instanceof PreferenceScreen))
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
        }
        setPreferenceScreen((PreferenceScreen) root);

        // The listener is created even when registration is skipped, so onDestroy always has an
        // instance to unregister; the intent extra defaults to true, so only an explicit false
        // skips registration.
        languageChangeListener = LanguageListener.create(getActivity());
        if (getActivity().getIntent().getBooleanExtra("OnLanguageChangeListener", true))
            PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(languageChangeListener);

        Preference version = findPreference("version");
        Activity activity = getActivity();

        if (version != null) {
            String versionSuffix = "";

            // Looked up by name at runtime, so an app may define version_suffix or not;
            // getIdentifier returns 0 when it is absent, and the suffix stays empty.
            int versionSuffixResource = activity.getResources().getIdentifier("version_suffix",
                "string", activity.getPackageName());

            if (versionSuffixResource != 0) {
                versionSuffix = activity.getString(versionSuffixResource);
            }

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            display.getMetrics(mDisplayMetrics);
            float density = activity.getResources().getDisplayMetrics().density;

            // If the package lookup fails, the version entry keeps the title and summary from the
            // XML.
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                // Density and the dp sizes are cut to ints: at density 2.75 with 1080x2340 pixels,
                // the tail reads 2x392x850.
                String ver = String.format(Locale.getDefault(), "%s%s %s, %dx%dx%d",
                    pInfo.versionName, versionSuffix, DeviceInfo.getDescription(activity.getBaseContext()),
                    (int) density, (int) (mDisplayMetrics.widthPixels / density),
                    (int) (mDisplayMetrics.heightPixels / density));

                version.setTitle(ver);
                version.setSummary(String.valueOf(DeviceInfo.getCode(activity)));

            } catch (final PackageManager.NameNotFoundException ignored) {
            }
        }
        Preference ads = findPreference("ads");
        if (ads != null) {
            // A paid package name takes priority over the no-ads purchase. The second branch also
            // needs ads to be available, a purchase helper on the host and a non-empty product
            // string, and its cast assumes the host is a SettingsActivity. If neither branch
            // applies, the entry is removed.
            if (getResources().getBoolean(R.bool.adMob) && getString(R.string.app_package_paid).length() > 0)
                ads.setOnPreferenceClickListener(this::onPaidVersionClicked);
            else if (getActivity() != null && AdAvailability.isAvailable(getActivity()) &&
                     ((SettingsActivity) getActivity()).iapHelper != null &&
                     getResources().getBoolean(R.bool.adMob) &&
                     getString(R.string.iap_noads).length() > 0)
                ads.setOnPreferenceClickListener(this::onNoAdsClicked);
            else getPreferenceScreen().removePreference(ads);
        }

        PreferenceCategory applications = (PreferenceCategory) findPreference("applications");
        if (applications != null) {
            // The observer is attached before loading starts, so the results of this load reach
            // populateApplications; loading runs only when the host's config is present, and it
            // uses that config's apps string as the prefix.
            AppsLoader.getInstance().apps.observe(this, apps ->
                    populateApplications(applications, apps));
            if (((BaseActivity) activity).getConfig() != null) {
                String prefix = ((BaseActivity) activity).getConfig().getString("apps");
                AppsLoader.getInstance().load(activity, prefix);
            }
        }

        Preference share = findPreference("share");
        if (share != null)
            share.setOnPreferenceClickListener(this::onShareClicked);

        Preference rate = findPreference("rate");
        if (rate != null)
            rate.setOnPreferenceClickListener(this::onRateClicked);

        Preference privacy = findPreference("privacy");
        if (privacy != null)
            privacy.setOnPreferenceClickListener(this::onPrivacyClicked);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(languageChangeListener);
        super.onDestroy();
    }

    /* =============================================
     * PREFERENCE ACTIONS
     * ============================================= */

    private void populateApplications(PreferenceCategory p, List apps) {
        AppsLoader.populate(getActivity(), p, apps);
    }

    // Share, rate and privacy each return the boolean from ShareActions.handleMenuItem for the
    // matching menu id, all with the same origin string.
    private boolean onShareClicked(final Preference preference) {
        return ShareActions.handleMenuItem(getActivity(), R.id.app_menu_share, "from Settings Activity");
    }

    private boolean onRateClicked(final Preference preference) {
        return ShareActions.handleMenuItem(getActivity(), R.id.app_menu_rate, "from Settings Activity");
    }

    private boolean onPrivacyClicked(final Preference preference) {
        return ShareActions.handleMenuItem(getActivity(), R.id.app_menu_privacy, "from Settings Activity");
    }

    // Logs a lead event to Firebase Analytics when a context is present, then opens the paid
    // package in any case; returning false leaves the click unhandled, so the preference's default
    // click handling still runs.
    private boolean onPaidVersionClicked(final Preference preference) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VALUE, "paid version");
        params.putString(FirebaseAnalytics.Param.ORIGIN, "from Settings Activity");
        if (getContext() != null)
            FirebaseAnalytics.getInstance(getContext())
                .logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, params);
        ShareActions.openPackage(getActivity(), getString(R.string.app_package_paid));
        return false;
    }

    private boolean onNoAdsClicked(final Preference preference) {
        // The purchase flow starts only when d returns true, after a purchase-preview event is
        // logged; the helper is taken as non-null because this handler is attached only when it
        // was set.
        if (((SettingsActivity) getActivity()).iapHelper.d()) {
            ErrorLogger.logEvent(getActivity(), "purchase-preview");
            ((SettingsActivity) getActivity()).iapHelper.a(getActivity(), getString(R.string.iap_noads));
        }
        return false;
    }

}
