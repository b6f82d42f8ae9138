/*
 * Applies work queued on BackupActivity when the user switches tabs. On page 1 the apps in
 * installedApps are added to the backups fragment. On page 0 the apps in restoreApps go to
 * markAppsUnbacked on the installed fragment.
 */
package weltabex.appsbackup;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final  BackupActivity backupActivity;

    PageChangeListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        // Each list is cleared and its flag reset after use, so queued work is applied once and a
        // later return to the tab does nothing.
        if (position == 1 && this.backupActivity.hasPendingBackups) {
            ((BackupAppsFragment) this.backupActivity.adapter.getItem(position)).addApps(this.backupActivity.installedApps);
            this.backupActivity.installedApps.clear();
            this.backupActivity.hasPendingBackups = false;
        } else if (position == 0 && this.backupActivity.hasPendingRestores) {
            ((InstalledAppsFragment)this.backupActivity.adapter.getItem(position)).markAppsUnbacked(this.backupActivity.restoreApps);
            this.backupActivity.restoreApps.clear();
            this.backupActivity.hasPendingRestores = false;
        }
    }
}
