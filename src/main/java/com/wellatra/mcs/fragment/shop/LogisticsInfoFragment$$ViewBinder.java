/*
 * Binds the logistics fragment's views by id. Each of the four action text views is looked up as a
 * required view, cast into its field and given a debouncing click listener that forwards to
 * btnClick. The unpacking container is bound without a listener. unbind clears the same five
 * fields, so the fragment keeps no view references after its layout is released.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class LogisticsInfoFragment$$ViewBinder<T extends LogisticsInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; every listener is attached to the view just found before the
        // variable moves on to the next id.
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so all five ids
        // must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
        target.changePriceTextView = finder.castView(view, R.id.textview_change_price, "field 'changePriceTextView'");
        // The debouncing listener ignores taps that follow too closely on a previous one. All four
        // buttons forward to the same btnClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnClick'");
        target.deliveryTextView = finder.castView(view, R.id.textview_delivery, "field 'deliveryTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView' and method 'btnClick'");
        target.unPackingdeliveryTextView = finder.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
        target.closeOrderTextView = finder.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        // The container only fills a field; it gets no click handler.
        view = finder.findRequiredView(source, R.id.ll_unpacking_delivery_ui, "field 'unPackingDeliveryUi'");
        target.unPackingDeliveryUi = finder.castView(view, R.id.ll_unpacking_delivery_ui, "field 'unPackingDeliveryUi'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind are not removed.
        target.changePriceTextView = null;
        target.deliveryTextView = null;
        target.unPackingdeliveryTextView = null;
        target.closeOrderTextView = null;
        target.unPackingDeliveryUi = null;
    }
}
