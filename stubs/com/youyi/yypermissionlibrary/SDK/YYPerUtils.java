// Stand-in for the maker's YYPerUtils (not served by any registry): overlay, notification and runtime permissions on Android's own API.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

public class YYPerUtils {
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        start(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sContext.getPackageName())));
    }

    public static boolean hasNotic() {
        return NotificationManagerCompat.from(sContext).areNotificationsEnabled();
    }

    public static void openNotic() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, sContext.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + sContext.getPackageName()));
        }
        start(intent);
    }

    private static void start(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String imagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasImage() {
        return ContextCompat.checkSelfPermission(sContext, imagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void cameraThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, Manifest.permission.CAMERA, listener);
    }

    public static void sdMIThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, imagePermission(), listener);
    }

    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, imagePermission(), listener);
    }

    public static void image(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, imagePermission(), listener);
    }

    /** Without an activity nothing can be asked: reports whether the image permission is held. */
    public static void image(OnPerListener listener) {
        boolean has = hasImage();
        listener.result(has, has ? "" : "缺少读取图片权限");
    }

    private static void request(final Activity activity, String reason, final String permission, final OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, "");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PerFragment.get((FragmentActivity) activity).ask(permission, listener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "用户取消授权");
                    }
                })
                .show();
    }

    /** Headless fragment that asks for the permission and receives the user's answer. */
    public static class PerFragment extends Fragment {
        private static final String TAG = "YYPerUtils.PerFragment";
        private OnPerListener mListener;

        static PerFragment get(FragmentActivity activity) {
            FragmentManager fm = activity.getSupportFragmentManager();
            PerFragment fragment = (PerFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PerFragment();
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            return fragment;
        }

        void ask(String permission, OnPerListener listener) {
            mListener = listener;
            requestPermissions(new String[]{permission}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mListener != null) {
                OnPerListener listener = mListener;
                mListener = null;
                listener.result(granted, granted ? "" : "用户拒绝了权限");
            }
        }
    }
}
