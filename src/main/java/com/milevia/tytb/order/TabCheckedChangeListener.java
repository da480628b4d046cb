/*
 * Keeps OrderFragment's ViewPager in step with its radio-button tab bar. Checking one of the four
 * buttons selects pages 0 to 3 in button order.
 */
package com.milevia.tytb.order;

import android.widget.RadioGroup;

import com.milevia.tytb.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OrderFragment fragment;

    TabCheckedChangeListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the four tab buttons change no page.
        switch (checkedId) {
            case R.id.order_radiobutton1:
                fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.order_radiobutton2:
                fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.order_radiobutton3:
                fragment.viewPager.setCurrentItem(2);
                break;
            case R.id.order_radiobutton4:
                fragment.viewPager.setCurrentItem(3);
                break;
        }
    }
}
