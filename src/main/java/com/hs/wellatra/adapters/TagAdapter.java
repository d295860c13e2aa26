/*
 * Fills a list of tags, each row a single TextView showing the tag name with a selected or
 * unselected icon to its left. Both icons are loaded and given bounds once, in the constructor,
 * and are shared by all rows.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.Tag;

import java.util.List;

/**
 * 标签列表数据适配器
 */
public class TagAdapter extends BaseAdapter {
	private Context context;
	private List<Tag> list;
	/**
	 * Shared by every row. They need bounds because setCompoundDrawables draws a drawable only
	 * within bounds already set.
	 */
	private Drawable ICON_UNSELECT;
	private Drawable ICON_SELECTED;

	public TagAdapter(Context context, List<Tag> list) {
		this.context = context;
		this.list = list;
		ICON_UNSELECT = context.getResources().getDrawable(R.drawable.icon_tag_unselect);
		ICON_SELECTED = context.getResources().getDrawable(R.drawable.icon_tag_select);

		// Bounds span each drawable's minimum size from the origin: a 24 by 24 minimum gives the
		// box (0, 0, 24, 24).
		ICON_UNSELECT.setBounds(0, 0, ICON_UNSELECT.getMinimumWidth(),	ICON_UNSELECT.getMinimumHeight());
		ICON_SELECTED.setBounds(0, 0, ICON_SELECTED.getMinimumWidth(), ICON_SELECTED.getMinimumHeight()); 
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only new rows are inflated; a recycled row reuses the holder from its tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.tagitem_layout, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tagitem_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Tag tag = list.get(position);
		viewHolder.textView.setText(tag.getTagname());
		
		// The icon is reset on every bind, so a recycled row shows the current tag's selection
		// state.
		if (tag.isSelected()) {
			viewHolder.textView.setCompoundDrawables(ICON_SELECTED, null, null, null);
		} else {
			viewHolder.textView.setCompoundDrawables(ICON_UNSELECT, null, null, null);
		}

		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
}
