/*
 * Feeds an expandable list whose headers are GroupTag entries and whose rows are GroupItem
 * contacts. The childs list is read in parallel with groups by index, and groups past its end
 * count as empty. Each row view is inflated fresh on every call, so no state carries over between
 * rows. A child row shows an avatar loaded by URL over a placeholder, a display name that prefers
 * the mark name, a VIP marker, and a message and time whose sources depend on the item's type. A
 * header shows the title, an icon picked from the tag's isExpanding flag, and a child count capped
 * for display.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.GroupItem;
import com.hs.wellatra.entities.GroupTag;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<GroupTag> groups;
	/**
	 * Parallel to groups: childs.get(i) holds the rows under groups.get(i).
	 */
	private List<List<GroupItem>> childs;
	private Drawable ICON_NORMAL;
	private Drawable ICON_OPENING;
	
	public GroupAdapter(Context conText,List<GroupTag> groups,List<List<GroupItem>> childs){
		this.context = conText;
		this.groups = groups;
		this.childs = childs;
		ICON_NORMAL = context.getResources().getDrawable(R.drawable.expandable_icon_1);
		ICON_OPENING = context.getResources().getDrawable(R.drawable.expandable_icon_2);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.expandablelistview_childlayout, null);
		RoundedImageView icon = (RoundedImageView)view.findViewById(R.id.expandable_childicon);
		TextView title = (TextView)view.findViewById(R.id.expandable_childtitle);
		TextView last = (TextView)view.findViewById(R.id.expandable_childlast);
		TextView time = (TextView)view.findViewById(R.id.expandable_childtime);
		ImageView vip = (ImageView)view.findViewById(R.id.expandable_childvip);
		GroupItem item = childs.get(groupPosition).get(childPosition);
		
		String str_icon = item.getHeadUrl();
		// The placeholder is set first so it stays visible when there is no URL or while
		// ImageLoader is still fetching.
		icon.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(str_icon)){
			ImageLoader.getInstance().displayImage(str_icon, icon);
		}
		
		String str_title = item.getNickname();
		// A mark name overrides the nickname unless it is empty or the literal text "null".
		if(!Util.isEmpty(item.getMarkname()) && !item.getMarkname().equals("null")){
			str_title = item.getMarkname();
		}
		title.setText(str_title);
		
		// Any non-empty vip value shows the marker; its content is not inspected.
		if(!Util.isEmpty(item.getVip())){
			vip.setVisibility(View.VISIBLE);
		}else{
			vip.setVisibility(View.GONE);
		}
		
		// Types 1 and 2 show the last message with different time fields, and type 3 shows the
		// source instead. For any other type, last and time keep whatever the freshly inflated
		// layout holds.
		if(item.getType()==1){
			last.setText(item.getLastmsg());
			time.setText(item.getLastAddTime());
		}
		if(item.getType()==2){
			last.setText(item.getLastmsg());
			time.setText(item.getAddTime());
		}
		if(item.getType()==3){
			last.setText(item.getSource());
			time.setText(item.getAddTime());
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(childs.size()>groupPosition){
			return childs.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.expandablelistview_grouplayout, null);
		TextView title = (TextView) view.findViewById(R.id.expandable_grouptitle);
		TextView num = (TextView) view.findViewById(R.id.expandable_groupnum);
		
		title.setText(groups.get(groupPosition).getTitle());
		if(groups.get(groupPosition).isExpanding()){
			ICON_OPENING.setBounds(0,0,ICON_OPENING.getMinimumWidth(),ICON_OPENING.getMinimumHeight());
			title.setCompoundDrawables(ICON_OPENING, null, null, null);
		}else{
			ICON_NORMAL.setBounds(0,0,ICON_NORMAL.getMinimumWidth(),ICON_NORMAL.getMinimumHeight());
			title.setCompoundDrawables(ICON_NORMAL, null, null, null);
		}
		
		// This logs how many child lists exist, not this group's child count.
		LogUtil.d("child count:"+childs.size());
		
		// The count is capped for display: 150 shows "99+", 42 shows "42", and 0 shows "0".
		// getChildrenCount never returns a negative value, so the middle branch only handles 0.
		int numCount = getChildrenCount(groupPosition);
		if(numCount>99){
			num.setText("99+");
		}else if(numCount<1){
			num.setText("0");
		}else{
			num.setText(String.valueOf(numCount));
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
