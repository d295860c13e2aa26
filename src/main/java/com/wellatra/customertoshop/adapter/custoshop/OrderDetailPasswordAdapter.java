/*
 * Lists the password entries of one order record, showing no more than two at first and the full
 * list on request. The constructor hands the base AbsAdapter the first two goods, or the whole
 * list when there are two or fewer. It keeps both lists so that hasMoreGoods can compare them and
 * setShowAll can swap them. getItemView binds each row's masked password, status and optional use
 * date. Taps on the date are forwarded to the listener from setOnShowVerificationInfoListener, but
 * only for entries where isShowIcon holds.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.OrderDetailStatusVO;
import com.wellatra.base.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.customertoshop.R;

import java.util.List;

/**
 * 订单记录密码列表适配器
 */
public class OrderDetailPasswordAdapter extends AbsAdapter<OrderDetailStatusVO> {
    private BaseActivity activity;
    public OrderRecordDetailVO orderDetail;
    private OnShowVerificationInfoListener showInfoListener;

    /**
     * A subList view over allGoods rather than a copy, so it shows the first two elements of that
     * same list.
     */
    private List<OrderDetailStatusVO> visibleGoods = null;
    private List<OrderDetailStatusVO> allGoods = null;

    public OrderDetailPasswordAdapter(OrderRecordDetailVO ORDetailVO, BaseActivity activity) {
        // The first-two cut is repeated here because the base constructor must run before the
        // fields below can be assigned.
        super(ORDetailVO.getGoodsInfoList().size() > 2 ? ORDetailVO.getGoodsInfoList().subList(0, 2) : ORDetailVO.getGoodsInfoList());

        allGoods = ORDetailVO.getGoodsInfoList();
        if (allGoods.size() > 2) {
            visibleGoods = allGoods.subList(0, 2);
        } else {
            visibleGoods = allGoods;
        }

        this.activity = activity;
        orderDetail = ORDetailVO;
    }

    public boolean hasMoreGoods() {
        // True only when both lists are non-empty and differ in size, which means the order has
        // more than two goods. With 5 goods the sizes are 2 and 5, so it is true; with 2 goods
        // both fields hold the same list, so it is false; with 0 goods it is false.
        return visibleGoods.size() != 0 && allGoods.size() != 0 && visibleGoods.size() != allGoods.size();
    }

    public void setShowAll(boolean showAll) {
        // Swaps the base adapter's list field between the full and the cut list, then notifies so
        // the view redraws with the new count.
        list = showAll ? allGoods : visibleGoods;

        this.notifyDataSetChanged();
    }

    @Override
    public View getItemView(View convertView, int position) {
        OrderDetailStatusVO orderDetailStatusVO = (OrderDetailStatusVO) getItem(position);
        OrderDetailPwViewHolder orderDetailPwViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_trade_record_order_detail_status, null);
            orderDetailPwViewHolder = new OrderDetailPwViewHolder(convertView);

            convertView.setTag(orderDetailPwViewHolder);
        } else {
            orderDetailPwViewHolder = (OrderDetailPwViewHolder) convertView.getTag();
        }

        if (null != orderDetailStatusVO) {
            orderDetailPwViewHolder.passwordView.setText(activity.getResources().getString(
                    R.string.text_verification_product_password, orderDetailStatusVO.getHideSnNo()));
            orderDetailPwViewHolder.passwordStatusView.setText(orderDetailStatusVO.getStatusDesc());
            //当前密码核销日期
            String verificationDate = orderDetailStatusVO.getUseTime();
            // Evaluated against the whole order, isShowIcon decides both the trailing drawable and
            // whether a date tap does anything. A resource id of 0 removes the drawable.
            boolean isShowIcon = orderDetailStatusVO.isShowIcon(orderDetail);
            orderDetailPwViewHolder.verificationDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    isShowIcon ? R.drawable.icon_order_detail_verification_detail : 0, 0);
            bindVerificationClick(orderDetailPwViewHolder.verificationDateView, isShowIcon, orderDetailStatusVO);
            // With no use date, the date view is hidden and the divider line shown. With a date,
            // it is formatted into the close-date string and the line is hidden.
            if (StringUtils.isEmpty(verificationDate)) {
                orderDetailPwViewHolder.lineView.setVisibility(View.VISIBLE);
                orderDetailPwViewHolder.verificationDateView.setVisibility(View.GONE);
            } else {
                orderDetailPwViewHolder.verificationDateView.setText(
                        activity.getResources().getString(R.string.text_close_date, verificationDate));
                orderDetailPwViewHolder.verificationDateView.setVisibility(View.VISIBLE);
                orderDetailPwViewHolder.lineView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Clears the listener when no icon is shown, so a recycled row cannot keep one bound for an
     * earlier entry. The listener field is checked at tap time, so it may be set after rows are
     * bound.
     */
    private void bindVerificationClick(TextView verificationDateTextView, boolean isShowIcon, final OrderDetailStatusVO orderDetailStatusVO) {
        if (isShowIcon) {
            verificationDateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showInfoListener != null) {
                        showInfoListener.onShowVerificationInfo(orderDetailStatusVO);
                    }
                }
            });
        } else {
            verificationDateTextView.setOnClickListener(null);
        }
    }

    public void setOnShowVerificationInfoListener(OnShowVerificationInfoListener onShowVerificationInfoListener) {
        showInfoListener = onShowVerificationInfoListener;
    }

    static class OrderDetailPwViewHolder {
        TextView passwordView;
        TextView passwordStatusView;
        TextView verificationDateView;
        View lineView;

        public OrderDetailPwViewHolder(View view) {
            passwordView = (TextView) view.findViewById(R.id.textview_pw);
            passwordStatusView = (TextView) view.findViewById(R.id.textview_pw_status);
            verificationDateView = (TextView) view.findViewById(R.id.textview_verification_date);
            lineView = view.findViewById(R.id.view_line);
        }
    }

    public interface OnShowVerificationInfoListener {
        void onShowVerificationInfo(OrderDetailStatusVO orderDetailStatusVO);
    }
}
