/*
 * Starts an activity by its class from any Context.
 */
package com.alvenor.mlobjofftime.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // Contexts that are not an Activity, such as the application, need FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
