/*
 * Stores captured notifications and a list of package names in a local SQLite database named
 * notification_cleaner. saveNotification writes one row per NotificationInfo into
 * junk_notifications, and getNotifications reads them back ordered by the stored time text,
 * marking each as cleared when its package appears in apps_list. The apps list is filled and
 * trimmed by addAppToList, addDefaultApps and removeAppFromList. Every method opens the database
 * through the SQLiteOpenHelper getters, so the first call creates both tables through onCreate.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends SQLiteOpenHelper {
    /**
     * Kept so addDefaultApps can add this application's own package name.
     */
    private Context mContext;

    public NotificationDatabase(Context context) {
        // Version 1 is passed here, so onUpgrade runs only when this number is raised above the
        // version already on the device.
        super(context, "notification_cleaner", null, 1);
        this.mContext = context;
    }

    public boolean deleteNotification(String title) {
        SQLiteDatabase writeableDb = getWritableDatabase();
        // The argument is matched against the noti_time column, so every row with that exact time
        // text is removed; the result is true when at least one row was deleted.
        int successful = writeableDb.delete("junk_notifications", "noti_time = ?", new String[]{title});
        System.out.println("NotificationDB.deleteNotification " + successful + " " + title);
        return successful > 0;
    }

    public void removeAppFromList(String packageName) {
        SQLiteDatabase writeableDb = getWritableDatabase();
        // When the package is absent, zero rows are affected and nothing else happens.
        int successful = writeableDb.delete("apps_list", "package_name = ?", new String[]{packageName});
        System.out.println("NotificationDB.deletePackageFromList " + successful);
    }

    public void addAppToList(String packageName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        // apps_list declares package_name UNIQUE, so inserting a name already present fails the
        // constraint; SQLiteDatabase.insert reports that by returning -1 rather than throwing, and
        // the existing row stays.
        db.insert("apps_list", null, values);
    }

    /**
     * Each name goes through addAppToList, so calling this again after the names exist adds
     * nothing new because of the UNIQUE constraint.
     */
    public void addDefaultApps() {
        addAppToList("android");
        addAppToList(mContext.getPackageName());
        addAppToList("com.google.android.calendar");
        addAppToList("com.google.android.deskclock");
        addAppToList("com.google.android.youtube");
        addAppToList("com.google.android.apps.youtube.music");

        addAppToList("com.android.contacts");
        addAppToList("com.android.email");
        addAppToList("com.google.android.gm");
        addAppToList("com.android.mms");
        addAppToList("com.android.settings");

        addAppToList("com.flipkart.android");
        addAppToList("com.skype.m2");
        addAppToList("com.google.android.apps.photos");
        addAppToList("com.whatsapp");
        addAppToList("com.facebook.katana");
        addAppToList("com.facebook.lite");
        addAppToList("com.facebook.orca");
    }

    public void clearNotifications() {
        // Empties junk_notifications and leaves apps_list untouched.
        getWritableDatabase().execSQL("delete from junk_notifications");
    }

    public List<NotificationInfo> getNotifications() {
        List<NotificationInfo> notifications = new ArrayList<>();
        // noti_time is a TEXT column, so DESC orders by string comparison of the saved time text,
        // not by numeric value.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM junk_notifications ORDER BY noti_time DESC", null);
        // Loaded once before the loop so each row's cleared flag is a list lookup instead of a new
        // query.
        List<String> clearedAppsList = getAppList();
        if (cursor.moveToFirst()) {
            do {
                NotificationInfo notification = new NotificationInfo();
                // These indexes follow the column order of the CREATE TABLE statement in onCreate,
                // which SELECT * returns; reordering or inserting a column there shifts every
                // index below it.
                notification.packageName = cursor.getString(0);
                notification.title = cursor.getString(1);
                notification.titleBig = cursor.getString(2);
                notification.text = cursor.getString(3);
                notification.subtext = cursor.getString(4);
                notification.infoText = cursor.getString(5);
                notification.summaryText = cursor.getString(6);
                notification.bigText = cursor.getString(7);
                notification.smallIcon = cursor.getBlob(8);
                notification.largeIcon = cursor.getBlob(9);
                notification.largeIconBig = cursor.getBlob(10);
                notification.picture = cursor.getBlob(11);
                notification.textLines = cursor.getString(12);
                notification.template = cursor.getString(13);
                notification.displayName = cursor.getString(14);
                notification.convTitle = cursor.getString(15);
                notification.message = cursor.getString(16);
                notification.ticker = cursor.getString(17);
                notification.intent = cursor.getBlob(18);
                notification.time = cursor.getString(19);
                // True when the row's package is in apps_list at read time; this flag is not
                // stored in junk_notifications.
                notification.cleared = clearedAppsList.contains(notification.packageName);
                notifications.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    public List<String> getAppList() {
        List<String> list = new ArrayList<>();
        // apps_list has only the package_name column, so index 0 below is that name.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM apps_list", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void saveNotification(NotificationInfo notification) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Keys must match the column names created in onCreate exactly, including
        // noti_summary_ext; nothing checks for an existing row, so saving the same notification
        // twice stores two rows.
        values.put("package_name", notification.packageName);
        values.put("noti_title", notification.title);
        values.put("noti_title_big", notification.titleBig);
        values.put("noti_text", notification.text);
        values.put("noti_subtext", notification.subtext);
        values.put("noti_info_text", notification.infoText);
        values.put("noti_summary_ext", notification.summaryText);
        values.put("noti_big_text", notification.bigText);
        values.put("noti_small_icon", notification.smallIcon);
        values.put("noti_large_icon", notification.largeIcon);
        values.put("noti_large_icon_big", notification.largeIconBig);
        values.put("noti_picture", notification.picture);
        values.put("noti_textlines", notification.textLines);
        values.put("noti_template", notification.template);
        values.put("noti_display_name", notification.displayName);
        values.put("noti_conv_title", notification.convTitle);
        values.put("noti_message", notification.message);
        values.put("noti_ticker", notification.ticker);
        values.put("noti_intent", notification.intent);
        values.put("noti_time", notification.time);
        db.insert("junk_notifications", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE junk_notifications(package_name TEXT,noti_title TEXT,noti_title_big TEXT,noti_text TEXT,noti_subtext TEXT,noti_info_text TEXT,noti_summary_ext TEXT,noti_big_text TEXT,noti_small_icon BLOB,noti_large_icon BLOB,noti_large_icon_big BLOB,noti_picture BLOB,noti_textlines TEXT,noti_template TEXT,noti_display_name TEXT,noti_conv_title TEXT,noti_message TEXT,noti_ticker TEXT,noti_intent BLOB,noti_time TEXT)");
        db.execSQL("CREATE TABLE apps_list(package_name TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
