/*
 * Binds rights-claim records into list rows through the shared AbsListAdapter and BaseViewHolder
 * base classes. createItemViewHolder inflates the row with its parent's layout params, initView
 * looks up the row's views once, and bindData fills them for one position. Each row shows a
 * product name, status text, claim number, creation time formatted by DateUtils, and a refund
 * amount formatted by BigDecimalUtils behind a ¥ sign. Only records in status 1 show the refuse
 * and confirm buttons, whose taps are forwarded to the listener given to setOperationListener.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.KldMaintainRightVO;

import java.util.List;

/**
 *
 *  维权单 适配器
 */
public class KldMaintainRightsAdapter extends AbsListAdapter<KldMaintainRightVO> {
    /**
     * Read when a button is tapped, not when the row is bound, so taps go to the most recently set
     * listener.
     */
    private OnoperationListener operationListener;


    public KldMaintainRightsAdapter(Context context, List<KldMaintainRightVO> dataList) {
        super(context, dataList);
    }


    /**
     * 设置操作监听
     */
    public void setOperationListener(OnoperationListener operationListener) {
        this.operationListener = operationListener;
    }


    /**
     * 操作监听接口
     */
    public interface OnoperationListener<T> {
        /**
         * Both callbacks receive the record bound to the row as the first argument and its list
         * position as the second.
         */
        void onRefuse(T item, int position);

        void onConfirm(T t, int position);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new KldMaintainRightsViewHolder(LayoutInflater.from(context).
                inflate(R.layout.fragment_item_maintainrights, parent, false));
    }

    class KldMaintainRightsViewHolder extends BaseViewHolder {
        View lineView;
        TextView orderTypeView, businessStatusView, rrNoView, createTimeView, refundBalanceView;
        Button confirmButton, refuseButton;
        LinearLayout operationLayout;

        public KldMaintainRightsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            lineView = itemView.findViewById(R.id.view_line);
            orderTypeView = (TextView) itemView.findViewById(R.id.tv_orderType);
            businessStatusView = (TextView) itemView.findViewById(R.id.tv_businessStatus);
            rrNoView = (TextView) itemView.findViewById(R.id.tv_rrNo);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_createTime);
            refundBalanceView = (TextView) itemView.findViewById(R.id.tv_blanceRefund);
            confirmButton = (Button) itemView.findViewById(R.id.btn_confirm);
            refuseButton = (Button) itemView.findViewById(R.id.btn_refuse);
            operationLayout = (LinearLayout) itemView.findViewById(R.id.ll_kld_mtlist_operation);
        }

        @Override
        protected void bindData(final int position) {
            // A position outside the data list, or a null record, returns before any view is
            // touched, so the row keeps what an earlier bind set.
            if (!ListUtils.isValidIndex(KldMaintainRightsAdapter.this.dataList, position))
                return;

            final KldMaintainRightVO vo = KldMaintainRightsAdapter.this.dataList.get(position);
            if (vo == null)
                return;

            // 商品名称
            if (StringUtils.isEmpty(vo.goodsName)) {
                // When the record has no product name, a fallback label chosen by orderType is
                // written back into the record itself, so later binds of the same record skip this
                // switch. Types 1 and 2 each get their own label, and any other type gets the
                // default label.
                switch (vo.orderType) {
                    case 1:
                        vo.goodsName = "客来店产品";
                        break;
                    case 2:
                        vo.goodsName = "客来店预约";
                        break;
                    default:
                        vo.goodsName = "未知";
                        break;
                }
            }

            orderTypeView.setText(vo.goodsName);

            // 仅状态 1 显示操作按钮
            switch (vo.businessStatus) {
                // Status 1 shows the operation layout and its divider line, while statuses 2 to 6
                // set the status text and hide both. A status outside 1 to 6 changes neither the
                // text nor the visibility.
                case 1:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    break;
                case 3:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    break;
                case 4:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    break;
                case 5:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    break;
                case 6:
                    businessStatusView.setText(vo.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    break;
            }

            //维权单编号
            rrNoView.setText(vo.rrNo);
            //创建时间
            createTimeView.setText(DateUtils.timestampToDateTime(String.valueOf(vo.createTime)));
            //维权金额
            refundBalanceView.setText(new StringBuffer().append("¥").append(BigDecimalUtils.fromDoubleHalfUp(vo.realRefund)));

            //处理维权单 --> 拒绝
            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this bind's record and position. Both button listeners are replaced
                    // on every bind, so a recycled row reports the record it currently shows.
                    operationListener.onRefuse(vo, position);
                }
            });

            //处理维权单 --> 同意
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationListener.onConfirm(vo, position);
                }
            });
        }
    }
}
