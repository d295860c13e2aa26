/*
 * Connects OrderDeliveryActivity's view fields to views found under a given root and sends clicks
 * on four of those views to its btnClick. The constructor fills every field and attaches debounced
 * listeners. unbind nulls the fields, detaches the listeners and drops the activity reference.
 * Views that carry a listener are also kept in their own fields, so unbind can remove the
 * listeners. unbind can run once per binding; a second call throws.
 */
package com.wellatra.businessdistribution.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.R;

public class OrderDeliveryActivity_ViewBinding<T extends OrderDeliveryActivity> implements Unbinder
{
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * These four views are held only so unbind can remove their click listeners.
     */
    private View deliveryGoodTypeView;
    private View courierCompanyView;
    private View scanView;
    private View deliveryButtonView;

    /**
     * Looks up each id under source. The description string names the field or method so a failed
     * required lookup can report which one it was.
     */
    @UiThread
    public OrderDeliveryActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.packageNumberCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_package_number, "field 'packageNumberCellLayout'", CellLayout.class);
        target.shipperCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_shipper, "field 'shipperCellLayout'", CellLayout.class);
        target.phoneCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_phone, "field 'phoneCellLayout'", CellLayout.class);
        target.sfzCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_sfz, "field 'sfzCellLayout'", CellLayout.class);
        target.shipperAddressCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_shipper_address, "field 'shipperAddressCellLayout'", CellLayout.class);
        target.deliveryTypeCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_delivery_type, "field 'deliveryTypeCellLayout'", CellLayout.class);
        target.serviceDateCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_service_date, "field 'serviceDateCellLayout'", CellLayout.class);
        // One lookup serves both the field and the click listener, so the view is found once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout' and method 'btnClick'");
        target.deliveryGoodTypeCellLayout = Utils.castView(view, R.id.celllayout_delivery_good_type, "field 'deliveryGoodTypeCellLayout'", CellLayout.class);
        deliveryGoodTypeView = view;
        // DebouncingOnClickListener ignores a second click that arrives right after one has been
        // dispatched, so a double tap on delivery sends one request.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout' and method 'btnClick'");
        target.courierCompanyCellLayout = Utils.castView(view, R.id.celllayout_courier_company, "field 'courierCompanyCellLayout'", CellLayout.class);
        courierCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.btnClick(p0);
            }
        });
        target.courierNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_courier_number, "field 'courierNumberEditText'", EditText.class);
        // Bound as a plain View, so no type cast is applied.
        target.courierNumberLineView = Utils.findRequiredView(source, R.id.view_courier_number_line, "field 'courierNumberLineView'");
        target.deliveryRemarkEditText = Utils.findRequiredViewAsType(source, R.id.edittext_delivery_remark, "field 'deliveryRemarkEditText'", EditText.class);
        target.deliveryRemarkLl = Utils.findRequiredViewAsType(source, R.id.ll_delivery_remark, "field 'deliveryRemarkLl'", LinearLayout.class);
        target.courierNumberLl = Utils.findRequiredViewAsType(source, R.id.ll_courier_number, "field 'courierNumberLl'", LinearLayout.class);
        // Scan and delivery have no activity field; only their listener is attached, and the view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.imageview_scan, "method 'btnClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_delivery, "method 'btnClick'");
        deliveryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.btnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A binding whose target was already cleared cannot be unbound again.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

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

        // Listeners are detached so the views no longer call btnClick on an activity whose fields
        // are now null.
        deliveryGoodTypeView.setOnClickListener(null);
        deliveryGoodTypeView = null;
        courierCompanyView.setOnClickListener(null);
        courierCompanyView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        deliveryButtonView.setOnClickListener(null);
        deliveryButtonView = null;

        // Cleared last, so any further unbind hits the guard above.
        this.target = null;
    }
}
