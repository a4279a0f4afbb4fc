/*
 * Runs a single vibration of a given length through the system vibrator service.
 */
package com.alvenor.mlobjofftime.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibraryUtils {

    /** Vibrates once for ms milliseconds. */
    public static void onlyVibrate(Context context, long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null when the device has no vibrator service, and then
        // nothing happens.
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }
}
