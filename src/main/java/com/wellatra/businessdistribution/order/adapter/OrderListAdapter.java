/*
 * Shows orders as an expandable list: each order is a group whose header gives its creation time
 * and state, and the order's items are its children. Goods rows are type 3 and the summary row is
 * type 4, with payment, amounts and action buttons. getChildView picks the row kind from
 * getChildType and hands off to bindGoodView or bindPropertyView; every row view is reused through
 * a holder kept in the view's tag. updateOrders replaces or extends the list and refreshes it, and
 * the summary buttons open the delivery screen or start the price-change screen for a result.
 */
package com.wellatra.businessdistribution.order.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.activity.OrderDeliveryActivity;
import com.wellatra.businessdistribution.order.activity.OrderUpdatePriceActivity;
import com.wellatra.businessdistribution.order.vo.OrderBaseVO;
import com.wellatra.businessdistribution.order.vo.OrderGoodVO;
import com.wellatra.businessdistribution.order.vo.OrderPropertyVO;
import com.wellatra.businessdistribution.order.vo.OrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的适配器
 */
public class OrderListAdapter extends BaseExpandableListAdapter {
    /**
     * Host activity. It supplies the layout inflater, the resources and the image-loading context,
     * and it starts the delivery and price screens.
     */
    private BaseActivity activity;
    /**
     * Kept as passed in, not copied, so updateOrders clears and fills the caller's list too.
     */
    private List<OrderVO> orders;

    /**
     * orders may be null here; only updateOrders replaces a null list, and the count methods throw
     * on null before that happens.
     */
    public OrderListAdapter(BaseActivity activity, List<OrderVO> orders, int logisticsType) {
        this.activity = activity;
        this.orders = orders;
    }


    /**
     * 更新数据，参数中加入加载的类别
     */
    public void updateOrders(List<OrderVO> orders, int loadType) {
        // A null list is replaced with a new one so the first load has something to add to.
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        // 类别3时追加数据，其他类别先清空
        if (loadType != StatusLayoutHelper.LOAD_TYPE_MORE) {
            // Other loads drop the old orders first. For example, with 10 orders shown, a refresh
            // that brings 10 leaves 10, while a LOAD_TYPE_MORE load leaves 20.
            this.orders.clear();
        }
        // The orders argument must not be null, or addAll throws.
        this.orders.addAll(orders);
        // Makes the list rebuild its groups and children from the updated data.
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // One group per order.
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every item of the order, goods and summary alike, so the summary row is part of
        // the child count.
        return orders.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Child types run up to 4 (goods 3, summary 4), so the list keeps five kinds of rows.
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        OrderBaseVO obj = (OrderBaseVO) getChild(groupPosition, childPosition);
        // A null child reports type 1. Any other child supplies its own type, which getChildView
        // reads as 3 for goods and 4 for the summary.
        return obj == null ? 1 : obj.getItemViewType();
    }

    // 订单提交时间
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OrderVO order = (OrderVO) getGroup(groupPosition);
        OrderTopViewHolder orderTopViewHolder;
        // A header is inflated only when the list has none to recycle. The holder goes in the tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_adapter_order_top_item, null);
            orderTopViewHolder = new OrderTopViewHolder(convertView);
            convertView.setTag(orderTopViewHolder);
        } else {
            orderTopViewHolder = (OrderTopViewHolder) convertView.getTag();
        }
        // The creation time fills the placeholder of the text_create_order_date string.
        orderTopViewHolder.orderDateTextView.setText(activity.getResources().getString(R.string.text_create_order_date, order.getCreateTime()));
        orderTopViewHolder.statusTextView.setText(order.getStateDesc());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OrderVO order = (OrderVO) getGroup(groupPosition);
        // The child's type picks the layout. The two checks cannot both match, since a child has
        // one type.
        if (getChildType(groupPosition, childPosition) == 3) {
            OrderGoodVO orderGood = (OrderGoodVO) getChild(groupPosition, childPosition);
            // The flag is true only for the second-to-last child. For example, with four children
            // (goods at 0 to 2 and the summary at 3), only child 2 hides its spacer.
            convertView = bindGoodView(convertView, orderGood, order, getChildrenCount(groupPosition) - 2 == childPosition);
        }
        if (getChildType(groupPosition, childPosition) == 4) {
            OrderPropertyVO orderProperty = (OrderPropertyVO) getChild(groupPosition, childPosition);
            // The listeners set in bindPropertyView capture this group's order.
            convertView = bindPropertyView(convertView, orderProperty, order, groupPosition);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected.
        return true;
    }

    // 订单商品
    private View bindGoodView(View convertView, OrderGoodVO orderGood, OrderVO order, boolean isLastChild) {

        OrderGoodViewHolder orderGoodViewHolder;
        // A recycled view passed here has the same child type, because types are reported per
        // child, so its tag holds an OrderGoodViewHolder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_adapter_order_center_item, null);
            orderGoodViewHolder = new OrderGoodViewHolder(convertView);
            convertView.setTag(orderGoodViewHolder);
        } else {
            orderGoodViewHolder = (OrderGoodViewHolder) convertView.getTag();
        }
        orderGoodViewHolder.commodityNameTextView.setText(orderGood.getName());
        // Single-line mode and end ellipsis are applied on each bind, so a long value is cut with
        // an ellipsis instead of wrapping.
        orderGoodViewHolder.commodityCountTasteTextView.setSingleLine();
        orderGoodViewHolder.commodityCountTasteTextView.setEllipsize(TextUtils.TruncateAt.END);
        orderGoodViewHolder.commodityCountTasteTextView.setText(orderGood.getNumber());
        // For example, a quantity of 3 shows as "×3".
        orderGoodViewHolder.commodityCountTextView.setText("×" + orderGood.getQty());
        // INVISIBLE hides the spacer but keeps its space in the layout; GONE would collapse it.
        orderGoodViewHolder.viewSpacing.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        // The default logo shows until the picture has loaded.
        ImageLoaderProxy.withContext(activity).load(orderGood.getPicture()).placeholder(R.drawable.defualt_logo).into(orderGoodViewHolder.commodityLogoImageView);
        return convertView;
    }

    // 属性
    private View bindPropertyView(View convertView, OrderPropertyVO orderProperty, OrderVO order, int groupPosition) {
        OrderPropertyViewHolder orderPropertyViewHolder;
        // A recycled view here also has type 4, so its tag holds an OrderPropertyViewHolder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_adapter_order_bottom_item, null);
            orderPropertyViewHolder = new OrderPropertyViewHolder(convertView);
            convertView.setTag(orderPropertyViewHolder);
        } else {
            orderPropertyViewHolder = (OrderPropertyViewHolder) convertView.getTag();
        }
        // For example, distribution type "Courier" with payment name "Cash" gives "Courier|Cash";
        // with an empty payment name it gives just "Courier".
        String orderPropertyString = orderProperty.getDistributionType() + (StringUtils.isEmpty(orderProperty.getPaymentName()) ? "" : "|" + orderProperty.getPaymentName());
        orderPropertyViewHolder.orderPropertyTextView.setText(orderPropertyString);
        // The text is hidden only when the combined string is empty, which needs an empty
        // distribution type and no payment name.
        orderPropertyViewHolder.orderPropertyTextView.setVisibility(StringUtils.isEmpty(orderPropertyString) ? View.GONE : View.VISIBLE);
        // The normalized real amount and delivery fee fill the two placeholders of
        // text_order_money.
        String orderPayMoney = activity.getResources().getString(R.string.text_order_money, BigDecimalUtils.normalizeMoney(orderProperty.getRealAmount()), BigDecimalUtils.normalizeMoney(orderProperty.getDeliveryFee()));
        // createSpannable receives the full text, the real-amount text, a color and a pixel font
        // size.
        CharSequence orderPayMoneySpan = SpannableStringBuilderUtils.createSpannable(orderPayMoney, BigDecimalUtils.normalizeMoney(orderProperty.getRealAmount()).toString(), activity.getResources().getColor(R.color.color_1a1a1a), activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five), true);
        // A null result from createSpannable is shown as empty text.
        orderPropertyViewHolder.orderPayMoneyTextView.setText(orderPayMoneySpan == null ? "" : orderPayMoneySpan);
        // Listeners are set on every bind and replace the one from the row's earlier use, so a
        // click acts on the order now shown.
        orderPropertyViewHolder.deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDeliveryActivity.class);
                // OrderDeliveryActivity receives the entry type "list" and the order's id.
                intent.putExtra("enterType", "list");
                intent.putExtra("orderId", order.getOrderId());
                activity.startActivity(intent);
            }
        });
        orderPropertyViewHolder.changepriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 comes back to the host activity's onActivityResult. The whole
                // order is sent as the "order" extra, so OrderVO must be Serializable or
                // Parcelable for this putExtra to compile.
                activity.startActivityForResult(new Intent(activity, OrderUpdatePriceActivity.class).putExtra("order", order), 1);
            }
        });
        return convertView;
    }

    /**
     * Header holder, filled with plain findViewById rather than ButterKnife.
     */
    static class OrderTopViewHolder {
        TextView orderDateTextView;
        TextView statusTextView;

        public OrderTopViewHolder(View contentView) {
            orderDateTextView = (TextView) contentView.findViewById(R.id.textview_order_date);
            statusTextView = (TextView) contentView.findViewById(R.id.textview_status);
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     */
    static class OrderGoodViewHolder {
        @BindView(R.id.view_coupon)
        ImageView commodityLogoImageView;// 商品图片
        @BindView(R.id.textview_coupon_use_condition_key)
        TextView commodityNameTextView;// 商品名称
        @BindView(R.id.textview_coupon_use_condition_value_one)
        TextView commodityReturnTextView;// 商品返券
        @BindView(R.id.textview_coupon_use_condition_value_two)
        TextView commodityCountTasteTextView;// 商品口味：+___个数
        @BindView(R.id.textview_coupon_password)
        TextView activityTypeTextView;// 商品活动类型
        @BindView(R.id.textview_coupon_validity)
        TextView commodityCountTextView;//商品个数
        @BindView(com.hs.wellatra.R.id.ivDelete)
        View viewSpacing;// 间隔

        public OrderGoodViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * bindPropertyView sets the property text, the pay amount and the delivery and price-change
     * buttons from this holder.
     */
    static class OrderPropertyViewHolder {
        @BindView(com.hs.wellatra.R.id.llChatHistory)
        TextView orderPropertyTextView;// 订单属性
        @BindView(com.hs.wellatra.R.id.flMsg)
        TextView orderPayMoneyTextView;// 实付金额

        @BindView(com.hs.wellatra.R.id.tv_coupon_name)
        TextView deliveryButton;
        @BindView(com.hs.wellatra.R.id.tv_state)
        TextView logisticsButton;
        @BindView(com.hs.wellatra.R.id.llCheckMoreMsg)
        TextView changepriceButton;
        @BindView(com.hs.wellatra.R.id.vDivideMoreMsg)
        LinearLayout operationLl;
        @BindView(com.hs.wellatra.R.id.tv_querySelectDate)
        View lineView;


        public OrderPropertyViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }


}
