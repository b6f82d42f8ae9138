package com.galrifen.cleaner.applockapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Saved package lists of the app lock: "GlobalAppList" holds the locked apps and
 * "GlobalAppListGallery" the gallery apps. Like the other lock settings, each list lives in the
 * preferences file named the same as its key. A list never saved loads empty.
 */
public class AppListStore {

    public static ArrayList<String> loadList(Context context, String key) {
        return new ArrayList<String>(context.getSharedPreferences(key, 0).getStringSet(key, new HashSet<String>()));
    }

    public static void saveList(Context context, String key, ArrayList<String> list) {
        context.getSharedPreferences(key, 0).edit().putStringSet(key, new HashSet<String>(list)).commit();
    }
}
