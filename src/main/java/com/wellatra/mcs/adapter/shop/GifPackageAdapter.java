/*
 * Shows gift packages as list rows: createItemHolder inflates one row layout per holder, and
 * bindData fills four cell rows from the package at the given position. bindOperationButton then
 * sets up the row's single action button from the package's two flags. It shows a logistics button
 * or a delivery button, or hides the button when neither flag is set. A click only acts when the
 * adapter's context is an OrderDetailActivity, which then either opens the logistics screen or is
 * asked to deliver the package.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.base.BaseViewHolder;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.widget.CellLayout;

import java.util.List;

/**
 * Description： 礼品包裹适配器
 */

public class GifPackageAdapter extends AbsListAdapter<GifPackageVO> {

    public GifPackageAdapter(Context context, List<GifPackageVO> dataList) {
        super(context,dataList);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while leaving attachment to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_gif_package_item,parent,false);
        GifPackageViewHolder viewHolder = new GifPackageViewHolder(view);
        return viewHolder;
    }

    class GifPackageViewHolder extends BaseViewHolder{

        CellLayout packageNumberLayout;
        CellLayout packageStatusLayout;
        CellLayout receiverLayout;
        CellLayout receiveTimeLayout;
        TextView operationButton;

        public GifPackageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            packageNumberLayout = (CellLayout) view.findViewById(R.id.celllayout_package_number);
            packageStatusLayout = (CellLayout) view.findViewById(R.id.celllayout_package_status);
            receiverLayout = (CellLayout) view.findViewById(R.id.celllayout_package_receiver);
            receiveTimeLayout = (CellLayout) view.findViewById(R.id.celllayout_package_receivetime);
            operationButton = (TextView) view.findViewById(R.id.button_operation);
        }

        @Override
        protected void bindData(int position) {
            // An out-of-range position returns before touching the views, so the row keeps
            // whatever it last showed.
            if (!ListUtils.isIndexValid(items, position))return;
            GifPackageVO gifPackageVO = items.get(position);
            if (gifPackageVO!= null){
                packageNumberLayout.setCenterText(gifPackageVO.getPackNo());
                packageStatusLayout.setCenterText(gifPackageVO.getStatusDescription());
                receiverLayout.setCenterText(gifPackageVO.getConsigneeName());
                receiveTimeLayout.setCenterText(gifPackageVO.getCreateTime());
                // The button is set up again on every bind, since a recycled holder may still
                // carry the state and listener of an earlier package.
                bindOperationButton(operationButton,gifPackageVO);
            }

        }
    }

    private void bindOperationButton(TextView operationTextView, final GifPackageVO gifPackageVO){
        // This flag is checked first, so a package with both flags set shows the logistics button.
        if (gifPackageVO.isNeedLogistics()){
            operationTextView.setVisibility(View.VISIBLE);
            operationTextView.setBackgroundResource(R.drawable.bg_button_style_two);
            operationTextView.setText(context.getResources().getString(R.string.text_logistics));
            operationTextView.setTextColor(context.getResources().getColor(R.color.color_66));
        }else if (gifPackageVO.isNeedDelivery()){
            operationTextView.setVisibility(View.VISIBLE);
            operationTextView.setBackgroundResource(R.drawable.bg_button_style_five);
            operationTextView.setText(context.getResources().getString(R.string.text_delivery));
            operationTextView.setTextColor(context.getResources().getColor(R.color.bg_main));
        }else {
            operationTextView.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is GONE. It reads both flags again at
        // click time and does nothing if the context is not an OrderDetailActivity.
        operationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifPackageVO.isNeedLogistics() && context instanceof OrderDetailActivity ){
                    IntentUtils.startLogisticsActivity((OrderDetailActivity)context,gifPackageVO);
                }else if (gifPackageVO.isNeedDelivery() && context instanceof OrderDetailActivity){
                    ((OrderDetailActivity)context).deliverGifPackage(gifPackageVO);
                }

            }
        });
    }
}
