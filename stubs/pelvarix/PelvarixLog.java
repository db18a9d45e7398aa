/*
 * Stand-in for the ad SDK's logger: i is info, e is error and d is debug.
 */
package pelvarix;

import android.util.Log;

public class PelvarixLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
