/*
 * Shows recharge records in the same two-cell row layout used for receivables: the time on top,
 * and the remark and formatted amount below. All rows share one layout and one holder type, and
 * the holder re-reads dataList by position when it is bound.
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
import com.wellatra.customertoshop.vo.custoshop.RechargeRecordVO;

import java.util.List;

public class RechargeRecordAdapter extends AbsListAdapter<RechargeRecordVO> {

    public RechargeRecordAdapter(Context context, List<RechargeRecordVO> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ReceivablesRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recharge_receivables_item, parent, false));
    }

    /**
     * Declared separately from the holder of the same name in ReceivablesRecordAdapter. As an
     * inner class, it reads this adapter's dataList and context.
     */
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
            // Out-of-range positions and null entries are skipped without touching the cells.
            if (ListUtils.isValidIndex(dataList, position)) {
                RechargeRecordVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    orderTimeCell.setLeftText(context.getResources().getString(R.string.text_trade_record_recharge_date_value, itemVO.getTime()));
                    // The remark is set as given, while the time and the amount go through format
                    // string resources.
                    netReceiptsCell.setLeftText(itemVO.getRemark());
                    netReceiptsCell.setCenterText(context.getResources().getString(R.string.text_money,itemVO.getAmount()));
                }
            }
        }
    }
}
