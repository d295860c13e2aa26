/*
 * Grid adapter for one page of the first face set. The constructor copies that page's slice of the
 * FaceUtil.getJDList() values, and the grid always has 21 cells, the last one being the delete
 * key.
 */
package com.hs.wellatra.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hs.wellatra.utils.FaceUtil;

import com.hs.wellatra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the classic faces: up to 20 faces, then the delete key at position 20.
 */
public class Tab1FaceAdapter extends BaseAdapter {
	private static final int PER_PAGE = 20;
	private final Context context;
	private final List<Integer> faces = new ArrayList<Integer>();

	public Tab1FaceAdapter(Context context, int page) {
		this.context = context;
		List<Integer> all = new ArrayList<Integer>(FaceUtil.getJDList().values());
		// Page p takes values p*20 up to (p+1)*20 or the end. With 45 faces, page 2 gets 40 to 44,
		// five faces, and a page past the end gets none.
		for (int i = page * PER_PAGE; i < Math.min(all.size(), (page + 1) * PER_PAGE); i++) {
			faces.add(all.get(i));
		}
	}

	@Override
	public int getCount() {
		// Always 21, even on a short page, so the delete key stays in the same cell.
		return PER_PAGE + 1;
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
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (position == PER_PAGE) {
			image.setImageResource(R.drawable.hs_face_delete);
		} else if (position < faces.size()) {
			image.setImageResource(faces.get(position));
		} else {
			// Cells between the last face and the delete key are blanked, which also clears the
			// old image from a recycled view.
			image.setImageDrawable(null);
		}
		return image;
	}
}
