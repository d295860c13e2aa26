/*
 * Connects the five views of one split-delivery commodity row, including its checkbox, to the
 * fields of UnPackingDeliveryCommodityAdapter.CommodityViewHolder, and clears them again in
 * unbind. Each view is required and cast to its field's type, so the row layout must contain every
 * id bound here.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class UnPackingDeliveryCommodityAdapter$CommodityViewHolder$$ViewBinder<T extends UnPackingDeliveryCommodityAdapter.CommodityViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.textview_commodity_count, "field 'commodityCountTextView'");
		target.commodityCountTextView = finder.castView(view, R.id.textview_commodity_count, "field 'commodityCountTextView'");
		view = finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
		target.commodityLogoImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
		view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commodityNameTextView'");
		target.commodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commodityNameTextView'");
		view = finder.findRequiredView(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
		target.commodityCountTasteTextView = finder.castView(view, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
		// The checkbox is cast to CheckBox, and the adapter's click handler relies on that type
		// when it reads the checked state.
		view = finder.findRequiredView(source, R.id.checkbox_commodity, "field 'checkBox'");
		target.checkBox = finder.castView(view, R.id.checkbox_commodity, "field 'checkBox'");
	}

	@Override
	public void unbind(T target) {
		// After unbind every field is null, so the holder must not be filled with data until bind
		// runs again.
		target.commodityCountTextView = null;
		target.commodityLogoImageView = null;
		target.commodityNameTextView = null;
		target.commodityCountTasteTextView = null;
		target.checkBox = null;
	}
}
