/*
 * Grid adapter for one page of the second face set. The constructor copies up to 8 values of
 * FaceUtil.getDLList() into faces, and each cell shows one of them at 64 dp.
 */
package com.hs.wellatra.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hs.wellatra.utils.FaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (8 faces) of the second face set.
 */
public class Tab2FaceAdapter extends BaseAdapter {
	private static final int PER_PAGE = 8;
	private final Context context;
	private final List<Integer> faces = new ArrayList<Integer>();

	public Tab2FaceAdapter(Context context, int page) {
		this.context = context;
		List<Integer> all = new ArrayList<Integer>(FaceUtil.getDLList().values());
		// Page p takes values p*8 to p*8+7. With 20 faces, page 2 gets 16 to 19, so only four
		// cells, since getCount follows the slice.
		for (int i = page * PER_PAGE; i < Math.min(all.size(), (page + 1) * PER_PAGE); i++) {
			faces.add(all.get(i));
		}
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView when one is given; the resource is always set, so no old
		// image remains.
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageResource(faces.get(position));
		return image;
	}
}
