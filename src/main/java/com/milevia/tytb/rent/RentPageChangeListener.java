/*
 * Keeps the rent tab buttons in step with swiping. When the pager settles on page 0, 1 or 2, the
 * matching tab button is checked. Any other page, and all scroll callbacks, are ignored.
 */
package com.milevia.tytb.rent;

import android.support.v4.view.ViewPager;

class RentPageChangeListener implements ViewPager.OnPageChangeListener
{

	final RentFragment fragment;
	
	RentPageChangeListener(RentFragment fragment)
	{
	      this.fragment = fragment; 
	}
	
	@Override
	public void onPageSelected(int position)
	{
		switch (position)
		{
		case 0:
			fragment.tabButton1.setChecked(true);
			break;
		case 1:
			fragment.tabButton2.setChecked(true);
			break;
		case 2:
			fragment.tabButton3.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{

	}

	@Override
	public void onPageScrollStateChanged(int position)
	{

	}

}
