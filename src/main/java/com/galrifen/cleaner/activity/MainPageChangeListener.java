/*
 * Keeps MainActivity in step with its pager. When a page is selected, the bottom-navigation item
 * at the same index is checked, and the title and toolbar background are set for that page. The
 * page's fragment is refreshed if it has the expected type, and a full-screen ad is requested.
 * Scroll callbacks are ignored.
 */
package com.galrifen.cleaner.activity;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.fragments.HomeFragment;
import com.galrifen.cleaner.fragments.SettingFragment;
import com.galrifen.cleaner.fragments.ToolFragment;

import app.cyvabex.AdsManager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity mainActivity;

	MainPageChangeListener(final MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int p1)
	{ }

	@Override
	public void onPageScrolled(int p1, float p2, int p3)
	{ }

	@Override
	public void onPageSelected(int p1)
	{
		// The last checked item is kept in selectedMenuItem; before the first selection it is
		// null, so item 0 is cleared instead. For example, swiping from page 0 to page 2 unchecks
		// item 0, checks item 2 and stores it for the next change.
		if (mainActivity.selectedMenuItem != null)
		{
			mainActivity.selectedMenuItem.setChecked(false);
		}
		else
		{
			mainActivity.bottomNavigation.getMenu().getItem(0).setChecked(false);
		}
		mainActivity.bottomNavigation.getMenu().getItem(p1).setChecked(true);
		mainActivity.selectedMenuItem = mainActivity.bottomNavigation.getMenu().getItem(p1);
		if (p1 == 0)
		{
			mainActivity.title.setText("Super Cleaner");
			mainActivity.toolbar.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorPrimary));
			mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
			if (mainActivity.fragment instanceof HomeFragment)
			{
				mainActivity.mainAdapter.refreshHomeFragment();
			}
		}
		else if (p1 == 1)
		{
			mainActivity.title.setText("Tools");
			mainActivity.toolbar.setBackground(mainActivity.getResources().getDrawable(R.drawable.app_gradient));
			mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
			if (mainActivity.fragment instanceof ToolFragment)
			{
				mainActivity.mainAdapter.refreshToolsFragment();
			}

		}
		else if (p1 == 2)
		{
			mainActivity.title.setText("App Setting");
			mainActivity.toolbar.setBackground(mainActivity.getResources().getDrawable(R.drawable.app_gradient));
			mainActivity.fragment = mainActivity.mainAdapter.getItem(mainActivity.mainPager.getCurrentItem());
			if (mainActivity.fragment instanceof SettingFragment)
			{
				mainActivity.mainAdapter.refreshSettingsFragment();
			}
		}
		// Runs on every page change, whatever the index.
		AdsManager.getInstance().showFullAds(mainActivity, false);
	}
}
