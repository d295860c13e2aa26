/*
 * Turns a flat list of verification-record items into two kinds of rows: date header rows and
 * record rows. getViewType reads each item's itemType, and createItemViewHolder inflates the
 * matching layout. Each holder's bindData then looks the item up again in the adapter's shared
 * dataList by position and fills its TextViews. Both holders also put the item's
 * partLineFullScreen flag on the row view as its tag.
 */
package com.wellatra.multipleshop.destroycoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVerificationRecordVO;

import java.util.List;

/**
 * 核销记录
 */
public class CouponVerificationRecordAdapter extends AbsListAdapter<CouponVerificationRecordVO> {

    public CouponVerificationRecordAdapter(Context context, List<CouponVerificationRecordVO> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_CONTENT (3) gets the record layout. TYPE_TITLE (2), TYPE_COUPON (4) or any
        // other value falls to the date header layout, so both branches always return a holder.
        if (viewType == CouponVerificationRecordVO.TYPE_CONTENT) {
            return new VerificationRecordContentViewHolder(LayoutInflater.from(context).inflate(R.layout.ms_adapter_shop_coupon_verification_item_content, parent, false));

        } else {
            return new VerificationRecordTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.ms_adapter_product_verification_item_title, parent, false));
        }
    }

    @Override
    protected int getViewType(int position) {
        // Defaults to the title type, so an out-of-range position or a null entry still maps to a
        // holder createItemViewHolder can build.
        int itemType = CouponVerificationRecordVO.TYPE_TITLE;
        if (ListUtils.isValidIndex(dataList, position)) {
            CouponVerificationRecordVO couponVerificationRecordVO = dataList.get(position);
            if (couponVerificationRecordVO != null) {
                itemType = couponVerificationRecordVO.getItemType();
            }
        }
        return itemType;
    }

    /**
     * 内容
     */
    class VerificationRecordContentViewHolder extends BaseViewHolder {
        TextView timeText;
        TextView couponNameText;
        TextView verificationModeText;

        public VerificationRecordContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View v) {
            timeText = (TextView) v.findViewById(R.id.textview_time);
            couponNameText = (TextView) v.findViewById(R.id.textview_coupon_name);
            verificationModeText = (TextView) v.findViewById(R.id.textview_verification_mode);
        }

        @Override
        protected void bindData(int position) {
            // The index and null checks repeat those in getViewType. When either fails, nothing is
            // set, so a recycled row keeps the text and tag it showed for its previous item.
            if (ListUtils.isValidIndex(CouponVerificationRecordAdapter.this.dataList, position)) {
                CouponVerificationRecordVO couponVerificationRecordVO = CouponVerificationRecordAdapter.this.dataList.get(position);
                if (couponVerificationRecordVO != null) {
                    timeText.setText(couponVerificationRecordVO.getUseTime());
                    // Produces "[" + typeName + "]" + name, so typeName "A" with name "B" shows as
                    // "[A]B", and missing values show as "[]".
                    couponNameText.setText(couponVerificationRecordVO.getCouponTypeAndName(CouponVerificationRecordAdapter.this.context));
                    verificationModeText.setText(couponVerificationRecordVO.getUseTypeStr());

                    // Stores the item's divider flag as a Boolean tag on the row view; nothing in
                    // this adapter reads it back.
                    itemView.setTag(couponVerificationRecordVO.isPartLineFullScreen());
                }
            }
        }
    }

    /**
     * 时间
     */
    class VerificationRecordTitleViewHolder extends BaseViewHolder {
        TextView dateText;

        public VerificationRecordTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View v) {
            dateText = (TextView) v.findViewById(R.id.textview_date);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidIndex(CouponVerificationRecordAdapter.this.dataList, position)) {
                CouponVerificationRecordVO couponVerificationRecordVO = CouponVerificationRecordAdapter.this.dataList.get(position);
                if (couponVerificationRecordVO != null) {
                    // getDateString turns a null date into "", so a header built without a date
                    // shows empty text.
                    dateText.setText(couponVerificationRecordVO.getDateString());
                    itemView.setTag(couponVerificationRecordVO.isPartLineFullScreen());
                }
            }
        }
    }
}
