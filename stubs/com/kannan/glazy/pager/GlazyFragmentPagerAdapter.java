// Stub of the glazy viewpager library's adapter (not served by any registry): one card page,
// built by GlazyCardFragment, for each card added.
package com.kannan.glazy.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import common.pager.card.PagerCard;

import java.util.ArrayList;
import java.util.List;

public class GlazyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<PagerCard> cards = new ArrayList<>();

    public GlazyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addCardItem(PagerCard card) {
        cards.add(card);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Fragment getItem(int position) {
        return GlazyCardFragment.newInstance(cards.get(position));
    }
}
