package weltabex.appsbackup;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The backup screen's two tabs: installed apps (page 0) and backed-up APKs (page 1). The pages are
 * kept, and replaced by the instances the pager actually shows, so the activity can reach their lists.
 */
class BackupPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] pages = {new InstalledAppsFragment(), new BackupAppsFragment()};
    private CharSequence[] titles;

    BackupPagerAdapter(FragmentManager fm, CharSequence[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
