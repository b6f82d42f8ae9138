/*
 * Supplies the pages for UpdatesAppsActivity's pager: position 0 builds a new UpdateAppsFragment
 * and position 1 a new TentativeAppsFragment. The count comes from the constructor, and any
 * position beyond 1 returns null, so the count must be at most 2.
 */
package com.galrifen.cleaner.softwareupdate;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class UpdatesPagerAdapter extends FragmentStatePagerAdapter
{
    private int tabCount;

    UpdatesPagerAdapter(FragmentManager fm, int NumOfTabs)
    {
        super(fm);
        this.tabCount = NumOfTabs;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return new UpdateAppsFragment();
            case 1:
                return new TentativeAppsFragment();
            default:
                return null;
        }
    }
}
