/*
 * Fills rows of a list of general push messages, each with a title, a time, an HTML description
 * and key/value attribute lines, and no action buttons. A row is inflated once, with its children
 * cached in a ViewHolder kept as the row's tag. Every field is rebound on each getView call, so a
 * recycled row shows only the current message.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.WellatraMessage;

import java.util.List;

public class PushMsgWellatraAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<WellatraMessage> list;

	public PushMsgWellatraAdapter(Context context, List<WellatraMessage> list) {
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
		// Ids are just positions, so an id does not follow a message if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Only a fresh row inflates the layout and looks up its children; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pushmsg_wellatra_listitem,
					null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.pushmsg_wellatra_listitem_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.pushmsg_wellatra_listitem_date);
			viewHolder.describe = (TextView) convertView
					.findViewById(R.id.pushmsg_wellatra_listitem_describe);
			viewHolder.attrs_layout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_wellatra_listitem_attrs_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WellatraMessage wellatraMessage = list.get(position);
		viewHolder.title.setText(wellatraMessage.getTitle());
		viewHolder.date.setText(wellatraMessage.getAddtime());

		// The description's visibility is never changed here. Escaped brackets become tags before
		// Html.fromHtml, so "&lt;i&gt;a&lt;/i&gt;" renders as an italic a.
		String replaced_describe = wellatraMessage.getDescribe()
				.replace("&lt;", "<").replace("&gt;", ">");
		viewHolder.describe.setText(Html.fromHtml(replaced_describe));

		// The layout starts hidden and is shown only when there are attributes. removeAllViews
		// drops lines from the recycled row's earlier message, since lines are appended on every
		// bind.
		viewHolder.attrs_layout.setVisibility(View.GONE);
		if (wellatraMessage.getAttribute().size() > 0) {
			viewHolder.attrs_layout.setVisibility(View.VISIBLE);
			viewHolder.attrs_layout.removeAllViews();
			// Each attribute becomes one horizontal line: a key TextView followed by a value
			// TextView, both sized to their content.
			for (int index = 0; index < wellatraMessage.getAttribute().size(); index++) {
				LinearLayout attrsitemLayout = new LinearLayout(context);
				attrsitemLayout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView keyTextView = new TextView(context);
				keyTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				keyTextView.setPadding(0, 3, 0, 3);
				keyTextView.setTextColor(Color.BLACK);

				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				valueTextView.setPadding(0, 4, 0, 4);
				valueTextView.setTextColor(Color.BLACK);

				MessageAttribute messageAttribute = wellatraMessage
						.getAttribute().get(index);
				String attrs_key = messageAttribute.getName()
						.replace("&lt;", "<").replace("&gt;", ">");
				String attrs_value = messageAttribute.getValue()
						.replace("&lt;", "<").replace("&gt;", ">");
				// Only values of type Tel get their phone numbers turned into clickable links.
				if (messageAttribute.getType().equals("Tel")){
					valueTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				}
				
				// Paragraph tags become line breaks and the key ends with two non-breaking spaces.
				// So "<p>Tel</p>" renders as a break, then "Tel" and a small gap before the value.
				keyTextView.setText(Html.fromHtml(attrs_key.replace("<p>",
						"<br>").replace("</p>", "") + "&nbsp;&nbsp;"));
				valueTextView.setText(Html.fromHtml(attrs_value
						.replace("<p>", "<br>").replace("</p>", "")));

				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView, itemLayoutParams);
				attrsitemLayout.addView(valueTextView, itemLayoutParams);

				viewHolder.attrs_layout.addView(attrsitemLayout);
			}
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding needs no findViewById calls.
	 */
	class ViewHolder {
		TextView title;
		TextView date;
		TextView describe;
		LinearLayout attrs_layout;
	}

}
