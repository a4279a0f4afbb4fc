package com.alvenor.mlobjofftime.OCR;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the text of a picture with the tesseract command (Tesseract OCR). */
public class OCRSDK {
    private static final OCRSDK sInstance = new OCRSDK();
    private String mLangs;

    public static OCRSDK getInstance() {
        return sInstance;
    }

    /** Nothing to set up: tesseract is started per picture and its languages are asked on first use. */
    public void init() {
    }

    /**
     * Runs tesseract on the picture off the main thread and hands its text to listener on the main
     * thread; "" when tesseract is missing, fails or reads nothing.
     */
    public void startOCR(final Activity activity, final String path, final OnORCResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mLangs == null) {
                    // chi_sim reads 年月日; without it English still reads the digits.
                    mLangs = exec(true, "tesseract", "--list-langs").contains("chi_sim") ? "chi_sim+eng" : "eng";
                }
                final String text = exec(false, "tesseract", path, "stdout", "-l", mLangs);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.result(text);
                    }
                });
            }
        }).start();
    }

    /** The command's output (stdout, with stderr when withErr), "" when it can't run or fails. */
    private static String exec(boolean withErr, String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(withErr).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int exit = process.waitFor();
            process.destroy();
            return exit == 0 ? out.toString("UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }

    public interface OnORCResultListener {
        void result(String text);
    }
}
