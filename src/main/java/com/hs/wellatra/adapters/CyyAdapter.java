/*
 * Feeds an expandable list with one header row per CyyGroup and one text row per CyyItem. The
 * childs list is read in parallel with groups, so childs.get(i) holds the items shown under
 * groups.get(i). Every call inflates a new row view and does not reuse convertView. A header shows
 * the group's detail text, one of two icons picked from the group's own isExpanding flag, and how
 * many children it has. Groups past the end of childs count as having zero children.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;

import java.util.List;

public class CyyAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<CyyGroup> groups;
	/**
	 * Parallel to groups by index; it may be shorter than groups, which the count methods treat as
	 * empty groups.
	 */
	private List<List<CyyItem>> childs;
	private Drawable ICON_NORMAL;
	private Drawable ICON_OPENING;
	
	public CyyAdapter(Context conText,List<CyyGroup> groups,List<List<CyyItem>> childs){
		this.context = conText;
		this.groups = groups;
		this.childs = childs;
		// Both drawables are loaded once here and shared by every header row built later.
		ICON_NORMAL = context.getResources().getDrawable(R.drawable.expandable_icon_1);
		ICON_OPENING = context.getResources().getDrawable(R.drawable.expandable_icon_2);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false below.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.cyy_expandablelistview_childlayout, null);
		TextView title = (TextView) view.findViewById(R.id.cyyexpandable_childtitle);
		CyyItem item = childs.get(groupPosition).get(childPosition);
		title.setText(item.getDetail());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With 3 groups but only 2 child lists, group 2 reports 0 here instead of throwing
		// IndexOutOfBoundsException.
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
		View view = LayoutInflater.from(context).inflate(R.layout.cyy_expandablelistview_grouplayout, null);
		TextView title = (TextView) view.findViewById(R.id.cyyexpandable_grouptitle);
		TextView num = (TextView) view.findViewById(R.id.cyyexpandable_groupnum);
		
		title.setText(groups.get(groupPosition).getDetail());
		// The icon follows the entity flag, not the isExpanded argument, so the caller must keep
		// isExpanding in step with expand and collapse.
		if(groups.get(groupPosition).isExpanding()){
			// setCompoundDrawables draws with the bounds it is given, so the bounds are set to the
			// drawable's minimum size first.
			ICON_OPENING.setBounds(0,0,ICON_OPENING.getMinimumWidth(),ICON_OPENING.getMinimumHeight());
			title.setCompoundDrawables(ICON_OPENING, null, null, null);
		}else{
			ICON_NORMAL.setBounds(0,0,ICON_NORMAL.getMinimumWidth(),ICON_NORMAL.getMinimumHeight());
			title.setCompoundDrawables(ICON_NORMAL, null, null, null);
		}
		
		if(childs.size()>groupPosition){
			num.setText(String.valueOf(childs.get(groupPosition).size()));
		}else{
			num.setText("0");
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
