/*
 * Stand-in for a logging library (not served here): writes the error line to android.util.Log.
 */
package e.a;

import android.util.Log;

public final class a_2 {

    public static void a(String message) {
        Log.e("a_2", message);
    }
}
