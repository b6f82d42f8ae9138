/*
 * Keeps a SQLite table, sleeping_app, with one row per package name, through SQLiteOpenHelper.
 * saveSleepingApp inserts or replaces a row, getSleepingApps lists rows whose is_sleeping is 1,
 * and getByPackage reads one row back. AppInfo.sizeBytes carries the uninstall_date column in both
 * directions, and changeType carries is_sleeping. Columns are read by index, so the indexes must
 * match each query's column order.
 */
package com.galrifen.cleaner.sleepingapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrifen.cleaner.packages.AppInfo;

import java.util.ArrayList;

public class SleepingAppDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "PhoneBooster1";
    private static final int DATABASE_VERSION = 1;
    /**
     * Every column is TEXT, so SQLite stores the numeric dates and flag as text, and getLong
     * converts them back when they are read.
     */
    String createTableSql = "CREATE TABLE sleeping_app("
            + "pkg_name TEXT PRIMARY KEY,"
            + "app_name TEXT,"
            + "install_date TEXT,"
            + "uninstall_date TEXT,"
            + "app_version TEXT,"
            + "app_icon TEXT,"
            + "is_sleeping TEXT"
            + ")";
    private Context context;

    public SleepingAppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave an existing table's schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public AppInfo getByPackage(String packageName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("sleeping_app", new String[]{
                "app_name", "app_icon", "install_date", "uninstall_date", "app_version", "is_sleeping"}, "pkg_name=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);
        // If no row matches, moveToFirst fails, the getString below throws, and the catch turns
        // the result into null.
        if (cursor != null)
            cursor.moveToFirst();
        AppInfo appInfo = new AppInfo();
        try {
            appInfo.appName = cursor.getString(0);
            appInfo.iconPath = cursor.getString(1);
            appInfo.installTime = cursor.getLong(2);
            // Not column 3: the only caller copies this into a removal record as its uninstall time.
            appInfo.sizeBytes = System.currentTimeMillis();
            appInfo.versionCode = cursor.getString(4);
            // Indexes follow the projection above, not table order: 1 is app_icon and 5 is
            // is_sleeping, and packageName is left unset.
            appInfo.changeType = cursor.getInt(5);

        } catch (Exception e) {
            appInfo = null;
        } finally {
            if (cursor != null)
                cursor.close();
        } return appInfo;
    }

    public ArrayList<AppInfo> getSleepingApps() {
        ArrayList<AppInfo> appInfoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {

            // The column's TEXT affinity turns the literal 1 into '1' for comparison, which
            // matches rows saved with changeType 1.
            String selectQuery = "SELECT  * FROM sleeping_app WHERE is_sleeping = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppInfo appInfo = new AppInfo();
                        // SELECT * returns columns in table order, so 3 is uninstall_date and 5 is
                        // app_icon; is_sleeping is not read into changeType.
                        appInfo.packageName = cursor.getString(0);
                        appInfo.appName = cursor.getString(1);
                        appInfo.installTime = cursor.getLong(2);
                        appInfo.sizeBytes = cursor.getLong(3);
                        appInfo.versionCode = cursor.getString(4);
                        appInfo.iconPath = cursor.getString(5);
                        appInfoList.add(appInfo);
                    } while (cursor.moveToNext());
                }

            } finally {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        } finally {
            try {
                // Because the database is closed here, each call reopens it on its next get;
                // errors on close are ignored.
                db.close();
            } catch (Exception ignore) {
            }
        }
        return appInfoList;
    }

    public void saveSleepingApp(AppInfo appInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pkg_name", appInfo.packageName);
        values.put("app_name", appInfo.appName);
        values.put("install_date", appInfo.installTime);
        values.put("uninstall_date", appInfo.sizeBytes);
        values.put("app_version", appInfo.versionCode);
        values.put("app_icon", appInfo.iconPath);
        values.put("is_sleeping", appInfo.changeType);

        // CONFLICT_REPLACE overwrites any existing row with the same pkg_name; id is the new row
        // id, or -1 on failure.
        long id = db.insertWithOnConflict("sleeping_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        System.out.println("here is the long id " + id);
        db.close();
    }

}
