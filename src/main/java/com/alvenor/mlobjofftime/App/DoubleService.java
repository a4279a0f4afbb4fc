/*
 * Live wallpaper service whose engine shows one still image and listens for taps. On becoming
 * visible it draws through showWall if the image permission is held, otherwise from the Base64
 * JPEG cached by DoubleUtils. Only when that cache is also empty does it request the permission
 * and then call showWall. showWall reuses the cache or, when empty, reads and caches the system
 * wallpaper, enlarges it if shorter than MyApp.mHeight plus twice the status bar height, and draws
 * it at the top-left. Touches feed a GestureDetector that logs double taps, while on
 * UPSIDE_DOWN_CAKE and later with YYPerUtils.isXiaoMi() true, tap commands update lastClickTime
 * instead.
 */
package com.alvenor.mlobjofftime.App;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Util.LogUtil;
import com.alvenor.mlobjofftime.Util.StateBarUtil;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class DoubleService extends WallpaperService {
    private static final String TAG = "DoubleService";

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    // 定义双击时长，根据实际需求，可更改
    private final long delayTime = 300;
    // 定义上一次点击时间，防止连点操作
    private long lastClickTime = 0;

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Logs except on UPSIDE_DOWN_CAKE and later with isXiaoMi() true, where onCommand handles
         * taps, so each device uses one tap path. The super call returns false, leaving the event
         * unconsumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // 双击壁纸时，会触发该方法（方式二）；小米 Android 14 及以上走 onCommand
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !YYPerUtils.isXiaoMi()) {
                LogUtil.d(TAG, "双击桌面方式二():" + event.getX() + ":" + event.getY());
            }


            return super.onDoubleTap(event);
        }


    }

    public class WallpaperEngine extends Engine {
        private Context context;

        /**
         * The service is kept as the Context the GestureDetector is built with.
         */
        public WallpaperEngine(DoubleService context) {
            this.context = context;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls and the detector never sees a
            // tap.
            setTouchEventsEnabled(true);
            // 定义双击动作监听对象
            mGestureDetector = new GestureDetector(context, new DoubleTapListener());
        }

        private GestureDetector mGestureDetector;

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // The detector needs every raw event, the whole down/up sequence, to recognize a
            // double tap.
            mGestureDetector.onTouchEvent(event);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extra, boolean resultRequested) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && YYPerUtils.isXiaoMi()) {
                 //双击动作
                if (WallpaperManager.COMMAND_TAP.equals(action)){
                    long currentTime = System.currentTimeMillis();
                    // Example: with lastClickTime 1,000, a tap at 1,200 is 200 ms later and leaves
                    // it unchanged; a tap at 1,400 is 400 ms later, above 300, and records 1,400.
                    if (currentTime - lastClickTime > delayTime) {
                        lastClickTime = currentTime;
                    }
                }
            }


            return super.onCommand(action, x, y, z, extra, resultRequested);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        /**
         * Draws one frame; when lockCanvas returns null, as when the surface is not ready, nothing
         * is drawn. Any exception is swallowed.
         */
        void showWall() {
            try {
                Canvas canvas = getSurfaceHolder().lockCanvas();
                if (canvas == null) {
                    return;
                }

                Bitmap wallpaperBitmap = null;
                String saveBitmap = DoubleUtils.getSaveBitmap(MyApp.getContext());
                if (TextUtils.isEmpty(saveBitmap)) {
                    LogUtil.d(TAG,"使用壁纸0001");
                    // 获取手机当前适用壁纸
                    wallpaperBitmap = creatBitmap();
                    String base64String = DoubleUtils.bitmapToString(wallpaperBitmap);
                    DoubleUtils.setSaveBitmap(MyApp.getContext(),base64String);
                }else {
                    LogUtil.d(TAG,"使用壁纸002");

                    wallpaperBitmap = DoubleUtils.stringToBitMap(saveBitmap);
                }

                int statusBarHeight = StateBarUtil.getStatusBarHeight(MyApp.getContext());
                // Example: with MyApp.mHeight 2,340 and a status bar of 80 the target is 2,500, so
                // a 1,920-high image is enlarged; taller images are drawn unscaled.
                if (wallpaperBitmap != null && wallpaperBitmap.getHeight()< MyApp.mHeight+2*statusBarHeight){
                    wallpaperBitmap = zoomImgHeight(wallpaperBitmap, MyApp.mHeight+2*statusBarHeight);
                }

                if (wallpaperBitmap != null) {
                    // Drawn at the top-left without centering, so anything beyond the canvas on
                    // the right or bottom is cut off.
                    canvas.drawBitmap(wallpaperBitmap, 0, 0, new Paint());
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                getSurfaceHolder().unlockCanvasAndPost(canvas);

            } catch (Exception e) {


            }
        }

        /**
         * 按比例缩放图片
         *
         * @param origin 原图
         * @param newHeight 新图的高度
         * @return new Bitmap
         */

        public Bitmap zoomImgHeight(Bitmap origin, int newHeight) {
            float height = origin.getHeight();
            float width = origin.getWidth();
            Matrix matrix = new Matrix();
            // Width and height share one factor, keeping the aspect ratio: 1,080 × 1,920 with
            // newHeight 2,500 scales by about 1.302 to roughly 1,406 × 2,500. The filter flag
            // smooths the enlarged pixels.
            float scaleHeight = newHeight / height;
            matrix.postScale(scaleHeight, scaleHeight);// 产生缩放后的Bitmap对象
            return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        }

        /**
         * Draws an encoded image as is, without the scaling showWall applies; an undecodable
         * string gives a white frame.
         */
        void showWallBitmap(String bitmapString) {
            try {
                Canvas canvas = getSurfaceHolder().lockCanvas();
                if (canvas == null) {
                    return;
                }

                Bitmap bitmap = DoubleUtils.stringToBitMap(bitmapString);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, new Paint());
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                getSurfaceHolder().unlockCanvasAndPost(canvas);

            } catch (Exception e) {
            }
        }

        /**
         * 通过WallpaperManager，获取系统壁纸图片
         *
         * @return 返回Bitmap
         */
        public Bitmap creatBitmap() {
            // Returns null below API 24 or when getDrawable or conversion throws. Callers then
            // draw white.
            // 判断是否高版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // 获取壁纸图片
                    Drawable wallpaperDrawable = WallpaperManager.getInstance(getApplicationContext()).getDrawable();
                    return drawableToBitmap(wallpaperDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * 将Drawable转化为Bitmap
         */
        public Bitmap drawableToBitmap(Drawable drawable) {

            // A drawable with no intrinsic size reports -1, so createBitmap throws. creatBitmap
            // catches that.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // RGB_565 takes half the memory but has no alpha, so it is chosen only for opaque
            // drawables.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            // 创建对应的bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            // 创建对应的bitmap的画布
            Canvas canvas = new Canvas(bitmap);
            // 把drawable内容画到画布中
            drawable.setBounds(0, 0, width, height);
            // setBounds above makes the drawable fill the whole bitmap rather than its own earlier
            // bounds.
            drawable.draw(canvas);
            return bitmap;

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Only becoming visible triggers a draw; hiding draws nothing.
            if (visible) {
                if (YYPerUtils.hasImage()) {
                    showWall();
                } else {
                    // Without the permission the cached image can still be shown, since drawing it
                    // needs no read of the system wallpaper.
                    String saveBitmap = DoubleUtils.getSaveBitmap(MyApp.getContext());
                    if (!TextUtils.isEmpty(saveBitmap)) {
                        showWallBitmap(saveBitmap);
                    } else {
                        // The request runs only with neither permission nor cache; its callback
                        // draws on success or shows an error toast.
                        YYPerUtils.image(new OnPerListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                if (success) {

                                    showWall();
                                } else {
                                    ToastUtil.err("缺少必要权限");
                                }
                            }
                        });
                    }

                }
            }

        }
    }
}
