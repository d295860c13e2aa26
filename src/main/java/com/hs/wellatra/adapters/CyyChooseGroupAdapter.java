/*
 * Shows each quick-reply group in a row inflated from cyy_choosegroup_item, with its title and a
 * check mark.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.CyyGroup;

import java.util.List;

/**
 * The quick-reply groups to choose from; the chosen one (sort 200) carries a tick.
 */
public class CyyChooseGroupAdapter extends BaseAdapter {
	private final Context context;
	private final List<CyyGroup> groups;

	public CyyChooseGroupAdapter(Context context, List<CyyGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the title and the check's visibility are set again
		// below for the new position.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.cyy_choosegroup_item, parent, false);
		CyyGroup group = groups.get(position);
		((TextView) view.findViewById(R.id.cyy_choosegroup_item_title)).setText(group.getDetail());
		// INVISIBLE rather than GONE keeps the check's space, so titles line up whether or not a
		// group is marked; every sort value other than 200 hides it.
		view.findViewById(R.id.cyy_choosegroup_item_check).setVisibility(group.getSort() == 200 ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
