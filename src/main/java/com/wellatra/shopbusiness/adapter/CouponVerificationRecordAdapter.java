/*
 * Shows coupon verification records as a list that mixes two kinds of row. Title rows show a date
 * string, and content rows show the use time, the coupon name and the verification mode.
 * getViewType reads each entry's item type, createItemViewHolder inflates the matching layout, and
 * each holder's bindData fills its views from dataList at that position. Both holders also store
 * the entry's full-screen line flag as the item view's tag.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CouponVerificationRecordVO;

import java.util.List;

public class CouponVerificationRecordAdapter extends AbsListAdapter<CouponVerificationRecordVO> {
    public CouponVerificationRecordAdapter(Context context, List<CouponVerificationRecordVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_CONTENT gets the content layout; every other view type, including the fallback
        // from getViewType, gets the title layout. Both inflate against parent without attaching,
        // so the parent's layout params apply.
        if (viewType == CouponVerificationRecordVO.TYPE_CONTENT) {
            return new VerificationRecordContentViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.activity_shop_coupon_verification_item_content, parent, false));
        } else {
         return new VerificationRecordTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_title, parent, false));
            }
    }

    @Override
    protected int getViewType(int position) {
        // Out-of-range positions and null entries are treated as titles rather than throwing.
        if (ListUtils.isValidIndex(dataList, position)) {
            CouponVerificationRecordVO couponVerificationRecordVO = dataList.get(position);
            if (couponVerificationRecordVO != null) {
                return couponVerificationRecordVO.getItemType();
            }
        }
        return CouponVerificationRecordVO.TYPE_TITLE;
    }

    class VerificationRecordTitleViewHolder extends BaseViewHolder {
       TextView dateTextView;

        public VerificationRecordTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            dateTextView = (TextView) itemView.findViewById(R.id.textview_date);
        }

        @Override
        protected void bindData(int position) {
            // Binding is skipped for an invalid position or a null entry, which leaves the text
            // and tag the view had before.
            if(ListUtils.isValidIndex(dataList, position)) {
                CouponVerificationRecordVO couponVerificationRecordVO = dataList.get(position);
                if(couponVerificationRecordVO != null) {
                    dateTextView.setText(couponVerificationRecordVO.getDateString());
                    // The tag is the Boolean from isPartLineFullScreen. It is set on every bind,
                    // so a reused view carries the flag of its current entry.
                    itemView.setTag(couponVerificationRecordVO.isPartLineFullScreen());
                }
            }
        }
    }


    class VerificationRecordContentViewHolder extends BaseViewHolder {
        TextView timeTextView;
        TextView couponNameTextView;
        TextView verificationModeTextView;

        public VerificationRecordContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            timeTextView = (TextView) itemView.findViewById(R.id.textview_time);
            couponNameTextView = (TextView) itemView.findViewById(R.id.textview_coupon_name);
            verificationModeTextView = (TextView) itemView.findViewById(R.id.textview_verification_mode);
        }

        @Override
        protected void bindData(int position) {
            if(ListUtils.isValidIndex(dataList, position)) {
                CouponVerificationRecordVO couponVerificationRecordVO = dataList.get(position);
                if(couponVerificationRecordVO!= null) {
                    timeTextView.setText(couponVerificationRecordVO.getUseTime());
                    // The coupon text needs the context, which is passed to getCouponTypeAndName,
                    // unlike the other fields.
                    couponNameTextView.setText(couponVerificationRecordVO.getCouponTypeAndName(context));
                    verificationModeTextView.setText(couponVerificationRecordVO.getUseTypeStr());
                    itemView.setTag(couponVerificationRecordVO.isPartLineFullScreen());
                }
            }
        }
    }
}
