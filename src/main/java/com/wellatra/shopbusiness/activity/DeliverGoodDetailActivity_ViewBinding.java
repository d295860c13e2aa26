/*
 * Connects a DeliverGoodDetailActivity to the views of its inflated layout. The constructor looks
 * up each required view under source by id, casts it where a typed field receives it, and writes
 * it into the activity's fields. Four clickable views get listeners that all call target.btnClick
 * with the clicked view; being DebouncingOnClickListener instances, they collapse rapid repeated
 * taps into one call. unbind reverses all of this and may run only once, and the constructor is
 * marked to run on the UI thread.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

public class DeliverGoodDetailActivity_ViewBinding<T extends DeliverGoodDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are kept only so unbind can detach their listeners after the target's fields
   * are cleared; the scan and delivery views have no field on the target at all.
   */
  private View deliveryGoodTypeView;

  private View courierCompanyView;

  private View scanView;

  private View deliveryView;

  @UiThread
  public DeliverGoodDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted text names the field in that error, so a layout mismatch fails at bind time.
    target.packageNumberCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_package_number, "field 'packageNumberCellLayout'", CellLayout.class);
    target.shipperCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_shipper, "field 'shipperCellLayout'", CellLayout.class);
    target.phoneCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_phone, "field 'phoneCellLayout'", CellLayout.class);
    target.sfzCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_sfz, "field 'sfzCellLayout'", CellLayout.class);
    target.shipperAddressCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_shipper_address, "field 'shipperAddressCellLayout'", CellLayout.class);
    target.deliveryTypeCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_delivery_type, "field 'deliveryTypeCellLayout'", CellLayout.class);
    target.serviceDateCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_service_date, "field 'serviceDateCellLayout'", CellLayout.class);
    // A view that is both a field and a click target is fetched untyped first, so one reference
    // can be cast for the field and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout' and method 'btnClick'");
    target.deliveryGoodTypeCellLayout = Utils.castView(view, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout'", CellLayout.class);
    deliveryGoodTypeView = view;
    // btnClick is handed the clicked view, so it must tell the four click sources apart by the
    // view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout' and method 'btnClick'");
    target.courierCompanyCellLayout = Utils.castView(view, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout'", CellLayout.class);
    courierCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.courierNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_courier_number, "field 'courierNumberEditText'", EditText.class);
    target.courierNumberLineView = Utils.findRequiredView(source, R.id.view_courier_number_line, "field 'courierNumberLineView'");
    target.deliveryRemarkEditText = Utils.findRequiredViewAsType(source, R.id.edittext_delivery_remark, "field 'deliveryRemarkEditText'", EditText.class);
    target.deliveryRemarkLl = Utils.findRequiredViewAsType(source, R.id.ll_delivery_remark, "field 'deliveryRemarkLl'", LinearLayout.class);
    target.courierNumberLl = Utils.findRequiredViewAsType(source, R.id.ll_courier_number, "field 'courierNumberLl'", LinearLayout.class);
    // The scan image and the delivery text are wired for clicks only, and the activity holds no
    // reference to them.
    view = Utils.findRequiredView(source, R.id.imageview_scan, "method 'btnClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_delivery, "method 'btnClick'");
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Removing the listeners drops the anonymous classes that captured target, so these views no
    // longer keep the activity reachable.
    deliveryGoodTypeView.setOnClickListener(null);
    deliveryGoodTypeView = null;
    courierCompanyView.setOnClickListener(null);
    courierCompanyView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;

    this.target = null;
  }
}
