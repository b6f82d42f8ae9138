/*
 * Pager adapter for the home, tool and settings tabs, with the tab count supplied by the caller.
 * It keeps a reference to each tab's fragment so the refresh methods can post scroll-to-top tasks
 * to the scroll views inside them.
 */
package com.galrifen.cleaner.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galrifen.cleaner.fragments.HomeFragment;
import com.galrifen.cleaner.fragments.SettingFragment;
import com.galrifen.cleaner.fragments.ToolFragment;

public class SettingsPagerAdapter extends FragmentStatePagerAdapter {
    private int count;
    HomeFragment firstFragment;
    ToolFragment secondFragment;
    SettingFragment thirdFragment;


    public SettingsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        // Uses the behavior in which off-screen fragments stay resumed and visibility is reported
        // through setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.count = NumOfTabs;
    }

    {
        // Created once per adapter. getItem always hands back these instances, and instantiateItem
        // swaps in any restored ones, so the scroll methods reach the fragments being shown.
        this.firstFragment = new HomeFragment();
        this.secondFragment = new ToolFragment();
        this.thirdFragment = new SettingFragment();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int index) {
        // Index 2 and any higher index return the settings fragment.
        if (index == 0) {
            return this.firstFragment;
        } else if (index == 1) {
            return this.secondFragment;
        } else {
            return this.thirdFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The pager may return a fragment restored from saved state instead of the one getItem
        // made, so the field is updated to point at the attached fragment.
        if (position == 0) {
            this.firstFragment = (HomeFragment) item;
        } else if (position == 1) {
            this.secondFragment = (ToolFragment) item;
        } else {
            this.thirdFragment = (SettingFragment) item;
        }
        return item;
    }

    public void refreshHomeFragment() {
        // Requires the fragment's view to exist; post defers the scroll to the view's message
        // queue.
        this.firstFragment.scrollView.post(new FirstTabScrollTask(this));
    }

    public void refreshSettingsFragment() {
        Log.i("sett>>>?", "onNavigationItemSelected: 111");
        this.thirdFragment.settingScrollView.post(new ThirdTabScrollTask(this));
    }

    public void refreshToolsFragment() {
        this.secondFragment.toolScrollView.post(new SecondTabScrollTask(this));
    }
}
