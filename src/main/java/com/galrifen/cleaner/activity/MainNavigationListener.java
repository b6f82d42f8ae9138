/*
 * Handles bottom-navigation taps by moving MainActivity's pager to page 0, 1 or 2 for home, tools
 * or settings. Each case then stores the adapter's fragment for that page in MainActivity.fragment
 * and asks the adapter to refresh it when it has the expected type. It also sets the toolbar title
 * and background: a plain colour for home, and the gradient drawable for the other two.
 */
package com.galrifen.cleaner.activity;

import android.util.Log;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.fragments.HomeFragment;
import com.galrifen.cleaner.fragments.SettingFragment;
import com.galrifen.cleaner.fragments.ToolFragment;

class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener
{
	final MainActivity mainActivity;

	MainNavigationListener(final MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem p1)
	{
		switch (p1.getItemId())
		{
			case R.id.action_home:
				mainActivity.mainPager.setCurrentItem(0);
				// Reading getCurrentItem right after setCurrentItem gives the index just set, so
				// the fragment looked up belongs to this tab.
				mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
				if (mainActivity.fragment instanceof HomeFragment)
					mainActivity.mainAdapter.refreshHomeFragment();
				mainActivity.title.setText("Super Cleaner");
				mainActivity.toolbar.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.action_tool:
				mainActivity.mainPager.setCurrentItem(1);
				mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
				if (mainActivity.fragment instanceof ToolFragment)
					mainActivity.mainAdapter.refreshToolsFragment();
				mainActivity.title.setText("Tools");
				mainActivity.toolbar.setBackground(mainActivity.getResources().getDrawable(R.drawable.app_gradient));
				break;
			case R.id.action_setting:
				mainActivity.mainPager.setCurrentItem(2);
				mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
				if (mainActivity.fragment instanceof SettingFragment)
				{   Log.i("sett>>>?","onNavigationItemSelected: 000");
					mainActivity.mainAdapter.refreshSettingsFragment();}
				mainActivity.title.setText("App Setting");
				mainActivity.toolbar.setBackground(mainActivity.getResources().getDrawable(R.drawable.app_gradient));
				break;
		}
		// Returning false tells the navigation view not to mark the tapped item as selected; in
		// the code shown, items are checked in MainPageChangeListener.onPageSelected.
		return false;
	}
}
