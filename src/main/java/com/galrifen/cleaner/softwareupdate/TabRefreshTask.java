/*
 * Reloads both update lists from the activity's preferences into its fields, then rewrites the
 * first two tab titles with their counts, such as the fix-update label followed by "(3)", and
 * selects the first tab. It changes views, so it must run on the main thread.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.R;

class TabRefreshTask implements Runnable
{

    final UpdatesAppsActivity activity;
    TabRefreshTask(UpdatesAppsActivity Ioerror) {
        this.activity = Ioerror;
    }

    @Override
    public void run()
    {
        activity.fixUpdateApps=activity.prefs.getUpdateList();
        activity.tentativeUpdateApps=activity.prefs.getVariesList();
        System.out.println("SoftwareUpdateActivity.onResume delayyyyy "+activity.fixUpdateApps.size()+" "+activity.tentativeUpdateApps.size());
        activity.tabLayout.getTabAt(0).setText(activity.getString(R.string.fix_update)+"("+activity.fixUpdateApps.size()+")");
        activity.tabLayout.getTabAt(1).setText(activity.getString(R.string.tenative_update)+"("+activity.tentativeUpdateApps.size()+")");
        activity.tabLayout.getTabAt(0).select();
    }
}
