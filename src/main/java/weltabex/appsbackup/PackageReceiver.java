/*
 * Keeps the app cache in step with package broadcasts. Installs add a cache row and build a fresh
 * AppInfo for AppInfoHolder, replacements only rebuild that AppInfo, and removals mark the
 * package's rows uninstalled. Errors from the package manager or the database are printed, and the
 * broadcast is otherwise dropped.
 */
package weltabex.appsbackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageReceiver extends BroadcastReceiver {

	public PackageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Package broadcasts carry a package: URI whose scheme-specific part is the package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		System.out.println("PackageReceiver.onReceive "+packageName);
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				|| Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())
				|| Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			try {
				// An update also sends ACTION_PACKAGE_ADDED with EXTRA_REPLACING set, so this
				// check alone still lets updates insert another row.
				if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()))
					AppCacheDbHelper
							.getInstance(context.getApplicationContext())
							.cacheApp(
									context.getApplicationContext()
											.getPackageManager()
											.getPackageInfo(
													packageName,
													PackageManager.GET_PERMISSIONS
											));

				AppInfoHolder.getInstance()
						.setAppInfo(
								AppCacheDbHelper.getInstance(
										context.getApplicationContext())
										.buildAppInfo(
												context.getApplicationContext()
														.getPackageManager()
														.getPackageInfo(
																packageName,
																PackageManager.GET_PERMISSIONS),
												context.getApplicationContext()
														.getPackageManager()));
				// A fresh install (not an update) asks whether to back up the app just held.
				if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
					context.startActivity(new Intent(context, NewAppInstalledPrompt.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			try {
				// The removal of this app itself is not recorded.
				if (!packageName.equals(context.getPackageName()))
					AppCacheDbHelper.getInstance(context).updateAppInstallStatus(
							packageName, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
