/*
 * Holds one app's cached details, built either from the package manager or from a database row,
 * and shown by the list adapter. Permissions are kept as joined text and size also as formatted
 * text. The icon is kept as both a Bitmap and a Drawable.
 */
package weltabex.appsbackup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable, Comparable<AppInfo> {
	private String packageName;
	private String appName;
	private Bitmap appIconBitmap;
	private Drawable appIcon;
	private int appVersion;
	private boolean pending;
	private String sizeText;
	private long size;
	private String path;
	private String[] permissions;
	/**
	 * Starts empty, so getPermissions returns empty text until setPermissions gets a non-null
	 * array.
	 */
	private StringBuffer permissionText=new StringBuffer("");
	private long installedDate;
	private boolean selected;
	private boolean installed;
	private boolean flagged;
	private boolean systemApp;
	public boolean checked;

	public AppInfo(final String packageName) {
		super();
		this.packageName = packageName;
		appName = "";
		appIconBitmap = null;
		appIcon = null;
		pending = false;
		sizeText = "";
		size = 0;
		path = "";
		selected = false;
		installed = false;
		flagged = false;
		systemApp = false;
	}

	public Bitmap getAppIconBitmap() {
		return appIconBitmap;
	}
	public long getInstalledDate() {
		return installedDate;
	}

	public boolean isInstalled() {
		return installed;
	}


	public boolean isFlagged() {
		return flagged;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}


	public boolean isSystemApp() {
		return systemApp;
	}


	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}

	@Override
	public int compareTo(final AppInfo another) {

		// Orders by the checked flag alone, so checked items sort after unchecked ones. For
		// example, checked against unchecked gives 1 - 0 = 1, and two items with the same flag
		// compare as 0.
		return (this.checked ? 1 : 0) - (another.checked ? 1 : 0);
	}

	public void setInstalledDate(final long installedDate) {
		this.installedDate = installedDate;
	}


	public String getAppName() {
		return appName;
	}


	public int getAppVersion() {
		return appVersion;
	}



	public String getPackageName() {
		return packageName;
	}


	public String getPath() {
		return path;
	}


	public StringBuffer getPermissions() {
		return permissionText;
	}


	public void setSize(final long size) {
		this.size = size;
		// Keeps sizeText in step with size on every call.
		sizeText = FileUtils.formatSize(size);
	}


	public long getSize() {
		return size;
	}


	/**
	 * A null array is ignored, leaving the previous text in place.
	 */
	public void setPermissions(String[] permissions) {
		if (permissions != null) {
			this.permissions = new String[permissions.length];
			this.permissionText = AppUtils.joinWithHash(permissions);

		}
	}

	public void setAppIcon(final Bitmap appIcon) {
		this.appIconBitmap =appIcon;
		// The same bitmap also backs the Drawable form of the icon.
		this.appIcon = new BitmapDrawable(appIcon);
	}


	public void setAppName(final String appName) {
		this.appName = appName;
	}

	public void setPath(final String path) {
		this.path = path;
	}

}
