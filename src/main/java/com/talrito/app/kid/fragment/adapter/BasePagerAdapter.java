/*
 * Pager adapter over a fixed list of fragments. A null list counts as zero pages, so getItem is
 * not reached.
 */
package com.talrito.app.kid.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的适配器：每页一个 Fragment
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference. Fragments already added to the manager are reused by position instead of
	 * being fetched again.
	 */
	private List<Fragment> fragments;

	public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
