/*
 * Pager adapter over a list of fragments that can be swapped whole; a null list counts as zero
 * pages.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager里的一组Fragment
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragmentList;

	public FragmentAdapter(FragmentManager manager, List<Fragment> fragmentList) {
		super(manager);
		this.fragmentList = fragmentList;
	}

	/**
	 * Replacing the list and notifying, together with POSITION_NONE below, makes the pager rebuild
	 * every page, including those already shown.
	 */
	public void setPagerItems(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		notifyDataSetChanged();
	}

	/**
	 * For callers that changed the same list in place instead of passing a new one.
	 */
	public void notifyList() {
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	// 换了一组Fragment后，已显示的页也重新取
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
