/*
 * Mirrors page changes back to the tab bar, the reverse of TabCheckedChangeListener. Selecting
 * page 0 to 3 checks radioButton1 to radioButton4.
 */
package com.milevia.tytb.order;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderFragment fragment;

    TabPageChangeListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions above 3 leave every button unchanged.
        switch (position) {
            case 0:
                fragment.radioButton1.setChecked(true);
                break;
            case 1:
                fragment.radioButton2.setChecked(true);
                break;
            case 2:
                fragment.radioButton3.setChecked(true);
                break;
            case 3:
                fragment.radioButton4.setChecked(true);
                break;
        }
    }

    /**
     * Only the settled page matters for tab sync, so the scroll progress and scroll state
     * callbacks do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
