package com.milevia.tytb.rent;

import android.widget.RadioGroup;

import com.milevia.tytb.R;

/**
 * Maps the three rent radio buttons to indexes 0, 1 and 2 for viewPager.setCurrentItem. Any other id is
 * ignored.
 */
class RentRadioCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final RentFragment fragment;
	
	RentRadioCheckListener(RentFragment fragment)
	{
	      this.fragment = fragment; 
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.rent_radiobutton1:
			fragment.viewPager.setCurrentItem(0);
			break;
		case R.id.rent_radiobutton2:
			fragment.viewPager.setCurrentItem(1);
			break;
		case R.id.rent_radiobutton3:
			fragment.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
