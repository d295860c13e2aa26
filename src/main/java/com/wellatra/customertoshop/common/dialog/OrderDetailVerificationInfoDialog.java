/*
 * Builds the content of a dialog that lists the verification entries of an order. The password of
 * the first entry goes into a cell at the top, and every entry is handed to
 * OrderDetailVerificationInfoAdapter for a vertical list. Tapping the close text or the root
 * layout dismisses the dialog.
 */
package com.wellatra.customertoshop.common.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.base.vo.custoshop.VerificationInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.ListDividerItemDecoration;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.adapter.custoshop.OrderDetailVerificationInfoAdapter;

import java.util.List;

public class OrderDetailVerificationInfoDialog extends AbsDialog<Boolean, List<VerificationInfoVO>> {
    private CellLayout passwordCellLayout;
    private RecyclerView recyclerView;

    @Override
    protected View createContentViewWithParam(Boolean aBoolean, List<VerificationInfoVO> verificationInfoVOs) {
        // Stays null and is returned as null when no activity is attached, so none of the setup
        // below runs then.
        View contentView = null;
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.dialog_order_detail_verification_info, null);
            passwordCellLayout = (CellLayout) contentView.findViewById(R.id.celllayout_password);
            // An empty list leaves the password cell blank. The list itself must not be null,
            // since size() is called on it.
            if (verificationInfoVOs.size() > 0) {
                passwordCellLayout.setCenterText(verificationInfoVOs.get(0).getPassword());
            }
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_verification_info);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            ListDividerItemDecoration itemDecoration = new ListDividerItemDecoration(30, 30);
            // Rows get separators between them, but none under the last row.
            itemDecoration.setDrawLastLine(false);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(new OrderDetailVerificationInfoAdapter(activity, verificationInfoVOs));
            contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                 }
            });
            // A tap anywhere on the root layout that no child consumes also dismisses the dialog,
            // the same as the close text.
            contentView.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return contentView;

    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }
}
