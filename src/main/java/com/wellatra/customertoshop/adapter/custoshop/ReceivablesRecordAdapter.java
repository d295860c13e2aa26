/*
 * Shows a list of receivables records, each as one row holding the payment time and the total and
 * real amounts. Every position uses the same layout, so no view type is overridden, and the holder
 * re-reads dataList by position when it is bound.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.ReceivablesRecordVO;

import java.util.List;

public class ReceivablesRecordAdapter extends AbsListAdapter<ReceivablesRecordVO> {

    public ReceivablesRecordAdapter(Context context, List<ReceivablesRecordVO> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // One holder class serves all rows. The inflated layout is the same one the recharge
        // record list uses.
        return new ReceivablesRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recharge_receivables_item, parent, false));
    }

    class ReceivablesRecordViewHolder extends BaseViewHolder {
        CellLayout orderTimeCell;
        CellLayout netReceiptsCell;

        public ReceivablesRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            orderTimeCell = (CellLayout) itemView.findViewById(R.id.celllayout_order_time);
            netReceiptsCell = (CellLayout) itemView.findViewById(R.id.celllayout_order_receivable_netreceipts);
        }

        @Override
        protected void bindView(int position) {
            // Out-of-range positions and null entries are skipped, leaving the cells unchanged.
            if (ListUtils.isValidIndex(dataList, position)) {
                ReceivablesRecordVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    // Each value is inserted into a format string resource. The payment time goes
                    // into the left cell of the first row; the total goes into the left cell and
                    // the real amount into the center cell of the second row.
                    orderTimeCell.setLeftText(context.getResources().getString(R.string.text_trade_record_dissipate_value, itemVO.getPayTime()));
                    netReceiptsCell.setLeftText(context.getResources().getString(R.string.text_receivables_record_total_amount,itemVO.getTotalAmount()));
                    netReceiptsCell.setCenterText(context.getResources().getString(R.string.text_receivables_record_amount,itemVO.getRealAmount()));
                }
            }
        }
    }
}
