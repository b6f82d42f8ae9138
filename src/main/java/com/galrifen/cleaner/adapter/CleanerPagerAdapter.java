/*
 * Pager adapter over five page views: storage, software update, RAM, junk and batch uninstall, in
 * that order. The constructor inflates all of them once, so the context must be an Activity or the
 * cast fails. After that, pages are only attached and detached, and the same View objects come
 * back whenever the pager returns to a position.
 */
package com.galrifen.cleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galrifen.cleaner.home.BatchUninstallFragment;
import com.galrifen.cleaner.home.JunkFragment;
import com.galrifen.cleaner.home.RamFragment;
import com.galrifen.cleaner.home.SoftUpdateCard;
import com.galrifen.cleaner.home.StorageFragment;

import java.util.ArrayList;

public class CleanerPagerAdapter extends PagerAdapter {

    /**
     * Position to view; the list order is the page order.
     */
    private ArrayList<View> pageViews;

    public CleanerPagerAdapter(Context context) {


        StorageFragment storageFragment = new StorageFragment();
        RamFragment ramFragment = new RamFragment();
        JunkFragment junkFragment = new JunkFragment();
        BatchUninstallFragment blankFragment = new BatchUninstallFragment();
        SoftUpdateCard softUpdateCard = new SoftUpdateCard();


        pageViews = new ArrayList<>();
        Activity activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        pageViews.add(storageFragment.createView(activity, inflater, null, null));
        pageViews.add(softUpdateCard.createView(activity, inflater, null));
        pageViews.add(ramFragment.createView(activity, inflater, null, null));
        pageViews.add(junkFragment.createView(activity, inflater, null, null));
        pageViews.add(blankFragment.createView(activity, inflater, null, null));


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but keeps it in the list so instantiateItem can attach it again.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        System.out.println("here is the list size  " + pageViews.size());
        View v = null;
        if (pageViews != null) {
            Log.i("pos>>>", "instantiateItem: " + position);
            v = pageViews.get(position);
            if (v != null)
                container.addView(v);
        }
        // The view itself is the page key, which isViewFromObject matches by identity.
        return v;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
