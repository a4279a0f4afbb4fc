/*
 * Builds MainActivity through create, start and resume. It then sleeps 100 ms and idles the main
 * looper, ten times over, so that work posted from background threads lands before the view tree
 * is read. The decor view is walked depth first for printing, then drawn at its laid-out size into
 * an ARGB bitmap that is compressed to PNG. The one test asserts nothing: its results are the
 * console lines and the image file.
 */
package com.alvenor.mlobjofftime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The app's start under Robolectric (run by StartApp, not by surefire): prints the main screen's visible texts and writes a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's clock shows the real time
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) { // let Glide's background loads reach the rows
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The width and height come from the layout pass that setup() ran; createBitmap throws for
        // a zero size, so the capture depends on that layout having happened.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // Creates target/screenshots when it is absent; the return value is ignored, so an
        // existing folder does no harm.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + activity.getComponentName().flattenToShortString() + ", screenshot " + png.getAbsolutePath());
    }

    static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, so a hidden container
        // skips its whole subtree; a TextView with empty text prints nothing.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
