/*
 * Supplies a fixed list of LuckDayFragment pages to a pager and marks which page is selected.
 * setYearFragmentInfo shows the image on the chosen page, hides it on the two pages on each side,
 * and then refreshes the pager. setTextViewColor only shows the image on one page and leaves the
 * others unchanged.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.org.dexterlabs.helpmarry.fragment.LuckDayFragment;

import java.util.List;

public class LuckDayFragmentAdapter extends FragmentPagerAdapter {

	List<Fragment> list;

	FragmentTransaction tran;

	FragmentManager fm;

	public LuckDayFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fm = fm;
		this.list = list;
		tran = fm.beginTransaction();
	}

	@Override
	public Fragment getItem(int position) {

		return list.get(position);
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	public void setYearFragmentInfo(int position) {

		LuckDayFragment yearFragment;

		// For example, position 5 visits pages 3 through 7. The caller must keep position at least
		// 2 away from both ends of the list, or list.get throws.
		for (int i = (position - 2); i < (position + 3); i++) {

			// Pages must be LuckDayFragment instances for this cast to succeed.
			yearFragment = (LuckDayFragment) list.get(i);

			if (i == position) {
				yearFragment.setImgVisibility();
			} else {
				yearFragment.setImgGone();
			}
		}
		this.notifyDataSetChanged();
	}

	public void setTextViewColor(int position) {
		LuckDayFragment fragment = (LuckDayFragment) list.get(position);
		// Other pages keep their current image state.
		fragment.setImgVisibility();
		this.notifyDataSetChanged();
	}
}
