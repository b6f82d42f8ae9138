/*
 * Caches app details in one SQLite table, so apps can be listed later without asking the package
 * manager. buildAppInfo turns a PackageInfo into an AppInfo, and insertApp writes it as a new row.
 * The query methods read rows back through cursorToAppInfo, which depends on the column order
 * listed in each query. Install state is a 0/1 column that updateAppInstallStatus sets for every
 * row of a package. One shared instance is reached through getInstance.
 */
package weltabex.appsbackup;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCacheDbHelper extends SQLiteOpenHelper {
	/**
	 * Created on the first getInstance call and kept for the process; the context passed that
	 * first time is used by every later call.
	 */
	private static AppCacheDbHelper instance;
	private Context context;

	private AppCacheDbHelper(final Context context) {
		// Schema version 1; raising it runs onUpgrade, which discards every cached row.
		super(context, "app_info_cache.db", null, 1);
		this.context = context;
	}

	public static AppCacheDbHelper getInstance(final Context context) {
		if (instance == null)
			instance = new AppCacheDbHelper(context);
		return instance;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// package_name has no uniqueness constraint, so one package can gain several rows.
		db.execSQL("CREATE TABLE app_info_cache ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "package_name TEXT," + "app_name TEXT,"
				+ "app_icon BLOB," + "app_version INTEGER," + "path TEXT,"
				+ "size BIGINT," + "installed_date BIGINT,"
				+ "app_permission TEXT," + "system_app INTEGER,"
				+ "installed INTEGER)");

	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS app_info_cache");
		onCreate(db);
	}

	public boolean updateAppInstallStatus(String packageName, boolean installed) {
		if (packageName == null)
			return false;
		int result=0;
		try {
			String status = installed ? "1" : "0";

			SQLiteDatabase db = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("installed", Integer.valueOf(status));
			// Changes every row of the package. When no row matches, the count is 0 but the method
			// still returns true, since only an exception yields false.
			result= db.update("app_info_cache", contentValues,
					"package_name=?", new String[] { packageName });
			System.out.println("<<<checking AppCacheDBHelper.updateAppInstallStatus() "+result);
			return true;
		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.updateAppInstallStatus() e "+e);
			return false;
		}
	}

	public void cacheApp(final PackageInfo info) {
		// Always inserts a new row and keeps any earlier rows for the same package.
		insertApp(buildAppInfo(info, context.getPackageManager()));
	}

	/**
	 * Get the last cached entry for a package, or null if there is none.
	 */
	public AppInfo getAppInfo(String packageName) {
		SQLiteDatabase db = getReadableDatabase();
		String[] columns = { "package_name", "app_name", "app_icon",
				"app_version", "path", "size", "installed_date",
				"app_permission", "installed" };
		Cursor cursor = db.query("app_info_cache", columns,
				"package_name=?", new String[] { packageName }, null, null, null);
		// Reads the row at the cursor's final position, or gives null with no match; with three
		// rows for a package, the third in cursor order is returned.
		AppInfo appInfo = cursor.getCount() > 0
				&& cursor.moveToPosition(cursor.getCount() - 1) ? cursorToAppInfo(cursor)
				: null;
		cursor.close();
		return appInfo;
	}

	/**
	 * Get installed apps, except this app itself.
	 */
	public List<AppInfo> getInstalledApps() {
		List<AppInfo> cached = new ArrayList<AppInfo>();
		try {
			// Only rows with installed=1 are read, and both system and user apps are included.
			final Cursor cursor = getReadableDatabase().query(
					"app_info_cache",
					new String[] { "package_name", "app_name", "app_icon",
							"app_version", "path", "size", "installed_date",
							"app_permission", "installed" },
					"installed=?"/* selection */, new String[] { "1" }, null,
					null, null);
			try {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						AppInfo appInfo = cursorToAppInfo(cursor);
						// This app's own package is skipped, so it never appears in the list.
						if (!appInfo.getPackageName().equals(context.getPackageName()))
							cached.add(appInfo);
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			// A failed query is printed, and the rows gathered so far are returned, possibly none.
			e.printStackTrace();
		}
		return cached;
	}

	/**
	 * Search for system/non-system installed/uninstalled apps
	 */
	public List<AppInfo> queryApps(boolean systemApp, boolean installed) {
		List<AppInfo> cached = new ArrayList<AppInfo>();
		try {
			// Both flags are matched as 0/1 text; for example, (false, false) lists user apps that
			// are no longer installed.
			final Cursor cursor = getReadableDatabase().query(
					"app_info_cache",
					new String[] { "package_name", "app_name", "app_icon",
							"app_version", "path", "size", "installed_date",
							"app_permission", "installed" },
					"system_app=?" + " AND " + "installed=?"/* selection */,
					new String[] { systemApp ? "1" : "0", installed ? "1" : "0" },
					null,
					null, null);
			try {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						AppInfo appInfo = cursorToAppInfo(cursor);
						cached.add(appInfo);
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cached;
	}

	/**
	 * Get AppInfo from Cursor
	 */
	private AppInfo cursorToAppInfo(final Cursor cursor) {
		// Indices 0 to 8 follow the column arrays in the three queries. system_app is not among
		// them, so systemApp stays false on every AppInfo read here.
		AppInfo appInfo = new AppInfo(cursor.getString(0));
		appInfo.setAppName(cursor.getString(1));
		appInfo.setAppIcon(BitmapFactory.decodeByteArray(
				cursor.getBlob(2), 0, cursor.getBlob(2).length));
		appInfo.setAppVersion(cursor.getInt(3));
		appInfo.setPath(cursor.getString(4));
		appInfo.setSize(cursor.getLong(5));
		appInfo.setInstalledDate(cursor.getLong(6));
		// The stored permission text is split on '#' back into an array; an empty text gives one
		// empty string.
		appInfo.setPermissions(cursor.getString(7).split("#"));
		appInfo.setInstalled(cursor.getInt(8) == 1);
		return appInfo;
	}

	/**
	 * Build AppInfo from PackageInfo.
	 */
	@SuppressLint("NewApi")
	public AppInfo buildAppInfo(final PackageInfo info, final PackageManager pm) {
		final AppInfo appInfo = new AppInfo(info.packageName);
		appInfo.setInstalledDate(info.firstInstallTime);
		appInfo.setAppVersion(info.versionCode);
		// requestedPermissions can be null for an app that requests none; setPermissions then
		// keeps its empty text.
		appInfo.setPermissions(info.requestedPermissions);
		appInfo.setPath(info.applicationInfo.publicSourceDir);
		appInfo.setAppName(pm.getApplicationLabel(info.applicationInfo)
				.toString());
		// Both source paths are set to the public one before the icon is loaded from this
		// ApplicationInfo.
		info.applicationInfo.sourceDir = appInfo.getPath();
		info.applicationInfo.publicSourceDir = appInfo.getPath();
		// Size is the length of the file at that path; File.length gives 0 when the file is
		// missing.
		appInfo.setSize(new File(info.applicationInfo.publicSourceDir).length());
		appInfo.setAppIcon(AppUtils.drawableToBitmap(pm.getApplicationIcon(info.applicationInfo)));
		appInfo.setInstalled(AppUtils.isPackageInstalled(context,
				info.packageName));
		appInfo.setSystemApp(AppUtils.isSystemApp(info));
		return appInfo;
	}

	/**
	 * Insert data into app table
	 */
	public boolean insertApp(final AppInfo appInfo) {
		if (appInfo == null)
			return false;

		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("package_name", appInfo.getPackageName());
			contentValues.put("app_name", appInfo.getAppName());

			contentValues.put("app_icon",
					AppUtils.bitmapToBytes(appInfo.getAppIconBitmap()));

			contentValues.put("app_version", appInfo.getAppVersion());
			contentValues.put("path", appInfo.getPath());
			contentValues.put("size", appInfo.getSize());
			contentValues.put("installed_date", appInfo.getInstalledDate());
			contentValues.put("app_permission", appInfo.getPermissions()
					.toString());
			contentValues.put("system_app",
					appInfo.isSystemApp() ? Integer.valueOf("1") : Integer.valueOf("0"));
			contentValues.put("installed",
					appInfo.isInstalled() ? Integer.valueOf("1") : Integer.valueOf("0"));
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so true
			// here only means that no exception was raised.
			db.insert("app_info_cache",
					null, contentValues);
			return true;
		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.insertApp() e "+e);
			return false;
		}
	}

}
