/*
 * Binds the six views of one commodity price row to the fields of its view holder by resource id,
 * and clears those fields again on unbind. Each field takes two steps: findRequiredView looks the
 * id up in the source, then castView converts the result to the field's declared type. The quoted
 * field names only serve as descriptions in the error raised when a required view is absent.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class UpdateCommondityPriceAdapter$CommondityViewHolder$$ViewBinder<T extends UpdateCommondityPriceAdapter.CommondityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One shared local holds each found view in turn, so the order of the six pairs does not
        // matter, but every id must exist in the row layout.
        view = (View) finder.findRequiredView(source, R.id.textview_commodity_count, "field 'commodityCountTextView'");
        target.commodityCountTextView = finder.castView(view, R.id.textview_commodity_count, "field 'commodityCountTextView'");
        view = (View) finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
        target.commodityLogoImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
        view = (View) finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commodityNameTextView'");
        target.commodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commodityNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
        target.commodityCountTasteTextView = finder.castView(view, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
        // The row's root layout is bound too, which lets the adapter reset its background on every
        // bind.
        view = (View) finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
        target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
        // The price field bound here is what the adapter hands to its listener and tags with the
        // row number.
        view = (View) finder.findRequiredView(source, R.id.edittext_price, "field 'changePriceEditText'");
        target.changePriceEditText = finder.castView(view, R.id.edittext_price, "field 'changePriceEditText'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so the holder no longer keeps the row's views
        // reachable after unbinding.
        target.commodityCountTextView = null;
        target.commodityLogoImageView = null;
        target.commodityNameTextView = null;
        target.commodityCountTasteTextView = null;
        target.rlRoot = null;
        target.changePriceEditText = null;
    }
}
