/*
 * Starts outward actions from menu items and registered routes. A route maps an action id to a
 * function that builds an intent; launch looks the route up, builds the intent and copies the
 * extras onto it. handleMenuItem builds the share, rate or privacy intent, logs a menu_item
 * analytics event, then starts it.
 */
package com.solvivex.toolkitx.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivex.toolkitx.core.R;

import java.util.function.BiFunction;

public final class ShareActions {

    /** Routes by action id: each builds the intent to start from the activity and the extras. */
    private static final SparseArray<BiFunction<Activity, Intent, Intent>> routes = new SparseArray<>();

    public static void register(int actionId, BiFunction<Activity, Intent, Intent> route) {
        // A second registration for the same id replaces the first.
        routes.put(actionId, route);
    }

    public static void launch(Activity activity, int actionId, String title, Intent extras) {
        // get returns null for an id that was never registered, so routes must be registered, as
        // FishNavigation.setUp does, before launch uses that id.
        activity.startActivity(routes.get(actionId).apply(activity, extras).putExtras(extras));
    }

    private static Intent storePage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Starts the action of a share, rate or privacy item; false for any other item. */
    public static boolean handleMenuItem(Activity activity, int itemId, String origin) {
        Intent intent;
        if (itemId == R.id.app_menu_share)
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        else if (itemId == R.id.app_menu_rate)
            intent = storePage(activity.getPackageName());
        else if (itemId == R.id.app_menu_privacy)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)));
        else return false;
        // Every item that reaches here is handled, so it is logged before its intent starts.
        Bundle params = new Bundle();
        // The logged value is the id's resource entry name, for example app_menu_share for
        // R.id.app_menu_share.
        params.putString(FirebaseAnalytics.Param.VALUE, activity.getResources().getResourceEntryName(itemId));
        params.putString(FirebaseAnalytics.Param.ORIGIN, origin);
        FirebaseAnalytics.getInstance(activity).logEvent("menu_item", params);
        activity.startActivity(intent);
        return true;
    }

    /** Launches the package when it is installed, else opens its store page. */
    public static void openPackage(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and the store page then opens instead.
        activity.startActivity(launch != null ? launch : storePage(packageName));
    }
}
