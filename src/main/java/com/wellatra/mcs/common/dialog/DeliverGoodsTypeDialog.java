/*
 * Shows a dialog for choosing a delivery type and reports the choice to an OnItemClickCall as an
 * int code. createContentView inflates the layout, binds its clicks with ButterKnife and keeps the
 * callback. Every click then dismisses the dialog.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.R;
import com.wellatra.mcs.common.dialog.base.AbsDialog;

/**发货类型 选择 Dialog
 *
 */
public class DeliverGoodsTypeDialog extends AbsDialog<DeliverGoodsTypeDialog.OnItemClickCall, Boolean> {

    public interface OnItemClickCall {
        void onItemSelected(int position);
    }

    private DeliverGoodsTypeDialog.OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(DeliverGoodsTypeDialog.OnItemClickCall onItemClickCall) {

        View contentView = null;

        // Without an activity this returns null and neither binds clicks nor stores the callback.
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.activity_deliver_good_type,null);
            ButterKnife.bind(this, contentView);

            this.itemClickCall = onItemClickCall;
        }

        return contentView;
    }


    /**
     * No-logistics reports 1 and logistics-info reports 2. Cancel and the rl_content area report
     * nothing. Every click, handled or not, dismisses the dialog.
     */
    @OnClick({R.id.textview_no_logistics, R.id.textview_logistics_info, R.id.textview_cancel, R.id.rl_content})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.textview_no_logistics:
                if (itemClickCall != null) itemClickCall.onItemSelected(1);
                break;
            case R.id.textview_logistics_info:
                if (itemClickCall != null) itemClickCall.onItemSelected(2);
                break;
            default:
                break;
        }
        dismiss();
    }


    /**
     * Reports 101 whenever AbsDialog calls this hook, so listeners must tell it apart from codes 1
     * and 2.
     */
    @Override
    protected void onDismissed() {
        if (itemClickCall != null) itemClickCall.onItemSelected(101);
    }
}
