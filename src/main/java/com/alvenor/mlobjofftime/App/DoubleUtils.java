/*
 * Helpers around the live wallpaper served by DoubleService. An eager singleton offers isRunning,
 * open and stop. Static methods keep the wallpaper image as Base64 JPEG text and a show-tip flag
 * in the private SharedPreferences file DataUtil_1, and show a two-button tip dialog.
 * DoubleService writes the cache with bitmapToString and setSaveBitmap and reads it with
 * getSaveBitmap and stringToBitMap; an empty string means no image is stored.
 */
package com.alvenor.mlobjofftime.App;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DoubleUtils {
    private static final DoubleUtils ourInstance = new DoubleUtils();

    public static DoubleUtils getInstance() {
        return ourInstance;
    }
    /**
     * Static, so each showTip call can dismiss the dialog left by the previous one.
     */
    private static Dialog dialog;
    private DoubleUtils() {
    }

    /**
     * 判断双击桌面服务是否运行
     */
    public boolean isRunning(Context context, String pkgName) {
        try {

            WallpaperManager wm = WallpaperManager.getInstance(context);
            WallpaperInfo info = wm.getWallpaperInfo();
            return info != null && info.getPackageName().equals(pkgName);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    public void open(Context context) {

        // In this branch the user picks from the general wallpaper chooser, and
        // FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context; otherwise the live
        // wallpaper preview for DoubleService opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && YYPerUtils.isXiaoMi()) {
            Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
            Intent chooser = Intent.createChooser(intent, "选择壁纸");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }else {
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(context, DoubleService.class));
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 停止服务
     */
    public void stop( ) {
        try {
            // Reverts to the built-in system wallpaper, which also replaces a running live
            // wallpaper.
            WallpaperManager.getInstance(MyApp.getContext()).clear();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String bitmapToString(Bitmap bmp ) {
        try {
            Bitmap b = bmp.copy(Bitmap.Config.ARGB_8888,true);
            // The mutable copy is filled white and the original drawn over it, so transparent
            // areas come out white in the JPEG, which stores no alpha.
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            c.drawBitmap(bmp, 0, 0, null);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            // Quality 50 of 100 trades detail for a shorter string in preferences.
            b.compress(Bitmap.CompressFormat.JPEG, 50, bStream);

            byte[] bytes = bStream.toByteArray();


            // DEFAULT inserts line breaks; stringToBitMap decodes with the same flag, which
            // accepts them.
            String encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
            bStream.close();
            return encodeToString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, including a null bmp; the empty result reads as no cached
        // image.
        return "";
    }

    public static void setSaveBitmap(Context context,String msg){

        SharedPreferences liveWallPapers = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        liveWallPapers.edit().putString("setSaveBitmap", msg).commit();


    }

    public static String getSaveBitmap(Context context){
        SharedPreferences liveWallPapers = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return liveWallPapers.getString("setSaveBitmap", "");
    }

    public static Bitmap stringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            // Returns null for malformed Base64, which Base64.decode rejects with
            // IllegalArgumentException, and for bytes BitmapFactory cannot decode, such as the
            // empty array from an empty string.
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }catch(Exception ex){
            return null;
        }
    }

    public static void setShowTip(Context context,boolean isShow) {
        SharedPreferences liveWallPapers = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        liveWallPapers.edit().putBoolean("setShowTip", isShow).commit();
    }

    public   static boolean getShowTip(Context context) {
        SharedPreferences liveWallPapers = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // False until setShowTip stores a value.
        return liveWallPapers.getBoolean("setShowTip", false);
    }

    /**
     * 提示
     */
    public static void showTip(Context context, OnResultClickListener onResultClickListener) {

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = LayoutDialogUtil.createCenterDialog(
                    context, R.layout.dgg_tip_agreement
            );
            // Not cancelable, so only the two buttons close the dialog and report a result.
            dialog.setCancelable(false);


            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

            TextView tv_sure = dialog.findViewById(R.id.tv_sure);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onResultClickListener != null) {
                        onResultClickListener.result(false);
                    }

                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onResultClickListener != null) {
                        onResultClickListener.result(true);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * result receives true when tv_sure is clicked and false for tv_cancel, each time after the
     * dialog is dismissed.
     */
    public interface OnResultClickListener {
        /**
         * 点击执行监听
         */
        void result(boolean isCancel);
    }
}
