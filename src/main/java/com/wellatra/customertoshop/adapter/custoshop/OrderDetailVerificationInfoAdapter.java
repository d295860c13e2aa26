/*
 * Binds verification records, each with a store name and a verification time, into list rows
 * through the AbsListAdapter and BaseViewHolder base classes. createItemViewHolder inflates the
 * row, initView finds the two text views once, and bindData fills them for a position.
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
import com.wellatra.base.vo.custoshop.VerificationInfoVO;
import com.wellatra.customertoshop.R;

import java.util.List;

/**
 * 核销信息 适配器
 */
public class OrderDetailVerificationInfoAdapter extends AbsListAdapter<VerificationInfoVO> {

    public OrderDetailVerificationInfoAdapter(Context context, List<VerificationInfoVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its parent's layout parameters
        // without adding it to the parent yet.
        return new OrderRecordViewHolder(LayoutInflater.from(context).
                inflate(R.layout.dialog_verification_info_item, parent, false));
    }

    class OrderRecordViewHolder extends BaseViewHolder {
        private TextView storeView;
        private TextView dateView;

        public OrderRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            storeView = (TextView) view.findViewById(R.id.tv_verification_store);
            dateView = (TextView) view.findViewById(R.id.tv_verification_date);
        }

        @Override
        protected void bindData(int position) {
            // A position outside the list returns before binding, and a null record is skipped as
            // well. In both cases the row keeps the texts from whatever it showed before.
            if (!ListUtils.isValidIndex(OrderDetailVerificationInfoAdapter.this.dataList, position)) {
                return;
            }

            VerificationInfoVO verificationInfoVO = OrderDetailVerificationInfoAdapter.this.dataList.get(position);
            if (verificationInfoVO != null) {
                storeView.setText(verificationInfoVO.getStoreName());
                dateView.setText(verificationInfoVO.getVerifyTime());
            }
        }
    }
}
