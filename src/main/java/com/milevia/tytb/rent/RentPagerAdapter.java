/*
 * Serves the rent pager's pages from the list the fragment passes in, so the page count and page
 * order follow that list.
 */
package com.milevia.tytb.rent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

class RentPagerAdapter extends FragmentPagerAdapter
{
	final RentFragment fragment;
	
	public RentPagerAdapter(RentFragment fragment, FragmentManager fm, List fragmentList)
	{
	      super(fm);
	      this.fragment = fragment;
	      fragments = fragmentList; 
	}

	private List fragments;

	@Override
	public int getItemPosition(Object object)
	{
		// A page that is no longer in the list returns POSITION_NONE, so the pager removes it on
		// the next notifyDataSetChanged. Pages still in the list keep their place.
		return fragments.contains(object) ? PagerAdapter.POSITION_UNCHANGED
				: PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		return position >= fragments.size() ? null
				: (Fragment) fragments.get(position);
	}
}
