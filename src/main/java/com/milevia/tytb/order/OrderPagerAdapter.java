/*
 * Supplies the order pages to a ViewPager from a caller-supplied list of fragments. The page count
 * and each page are read straight from that list.
 */
package com.milevia.tytb.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class OrderPagerAdapter extends FragmentPagerAdapter {
    final OrderFragment fragment;
    private List fragments;

    public OrderPagerAdapter(OrderFragment fragment, android.support.v4.app.FragmentManager fm, List fragments) {
        super(fm);
        this.fragment = fragment;
        this.fragments = fragments;
    }

    /**
     * POSITION_NONE for a fragment no longer in the list makes notifyDataSetChanged drop its page.
     * Fragments still listed keep their page.
     */
    @Override
    public int getItemPosition(Object object) {
        // -1: position unchanged, -2: item no longer present
        if (this.fragments.contains(object)) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the list size returns null instead of throwing.
        if (position >= fragments.size()) {
            return null;
        } else {
            return (Fragment)fragments.get(position);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
