/*
 * Binds rights-protection records to list rows. The adapter inflates one item layout per row, and
 * its view holder looks up the row's views in initView. bindData then fills the type, status,
 * image, name, description, quantity and refund amount from the FxMaintainRightVO at the row's
 * position. setOperationListener only stores the listener in a field.
 */
package com.wellatra.businessdistribution.maintainRight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.vo.FxMaintainRightVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

public class FxMaintainRightsAdapter extends AbsListAdapter<FxMaintainRightVO> {
    private OnoperationListener listener;

    public interface OnoperationListener<T> {
    }

    public FxMaintainRightsAdapter(Context context, List<FxMaintainRightVO> dataList) {
        super(context, dataList);
    }

    public void setOperationListener(OnoperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the parent supply layout params
        // while leaving the actual attaching to the list.
        return new KldMaintainRightsViewHolder(LayoutInflater.from(context).inflate(R.layout.distribution_item_maintain_right, parent, false));
    }

    /**
     * Holds the view references for one row so that binding a recycled row needs no further
     * lookups.
     */
    class KldMaintainRightsViewHolder extends BaseViewHolder {
        private TextView rightsTypeView, goodsStatusView, goodsNameView,
                goodsContentView, goodsNumView,  receivingNameView,
                mobileView, refundMountView;
        private ImageView goodsImageView;
        private Button refuseRefundButton, handleOrderButton;
        public TextView activityTypeView;
        public View dividerView;


        public KldMaintainRightsViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Every id here must exist in distribution_item_maintain_right; a missing id leaves its
         * field null, and the first setText on it in bindData then throws.
         */
        @Override
        protected void initView(View itemView) {
            rightsTypeView = (TextView) itemView.findViewById(R.id.tvRightsType);
            goodsStatusView = (TextView) itemView.findViewById(R.id.tvGoodsStatus);
            goodsImageView = (ImageView) itemView.findViewById(R.id.ivGoods);
            goodsNameView = (TextView) itemView.findViewById(R.id.tvGoodsName);
            goodsContentView = (TextView) itemView.findViewById(R.id.tvGoodsContent);
            goodsNumView = (TextView) itemView.findViewById(R.id.tvGoosNum);
            activityTypeView = (TextView) itemView.findViewById(R.id.tvActivityType);
            receivingNameView = (TextView) itemView.findViewById(R.id.tvReceivingName);
            mobileView = (TextView) itemView.findViewById(R.id.tvMobile);
            refundMountView = (TextView) itemView.findViewById(R.id.tvRefundMount);
            handleOrderButton = (Button) itemView.findViewById(R.id.btnHandleOrder);
            refuseRefundButton = (Button) itemView.findViewById(R.id.btnRefuseRefund);
            dividerView = itemView.findViewById(R.id.vDivideBelowBtn);

        }
        @Override
        protected void bindData(int position) {
            // When the position is outside dataList, nothing is set, so a recycled row keeps the
            // text and image of whatever it showed before.
            if(ListUtils.isValidIndex(dataList, position)) {
                FxMaintainRightVO vo = dataList.get(position);
                rightsTypeView.setText(vo.operateTypeDesc); // 售后类型
                goodsStatusView.setText(vo.statusDesc); // 维权状态
                // The image is loaded asynchronously through ImageLoaderProxy with the adapter's
                // context.
                ImageLoaderProxy.withContext(context).load(vo.imageUrl).into(goodsImageView); // 商品图片
                goodsNameView.setText(vo.itemName); // 商品名称
                goodsContentView.setText(vo.itemDesc); // 商品内容
                // The quantity is prefixed with a multiplication sign, so a qty of 2 shows as
                // "×2".
                goodsNumView.setText("×" + vo.qty); // 商品数量
                // returnMoney is rounded half-up by BigDecimalUtils.fromDoubleHalfUp before the
                // yen sign is prepended; the number of decimals is decided by that helper.
                refundMountView.setText("¥" + BigDecimalUtils.fromDoubleHalfUp(vo.returnMoney)); // 退款金额
            }

        }
    }

}
