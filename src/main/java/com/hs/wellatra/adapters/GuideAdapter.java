/*
 * Creates one ImageView per drawable id in items when the pager asks for a page, adds it to the
 * pager's container and removes it again when the pager destroys that page.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The guide's pages, one image each; a tap on a page goes to the GuideCallback with its position.
 */
public class GuideAdapter extends PagerAdapter {
	public interface GuideCallback {
		public void onGuideClick(int position);
	}

	private final Context context;
	private final int[] items;
	/**
	 * Optional; taps do nothing while it is null, and it may be set after pages exist because the
	 * listener reads it at tap time.
	 */
	private GuideCallback callback;

	public GuideAdapter(Context context, int[] items) {
		this.context = context;
		this.items = items;
	}

	public void setCallback(GuideCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(items[position]);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onGuideClick(position);
				}
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
