/*
 * Two-page fragment adapter: position 0 is BasicFragment and every other position is
 * ChargingFragment.
 */
package com.galrifen.cleaner.adapter;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galrifen.cleaner.charging.BasicFragment;
import com.galrifen.cleaner.charging.ChargingFragment;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    public MainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each call; FragmentPagerAdapter asks only for positions its
        // FragmentManager does not already hold.
        if (position == 0) {
            return new BasicFragment();
        } else  {
            return new ChargingFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
