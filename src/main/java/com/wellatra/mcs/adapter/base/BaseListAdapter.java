/*
 * Base ListView adapter over BaseVO items that builds each row once and reuses it through a T1
 * holder stored in the view's tag. For a new row, getView gets the holder and the view from the
 * subclass, wires them in initHolderView and tags the view. For a recycled row, it reads the
 * holder back and calls onRecycle. In both cases bindHolderData fills the row, and
 * hasBottomPadding adds bottomPadding below the last row only.
 */
package com.wellatra.mcs.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;

/**
 * 通用列表Adapter
 */
public abstract class BaseListAdapter<T extends BaseVO, T1> extends BaseAdapter {
	/** 数据集合*/
	public ArrayList<T> dataList;
	/** 上下文引用*/
	protected Context context;
	/** listView的引用*/
	protected PullListView listView;
	/** 是否需要在每个条目的底部设置底边距*/
	public boolean hasBottomPadding=false;
	/** 底边距的值*/
	private final int bottomPadding;
	/** 是否需要使用位置获取布局的方法*/
	public boolean useItemPosition=false;

	public BaseListAdapter(Context context, ArrayList<T> dataList,
			PullListView listView) {
		this.dataList = dataList;
		this.context = context;
		this.listView = listView;
		bottomPadding=DisplayUtils.a(context, 10);
	}

	public BaseListAdapter(Context context, ArrayList<T> dataList,
			ListView listView) {
		this.dataList = dataList;
		this.context = context;
		
		bottomPadding=DisplayUtils.a(context, 10);
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	/**
	 * 设置item的view
	 */
	protected abstract View createItemView(Context context, T baseVO);

	/**
	 * 创建holder
	 */
	protected abstract T1 createHolder(T baseVO);

	/**
	 * 设置holder相应的Views
	 */
	protected abstract void initHolderView(T1 holder, View convertView,T baseVO);

	/**
	 * 绑定holder的数据
	 */
	protected abstract void bindHolderData(T1 holder, T baseVO, int position);

	/**
	 * 获取带有位置布局的View
	 * 
	 * @param baseVO
	 *            数据源
	 * @param position
	 *            位置
	 */
	protected View createPositionView(Context context,T baseVO,int position) {
		// The default returns null. A subclass that sets useItemPosition must override this,
		// because getView uses the result as the row view.
		return null;
	}

	/**
	 * View被回收时调用
	 */
	protected void onRecycle(View itemView) {
	}

	/**
	 * 是否有自定义背景
	 * <p>子类要自定义背景，并将下面的方法的返回值返回true</p>
	 */
	protected boolean hasCustomBackground() {
		// The default returns true, so getView sets no white background unless a subclass returns
		// false.
		return true;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		T1 holder = null;
		T baseVO = dataList.get(position);
		if (contentView == null) {
			holder = createHolder(baseVO);
			if(useItemPosition){
				contentView = createPositionView(context,baseVO,position);
			}else{
				contentView = createItemView(context, baseVO);
			}		
			initHolderView(holder, contentView,baseVO);
			if (!hasCustomBackground()) {
				contentView.setBackgroundColor(context.getResources().getColor(
						android.R.color.white));
			}
			contentView.setTag(holder);
			
		} else {
			// On creation the tag is set to the holder, so this unchecked cast relies on nothing
			// else replacing that tag.
			holder = (T1) contentView.getTag();
			// 如果子类有需要可覆写此方法
			onRecycle(contentView);
		}
		bindHolderData(holder, baseVO,position);
		//设置padding
		if(hasBottomPadding){
			// With 5 rows, position 4 gets bottomPadding. When that view is reused for position 1,
			// the else branch resets it to 0. Rows whose bottom padding differs from bottomPadding
			// are left as they are.
			if(position==dataList.size()-1){
				if(contentView.getPaddingBottom()!=bottomPadding){
					contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop(),contentView.getPaddingRight(),
							bottomPadding);
				}
			}else{
				if(contentView.getPaddingBottom()==bottomPadding){
					contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop(),contentView.getPaddingRight(),
							0);
				}
			}
		}
		
		return contentView;
	}
	
	

}
