/*
 * Fills the two fields of a product group row holder, its logo image and its name text, by looking
 * up each required id and casting it to the field's type; unbind sets both back to null.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class CommentsSearchAdapter$CommondityViewHolder$$ViewBinder<T extends CommentsSearchAdapter.CommondityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'maskImageView'");
    target.maskImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'maskImageView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commondityNameTextView'");
    target.commondityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commondityNameTextView'");
  }

  /**
   * Clears exactly the fields bind filled.
   */
  @Override public void unbind(T target) {
    target.maskImageView = null;
    target.commondityNameTextView = null;
  }
}
