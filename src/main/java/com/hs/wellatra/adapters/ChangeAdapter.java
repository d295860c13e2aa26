/*
 * Binds a list of ChangeItem entries to rows of tagitem_layout, each showing the item's nickname
 * with a checked or unchecked icon to the left of the text, chosen by isSelected(). The two icons
 * are loaded once in the constructor, and the same Drawable instances are drawn in every row. Rows
 * are recycled through a ViewHolder kept as the view tag.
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
import com.hs.wellatra.entities.ChangeItem;

import java.util.List;

public class ChangeAdapter extends BaseAdapter{
	private List<ChangeItem> list ;
	private Context context ;
	
	private Drawable ICON_UNSELECT;  
    private Drawable ICON_SELECTED;
    
    
	public ChangeAdapter(Context context,List<ChangeItem> list){
		this.context = context ;
		this.list = list ;
		
		ICON_UNSELECT = context.getResources().getDrawable(R.drawable.icon_checkun);
		ICON_SELECTED = context.getResources().getDrawable(R.drawable.icon_check);
		
		// setCompoundDrawables draws a drawable at its current bounds, so each icon is sized here
		// to its minimum width and height; without bounds it would have no size to draw at.
		ICON_UNSELECT.setBounds(0, 0, ICON_UNSELECT.getMinimumWidth(), ICON_UNSELECT.getMinimumHeight());
		ICON_SELECTED.setBounds(0, 0, ICON_SELECTED.getMinimumWidth(), ICON_SELECTED.getMinimumHeight());
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.tagitem_layout, null);
			holder.textView = (TextView) view.findViewById(R.id.tagitem_text);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		ChangeItem item = list.get(arg0);
		holder.textView.setText(item.getNickname());
		if(item.isSelected()){
			holder.textView.setCompoundDrawables(ICON_SELECTED, null, null, null);
		}else {
			holder.textView.setCompoundDrawables(ICON_UNSELECT, null, null, null);
		}
		return view;
	}
	
	class ViewHolder{
		TextView textView ;
	}

}
