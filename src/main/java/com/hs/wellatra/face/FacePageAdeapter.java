/*
 * Pager adapter over a fixed list of views, one page each. Each page is added to the container
 * when instantiated and removed when destroyed, and the pager argument is not kept.
 */
package com.hs.wellatra.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view given (the face grids of one face set).
 */
public class FacePageAdeapter extends PagerAdapter {
	private final List<View> views;

	public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the page key, which is why instantiateItem returns the same view it
		// adds.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
