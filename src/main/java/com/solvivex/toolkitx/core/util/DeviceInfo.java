/*
 * Describes the device from Build: manufacturer and model joined by a space, and the API level.
 */
package com.solvivex.toolkitx.core.util;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {

    public static String getDescription(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The device's Android API level. */
    public static int getCode(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
