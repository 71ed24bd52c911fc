/*
 * Four independent flags, each with a getter and setter reading and writing one boolean key in a
 * single private preferences file. No call order is needed: a key that was never written reads as
 * true.
 */
package com.galsarel.Tractorphotoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-time flags of the splash and blur tutorials: true until set to false, kept in
 * SharedPreferences so they last across screens and restarts.
 */
public class SharePreferenceUtil {
    /**
     * Every key lives in this one file; renaming it would make all four flags read true again.
     */
    private static final String PREFS = "photo_editor";

    /**
     * The preferences are looked up on each call rather than cached; MODE_PRIVATE keeps the file
     * to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFirstShapeSplash(Context context) {
        // The default true is what a fresh install sees, and it lasts until the matching setter
        // stores false.
        return prefs(context).getBoolean("first_shape_splash", true);
    }

    public static void setFirstShapeSplash(Context context, boolean first) {
        // apply() writes to disk in the background, but the next get on the same file already sees
        // the new value.
        prefs(context).edit().putBoolean("first_shape_splash", first).apply();
    }

    public static boolean isFirstShapeBlur(Context context) {
        return prefs(context).getBoolean("first_shape_blur", true);
    }

    public static void setFirstShapeBlur(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_shape_blur", first).apply();
    }

    public static boolean isFirstDrawSplash(Context context) {
        return prefs(context).getBoolean("first_draw_splash", true);
    }

    public static void setFirstDrawSplash(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_draw_splash", first).apply();
    }

    public static boolean isFirstDrawBlur(Context context) {
        return prefs(context).getBoolean("first_draw_blur", true);
    }

    public static void setFirstDrawBlur(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_draw_blur", first).apply();
    }
}
