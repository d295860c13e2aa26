/*
 * Feeds a SlideListView with commodity rows. loadData fills or extends the item list, and
 * getItemView fills a recycled row from one CcommondityVO and wires its slide-menu, share,
 * stock-price, on/off-shelf and checkbox clicks. Selection is held in two places: the isChecked
 * flag on each item and the list of checked row indexes in checkedPositions, and the handlers
 * below update both. A stock-price click records currentPosition and starts
 * UpdateStockPriceActivity for a result, and onStockPriceUpdated later edits or removes the item
 * at that recorded index. Share and shelf actions are passed out through CommondityItemCallBack or
 * handled by the share and QR dialogs.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.activity.shop.UpdateStockPriceActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.common.dialog.QrDialog;
import com.wellatra.mcs.common.dialog.ShareDialog;
import com.wellatra.mcs.common.dialog.base.IDialog;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.QrCodeGenerateUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.utils.Util;
import com.wellatra.mcs.utils.WeChatShareUtils;
import com.wellatra.mcs.vo.shop.CcommondityVO;
import com.wellatra.mcs.widget.HMaskImageView;
import com.wellatra.mcs.widget.InstructionsView;
import com.wellatra.mcs.widget.shop.CommodityItemLayout;
import com.wellatra.mcs.widget.shop.SlideListView;
import com.wellatra.network.ImageLoaderProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShopCommodityAdapter extends AbsAdapter<CcommondityVO> {

	private BaseActivity activity;

	private SlideListView slideListView;
	private int currentPosition;//当前点击库存价格时的位置

	private String status;//商品状态
	private String commondityName;
	private CommondityItemCallBack commondityItemCallBack;
	/**
	 * Raw list of Integer row indexes. getCheckedPositions returns this same list object rather
	 * than a copy, so a caller that changes it changes the adapter's selection.
	 */
	private List checkedPositions;
	
	/**
	 * The name argument is the search keyword that getItemView highlights in each commodity name,
	 * and status is forwarded unchanged to UpdateStockPriceActivity.
	 */
	public ShopCommodityAdapter(String name,List<CcommondityVO> dataList,BaseActivity activity,SlideListView slideListView,CommondityItemCallBack commondityItemCallBack,String status) {
		super(dataList);
		this.activity = activity;
		this.slideListView = slideListView;
		this.commondityItemCallBack = commondityItemCallBack;
		this.commondityName = name;
		this.status = status;
		checkedPositions = new ArrayList();
	}
	public void setCommondityName(String name) {
		this.commondityName = name;
	}
	public void setCurrentPosition(int position){
		this.currentPosition = position;
	}
	
	public List<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	/**
	 * Replaces the whole selection with one index. Only the index list changes here; the items'
	 * isChecked flags are left as they are.
	 */
	public void selectPosition(int position) {
		if(checkedPositions == null){
			checkedPositions = new ArrayList();
		}
		checkedPositions.clear();
		checkedPositions.add(position);
	}
	
	public void loadData(List<CcommondityVO> ccommondityVOList, int requestAction ) {
		 
		if(items == null){
			items = new ArrayList<CcommondityVO>();
		}
		// requestAction 3 appends to the current list
		if (requestAction != 3) {
			// A reload starts from an empty selection, because stored indexes would otherwise
			// point at rows of the old list.
			items.clear();
			clearSelection();
		}
		items.addAll(ccommondityVOList);
		notifyDataSetChanged();
	}
	public int getCheckedCount() {
		return checkedPositions == null ? 0:checkedPositions.size();
	}
	@Override
	public View getItemView(View convertView, int position) {
		final CcommondityVO ccommondityVO = (CcommondityVO)getItem(position);
		CommodityViewHolder commodityViewHolder;
		// Standard row recycling: a new row is inflated only when no old view is offered, and the
		// holder travels with the view as its tag, so the ButterKnife lookups happen only once per
		// row view.
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shop_commodity_item, null);
			commodityViewHolder = new CommodityViewHolder(convertView);
			convertView.setTag(commodityViewHolder);
		}else{
			commodityViewHolder = (CommodityViewHolder) convertView.getTag();
		}
		
		// When a keyword is set, the name is shown with that keyword coloured in the blue font
		// colour; with no keyword the plain name is shown.
		if(TextUtils.isEmpty(commondityName)){
			commodityViewHolder.mCommodityNameTextView.setText( ccommondityVO.getName());
		}else{
			SpannableStringBuilder commondityNameSsb = SpannableStringBuilderUtils.buildSpannableText( ccommondityVO.getName(), commondityName, activity.getResources().getColor(R.color.font_blue));
			commodityViewHolder.mCommodityNameTextView.setText( commondityNameSsb);
		}
		String commondityPrice;
		// Different low and high prices go into the range format string. Equal prices show a
		// single value, e.g. low 12.5 and high 12.5 give "¥12.5".
		if(!BigDecimalUtils.isEqual(ccommondityVO.getLowSellPrice(), ccommondityVO.getHighSellPrice())){
			commondityPrice = activity.getResources().getString( R.string.text_commondity_price,ccommondityVO.getLowSellPrice(),ccommondityVO.getHighSellPrice());
		}else{
			commondityPrice = "¥"+ccommondityVO.getLowSellPrice();
		}
		// The currency sign inside the price text is drawn at the level-two font size, whichever
		// of the two price forms was chosen.
		SpannableStringBuilder commondityPriceSsb = SpannableStringBuilderUtils.buildSpannableTextBySize( commondityPrice, "¥", activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two));
		commodityViewHolder.mCommodityPriceTextView.setText( commondityPriceSsb);
		commodityViewHolder.mCommoditySalecountTextView.setText( activity.getResources().getString( R.string.text_sales_amount_value,ccommondityVO.getSellAmount()));
		commodityViewHolder.mCommodityInventoryTextView.setText( activity.getResources().getString( R.string.text_stock_value,ccommondityVO.getSumInventory()));
		
		// The sold-out status string is drawn as a mask text over the logo image.
		commodityViewHolder.mCommodityLogoImageView.setmMaskText( ccommondityVO.getSoldOutStatusStr()); 
		commodityViewHolder.mCheckBox.setChecked( ccommondityVO.isChecked());
		ImageLoaderProxy.with(activity).load(ccommondityVO.getDefaultImg())
	    .placeholder(R.drawable.defualt_logo ).into( commodityViewHolder.mCommodityLogoImageView );
		// A shelved item (isPutAway true) hides the off-shelf label and shows the share row. Its
		// shelf button shows the take-off icon and text, and the reverse holds for an item that is
		// off the shelf.
		commodityViewHolder.mOffShelfTextView.setVisibility(ccommondityVO.isPutAway()?View.GONE:View.VISIBLE);
		commodityViewHolder.mShareLl.setVisibility(ccommondityVO.isPutAway()?View.VISIBLE:View.GONE);
		
		commodityViewHolder.mOnOffSelfImageView.setImageResource(ccommondityVO.isPutAway()?R.drawable.icon_off_shelf:R.drawable.icon_on_shelf);
		commodityViewHolder.mOnOffSelfTextView.setText(ccommondityVO.isPutAway()?R.string.text_off_shelf:R.string.text_on_shelf);
		// The shelf state is stored as the share row's tag so the on/off-shelf click can read it
		// back and pass it as the action type.
		commodityViewHolder.mShareLl.setTag(ccommondityVO.isPutAway()?0:1);//1下架,0上架
		
		// Listeners are set again on every call because a recycled row still carries closures over
		// the item and position it showed before.
		bindInstructionClick(commodityViewHolder,convertView);
		bindShareClick(commodityViewHolder,ccommondityVO);
		bindStockPriceClick(commodityViewHolder,ccommondityVO,position);
		bindOnOffShelfClick(commodityViewHolder,ccommondityVO,position);
		bindCheckBoxClick(commodityViewHolder,position);
		return convertView;
	}
	private void bindInstructionClick(CommodityViewHolder commodityViewHolder,final View convertView ){
		commodityViewHolder.mInstrucitonView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The cast requires the row layout's root view to be a CommodityItemLayout; the
				// slide menu of that row is then toggled.
				CommodityItemLayout commodityItemLayout = (CommodityItemLayout)convertView;
				slideListView.menuSlide(commodityItemLayout);
			}
		});
	}
	private void bindCheckBoxClick(CommodityViewHolder commodityViewHolder ,final int position) {
		commodityViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox cb = (CheckBox) view;
				setItemChecked(position, cb.isChecked());
				notifyDataSetChanged();
				// The test passes whenever the checked count is at most the row count. The
				// callback receives true only when every row is checked, e.g. 5 of 5, and false
				// for 3 of 5.
				if(checkedPositions != null && commondityItemCallBack != null && (checkedPositions.size() == getCount() || checkedPositions.size() < getCount())){
					commondityItemCallBack.onSelectionChanged(checkedPositions.size() == getCount());
				}
			}
		});
	}
	/**
	 * Sets the flag and index of every row one by one, then redraws once at the end.
	 */
	public void checkAll(boolean checked) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			setItemChecked(i,checked);
		}
		notifyDataSetChanged();
	}
	/**
	 * Keeps the item flag and the index list in step, and the contains checks stop an index from
	 * being added twice.
	 */
	private void setItemChecked(int position, boolean checked) {
		
		CcommondityVO ccommondityVO = (CcommondityVO)getItem(position);
		ccommondityVO.setIsChecked(checked);
		
		if (checked) {
			if(!checkedPositions.contains(position)){
				checkedPositions.add(position);
			}
		} else {
			if(checkedPositions.contains(position)){
				// Integer.valueOf returns an Integer, so the remove(Object) overload deletes the
				// matching value rather than the element at that index. For example, with [4, 7]
				// checked, unchecking row 7 removes the value 7.
				checkedPositions.remove(Integer.valueOf(""+position));
			}
		}
	}
	private void bindShareClick(CommodityViewHolder commodityViewHolder,final CcommondityVO ccommondityVO ) {
		commodityViewHolder.mShareLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				IDialog<ShareDialog.OnItemClickCall, Boolean> dialog = new ShareDialog();
				dialog.show(activity, new ShareDialog.OnItemClickCall() {
					@Override
					public void onShareOptionSelected(int position) {
						// The share dialog reports the chosen option by index: 0 shares to the
						// timeline, 1 to a chat session, 2 opens the QR dialog, and 3 copies the
						// goods detail page link. Any other index does nothing.
						switch (position) {
							case 0:
								WeChatShareUtils.shareCommodityToTimeline(ccommondityVO);
								break;
							case 1:
								WeChatShareUtils.shareCommodityToSession(ccommondityVO);
								break;
							case 2:
								IDialog<QrDialog.OnItemClickCall,CcommondityVO> qrDialog = new QrDialog();
								qrDialog.show(activity, new QrDialog.OnItemClickCall() {
									@Override
									public void onShareWechat(Bitmap bitmap) {//分享给微信好友
										WeChatShareUtils.shareImageToSession(bitmap);
									}
									@Override
									public void onShareFriends(Bitmap bitmap) {
										WeChatShareUtils.shareImageToTimeline(bitmap);
									}
									@Override
									public void onSavePhone(Bitmap bitmap) {
										// The current time in milliseconds is used as the file
										// name, so each save gets a new name, e.g.
										// 1700000000000.png.
										QrCodeGenerateUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".png");
										activity.showCustomToast(activity.getString(R.string.text_save_qr_code_success));
									}
								}, ccommondityVO);
								break;
							case 3:
								Util.copy(activity, ccommondityVO.getGoodsDetailPage());
								activity.showCustomToast(activity.getString(R.string.text_copy_success));
								break;
						}
					}
				});
			}
		});
	}

	private void bindStockPriceClick(CommodityViewHolder commodityViewHolder,final CcommondityVO ccommondityVO,final int position) {
		commodityViewHolder.mStockPriceLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The row index must be recorded before the activity starts, because
				// onStockPriceUpdated applies its result to the item at currentPosition.
				currentPosition = position;
				slideListView.menuSlide();
				Intent intent = new Intent(activity, UpdateStockPriceActivity.class);
				intent.putExtra("goodsId",  ccommondityVO.getId());
				intent.putExtra("status", status);
				activity.startActivityForResult(intent, 0);
			}
		});
	}
	
	private void bindOnOffShelfClick(final CommodityViewHolder commodityViewHolder,final CcommondityVO ccommondityVO,final int position) {
		commodityViewHolder.mOnOffShelfLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(checkedPositions!=null){
					// Every other checked row is unchecked. Indexes outside the current list are
					// skipped so that a stale selection cannot throw.
					for (Object checked : checkedPositions) {
						int pos = (Integer) checked;
						if(pos != position && ListUtils.isValidIndex(items, pos)){
							((CcommondityVO) items.get(pos)).setIsChecked(false);
						}
					}
					// This row becomes the only index in the selection, although its own item flag
					// is not set here.
					checkedPositions.clear();
					checkedPositions.add(position);
					notifyDataSetChanged();
				}
				// The slide menu is closed before the callback runs. The callback receives the
				// shelf tag set in getItemView and the commodity id.
				slideListView.menuSlide();
				if(commondityItemCallBack !=null){
					commondityItemCallBack.onCommodityAction((Integer)commodityViewHolder.mShareLl.getTag(), ccommondityVO.getId());
				}
			}
		});
	}
	
	/**
	 * Implemented by the host screen: onCommodityAction receives the shelf action type and goods
	 * id, and onSelectionChanged reports whether every row is checked.
	 */
	public interface CommondityItemCallBack{
		public void onCommodityAction(int type,Long goodsId);
		public void onSelectionChanged(boolean isAllSelected);
	}
	
	/**
	 * @param isDelete 删除，上下架
	 * @param isPutAway true:上架,false:下架
	 */
	public void updateSelectedItems(boolean isDelete,boolean isPutAway) {
		if (checkedPositions != null && checkedPositions.size()!=0) {
			// Sorting ascending and then walking from the end removes the highest index first, so
			// lower indexes stay valid. With [3, 1] checked, row 3 is removed and then row 1.
			Collections.sort(checkedPositions);
			int size = checkedPositions.size();
			for (int i = size - 1; i >= 0; i--) {
				int pos = (int)checkedPositions.get(i);
				// In delete mode the checked rows are removed. Otherwise each checked item gets
				// the new shelf state and is unchecked, and in both cases the selection is emptied
				// afterwards.
				if (isDelete) {// 删除
					if(items.size() > pos){
						items.remove(pos);
					}
				} else {// 上下架
					if(ListUtils.isValidIndex(items, pos)){
						CcommondityVO ccommondityVO = (CcommondityVO) items.get(pos);
						if(ccommondityVO!=null){
							ccommondityVO.setIsPutAway(isPutAway);
							ccommondityVO.setIsChecked(false);
						}
					}
				}
			}
			notifyDataSetChanged();
			clearSelection();
		}
	}
	
	/**
	 * The annotated fields are filled by the generated ViewBinder when the constructor calls
	 * ButterKnife.bind.
	 */
	static class CommodityViewHolder{
		@Bind(R.id.hmimageview_commodity_logo)
		HMaskImageView mCommodityLogoImageView;
		@Bind(R.id.textview_commodity_name)
		TextView mCommodityNameTextView;
		@Bind(R.id.textview_commodity_price)
		TextView mCommodityPriceTextView;
		@Bind(R.id.textview_commodity_inventory)
		TextView mCommodityInventoryTextView;
		@Bind(R.id.textview_commodity_salecount)
		TextView mCommoditySalecountTextView;
		@Bind(R.id.instructionsview)
		InstructionsView mInstrucitonView;
		@Bind(R.id.ll_share)
		LinearLayout mShareLl;
		@Bind(R.id.ll_stock_price)
		LinearLayout mStockPriceLl;
		@Bind(R.id.ll_on_off_shelf)
		LinearLayout mOnOffShelfLl;
		@Bind(R.id.imageview_on_off_self)
		ImageView mOnOffSelfImageView;
		@Bind(R.id.textview_on_off_self)
		TextView mOnOffSelfTextView;
		@Bind(R.id.checkbox_commodity)
		CheckBox mCheckBox;
		@Bind(R.id.textview_off_shelf)
		TextView mOffShelfTextView;
		
		public CommodityViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	public void clearSelection() {
		if(checkedPositions!=null){
			checkedPositions.clear();
		}
	}
	/**
	 * The map carries the result of UpdateStockPriceActivity: totalStore as a Long and minPrice
	 * and maxPrice as BigDecimal. A key that is absent or null leaves the matching field
	 * unchanged.
	 */
	public void onStockPriceUpdated(HashMap<String, Object> map,boolean isDeleteItem) {
		if(isDeleteItem){
			items.remove(currentPosition);
			if(checkedPositions!=null){
				// After the row is removed, the selection drops the deleted index and shifts later
				// indexes down by one. For example, with currentPosition 2 and [1, 2, 5] checked,
				// the list becomes [1, 5] and then [1, 4].
				checkedPositions.remove(Integer.valueOf(currentPosition));
				for (int i = 0; i < checkedPositions.size(); i++) {
					int pos = (Integer) checkedPositions.get(i);
					if(pos > currentPosition){
						checkedPositions.set(i, pos - 1);
					}
				}
			}
			notifyDataSetChanged();
		}else{
			CcommondityVO ccommondityVO = (CcommondityVO) items.get(currentPosition);
			if(ccommondityVO!=null){
				if(map.get("totalStore")!=null){
					ccommondityVO.setSumInventory((Long) map.get("totalStore"));
				}
				if(map.get("minPrice")!=null){
					ccommondityVO.setLowSellPrice((BigDecimal) map.get("minPrice"));
				}
				if(map.get("maxPrice")!=null){
					ccommondityVO.setHighSellPrice((BigDecimal) map.get("maxPrice"));
				}
				notifyDataSetChanged();
			}
		}
		
	}
}
