/*
 * Builds file paths under a hidden ".Temp" folder on external storage, and keeps a few
 * SharedPreferences-backed flags plus the PIN. The paths are static strings computed once, when
 * the class loads, from the external storage root. The subfolders ".pr", ".se" and ".or" hold
 * primary credential, secondary credential and operation-state files. Each accessor reopens its
 * own preferences file and stores it in a field, so those fields reflect only the most recent
 * call.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class LockPreferences {
    public static String tempDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/";
    /**
     * tempDirPath already ends in "/", so this path contains a double slash.
     */
    private static final String dummyFilePath = tempDirPath + "/DUMY_FILE_NAME";

    /**
     * Each subfolder path repeats the ".Temp" root instead of building on tempDirPath, so changing
     * tempDirPath does not move these folders.
     */
    public static String primaryDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/.pr";
    public static String secondaryDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/.se";
    public static String operationDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/.or";

    /**
     * All six primary files are built from primaryDirPath, so changing that folder moves all of
     * them.
     */
    public static String primaryPinPath = primaryDirPath + "/primary_pin";
    public static String primaryPatternPath = primaryDirPath + "/primary_pattern";
    public static String primaryGvPath = primaryDirPath + "/primary_gv";
    public static String primaryHintQnPath = primaryDirPath + "/primary_hint_qn";
    public static String primaryHintAnsPath = primaryDirPath + "/primary_hint_ans";
    public static String primaryEmailPath = primaryDirPath + "/primary_email";

    public static String secondaryPinPath = secondaryDirPath + "/secondary_pin";
    public static String secondaryPatternPath = secondaryDirPath + "/secondary_pattern";

    public static String userAutoLockTimePath = operationDirPath + "/user_auto_lock_time";
    public static String lastLockedTimePath = operationDirPath + "/last_locked_time";
    public static String userActivatePath = operationDirPath + "/user_activate";
    public static String passwordVibratorPath = operationDirPath + "/password_vibrator";
    public static String advIsSettingLockPath = operationDirPath + "/adv_is_setting_lock";
    public static String advIsStealthModePath = operationDirPath + "/adv_is_stealth_mode";
    public static String advIsComProtPath = operationDirPath + "/adv_is_com_prot";
    public static String advAdvIsDdPath = operationDirPath + "/adv_adv_is_dd";
    public static String doubleDoorPath = operationDirPath + "/double_door";
    public static String userDefaultLockPath = operationDirPath + "/user_default_lock";
    /**
     * The misspelling "succesfully" is part of the file name on disk; correcting it here would
     * point to a different file.
     */
    public static String userLoginSuccessfullyPath = operationDirPath + "/user_login_succesfully";
    public static String userBreakInPath = operationDirPath + "/user_break_in_path";
    public static String firstTimerPath = operationDirPath + "/FIRSTTIMER";
    static String purchaseAppsLockPath = operationDirPath + "/purchase_apps_lock";
    public static String purchaseLockLockPath = operationDirPath + "/purchase_lock_lock";
    public static String purchaseModeLockPath = operationDirPath + "/purchase_mode_lock";
    public static String purchaseGalleryLockPath = operationDirPath + "/purchase_gallery_lock";
    public static String appSharedPath = operationDirPath + "/app_shared";
    public static String normalPurchasedPath = operationDirPath + "/normal_purchased";
    public static String installationPurchasedPath = operationDirPath + "/installation_purchased";

    /**
     * Stored but not used by any method shown; each method uses the Context passed to it instead.
     */
    Context context;
    SharedPreferences activePrefs, advStealthPrefs, runningStatePrefs;
    public SharedPreferences pin;

    public LockPreferences(Context context) {
        this.context = context;
    }

    /**
     * commit() writes synchronously, so isActive sees the new value as soon as this returns.
     */
    public void setActive(Context context, boolean value) {
        activePrefs = context.getSharedPreferences("active", 0);
        SharedPreferences.Editor editor = activePrefs.edit();
        editor.putBoolean("active", value);
        editor.commit();
    }

    public void setPin(Context context, String value) {
        pin = context.getSharedPreferences("pin", 0);
        SharedPreferences.Editor editor = pin.edit();
        editor.putString("pin", value);
        editor.commit();
    }

    public boolean isActive(Context context) {
        activePrefs = context.getSharedPreferences("active", 0);
        return activePrefs.getBoolean("active", false);
    }

    public boolean isAdvStealth(Context context) {
        advStealthPrefs = context.getSharedPreferences("adv_stealth", 0);
        return advStealthPrefs.getBoolean("adv_stealth", false);
    }

    public boolean isAppRunningState(Context context) {
        runningStatePrefs = context.getSharedPreferences("app_running_state", 0);
        return runningStatePrefs.getBoolean("app_running_state", false);
    }

    /**
     * "NA" marks an unset PIN, so a stored PIN equal to "NA" cannot be told apart from no PIN.
     */
    public String getPin(Context context) {
        pin = context.getSharedPreferences("pin", 0);
        return pin.getString("pin", "NA");
    }
}
