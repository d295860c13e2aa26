/*
 * Connects the delivery detail screen's layout to its activity. bind looks up each view by
 * resource ID in the given source, casts it to the field's type and stores it on the target. It
 * also installs click listeners on the package-type cell, the courier-company cell, the scan icon
 * and the delivery button, and all four forward to the target's single btnClick handler. unbind
 * later clears the stored view references; it must follow bind on the same target, and it does not
 * remove the click listeners.
 */
package com.wellatra.mcs.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class DeliverGoodDetailActivity$$ViewBinder<T extends DeliverGoodDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes the given field or method text when the
    // ID is not in the layout, so every view bound here must exist in the inflated layout; the
    // quoted text is used only in that message.
    view = finder.findRequiredView(source, R.id.celllayout_package_number, "field 'packageNumberCellLayout'");
    target.packageNumberCellLayout = finder.castView(view, R.id.celllayout_package_number, "field 'packageNumberCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_shipper, "field 'shipperCellLayout'");
    target.shipperCellLayout = finder.castView(view, R.id.celllayout_shipper, "field 'shipperCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_phone, "field 'phoneCellLayout'");
    target.phoneCellLayout = finder.castView(view, R.id.celllayout_phone, "field 'phoneCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_sfz, "field 'sfzCellLayout'");
    target.sfzCellLayout = finder.castView(view, R.id.celllayout_sfz, "field 'sfzCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_shipper_address, "field 'shipperAddressCellLayout'");
    target.shipperAddressCellLayout = finder.castView(view, R.id.celllayout_shipper_address, "field 'shipperAddressCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_delivery_type, "field 'deliveryTypeCellLayout'");
    target.deliveryTypeCellLayout = finder.castView(view, R.id.celllayout_delivery_type, "field 'deliveryTypeCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_service_date, "field 'serviceDateCellLayout'");
    target.serviceDateCellLayout = finder.castView(view, R.id.celllayout_service_date, "field 'serviceDateCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout' and method 'btnClick'");
    target.deliveryGoodTypeCellLayout = finder.castView(view, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout'");
    // The debouncing listener filters out rapid repeat clicks before calling doClick. The view
    // passed through lets btnClick tell the click sources apart by ID.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout' and method 'btnClick'");
    target.courierCompanyCellLayout = finder.castView(view, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edittext_courier_number, "field 'courierNumberEditText'");
    target.courierNumberEditText = finder.castView(view, R.id.edittext_courier_number, "field 'courierNumberEditText'");
    view = finder.findRequiredView(source, R.id.view_courier_number_line, "field 'courierNumberLineView'");
    // The line under the courier number is stored as a plain View, so it needs no cast.
    target.courierNumberLineView = view;
    view = finder.findRequiredView(source, R.id.edittext_delivery_remark, "field 'deliveryRemarkEditText'");
    target.deliveryRemarkEditText = finder.castView(view, R.id.edittext_delivery_remark, "field 'deliveryRemarkEditText'");
    view = finder.findRequiredView(source, R.id.ll_delivery_remark, "field 'deliveryRemarkLl'");
    target.deliveryRemarkLl = finder.castView(view, R.id.ll_delivery_remark, "field 'deliveryRemarkLl'");
    view = finder.findRequiredView(source, R.id.ll_courier_number, "field 'courierNumberLl'");
    target.courierNumberLl = finder.castView(view, R.id.ll_courier_number, "field 'courierNumberLl'");
    // The scan icon and the delivery button have no fields; they are looked up only so their
    // clicks can be forwarded.
    view = finder.findRequiredView(source, R.id.imageview_scan, "method 'btnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textview_delivery, "method 'btnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
  }

  /**
   * Nulls every field set in bind so the activity no longer holds its views. The listeners stay on
   * the views, and each keeps a reference to the target, so a later click still reaches btnClick.
   */
  @Override
  public void unbind(T target) {
    target.packageNumberCellLayout = null;
    target.shipperCellLayout = null;
    target.phoneCellLayout = null;
    target.sfzCellLayout = null;
    target.shipperAddressCellLayout = null;
    target.deliveryTypeCellLayout = null;
    target.serviceDateCellLayout = null;
    target.deliveryGoodTypeCellLayout = null;
    target.courierCompanyCellLayout = null;
    target.courierNumberEditText = null;
    target.courierNumberLineView = null;
    target.deliveryRemarkEditText = null;
    target.deliveryRemarkLl = null;
    target.courierNumberLl = null;
  }
}
