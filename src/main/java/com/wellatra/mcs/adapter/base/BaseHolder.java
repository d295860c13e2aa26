/*
 * Holds a row view and runs initViews from its constructor, so subclasses can look up child views
 * through findView.
 */
package com.wellatra.mcs.adapter.base;

import android.view.View;

public abstract class BaseHolder<T>{
	private View itemView;
	public BaseHolder(View itemView) {
		this.itemView = itemView;
		initViews();
	}
	public abstract void initViews();
	public View findView(int id){
		return itemView.findViewById(id);
	}
}
