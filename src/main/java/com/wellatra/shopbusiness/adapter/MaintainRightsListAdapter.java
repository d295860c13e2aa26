/*
 * Adapts after-sale rights records for a pull-to-refresh list; the four overridden hooks supply
 * the holder, the row layout, the view lookups and the per-row binding for the base class. Each
 * row shows the rights type and status, a product image, name, content and quantity, an activity
 * label, the receiver's name and phone, and a styled refund amount. Below that sits a bar of two
 * action buttons: search lists hide it, and otherwise the record's handleStatus decides whether it
 * is hidden, partly disabled or set up by MaintainRightsUtils.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.util.MaintainRightsUtils;
import com.wellatra.shopbusiness.vo.MaintainRightsListVO;

import java.util.ArrayList;

public class MaintainRightsListAdapter
        extends BaseListAdapter<MaintainRightsListVO, MaintainRightsListAdapter.MyViewHolder> {

    /**
     * 是否为搜索列表
     */
    private boolean isSearch;

    public boolean hasMore;

    public MaintainRightsListAdapter(Context context,
                                     ArrayList<MaintainRightsListVO> baseVOs,
                                     PullListView listview,
                                     boolean isSearch) {
        super(context, baseVOs, listview);
        // Set once at construction; when true, every row hides its whole button bar and divider.
        this.isSearch = isSearch;
    }

    @Override
    protected MyViewHolder newViewHolder(MaintainRightsListVO baseVO) {
        // The record is not used; every row gets the same empty holder, filled later by
        // initViewHolder.
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder holder, View convertView,
                               MaintainRightsListVO baseVO) {
        // 售后类型
        holder.rightsTypeText = (TextView) convertView.findViewById(R.id.tvRightsType);
        // 维权状态
        holder.goodsStatusText = (TextView) convertView.findViewById(R.id.tvGoodsStatus);
        // 商品图片
        holder.goodsImage = (ImageView) convertView
                .findViewById(R.id.ivGoods);
        // 商品名称
        holder.goodsNameText = (TextView) convertView.findViewById(R.id.tvGoodsName);
        // 商品内容
        holder.goodsContentText = (TextView) convertView
                .findViewById(R.id.tvGoodsContent);
        // 商品数量
        holder.goodsNumText = (TextView) convertView.findViewById(R.id.tvGoosNum);
        // 活动类型
        holder.activityTypeText = (TextView) convertView.findViewById(R.id.tvActivityType);
        // 收货人姓名
        holder.receivingNameText = (TextView) convertView
                .findViewById(R.id.tvReceivingName);
        // 联系电话
        holder.mobileText = (TextView) convertView.findViewById(R.id.tvMobile);
        // 退款金额
        holder.refundText = (TextView) convertView.findViewById(R.id.tvRefundMount);
        // 对应处理类型按钮 左按钮
        holder.handleOrderButton = (Button) convertView
                .findViewById(R.id.btnHandleOrder);
        // 对应处理类型按钮 右按钮
        holder.refuseRefundButton = (Button) convertView
                .findViewById(R.id.btnRefuseRefund);
        // 分割线
        holder.dividerView = convertView
                .findViewById(R.id.vDivideBelowBtn);
    }


    @Override
    protected View inflateItemView(Context context, MaintainRightsListVO baseVO) {
        return View.inflate(context, R.layout.item_maintain_rights, null);
    }

    @Override
    protected void bindViewHolder(MyViewHolder holder, MaintainRightsListVO baseVO, int postion) {
        holder.rightsTypeText.setText(baseVO.rightsType); // 售后类型
        holder.goodsStatusText.setText(baseVO.goodsStatus); // 维权状态

        // The status is drawn blue when MaintainRightsUtils.canShowRights accepts the operate type
        // and status pair, and black otherwise; both branches set a color so recycled rows do not
        // keep the wrong one.
        if (MaintainRightsUtils.canShowRights(baseVO.operateType, baseVO.status)) {
            holder.goodsStatusText.setTextColor(mContext.getResources().getColor(R.color.font_blue));
        } else {
            holder.goodsStatusText.setTextColor(mContext.getResources().getColor(R.color.font_black));
        }

        ImageLoaderProxy.withContext(mContext) // 商品图片
                .load(baseVO.goodsImg)
                .into(holder.goodsImage);

        holder.goodsNameText.setText(baseVO.goodsName); // 商品名称
        holder.goodsContentText.setText(baseVO.goodsContent); // 商品内容
        holder.goodsNumText.setText("×" + baseVO.goosNum); // 商品数量

        MaintainRightsUtils.setActivityLabel(baseVO.activityType, baseVO.activityTypeName, holder.activityTypeText); // 活动类型
        // A null or empty receiver name or phone shows the no_data string instead of a blank.
        if (CommonUtils.isNullOrEmpty(baseVO.receivingName)) {
            holder.receivingNameText.setText(mContext.getResources().getString(R.string.no_data));
        } else {
            holder.receivingNameText.setText(baseVO.receivingName); // 收货人姓名
        }
        if (CommonUtils.isNullOrEmpty(baseVO.mobile)) {
            holder.mobileText.setText(mContext.getResources().getString(R.string.no_data));
        } else {
            holder.mobileText.setText(baseVO.mobile); // 联系电话
        }

        // refundMount is a string parsed as a double, so a null or non-numeric value throws here;
        // the number is rounded half-up by BigDecimalUtils before being turned back into text.
        String refundStr = BigDecimalUtils.fromDoubleHalfUp(Double.parseDouble(baseVO.refundMount)).toString();

        // The currency sign sits at index 0 and the amount starts at index 1; for an amount text
        // of "12.5" the span is "¥12.5" with length 5, index 0 drawn at 10dp and indexes 1 to 5 at
        // 12dp and bold.
        Spannable span = new SpannableString("¥" + refundStr);
        // 设置货币符号字体大小
        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(mContext, 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 整个文本的字体大小
        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(mContext, 12)), 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 整个文本加粗
        span.setSpan(new StyleSpan(Typeface.BOLD), 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        holder.refundText.setText(span); // 退款金额
        if (isSearch) {
            ((View) holder.refuseRefundButton.getParent()).setVisibility(View.GONE); // 按钮布局不可见
            holder.dividerView.setVisibility(View.GONE); // 分割线不可见
        } else {
            ((View) holder.refuseRefundButton.getParent()).setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            // Case 1 hides the right button and makes the left one ignore taps; case 2 passes the
            // record's ids, return address and state to MaintainRightsUtils to set up both buttons
            // and the divider, and needs mContext to be a BaseActivity for the cast to succeed;
            // case 3 hides the bar and divider. Other values keep the visibility set just above.
            switch (baseVO.handleStatus) {
                case 1: // 隐藏右按钮，左按钮不可点击
                    holder.refuseRefundButton.setVisibility(View.GONE);
                    holder.handleOrderButton.setClickable(false);
                    break;
                case 2: // 设置处理按钮
                    MaintainRightsUtils.setupRightsButtons((BaseActivity) mContext, baseVO.isOffline, baseVO.id, baseVO.orderDetailId, baseVO.returnAddressJson,
                            baseVO.returnOrderInfo, baseVO.operateType, baseVO.status,
                            true, holder.refuseRefundButton, holder.handleOrderButton, holder.dividerView);
                    break;
                case 3: // 按钮布局及分割线不可见
                    ((View) holder.refuseRefundButton.getParent()).setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /**
     * Plain holder whose fields are assigned once per inflated row in initViewHolder and read in
     * bindViewHolder.
     */
    static class MyViewHolder {
        /**
         * 售后类型
         */
        private TextView rightsTypeText;

        /**
         * 维权状态
         */
        private TextView goodsStatusText;
        /**
         * 商品图片
         */
        private ImageView goodsImage;
        /**
         * 商品名称
         */
        private TextView goodsNameText;

        /**
         * 商品内容
         */
        private TextView goodsContentText;

        /**
         * 商品数量
         */
        private TextView goodsNumText;

        /**
         * 活动类型
         */
        public TextView activityTypeText;

        /**
         * 收货人姓名
         */
        private TextView receivingNameText;

        /**
         * 联系电话
         */
        private TextView mobileText;

        /**
         * 退款金额
         */
        private TextView refundText;

        /**
         * 对应处理类型按钮 左按钮
         */
        private Button handleOrderButton;

        /**
         * 对应处理类型按钮 右按钮
         */
        private Button refuseRefundButton;

        /**
         *     分割线
         */
        public View dividerView;

    }

}
