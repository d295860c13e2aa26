/*
 * Shows a verification record list in which date header rows and record rows are mixed in one data
 * list, and each item's own type chooses its layout. getViewType reports the type of the item at a
 * position, and createItemViewHolder picks a holder for that type. The holder's bindView then
 * fetches the same item again to fill its views. Both holders tag their row with the item's
 * isPartLineFullScreen value.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.customertoshop.R;

import java.util.List;

public class VerificationRecordAdapter extends AbsListAdapter<VerificationRecordVO> {

    public VerificationRecordAdapter(Context context, List<VerificationRecordVO> list) {
        super(context, list);
    }

    @Override
    protected int getViewType(int position) {
        // An index outside the list, or a null entry, is reported as a header. The header holder
        // is then built, and its bindView skips the missing item.
        if (ListUtils.isValidIndex(dataList, position)) {
            VerificationRecordVO itemVO = dataList.get(position);
            return itemVO != null ? itemVO.getItemType() : VerificationRecordVO.TYPE_TITLE;
        }
        return VerificationRecordVO.TYPE_TITLE;
    }

    // type 3 is a record row, every other type is a date header
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == VerificationRecordVO.TYPE_CONTENT ? new VerificationRecordContentViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_content, parent, false)) :
                new VerificationRecordTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_title, parent, false));
    }


    /**
     * Record row showing the time, the coupon name and the name of the store where the coupon was
     * used.
     */
    class VerificationRecordContentViewHolder extends BaseViewHolder {
        TextView timeView;
        TextView productNameView;
        TextView storeNameView;

        public VerificationRecordContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            timeView = (TextView) itemView.findViewById(R.id.textview_time);
            productNameView = (TextView) itemView.findViewById(R.id.textview_product_name);
            storeNameView = (TextView) itemView.findViewById(R.id.textview_store_name);
        }

        @Override
        protected void bindView(int position) {
            // Out-of-range positions and null entries are skipped without touching the views.
            if (ListUtils.isValidIndex(dataList, position)) {
                VerificationRecordVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    timeView.setText(itemVO.getTimeString());
                    productNameView.setText(itemVO.getCouponName());
                    storeNameView.setText(itemVO.getUseStoreName());
                    itemView.setTag(itemVO.isPartLineFullScreen());
                }
            }
        }
    }

    /**
     * Date header row; only the item's date string is shown.
     */
    class VerificationRecordTitleViewHolder extends BaseViewHolder {
        TextView dateView;

        public VerificationRecordTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            dateView = (TextView) itemView.findViewById(R.id.textview_date);
        }

        @Override
        protected void bindView(int position) {
            if (ListUtils.isValidIndex(dataList, position)) {
                VerificationRecordVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    dateView.setText(itemVO.getDateString());
                    itemView.setTag(itemVO.isPartLineFullScreen());
                }
            }
        }
    }
}
