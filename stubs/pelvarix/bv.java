/*
 * Stand-in for the ad SDK's logger: b is info, c is error and d is debug.
 */
package pelvarix;

import android.util.Log;

public class bv {

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
