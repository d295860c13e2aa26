/*
 * Connects the row views of a commodity list item to the fields of
 * ShopCommodityAdapter.CommodityViewHolder. bind looks up thirteen views by resource id inside the
 * inflated row and stores each one in its holder field, and unbind sets every one of those fields
 * back to null. The holder's constructor triggers this class through ButterKnife.bind, so each
 * field is filled before the adapter first reads it.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

/**
 * The type parameter lets the same binder fill CommodityViewHolder or any subclass of it, because
 * each assignment only touches fields declared on the base holder.
 */
public class ShopCommodityAdapter$CommodityViewHolder$$ViewBinder<T extends ShopCommodityAdapter.CommodityViewHolder> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each pair of calls finds the view and then casts it to the field's declared type. The
        // quoted field description is used in the error ButterKnife raises when a required id is
        // missing from the row or the view has the wrong class, so a layout change shows up as a
        // failure naming the field.
        View view =(View) finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'mCommodityLogoImageView'");
        target.mCommodityLogoImageView =  finder.castView(view, R.id.hmimageview_commodity_logo, "field 'mCommodityLogoImageView'");
        view =(View) finder.findRequiredView(source, R.id.textview_commodity_name, "field 'mCommodityNameTextView'");
        target.mCommodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'mCommodityNameTextView'");
        view =(View) finder.findRequiredView(source, R.id.textview_commodity_price, "field 'mCommodityPriceTextView'");
        target.mCommodityPriceTextView = finder.castView(view, R.id.textview_commodity_price, "field 'mCommodityPriceTextView'");
        view =(View) finder.findRequiredView(source, R.id.textview_commodity_inventory, "field 'mCommodityInventoryTextView'");
        target.mCommodityInventoryTextView = finder.castView(view, R.id.textview_commodity_inventory, "field 'mCommodityInventoryTextView'");
        view =(View) finder.findRequiredView(source, R.id.textview_commodity_salecount, "field 'mCommoditySalecountTextView'");
        target.mCommoditySalecountTextView = finder.castView(view, R.id.textview_commodity_salecount, "field 'mCommoditySalecountTextView'");
        view =(View) finder.findRequiredView(source, R.id.instructionsview, "field 'mInstrucitonView'");
        target.mInstrucitonView = finder.castView( view, R.id.instructionsview, "field 'mInstrucitonView'");
        view =(View) finder.findRequiredView(source, R.id.ll_share, "field 'mShareLl'");
        target.mShareLl = finder.castView(view, R.id.ll_share, "field 'mShareLl'");
        view =(View) finder.findRequiredView(source, R.id.ll_stock_price, "field 'mStockPriceLl'");
        target.mStockPriceLl = finder.castView(view, R.id.ll_stock_price, "field 'mStockPriceLl'");
        view =(View) finder.findRequiredView(source, R.id.ll_on_off_shelf, "field 'mOnOffShelfLl'");
        target.mOnOffShelfLl = finder.castView(view, R.id.ll_on_off_shelf, "field 'mOnOffShelfLl'");
        view =(View) finder.findRequiredView(source, R.id.imageview_on_off_self, "field 'mOnOffSelfImageView'");
        target.mOnOffSelfImageView = finder.castView(view, R.id.imageview_on_off_self, "field 'mOnOffSelfImageView'");
        view =(View) finder.findRequiredView(source, R.id.textview_on_off_self, "field 'mOnOffSelfTextView'");
        target.mOnOffSelfTextView = finder.castView(view, R.id.textview_on_off_self, "field 'mOnOffSelfTextView'");
        view =(View) finder.findRequiredView(source, R.id.checkbox_commodity, "field 'mCheckBox'");
        target.mCheckBox = finder.castView(view, R.id.checkbox_commodity, "field 'mCheckBox'");
        view =(View) finder.findRequiredView(source, R.id.textview_off_shelf, "field 'mOffShelfTextView'");
        target.mOffShelfTextView = finder.castView(view, R.id.textview_off_shelf, "field 'mOffShelfTextView'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the holder's references to the row's views, so any later
		// access through the holder will hit null.
		target.mCommodityLogoImageView = null;
		target.mCommodityNameTextView = null;
		target.mCommodityPriceTextView = null;
		target.mCommodityInventoryTextView = null;
		target.mCommoditySalecountTextView = null;
		target.mInstrucitonView = null;
		target.mShareLl = null;
		target.mStockPriceLl = null;
		target.mOnOffShelfLl = null;
		target.mOnOffSelfImageView = null;
		target.mOnOffSelfTextView = null;
		target.mCheckBox = null;
		target.mOffShelfTextView = null;
	}
	
}
