/*
 * Adapts a list of coupon verification records in which date title rows and record rows are mixed,
 * each item's item type telling which kind it is. getDataItemViewType reads that type,
 * createItemHolder picks a holder from it, and each holder's bindData reads the item at its
 * position from the base class's items. Both holders also put the record's isPartLineFullScreen
 * flag in the row view's tag.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.base.BaseViewHolder;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.CouponVerificationRecordVO;

import java.util.List;

/**
 * <p>
 * Describe:核销记录列表适配器
 * </p>
 */

public class CouponVerificationRecordAdapter extends AbsListAdapter<CouponVerificationRecordVO> {

    public CouponVerificationRecordAdapter(Context context, List<CouponVerificationRecordVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 3 makes a record row with time, coupon name and verification mode; any other type
        // falls through to the title row below.
        if (viewType == 3) {
            return new VerificationRecordContentViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_shop_coupon_verification_item_content,
                    parent, false));
        }
        return new VerificationRecordTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_title, parent, false));
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Positions outside items and null entries report type 2, so they get a title row whose
        // bindData then sets nothing.
        if (ListUtils.isValidPosition(items, position)) {
            CouponVerificationRecordVO data = items.get(position);
            return data != null ? data.getItemType() : 2;
        }
        return 2;
    }

    /**
     * Shows the date string of a title item.
     */
    class VerificationRecordTitleViewHolder extends BaseViewHolder {

        TextView dateTextView;

        public VerificationRecordTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            dateTextView = (TextView) itemView.findViewById(R.id.textview_date);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                CouponVerificationRecordVO data = items.get(position);
                if (data != null) {
                    dateTextView.setText(data.getDateString());
                    // Stores the flag as a Boolean in the row's tag. A null item or bad position
                    // sets nothing, so a reused row keeps its earlier text and tag.
                    itemView.setTag(data.isPartLineFullScreen());
                }
            }
        }

    }

    /**
     * Shows one verification record: its use time, its coupon type and name, and the way it was
     * verified.
     */
    class VerificationRecordContentViewHolder extends BaseViewHolder {

        TextView timeTextView;
        TextView couponNameTextView;
        TextView verificationModeTextView;

        public VerificationRecordContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            timeTextView = (TextView) itemView.findViewById(R.id.textview_time);
            couponNameTextView = (TextView) itemView.findViewById(R.id.textview_coupon_name);
            verificationModeTextView = (TextView) itemView.findViewById(R.id.textview_verification_mode);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                CouponVerificationRecordVO data = items.get(position);
                if (data != null) {
                    timeTextView.setText(data.getUseTime());
                    // The coupon text is built with the adapter's context.
                    couponNameTextView.setText(data.getCouponTypeAndName(context));
                    verificationModeTextView.setText(data.getUseTypeStr());
                    itemView.setTag(data.isPartLineFullScreen());
                }
            }
        }
    }
}
