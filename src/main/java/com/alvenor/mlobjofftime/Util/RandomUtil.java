package com.alvenor.mlobjofftime.Util;

import java.util.Random;

public class RandomUtil {
    private static final Random sRandom = new Random();

    /** A random number from min to max, both included. */
    public static int getRandomNum(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }
}
