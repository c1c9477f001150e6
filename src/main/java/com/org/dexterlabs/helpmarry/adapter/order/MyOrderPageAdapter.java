/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter with a parallel list of titles, so
 * page i shows fragments.get(i) under titles.get(i) in a TabLayout.
 */
package com.org.dexterlabs.helpmarry.adapter.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单的分页：每页一个分类的订单列表，标题给TabLayout
 */
public class MyOrderPageAdapter<T extends Fragment> extends FragmentPagerAdapter {
	private List<T> fragments;
	private List<String> titles;

	public MyOrderPageAdapter(FragmentManager manager, List<T> fragments, List<String> titles) {
		super(manager);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from fragments alone, so titles needs at least as many entries, or
		// getPageTitle throws IndexOutOfBoundsException.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
