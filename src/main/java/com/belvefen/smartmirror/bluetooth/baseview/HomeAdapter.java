/*
 * Shows a fixed array of prebuilt views as pager pages. Each page's key object is its own view, so
 * isViewFromObject is an identity check, instantiateItem adds the view at that position, and
 * destroyItem removes it again.
 */
package com.belvefen.smartmirror.bluetooth.baseview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over a fixed array of page views.
 */
public class HomeAdapter extends PagerAdapter {
	private View[] views;

	public HomeAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
