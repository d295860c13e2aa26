/*
 * Fills rows of a selectable list of items, each showing a selected or unselected icon, a cover
 * picture, a title and a keyword. A row is inflated once, with its children cached in a ViewHolder
 * kept as its tag. On each bind the cover is taken from AQuery's cache when present; otherwise
 * AQuery loads it from the URL into the view.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.hs.wellatra.R;
import com.hs.wellatra.entities.TWItem;
import com.hs.wellatra.utils.Util;

import java.util.List;

public class TWSelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TWItem> list;

	public TWSelectAdapter(Context context, List<TWItem> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates and looks up its children; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.twselect_listitem, null);
			viewHolder = new ViewHolder();

			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.twseelct_listitem_icon);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.twseelct_listitem_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.twseelct_listitem_title);
			viewHolder.keyword = (TextView) convertView.findViewById(R.id.twseelct_listitem_keyword);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TWItem twItem = list.get(position);

		// The icon reflects the item's isSelected flag at bind time, so toggling the flag changes
		// the icon only when the row is bound again.
		if (twItem.isSelected()) {
			viewHolder.selectIcon.setImageResource(R.drawable.icon_tag_select);
		} else {
			viewHolder.selectIcon.setImageResource(R.drawable.icon_tag_unselect);
		}

		String imageUrl = twItem.getPicurl();
		// An empty URL sets a placeholder image, so a recycled row never keeps an earlier item's
		// cover.
		if (!Util.isEmpty(imageUrl)) {
			AQuery aQuery = new AQuery(viewHolder.cover);
			// A cached bitmap is set at once. Otherwise image(url, true, true) has AQuery fetch it
			// with its memory and file caches enabled.
			Bitmap bitmap = aQuery.getCachedImage(imageUrl);
			if (bitmap != null) {
				viewHolder.cover.setImageBitmap(bitmap);
			} else {
				aQuery.id(viewHolder.cover).image(imageUrl, true, true);
			}
		} else {
			viewHolder.cover.setImageResource(R.drawable.icon_imageurl_null);
		}

		viewHolder.title.setText(twItem.getTitle());
		viewHolder.keyword.setText(twItem.getKeyword());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView cover;
		TextView keyword;
		ImageView selectIcon;
	}
}
