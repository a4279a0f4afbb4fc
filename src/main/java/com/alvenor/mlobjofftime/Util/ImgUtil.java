package com.alvenor.mlobjofftime.Util;

import android.graphics.Bitmap;

import com.alvenor.mlobjofftime.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /** Saves the bitmap as name.png in the app's files; returns its path, "" on failure. */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        File file = new File(MyApp.getContext().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
