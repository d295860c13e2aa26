/*
 * Wires the delivery-type dialog's clicks when ButterKnife.bind runs. The cancel, logistics-info,
 * no-logistics and rl_content views each send clicks to the target's onItemClick through a
 * DebouncingOnClickListener, which ignores further clicks until the current one is processed.
 * findRequiredView fails if any of these ids is missing from the inflated layout. unbind has
 * nothing to clear, because no view references are stored on the target.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class DeliverGoodsTypeDialog$$ViewBinder<T extends com.wellatra.mcs.common.dialog.DeliverGoodsTypeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_cancel, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_logistics_info, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_no_logistics, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_content, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
