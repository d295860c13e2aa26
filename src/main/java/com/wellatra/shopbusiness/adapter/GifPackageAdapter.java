/*
 * Builds list rows for gift packages and gives each row one action button chosen by the package's
 * state. createItemViewHolder inflates a row into a holder; the holder's bind fills four cells
 * from the package at its position and hands the button to bindOperation. The button offers
 * logistics when the package needs logistics, delivery when it needs delivery, and is hidden
 * otherwise. A click either opens the package's logistics info or starts delivery through the
 * hosting OrderDetailActivity.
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
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.util.ShopIntentUtils;

import java.util.List;

/** * 赠品包裹列表适配器 */
public class GifPackageAdapter extends AbsListAdapter<GifPackageVO> {

    public GifPackageAdapter(Context context, List<GifPackageVO> dataList){
        super(context, dataList);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take layout params from the
        // list while leaving attachment to the list itself.
        return new GifPackageViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_gif_package_item, parent, false));
    }

    /**
     * 根据物流状态绑定操作按钮
     */
    private void bindOperation(TextView operationTextView, final GifPackageVO gifPackageVO) {

        // Logistics is checked first, so a package that needs both shows only the logistics
        // action.
        if (gifPackageVO.isNeedLogistics()) {
            operationTextView.setVisibility(View.VISIBLE);
            operationTextView.setBackgroundResource(R.drawable.bg_button_style_two);
            operationTextView.setText(context.getResources().getString(R.string.text_logistics));
            operationTextView.setTextColor(context.getResources().getColor(R.color.color_66));
        }else if (gifPackageVO.isNeedDelivery()) {
            operationTextView.setVisibility(View.VISIBLE);
            operationTextView.setBackgroundResource(R.drawable.bg_button_style_five);
            operationTextView.setText(context.getResources().getString(R.string.text_delivery));
            operationTextView.setTextColor(context.getResources().getColor(R.color.bg_main));
        }else {
            // Hiding explicitly matters because holders are reused and the button may still be
            // visible from a previous package.
            operationTextView.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind, so a reused button always acts
        // on the package just bound.
        operationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are read again at click time, and nothing happens unless the context
                // is an OrderDetailActivity.
                if (gifPackageVO.isNeedLogistics() && context instanceof OrderDetailActivity) {
                    ShopIntentUtils.openPackageLogisticsInfo(((OrderDetailActivity) context), gifPackageVO);
                }else if (gifPackageVO.isNeedDelivery() && context instanceof OrderDetailActivity) {
                    ((OrderDetailActivity) context).startDeliver(gifPackageVO);
                }
            }
        });

    }

    class GifPackageViewHolder extends BaseViewHolder {

        CellLayout packageNumberLayout;

        CellLayout statusLayout;

        CellLayout receiverLayout;

        CellLayout receiveTimeLayout;

        TextView operationButton;

        public GifPackageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            packageNumberLayout = (CellLayout)itemView.findViewById(R.id.celllayout_package_number);
            statusLayout = (CellLayout)itemView.findViewById(R.id.celllayout_package_status);
            receiverLayout = (CellLayout)itemView.findViewById(R.id.celllayout_package_receiver);
            receiveTimeLayout = (CellLayout)itemView.findViewById(R.id.celllayout_package_receivetime);
            operationButton = (TextView) itemView.findViewById(R.id.button_operation);
        }

        @Override
        protected void bind(int position) {
            // Positions outside the list and null entries are skipped, leaving the row's views as
            // they were.
            if (ListUtils.isValidIndex(dataList, position)) {
                GifPackageVO gifPackageVO=dataList.get(position);
                if (gifPackageVO != null) {
                    packageNumberLayout.setCenterText(gifPackageVO.getPackNo());
                    statusLayout.setCenterText(gifPackageVO.getStatusDescription());
                    receiverLayout.setCenterText(gifPackageVO.getConsigneeName());
                    receiveTimeLayout.setCenterText(gifPackageVO.getCreateTime());
                    bindOperation(operationButton, gifPackageVO);
                }
            }
        }

    }
}
