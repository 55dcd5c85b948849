/*
 * Finds installed applications whose package name starts with a prefix and shows them as
 * preference rows. load scans the installed packages and posts the matches to the shared apps
 * LiveData, so observers receive them on the main thread. populate then rebuilds a category from
 * such a list, each row opening its app, or its store page, through ShareActions.
 */
package com.solvivex.toolkitx.core.helper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import com.takisoft.preferencex.PreferenceCategory;

import java.util.ArrayList;
import java.util.List;

public final class AppsLoader {

    private static final AppsLoader instance = new AppsLoader();

    /**
     * Untyped so populate accepts it as is; every element must be an ApplicationInfo or the cast
     * in populate throws.
     */
    public final MutableLiveData<List> apps = new MutableLiveData<>();

    public static AppsLoader getInstance() {
        return instance;
    }

    /** Posts the installed applications whose package starts with the prefix. */
    public void load(Activity activity, String prefix) {
        List<ApplicationInfo> found = new ArrayList<>();
        // An empty prefix matches every package.
        for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(0))
            if (info.packageName.startsWith(prefix)) found.add(info);
        // postValue hands the list to observers later on the main thread, not during this call.
        apps.postValue(found);
    }

    /** Shows a row for each application that opens it. */
    public static void populate(Activity activity, PreferenceCategory category, List apps) {
        PackageManager pm = activity.getPackageManager();
        // Clearing first keeps rows from repeating when a list is posted again.
        category.removeAll();
        for (Object app : apps) {
            ApplicationInfo info = (ApplicationInfo) app;
            Preference row = new Preference(category.getContext());
            row.setTitle(info.loadLabel(pm));
            row.setSummary(info.packageName);
            row.setOnPreferenceClickListener(p -> {
                ShareActions.openPackage(activity, info.packageName);
                return true;
            });
            category.addPreference(row);
        }
    }
}
