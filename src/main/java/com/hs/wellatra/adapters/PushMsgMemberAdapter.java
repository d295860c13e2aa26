/*
 * Binds WellatraMessage items into recycled list rows whose views are cached in a ViewHolder. Each
 * bind sets the title and date, unescapes the description's brackets and renders it as HTML, and
 * then rebuilds the attribute area from the message's attribute list. Each attribute becomes a new
 * horizontal row with a key TextView and a value TextView, both built in code and added under the
 * holder's layout. Attributes of type "Tel" get phone-number auto-linking on the value.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.WellatraMessage;

import java.util.List;

/**
 * List adapter for WellatraMessage rows: title, date, HTML description and one key/value line per
 * attribute.
 */
public class PushMsgMemberAdapter extends BaseAdapter {

	private Context context;
	private List<WellatraMessage> list;
	private LayoutInflater inflater;
	
	public PushMsgMemberAdapter(Context context,List<WellatraMessage> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// Only new views are inflated; recycled ones bring their ViewHolder in the tag.
		if(null == convertView)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pushmsg_member_listitem, null);
			viewHolder.title        = (TextView) convertView.findViewById(R.id.pushmsg_member_listitem_title);
			viewHolder.date         = (TextView) convertView.findViewById(R.id.pushmsg_member_listitem_date);
			viewHolder.describe     = (TextView) convertView.findViewById(R.id.pushmsg_member_listitem_describe);
			viewHolder.attrs_layout = (LinearLayout) convertView.findViewById(R.id.pushmsg_member_listitem_attrs_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		WellatraMessage msg = list.get(position);
		viewHolder.title.setText(msg.getTitle());
		viewHolder.date.setText(msg.getAddtime());		
		String str_describe = msg.getDescribe();
		// Escaped brackets are turned back into tags before Html.fromHtml, so
		// "&lt;b&gt;x&lt;/b&gt;" renders x in bold instead of showing the tags.
		str_describe = str_describe.replace("&lt;", "<").replace("&gt;", ">");
		viewHolder.describe.setText(Html.fromHtml(str_describe));
		
		// The area is hidden first, so a recycled row keeps no visible attributes when this
		// message has none. Its old children are only removed when new ones are added.
		viewHolder.attrs_layout.setVisibility(View.GONE);
		if(msg.getAttribute().size()>0){
			viewHolder.attrs_layout.setVisibility(View.VISIBLE);
			// A recycled view still holds the previous message's attribute rows, so they are
			// removed before rebuilding; otherwise rows would pile up on each bind.
			viewHolder.attrs_layout.removeAllViews();
			
			for(int i=0;i<msg.getAttribute().size();i++){
				//创建一行
				LinearLayout attrsitemLayout = new LinearLayout(context);
				attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView keyTextView = new TextView(context);
				keyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				keyTextView.setPadding(0, 3, 0, 3);
				keyTextView.setTextColor(Color.BLACK);
				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				valueTextView.setPadding(0, 4, 0, 4);
				valueTextView.setTextColor(Color.BLACK);
				
				MessageAttribute messageAttribute = msg.getAttribute().get(i);
				
				String attrs_key = messageAttribute.getName();
				// Names and values get the same bracket unescaping as the description, so they can
				// carry HTML tags.
				attrs_key = attrs_key.replace("&lt;", "<").replace("&gt;", ">");
				
				String attrs_value = messageAttribute.getValue();
				attrs_value = attrs_value.replace("&lt;", "<").replace("&gt;", ">");
				
				// The match is exact and case-sensitive, so only "Tel" enables phone links. The
				// mask is set before setText so that the linking applies to the text set below.
				if(messageAttribute.getType().equals("Tel")){
					valueTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				}

				// Paragraph tags become line breaks. For example, "<p>a</p><p>b</p>" becomes
				// "<br>a<br>b", which renders a line break before a and another between a and b.
				attrs_key = attrs_key.replace("<p>", "<br>").replace("</p>", "");
				attrs_value = attrs_value.replace("<p>", "<br>").replace("</p>", "");
				// Two non-breaking spaces keep a visible gap between the key and the value.
				keyTextView.setText(Html.fromHtml(attrs_key+"&nbsp;&nbsp;"));
				valueTextView.setText(Html.fromHtml(attrs_value));
				
				// These wrap-content params replace the FILL_PARENT params set on the key and
				// value views above, so both end up sized to their text.
				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView,itemLayoutParams);
				attrsitemLayout.addView(valueTextView,itemLayoutParams);
				viewHolder.attrs_layout.addView(attrsitemLayout);
			}
		}
		return convertView;
	}

	class ViewHolder
	{
	    TextView title;
	    TextView date;
	    TextView describe;
	    LinearLayout attrs_layout;
	}
}
