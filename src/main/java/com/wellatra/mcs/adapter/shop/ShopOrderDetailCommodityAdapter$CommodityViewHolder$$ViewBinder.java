/*
 * Connects the views of one shop-order commodity row to the fields of
 * ShopOrderDetailCommodityAdapter.CommodityViewHolder, and releases them again. bind finds each
 * view by id in the source, casts it to the field's declared type and stores it on the target.
 * unbind sets the same eight fields back to null. The holder's constructor calls ButterKnife.bind,
 * which runs this bind, so the adapter can read the fields as soon as the holder exists.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class ShopOrderDetailCommodityAdapter$CommodityViewHolder$$ViewBinder<T extends ShopOrderDetailCommodityAdapter.CommodityViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Every lookup here is required. If an id is missing from the row layout
		// fragment_shoporder_center_item, ButterKnife reports an error that names the field given
		// in the quoted text.
		view = finder.findRequiredView(source, R.id.textview_commodity_count, "field 'commodityCountTextView'");
		target.commodityCountTextView = finder.castView(view, R.id.textview_commodity_count, "field 'commodityCountTextView'");
		view = finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
		target.commodityLogoImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
		view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commodityNameTextView'");
		target.commodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commodityNameTextView'");
		view = finder.findRequiredView(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
		target.commodityCountTasteTextView = finder.castView(view, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
		view = finder.findRequiredView(source, R.id.textview_commodity_activity_type, "field 'commondityActivityTypeTextView'");
		target.commondityActivityTypeTextView = finder.castView(view, R.id.textview_commodity_activity_type, "field 'commondityActivityTypeTextView'");
		view = finder.findRequiredView(source, R.id.rl_return_operation, "field 'rlReturnOperation'");
		target.rlReturnOperation = finder.castView(view, R.id.rl_return_operation, "field 'rlReturnOperation'");
		view = finder.findRequiredView(source, R.id.textview_commondity_return_name, "field 'commondityReturnNameTextView'");
		target.commondityReturnNameTextView = finder.castView(view, R.id.textview_commondity_return_name, "field 'commondityReturnNameTextView'");
		// viewSpacing is declared as a plain View, so it is stored without a cast.
		view = finder.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
		target.viewSpacing = view;
	}

	@Override
	public void unbind(T target) {
		// Clearing every field lets the holder drop its references to the row views, and the
		// holder's views must not be read after this.
		target.commodityCountTextView = null;
		target.commodityLogoImageView = null;
		target.commodityNameTextView = null;
		target.commodityCountTasteTextView = null;
		target.commondityActivityTypeTextView = null;
		target.rlReturnOperation = null;
		target.commondityReturnNameTextView = null;
		target.viewSpacing = null;
	}
}
