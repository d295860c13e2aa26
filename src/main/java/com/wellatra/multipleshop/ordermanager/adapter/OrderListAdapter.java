/*
 * Feeds an expandable order list. Each group is one order, drawn as a header with its date and
 * status. Its children come from the order's getGoodsAndProperty list: GoodsVO items become goods
 * rows, and OrderPropertyVO items become a footer with delivery and payment text, the amount and
 * action buttons. A button click stores the order's group index in operationPosition and opens
 * another screen. The follow-up methods removeOrder, markDelivered, updatePrices and
 * markPacksReady all act on the order at that stored index. Each row kind reuses views through a
 * holder kept in the view's tag.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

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
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.activity.OrderDeliveryActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderListActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderUpdatePriceActivity;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPropertyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter<T> extends BaseExpandableListAdapter {
    /**
     * The constructor keeps the caller's list itself, so clearOrders, addOrders and removeOrder
     * change that same list.
     */
    private List<OrderVO> orders = new ArrayList<OrderVO>();
    private BaseActivity activity;
    /**
     * Group index of the order whose button was clicked last. It starts at 0, and the follow-up
     * methods ignore values outside 0 to getGroupCount() - 1.
     */
    private int operationPosition;

    /**
     * Passed as the status extra to every screen this adapter opens.
     */
    private String status;

    public OrderListAdapter(List<OrderVO> orders, BaseActivity activity, String status) {
        this.orders = orders;
        this.activity = activity;
        this.status = status;
    }

    /**
     * Sets the index used by the follow-up methods without a range check; those methods check it
     * themselves.
     */
    public void setOperationPosition(int opeartionPositon) {
        this.operationPosition = opeartionPositon;
    }

    /**
     * Only notifies when there was something to remove, so clearing an empty list causes no
     * redraw.
     */
    public void clearOrders() {
        if (!ListUtils.isEmpty(orders)) {
            orders.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Any load type other than LOAD_TYPE_MORE replaces the current orders. The incoming list must
     * not be null, because addAll would throw.
     */
    public void addOrders(List<OrderVO> orders, int loadType) {
        if (this.orders == null) {
            this.orders = new ArrayList<OrderVO>();
        }

        // loadType 3: 加载下一页，保留已有数据
        if (loadType != StatusLayoutHelper.LOAD_TYPE_MORE) {
            this.orders.clear();
        }
        this.orders.addAll(orders);

        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts goods and property items together, so an order with two goods and one property
        // item has three children.
        return orders.get(groupPosition).getGoodsAndProperty().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((OrderVO) getGroup(groupPosition)).getGoodsAndProperty().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; because hasStableIds is false, the list does not expect them to
        // survive data changes.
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
        // Every value from getChildType must lie between 0 and this count minus one; the types
        // used are 1 and 2, so 3 covers them.
        return 3;
    }

    /***
     * type: 1 商品，2 订单属性（配送、支付、金额）
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // The type comes from each item's commodityType, not its class, so that value must match
        // the class for the casts in getChildView to hold. Any other object counts as type 1.
        Object object = getChild(groupPosition, childPosition);

        int type = 1;

        if (object instanceof GoodsVO) {
            GoodsVO goods = (GoodsVO) object;
            type = goods.getCommodityType();

        } else if (object instanceof OrderPropertyVO) {
            OrderPropertyVO orderProperty = (OrderPropertyVO) object;
            type = orderProperty.getCommodityType();
        }

        return type;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OrderVO order = (OrderVO) getGroup(groupPosition);
        TopViewHolder topViewHolder;
        if (convertView == null) {
            // The holder goes into the tag so a recycled header can be refilled without looking
            // its views up again.
            convertView = activity.getLayoutInflater().inflate(R.layout.ms_adapter_order_top_item, null);
            topViewHolder = new TopViewHolder(convertView);
            convertView.setTag(topViewHolder);
        } else {
            topViewHolder = (TopViewHolder) convertView.getTag();
        }
        topViewHolder.orderDateTextView.setText(activity.getResources().getString(R.string.text_create_order_date, order.getCreateTime()));
        topViewHolder.orderStatusTextView.setText(order.getStatusDescription());
        // The trailing icon shows only when the order has flag content; passing 0 removes it from
        // a reused header.
        topViewHolder.orderStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, !TextUtils.isEmpty(order.getOrderFlagContent()) ? R.drawable.ms_icon_standard : 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OrderVO order = (OrderVO) getGroup(groupPosition);
        if (getChildType(groupPosition, childPosition) == 1) {
            GoodsVO goodsVO = (GoodsVO) getChild(groupPosition, childPosition);
            // The goods row at index childrenCount - 2 is told it is last and hides its spacer;
            // with three children, index 1 is that row.
            convertView = getCenterView(convertView, goodsVO, order, getChildrenCount(groupPosition) - 2 == childPosition ? true : false);
        }
        if (getChildType(groupPosition, childPosition) == 2) {
            OrderPropertyVO orderProperty = (OrderPropertyVO) getChild(groupPosition, childPosition);
            // The footer receives the group index so its buttons can record which order was acted
            // on.
            convertView = getBottomView(convertView, orderProperty, order, groupPosition);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View getCenterView(View convertView, GoodsVO commodityVO, OrderVO order, boolean isLastChild) {
        CenterViewHolder centerViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ms_adapter_order_center_item, null);
            centerViewHolder = new CenterViewHolder(convertView);
            convertView.setTag(centerViewHolder);
        } else {
            // The cast relies on the list handing back only views of the same child type, and type
            // 1 views always carry a CenterViewHolder.
            centerViewHolder = (CenterViewHolder) convertView.getTag();
        }

        centerViewHolder.goodsNameTextView.setText(commodityVO.getItemName());

        // The description is held to one line ending in an ellipsis, so a long text cannot make
        // the row taller.
        centerViewHolder.goodsCountTasteTextView.setSingleLine();
        centerViewHolder.goodsCountTasteTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerViewHolder.goodsCountTasteTextView.setText(commodityVO.getItemDescription());

        // The quantity shows after a multiplication sign, for example ×3.
        centerViewHolder.goodsCountTextView.setText("×" + commodityVO.getQty());
        centerViewHolder.viewSpacing.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);

        // The return label appears only when the item has a rights status; INVISIBLE still
        // reserves its space.
        centerViewHolder.goodsReturnTextView.setVisibility(StringUtils.isEmpty(commodityVO.getRightsStatus()) ? View.INVISIBLE : View.VISIBLE);

        // The placeholder drawable is shown in the logo view until the item's image loads.
        ImageLoaderProxy.withContext(activity).load(commodityVO.getImageUrl()).placeholder(R.drawable.defualt_logo).into(centerViewHolder.goodsLogoImageView);
        return convertView;
    }

    private View getBottomView(View convertView, OrderPropertyVO orderProperty, OrderVO order, int groupPosition) {
        BottomViewHolder bottomViewHolder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ms_adapter_order_bottom_item, null);
            bottomViewHolder = new BottomViewHolder(convertView);
            convertView.setTag(bottomViewHolder);
        } else {
            bottomViewHolder = (BottomViewHolder) convertView.getTag();
        }

        // Joins the delivery and payment names with |, so Express and Card give Express|Card.
        // Without a delivery name, only the payment name is left. When both are empty, the line is
        // hidden.
        String property = StringUtils.nullToEmpty(orderProperty.getDeliveryName())
                + (StringUtils.isEmpty(orderProperty.getDeliveryName()) ? "" : "|")
                + StringUtils.nullToEmpty(order.getPayName());
        bottomViewHolder.orderPropertyTextView.setText(property);
        bottomViewHolder.orderPropertyTextView.setVisibility(StringUtils.isEmpty(property) ? View.GONE : View.VISIBLE);

        // Both amounts are normalized before formatting. The same normalized real amount is also
        // passed to createSpannable, together with a color and font size, so it matches the text
        // placed in the message.
        String orderMoney = activity.getResources().getString(R.string.text_order_money,
                BigDecimalUtils.normalizeMoney(orderProperty.getRealAmount()),
                BigDecimalUtils.normalizeMoney(orderProperty.getRealDeliveryFee()));

        CharSequence sequence = SpannableStringBuilderUtils.createSpannable(orderMoney, BigDecimalUtils.normalizeMoney(orderProperty.getRealAmount()).toString(), activity.getResources().getColor(R.color.color_1a1a1a), activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five), true);
        // A null result from createSpannable is shown as empty text.
        bottomViewHolder.orderPayMoneyTextView.setText(sequence == null ? "" : sequence);

        // Listeners are set on every bind because a recycled footer may have belonged to another
        // order. Each one captures this order and its group index.
        bindDeliveryButton(groupPosition, order, bottomViewHolder.deliveryButton);
        bindChangePriceButton(groupPosition, order, bottomViewHolder.changePriceButton);
        bindLogisticsButton(groupPosition, order, bottomViewHolder.logisticsButton);
        bindDealLogisticsButton(groupPosition, order, bottomViewHolder.dealLogisticsButton);

        // Visibility follows the order's flags on each bind. markDelivered and markPacksReady
        // change these flags and then notify, which runs this code again.
        bottomViewHolder.deliveryButton.setVisibility(order.isHasDelivery() ? View.VISIBLE : View.GONE);
        bottomViewHolder.changePriceButton.setVisibility(order.isHasChangePrice() ? View.VISIBLE : View.GONE);
        bottomViewHolder.logisticsButton.setVisibility(order.isHasPacks() ? View.VISIBLE : View.GONE);
        bottomViewHolder.dealLogisticsButton.setVisibility(order.isDealLogistics() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private void bindDeliveryButton(final int groupPosition, final OrderVO order, TextView deliveryButton) {
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order with a rights case needs a confirmation first; any other order goes
                // straight to the delivery screen.
                if (order.isRightsExisted()) {
                    showDeliveryTip(activity.getResources().getString(R.string.text_delivery_tip), groupPosition, order);
                } else {
                    startDeliveryActivity(groupPosition, order);
                }
            }
        });
    }

    private void showDeliveryTip(String errorTip, final int groupPosition, final OrderVO order) {
        // Only the confirm button goes on to the delivery screen; cancel does nothing more.
        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(R.string.cancel), activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66),
                new DialogUtils.OnCloseOrderDialogClickListener() {

                    @Override
                    public void onSureClick() {
                        startDeliveryActivity(groupPosition, order);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void startDeliveryActivity(final int groupPosition, OrderVO order) {
        // Stored before launching, so markDelivered or removeOrder, called after the delivery
        // screen, act on this order.
        operationPosition = groupPosition;
        Intent intent = new Intent(activity, OrderDeliveryActivity.class);
        // Only the first package is sent, and only when the order has at least one.
        if (ListUtils.isValidIndex(order.getOrderPackages(), 0)) {
            intent.putExtra("orderPackage", (Serializable) order.getOrderPackages().get(0));
        }

        intent.putExtra("status", status);
        intent.putExtra("enterType", getEnterType());
        activity.startActivity(intent);
    }

    /**
     * Returns "list" when the host is OrderListActivity and "search" for any other host.
     */
    private String getEnterType() {
        String enterType = "search";
        if (activity instanceof OrderListActivity) {
            enterType = "list";
        }
        return enterType;
    }

    public void removeOrder() {
        // The range check guards against a stale index, such as 5 after a reload left three
        // orders; in that case nothing is removed.
        if (operationPosition >= 0 && getGroupCount() > operationPosition) {
            orders.remove(operationPosition);
            this.notifyDataSetChanged();
        }
    }

    public void markDelivered() {
        if (operationPosition >= 0 && getGroupCount() > operationPosition) {
            OrderVO order = orders.get(operationPosition);
            // With these flags, the next draw shows the delivery button and hides the
            // deal-logistics button.
            order.setHasDelivery(true);
            order.setDealLogistics(false);
            this.notifyDataSetChanged();
        }
    }

    private void bindChangePriceButton(final int groupPosition, final OrderVO order, TextView changePriceButton) {
        changePriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded so that updatePrices, called after the price screen, changes this
                // order. The screen is opened for a result with request code 1.
                operationPosition = groupPosition;
                Intent intent = new Intent(activity, OrderUpdatePriceActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("status", status);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * priceMap: key 0 为运费，key i + 1 为第 i 个子项商品的金额
     */
    public void updatePrices(HashMap<Integer, BigDecimal> priceMap) {
        // Example: children [goods, goods, property] with priceMap {0: 5, 1: 10, 2: 20} give goods
        // amounts 10 and 20, a delivery fee of 5 and a property real amount of 35. A missing key
        // counts as zero. Keys follow the child index plus one, so a property item placed before
        // the goods would shift which key each goods item reads.
        if (operationPosition >= 0 && getGroupCount() > operationPosition) {
            OrderVO order = orders.get(operationPosition);
            BigDecimal orderMoney = BigDecimal.ZERO;
            if (order != null) {
                List<T> goodsAndProperty = order.getGoodsAndProperty();

                OrderPropertyVO orderProperty = null;
                for (int i = 0; i < goodsAndProperty.size(); i++) {
                    Object object = goodsAndProperty.get(i);

                    if (object instanceof OrderPropertyVO) {
                        orderProperty = ((OrderPropertyVO) object);
                        orderProperty.setRealDeliveryFee(priceMap.get(0) == null ? BigDecimal.ZERO : priceMap.get(0));
                        orderMoney = BigDecimalUtils.add2(orderMoney, orderProperty.getRealDeliveryFee());
                    }

                    if (object instanceof GoodsVO) {
                        GoodsVO commodityVO = (GoodsVO) object;
                        commodityVO.setRealAmount(priceMap.get(i + 1) == null ? BigDecimal.ZERO : priceMap.get(i + 1));
                        orderMoney = BigDecimalUtils.add2(orderMoney, commodityVO.getRealAmount());
                    }
                }

                // The running total of the fee and the goods amounts goes to the last property
                // item found, which the footer shows as the paid amount.
                if (orderProperty != null) {
                    orderProperty.setRealAmount(orderMoney);
                }

                this.notifyDataSetChanged();
            }
        }
    }

    private void bindLogisticsButton(final int groupPosition, final OrderVO order, TextView logisticsButton) {
        logisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogistics(groupPosition, order);
            }
        });
    }

    private void bindDealLogisticsButton(final int groupPosition, final OrderVO order, TextView logisticsButton) {
        logisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogistics(groupPosition, order);
            }
        });
    }

    private void openLogistics(final int groupPosition, OrderVO order) {
        // Both logistics buttons come here. The index is recorded, then the order detail opens
        // with the same status and entry type as the other screens.
        operationPosition = groupPosition;
        MultipShopUtils.startOrderDetail(activity, order, status, getEnterType(), 1);
    }

    /**
     * After this, of the delivery, change-price and logistics buttons only logistics shows;
     * dealLogistics keeps its value.
     */
    public void markPacksReady() {
        if (getGroupCount() > operationPosition && operationPosition >= 0) {
            OrderVO orderVO = (OrderVO) getGroup(operationPosition);
            orderVO.setHasDelivery(false);
            orderVO.setHasChangePrice(false);
            orderVO.setHasPacks(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Header holder; ButterKnife.bind fills the annotated fields from the row view by id.
     */
    static class TopViewHolder {

        @BindView(R.id.textview_order_date)
        TextView orderDateTextView;

        @BindView(R.id.textview_status)
        TextView orderStatusTextView;

        public TopViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Goods-row holder, attached to type 1 child views.
     */
    static class CenterViewHolder {

        @BindView(R.id.hmimageview_commodity_logo)
        ImageView goodsLogoImageView;

        @BindView(R.id.textview_commodity_name)
        TextView goodsNameTextView;

        @BindView(R.id.textview_commodity_count)
        TextView goodsCountTextView;

        @BindView(R.id.textview_commodity_return)
        TextView goodsReturnTextView;

        @BindView(R.id.textview_commodity_count_taste)
        TextView goodsCountTasteTextView;

        @BindView(R.id.textview_commodity_activity_type)
        TextView activityTypeTextView;

        @BindView(R.id.view_spacing)
        View viewSpacing;

        public CenterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer holder, attached to type 2 child views; the four button fields get their listeners
     * again on each bind.
     */
    static class BottomViewHolder {
        @BindView(R.id.textview_order_property)
        TextView orderPropertyTextView;

        @BindView(R.id.textview_pay_money)
        TextView orderPayMoneyTextView;

        @BindView(R.id.button_delivery)
        TextView deliveryButton;

        @BindView(R.id.button_deal_logistics)
        TextView dealLogisticsButton;

        @BindView(R.id.button_logistics)
        TextView logisticsButton;

        @BindView(R.id.button_changeprice)
        TextView changePriceButton;

        @BindView(R.id.ll_operation)
        LinearLayout operationLl;

        @BindView(R.id.view_line)
        View lineView;

        public BottomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
