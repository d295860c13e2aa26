/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists coupons and preselects
 * the coupon whose number matches the "couponNo" argument. It reports the user's pick or cancel to
 * the registered listener and then dismisses itself. setCoupons fills a list that the adapter
 * shares, so it works before or after the dialog is built. onCreateDialog reads getArguments(), so
 * an arguments bundle must be set before the fragment is shown.
 */
package com.wellatra.multipleshop.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellatra.base.R;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.crasherdeskop.adapter.CouponChooseAdapter;
import com.wellatra.multipleshop.crasherdeskop.vo.CouponVo;

import java.util.ArrayList;

public class CouponDialogFragment extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * This one list instance is handed to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private ArrayList<CouponVo> coupons = new ArrayList<>();
    private CouponChooseAdapter adapter;
    private OnCouponTicketChooseListener listener;
    private String couponNo;

    public void setCoupons(ArrayList<CouponVo> couponVos){
        coupons.clear();
        coupons.addAll(couponVos);
        // adapter stays null until onCreateDialog runs, and the adapter created there reads
        // whatever this list holds by then.
        if(adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        couponNo = getArguments().getString("couponNo");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.bottomDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(com.wellatra.multipleshop.R.layout.ms_dialog_coupon_choose, null);

        ListView lvCouponList = (ListView) dialogView.findViewById(com.wellatra.multipleshop.R.id.lvCouponList);
        adapter = new CouponChooseAdapter(coupons, getActivity());
        lvCouponList.setAdapter(adapter);
        lvCouponList.setOnItemClickListener(this);
        // The loop does not stop at a match, so if several coupons share the number, the last one
        // stays selected.
        if(!StringUtils.isEmpty(couponNo)){
            for (int i = 0;i<coupons.size();i++){
                if(couponNo.equals(coupons.get(i).couponNo))adapter.setSelectedPosition(i);
            }
        }
        LinearLayout llCancelChoose = (LinearLayout) dialogView.findViewById(com.wellatra.multipleshop.R.id.llCancelChoose);
        llCancelChoose.setOnClickListener(this);

        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Setting the window to full width together with the gravity set above turns the dialog
        // into a bottom sheet.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    public interface OnCouponTicketChooseListener {
        void onCouponChosen(int position);
        void onCancelChoose();
    }

    public void setOnCouponTicketChooseListener(OnCouponTicketChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.wellatra.multipleshop.R.id.llCancelChoose) {
            listener.onCancelChoose();
        }
        // Any click handled here dismisses the dialog, not only the cancel row.
        dismissIfShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        // position indexes the list in the order it was passed to setCoupons.
        listener.onCouponChosen(position);
        dismissIfShowing();
    }

    private void dismissIfShowing(){
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
