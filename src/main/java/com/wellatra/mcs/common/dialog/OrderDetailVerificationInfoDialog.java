/*
 * Shows a dialog listing an order's verification records: the first record's password in a
 * CellLayout and every record in a RecyclerView. createContentView builds the whole view when an
 * activity is present and returns null otherwise. Both the close label and the root layout dismiss
 * the dialog. getAnimationStyle overrides AbsDialog's animation style with 0.
 */
package com.wellatra.mcs.common.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.custoshop.OrderDetailVerificationInfoAdapter;
import com.wellatra.mcs.common.dialog.base.AbsDialog;
import com.wellatra.mcs.vo.custoshop.VerificationInfoVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.pull.recyleview.ListDividerItemDecoration;

import java.util.List;

/**
 * 核销信息 Dialog
 */
public class OrderDetailVerificationInfoDialog extends AbsDialog<Boolean,List<VerificationInfoVO>> {

    private CellLayout passwordView;
    private RecyclerView verificationList;

    /**
     * redeem must be non-null. An empty list leaves the password cell as inflated but still
     * attaches an adapter with no rows.
     */
    @Override
    protected View createContentView(Boolean showRemind, List<VerificationInfoVO> redeem) {

        View contentView = null;

        if (null != activity) {
            contentView = activity.getLayoutInflater().inflate(R.layout.dialog_order_detail_verification_info, null);

            passwordView = (CellLayout) contentView.findViewById(R.id.celllayout_password);
            // Only the first record's password is shown. The size check avoids an
            // IndexOutOfBoundsException from get(0) on an empty list.
            if(redeem.size()>0)
            passwordView.setCenterText(redeem.get(0).getPassword());

            verificationList = (RecyclerView) contentView.findViewById(R.id.rv_verification_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            verificationList.setLayoutManager(layoutManager);
            // setShowLastDivider(false) leaves no divider after the last record.
            ListDividerItemDecoration itemDecoration = new ListDividerItemDecoration(30,30);
            itemDecoration.setShowLastDivider(false);
            verificationList.addItemDecoration(itemDecoration);
            OrderDetailVerificationInfoAdapter orderDetailVerificationInfoAdapter = new OrderDetailVerificationInfoAdapter(activity,redeem);
            verificationList.setAdapter(orderDetailVerificationInfoAdapter);

            //取消
            contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailVerificationInfoDialog.this.dismiss();
                }
            });

            // Clicks on the root layout dismiss the dialog too, unless a child view handles the
            // click first.
            contentView.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailVerificationInfoDialog.this.dismiss();
                }
            });
        }

        return contentView;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }


}
