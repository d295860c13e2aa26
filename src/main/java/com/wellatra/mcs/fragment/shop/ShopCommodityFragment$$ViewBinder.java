/*
 * Connects the fields and click handlers of ShopCommodityFragment to views in its inflated layout.
 * bind looks up six views by resource id in source, casts each to its field type and stores it on
 * the target, and attaches debounced click listeners to the select-all checkbox and the two shelf
 * text views. unbind clears the same six fields, so bind must run again before the fragment
 * touches them.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.mcs.widget.shop.SlideListView;

public class ShopCommodityFragment$$ViewBinder<T extends ShopCommodityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when an id is missing
   * from the layout, so each of the six ids must exist in the inflated view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_shop_commodity, "field 'mShopCommodityListView'");
    target.mShopCommodityListView = finder.<SlideListView>castView(view, R.id.listview_shop_commodity, "field 'mShopCommodityListView'");
    view = finder.findRequiredView(source, R.id.checkbox_all_commondity, "field 'mCommondityCheckBox' and method 'checkBoxClick'");
    target.mCommondityCheckBox = finder.<CheckBox>castView(view, R.id.checkbox_all_commondity, "field 'mCommondityCheckBox'");
    // DebouncingOnClickListener drops rapid repeat clicks. The CheckBox has already toggled when
    // the click arrives, so checkBoxClick reads the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.checkBoxClick(finder.<CheckBox>castParam(view, "doClick", 0, "checkBoxClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.pullrefresh, "field 'mPullDownRefreshLayout'");
    target.mPullDownRefreshLayout = finder.<PullDownRefreshLayout>castView(view, R.id.pullrefresh, "field 'mPullDownRefreshLayout'");
    view = finder.findRequiredView(source, R.id.textview_off_shelf, "field 'mOffSelfTextView' and method 'onOffShelfClick'");
    target.mOffSelfTextView = finder.<TextView>castView(view, R.id.textview_off_shelf, "field 'mOffSelfTextView'");
    // The off-shelf and on-shelf views both call onOffShelfClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onOffShelfClick(finder.<TextView>castParam(view, "doClick", 0, "onOffShelfClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.textview_on_shelf, "field 'mOnSelfTextView' and method 'onOffShelfClick'");
    target.mOnSelfTextView = finder.<TextView>castView(view, R.id.textview_on_shelf, "field 'mOnSelfTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onOffShelfClick(finder.<TextView>castParam(view, "doClick", 0, "onOffShelfClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.textview_commondity_count, "field 'mCommondityCountTextView'");
    target.mCommondityCountTextView = finder.<TextView>castView(view, R.id.textview_commondity_count, "field 'mCommondityCountTextView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mShopCommodityListView = null;
    target.mCommondityCheckBox = null;
    target.mPullDownRefreshLayout = null;
    target.mOffSelfTextView = null;
    target.mOnSelfTextView = null;
    target.mCommondityCountTextView = null;
  }
}
