/*
 * Writes debug-level log lines under the single tag HongRenCamera.
 */
package common;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "HongRenCamera";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
