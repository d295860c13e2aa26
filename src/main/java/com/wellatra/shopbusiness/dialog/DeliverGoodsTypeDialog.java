/*
 * Inflates a delivery-type choice layout into a dialog and reports the pick through
 * OnItemClickCall: the logistics-info row reports 2, the no-logistics row reports 1, and other
 * bound views only close the dialog. onDismissed reports 101 to the same callback whenever the
 * base class signals dismissal, so a receiver can see a pick code followed by 101.
 */
package com.wellatra.shopbusiness.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.shopbusiness.R;

public class DeliverGoodsTypeDialog extends AbsDialog<DeliverGoodsTypeDialog.OnItemClickCall, Boolean> {

    /**
     * Set only when createContentView runs with a non-null activity; each report below checks it
     * for null first.
     */
    private OnItemClickCall callback;

    @Override
    protected View createContentView(OnItemClickCall data) {
        // Stays null when there is no activity, so nothing is bound and no callback is stored.
        View contentView = null;
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.activity_deliver_good_type, null);
            ButterKnife.bind(this, contentView);
            callback = data;
        }
        return contentView;
    }

    /**
     * tv_cancel matches no case below, so a click on it only dismisses.
     */
    @OnClick({2131689696, R.id.textview_logistics_info, R.id.textview_no_logistics,R.id.tv_cancel})
    public void onItemClick(View view) {

        switch (view.getId()) {
            case R.id.textview_logistics_info:
                if (callback != null) {
                    callback.onItemSelected(2);
                }
                break;
            case R.id.textview_no_logistics:
                if (callback != null) {
                    callback.onItemSelected(1);
                }
                break;
            default:
                break;
        }
        // Runs after every click, whether or not a code was reported.
        dismiss();
    }

    @Override
    protected void onDismissed() {
        // 101 is reported on each dismissal while a callback is set, including after a row pick.
        if (callback != null) {
            callback.onItemSelected(101);
        }
    }

    public interface OnItemClickCall {
        void onItemSelected(int itemId);
    }
}
