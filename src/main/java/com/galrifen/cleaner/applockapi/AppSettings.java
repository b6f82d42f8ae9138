/*
 * Persists the app lock's user settings, each in its own private (mode 0) SharedPreferences file
 * whose name equals the key stored inside it. Each getter returns a fixed default when nothing was
 * stored, and each setter writes with commit(), which blocks until the value is saved, so a read
 * right after a set sees the new value. A getter and its setter meet only when both use the same
 * file and key spelling, which is why the reboot flag reads and writes "reeboot". The three static
 * fields are shared process-wide values that are not persisted.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AppSettings {

    /**
     * RunningAppTask compares the foreground package against this value so that the app never
     * raises its own lock screen.
     */
    public static String appPackage = "com.galrifen.cleaner";

    public static boolean featureFlag = false;


    public static int compressQuality = 70;

    public AppSettings() {
    }


    /**
     * Returns true until something writes the "newimage" key, and no setter in this class writes
     * it.
     */
    public boolean isNewImage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "newimage", 0);
        return prefs.getBoolean("newimage", true);
    }

    public boolean isNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "notification", 0);
        return prefs.getBoolean("notification", false);
    }

    public boolean isPattern(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pattern", 0);
        return pref.getBoolean("pattern", false);
    }

    public boolean isReboot(Context context) {
        // Reads the same "reeboot" file and key that setReeboot writes, and defaults to true.
        SharedPreferences pref = context.getSharedPreferences("reeboot", 0);
        return pref.getBoolean("reeboot", true);
    }

    /**
     * Returns 0 when no timeout has been saved; setTimeout writes the same file and key.
     */
    public long getTimeout(Context context) {
        SharedPreferences prefs1 = context.getSharedPreferences(
                "timeout", 0);
        return prefs1.getLong("timeout", 0);
    }

    public boolean isVibration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "vibration", 0);
        return prefs.getBoolean("vibration", false);
    }

    /**
     * commit() writes synchronously and returns a success flag, which this method does not check.
     */
    public void setTimeout(Context context, long value) {
        System.out.println("Diffrence setting time " + value);
        SharedPreferences changeState = context.getSharedPreferences(
                "timeout", 0);
        Editor editor = changeState.edit();
        editor.putLong("timeout", value);
        editor.commit();
    }

    public void setDefaultPin(Context context, boolean value) {
        SharedPreferences defaultState = context.getSharedPreferences(
                "defaultpin", 0);
        Editor editor = defaultState.edit();
        editor.putBoolean("defaultpin", value);
        editor.commit();

    }

    public void setGetImage2(Context context, boolean value) {
        SharedPreferences apkState = context.getSharedPreferences(
                "get_img2", 0);
        Editor editor = apkState.edit();
        editor.putBoolean("get_img2", value);
        editor.commit();
    }


    public void setNotification(Context context, boolean value) {
        SharedPreferences noticatioon = context.getSharedPreferences(
                "notification", 0);
        Editor editor = noticatioon.edit();
        editor.putBoolean("notification", value);
        editor.commit();
    }

    public void setPattern(Context context, boolean value) {
        SharedPreferences patternb = context.getSharedPreferences("pattern", 0);
        Editor editor = patternb.edit();
        editor.putBoolean("pattern", value);
        editor.commit();
    }

    public void setReeboot(Context context, boolean value) {
        SharedPreferences rebootb = context.getSharedPreferences("reeboot", 0);
        Editor editor = rebootb.edit();
        editor.putBoolean("reeboot", value);
        editor.commit();
    }

    public void setVibration(Context context, boolean value) {
        SharedPreferences vibration = context.getSharedPreferences(
                "vibration", 0);
        Editor editor = vibration.edit();
        editor.putBoolean("vibration", value);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install counts as using the default PIN until
     * setDefaultPin(false) is called.
     */
    public boolean isDefaultPin(Context context) {
        SharedPreferences state = context.getSharedPreferences("defaultpin", 0);

        return state.getBoolean("defaultpin", true);
    }

    public void setTheme(Context context, String value) {
        System.out.println("Setting " + value);
        SharedPreferences prefs = context.getSharedPreferences("Theme", 0);
        Editor editor = prefs.edit();
        editor.putString("Theme", value);
        editor.commit();
    }

    /**
     * Returns the string "4" when no theme has been stored; the value is kept and returned as a
     * String, not an int.
     */
    public String getTheme(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Theme", 0);
        return prefs.getString("Theme", "4");
    }


    public int getAdstock(Context context) {
        SharedPreferences pref = context.getSharedPreferences("adstock", 0);
        return pref.getInt("adstock", 0);
    }

    /**
     * Defaults to 1. RunningAppTask takes this value modulo 3, so with the default it gets 1 % 3 =
     * 1 and skips its branch.
     */
    public int getCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("count", 0);
        return pref.getInt("count", 1);
    }

    public boolean isDualPwd(Context context) {
        SharedPreferences dualpwdState = context.getSharedPreferences(
                "dualpwd", 0);
        return dualpwdState.getBoolean("dualpwd", false);
    }

    public boolean isGetImage1(Context context) {
        SharedPreferences apkState = context.getSharedPreferences("get_img1", 0);
        return apkState.getBoolean("get_img1", true);
    }


    /**
     * Reads its own "get_imgdara" file and key, and defaults to true.
     */
    public boolean isGetImageAlt(Context context) {
        SharedPreferences apkState = context.getSharedPreferences("get_imgdara", 0);
        return apkState.getBoolean("get_imgdara", true);
    }


}
