/*
 * Shows each quick reply's detail in a plain TextView built in code, one per row.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hs.wellatra.entities.CyyItem;

import java.util.List;

/**
 * The quick replies offered in the chat, one line of text each.
 */
public class ChatCyyAdapter extends BaseAdapter {
	private final Context context;
	private final List<CyyItem> list;

	public ChatCyyAdapter(Context context, List<CyyItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// A recycled view is cast to TextView, which holds as long as every view the list hands
		// back was made here.
		TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
		// Twelve dp converted to pixels: at density 2.0 the padding is 24 px on every side.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(list.get(position).getDetail());
		return text;
	}
}
