/*
 * Fills rows of a list of order-type push messages. Each row shows a title, a time, an optional
 * HTML description, key/value attribute lines built at bind time, and up to three action buttons.
 * getView inflates a row once and caches its child views in a ViewHolder stored as the row's tag.
 * It then rebinds every field on each call, so a recycled row keeps nothing from its earlier
 * message. The buttons share this adapter as click listener: each button's tag holds the row
 * position, and onClick turns it back into an int for the OnButtonClicker set through
 * setOnButtonClicker.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.utils.Util;

import java.util.List;

/**
 * Acts as both the data source and the single click listener for every row's buttons, so each
 * button must carry its row position in its tag.
 */
public class PushMsgOrderAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read live by getCount and getView with no copy kept, so what they show follows this list's
	 * current contents.
	 */
	private List<WellatraMessage> list;

	/**
	 * Stays null until setOnButtonClicker is called, and button clicks do nothing until then.
	 */
	private OnButtonClicker onButtonClicker;

	public PushMsgOrderAdapter(Context context, List<WellatraMessage> list) {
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
		// the holder saved in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pushmsg_order_listitem,
					null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_date);
			viewHolder.describe = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_describe);
			viewHolder.attrsLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_attrs_layout);

			viewHolder.buttomLine = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line);
			viewHolder.buttomLine1 = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
			viewHolder.buttomLine2 = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
			viewHolder.bottomConnect = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
			viewHolder.bottomCancel = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
			viewHolder.bottomOk = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_ok);
			viewHolder.connectLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
			viewHolder.cancelLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
			viewHolder.okLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);

			// Listeners are set once per inflated row; the position each one reports comes from
			// the tag set during binding below.
			viewHolder.bottomConnect.setOnClickListener(this);
			viewHolder.bottomCancel.setOnClickListener(this);
			viewHolder.bottomOk.setOnClickListener(this);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WellatraMessage wellatraMessage = list.get(position);
		viewHolder.title.setText(wellatraMessage.getTitle());
		viewHolder.date.setText(wellatraMessage.getAddtime());

		// When Util.isEmpty reports the description empty, the view is hidden with GONE, so it
		// takes no space in the row.
		if (Util.isEmpty(wellatraMessage.getDescribe()) == false){
			// Escaped brackets are turned back into tags before Html.fromHtml, so escaped markup
			// renders. For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and shows a bold x.
			String replaced_describe = wellatraMessage.getDescribe()
					.replace("&lt;", "<").replace("&gt;", ">");
			viewHolder.describe.setVisibility(View.VISIBLE);
			viewHolder.describe.setText(Html.fromHtml(replaced_describe));
		} else {
			viewHolder.describe.setVisibility(View.GONE);
		}

		// The layout starts hidden and is shown only when there are attributes. removeAllViews
		// drops lines left from a message this recycled row showed before, because lines are
		// appended on every bind.
		viewHolder.attrsLayout.setVisibility(View.GONE);
		if (wellatraMessage.getAttribute().size() > 0) {
			viewHolder.attrsLayout.setVisibility(View.VISIBLE);
			viewHolder.attrsLayout.removeAllViews();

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

				// Paragraph tags become plain line breaks. The key gets two non-breaking spaces to
				// separate it from the value, so "<p>Name</p>" renders as "<br>Name&nbsp;&nbsp;".
				keyTextView.setText(Html.fromHtml(attrs_key.replace("<p>",
						"<br>").replace("</p>", "") + "&nbsp;&nbsp;"));
				valueTextView.setText(Html.fromHtml(attrs_value
						.replace("<p>", "<br>").replace("</p>", "")));

				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView, itemLayoutParams);
				attrsitemLayout.addView(valueTextView, itemLayoutParams);

				viewHolder.attrsLayout.addView(attrsitemLayout);
			}
		}
		
		// Button areas exist only when the message has button entries. Every line and button area
		// is hidden first and then re-shown as needed, because the row may be recycled.
		if (wellatraMessage.getButton().size() > 0) {
			viewHolder.buttomLine.setVisibility(View.VISIBLE);
			viewHolder.buttomLine1.setVisibility(View.GONE);
			viewHolder.buttomLine2.setVisibility(View.GONE);

			viewHolder.connectLayout.setVisibility(View.GONE);
			viewHolder.cancelLayout.setVisibility(View.GONE);
			viewHolder.okLayout.setVisibility(View.GONE);

			// The connect button does not come from the button list: it appears only when the
			// message has an openid, with buttomLine1 shown beside it.
			if (!Util.isEmpty(wellatraMessage.getOpenid())) {
				viewHolder.connectLayout.setVisibility(View.VISIBLE);
				viewHolder.bottomConnect.setTag(position);
				viewHolder.buttomLine1.setVisibility(View.VISIBLE);
			} 
			
			// Type OK fills the OK button and any other type fills the cancel button. With two
			// entries of the same kind, the later text wins: entries OK "Accept" then OK "Confirm"
			// show only "Confirm".
			for (int i=0; i<wellatraMessage.getButton().size(); i++){
				MessageAttribute messageAttribute = wellatraMessage.getButton().get(i);
				if (messageAttribute.getType().equals("OK")){
					viewHolder.okLayout.setVisibility(View.VISIBLE);
					viewHolder.bottomOk.setText(messageAttribute.getName());
					// The position is stored as an Integer tag; onClick reads it back through
					// toString and parseInt.
					viewHolder.bottomOk.setTag(position);
				} else {
					viewHolder.cancelLayout.setVisibility(View.VISIBLE);
					viewHolder.bottomCancel.setText(messageAttribute.getName());
					viewHolder.bottomCancel.setTag(position);
					viewHolder.buttomLine2.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// With no button entries, all button areas and lines are hidden, even when an openid
			// is set.
			viewHolder.buttomLine.setVisibility(View.GONE);
			viewHolder.buttomLine1.setVisibility(View.GONE);
			viewHolder.buttomLine2.setVisibility(View.GONE);

			viewHolder.connectLayout.setVisibility(View.GONE);
			viewHolder.cancelLayout.setVisibility(View.GONE);
			viewHolder.okLayout.setVisibility(View.GONE);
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
		LinearLayout attrsLayout;

		ImageView buttomLine;
		ImageView buttomLine1;
		ImageView buttomLine2;
		
		TextView bottomConnect;
		TextView bottomCancel;
		TextView bottomOk;
		LinearLayout connectLayout;
		LinearLayout cancelLayout;
		LinearLayout okLayout;
	}

	@Override
	public void onClick(View view) {
		// The three ids are checked one after another and a view matches at most one. The matching
		// handler gets the adapter position read from the view's tag.
		if (view.getId() == R.id.pushmsg_order_listitem_bottom_connect) {
			if (onButtonClicker != null) {
				onButtonClicker.onConnect(Integer.parseInt(view.getTag()
						.toString()));
			}
		}
		if (view.getId() == R.id.pushmsg_order_listitem_bottom_cancel) {
			if (onButtonClicker != null) {
				onButtonClicker.onCancel(Integer.parseInt(view.getTag()
						.toString()));
			}
		}
		if (view.getId() == R.id.pushmsg_order_listitem_bottom_ok) {
			if (onButtonClicker != null) {
				onButtonClicker.onOk(Integer.parseInt(view.getTag()
						.toString()));
			}
		}
	}

	public void setOnButtonClicker(OnButtonClicker onButtonClicker) {
		this.onButtonClicker = onButtonClicker;
	}

	public interface OnButtonClicker {
		void onConnect(int position);

		void onCancel(int position);

		void onOk(int position);
	}

}
