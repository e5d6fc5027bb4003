/*
 * Serves a fixed list of page views to a ViewPager in list order. Each page's key is its own view,
 * so destroyItem detaches that same view and isViewFromObject compares by identity.
 */
package com.brinenex.be;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the pages MainActivity inflates, in list order, inside its ViewPager.
 */
public class SlidePagerAdapter extends PagerAdapter {

	/**
	 * Held as passed and not copied; getCount reads its size on each call.
	 */
	private final List<View> pages;

	public SlidePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
