/*
 * When the permission request reports success, starts a YYScanSDK camera scan with the held
 * activity as host; a denied result does nothing.
 */
package com.alvenor.mlobjofftime.Activity;

import android.graphics.Bitmap;

import com.youyi.yypermissionlibrary.SDK.OnPerListener;

import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

class CameraScanPermissionListener implements OnPerListener {
    /**
     * Host activity passed to the scan SDK, held for the listener's lifetime.
     */
    final MainActivity activity;

    CameraScanPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void result(boolean granted, String message) {
        if (granted) {
            YYScanSDK.getInstance().cameraScan(activity, new YYScanSDK.OnBitmapListResultListener() {
                @Override
                public void result(boolean success, List<Bitmap> bitmapList) {
                }
            });
        }

    }
}
