/*
 * Binds a CommodityViewHolder to the views of one commodity row, and later releases them. The
 * constructor finds each view by id in the row view, checks it against the expected class and
 * stores it in the holder. unbind sets every stored field back to null and drops the holder. Each
 * binding object is therefore bound once, at construction, and can be unbound at most once.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.base.widget.InstructionsView;
import com.wellatra.shopbusiness.R;

public class ShopCommodityAdapter$CommodityViewHolder_ViewBinding<T extends ShopCommodityAdapter.CommodityViewHolder> implements Unbinder {

    /**
     * The holder whose fields are filled. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public ShopCommodityAdapter$CommodityViewHolder_ViewBinding(T target, View source) {

        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and names the quoted field in the message. The logo must be an HMaskImageView and
        // the instruction view an InstructionsView, so a plain ImageView or View in the layout
        // fails here.
        target.mCommodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'mCommodityLogoImageView'",
                HMaskImageView.class);
        target.mCommodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'mCommodityNameTextView'",
                TextView.class);
        target.mCommodityPriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_price, "field 'mCommodityPriceTextView'",
                TextView.class);
        target.mCommodityInventoryTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_inventory, "field 'mCommodityInventoryTextView'",
                TextView.class);
        target.mCommoditySalecountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_salecount, "field 'mCommoditySalecountTextView'",
                TextView.class);
        target.mInstrucitonView = Utils.findRequiredViewAsType(source, R.id.instructionsview, "field 'mInstrucitonView'", InstructionsView.class);
        target.mShareLl = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mShareLl'", LinearLayout.class);
        target.mStockPriceLl = Utils.findRequiredViewAsType(source, R.id.ll_stock_price, "field 'mStockPriceLl'", LinearLayout.class);
        target.mOnOffShelfLl = Utils.findRequiredViewAsType(source, R.id.ll_on_off_shelf, "field 'mOnOffShelfLl'", LinearLayout.class);
        target.mOnOffSelfImageView = Utils.findRequiredViewAsType(source, R.id.imageview_on_off_self, "field 'mOnOffSelfImageView'", ImageView.class);
        target.mOnOffSelfTextView = Utils.findRequiredViewAsType(source, R.id.textview_on_off_self, "field 'mOnOffSelfTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_commodity, "field 'mCheckBox'", CheckBox.class);
        target.mOffShelfTextView = Utils.findRequiredViewAsType(source, R.id.textview_off_shelf, "field 'mOffShelfTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        T target = this.target;

        // Reached when unbind is called a second time, because the first call left target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mCommodityLogoImageView = null;
        target.mCommodityNameTextView = null;
        target.mCommodityPriceTextView = null;
        target.mCommodityInventoryTextView = null;
        target.mCommoditySalecountTextView = null;
        target.mInstrucitonView = null;
        target.mShareLl = null;
        target.mStockPriceLl = null;
        target.mOnOffShelfLl = null;
        target.mOnOffSelfImageView = null;
        target.mOnOffSelfTextView = null;
        target.mCheckBox = null;
        target.mOffShelfTextView = null;

        // Dropping the holder last lets it be collected and arms the null check above for any
        // later call.
        this.target = null;
    }

}
