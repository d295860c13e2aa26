/*
 * Feeds an expandable list of shop orders: each order is a group with a header row, and its
 * children are the entries of its commodity list, shown as commodity rows (type 1) or a summary
 * row with payment text and action buttons (type 2). Rows reuse recycled views through holder
 * objects stored as view tags. Action buttons record the clicked group in operationGroupPosition
 * and start another activity; the host then calls removeOperatedOrder, markOrderDelivered,
 * markOrderLogistics, markOrderPacked or updateOrderPrices, which edit the order at that recorded
 * index and refresh the list. The list passed to the constructor is kept and mutated in place, not
 * copied.
 */
package com.wellatra.shopbusiness.adapter;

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
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.OrderPropertyVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.DeliverGoodDetailActivity;
import com.wellatra.shopbusiness.activity.MemberOrderActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.ShopOrderActivity;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * T stands for the element type of each order's commodity list; child objects are cast to T and
 * then told apart with instanceof.
 */
public class ShopOrderAdapter<T> extends BaseExpandableListAdapter {

    private BaseActivity activity;
    /**
     * The initializer is overwritten by the constructor; a null argument leaves it null until
     * loadOrders recreates it.
     */
    private List<ShopOrderVO> orderList = new ArrayList<ShopOrderVO>();
    /**
     * Forwarded as the "status" extra to every activity this adapter starts.
     */
    private String orderStatus;
    /**
     * 记录当前点击的ShopOrderVO的LiseView的position,方便执行标记配送或物流操作后通过此位置进行界面刷新
     */
    private int operationGroupPosition;

    public ShopOrderAdapter(List<ShopOrderVO> shopOrderVOList, BaseActivity activity, String status) {
        orderList = shopOrderVOList;
        this.activity = activity;
        this.orderStatus = status;
    }

    /**
     * The recorded position defaults to 0 until a button click or this setter changes it, so the
     * mark and update methods act on the first order if called before any click.
     */
    public void setOperationGroupPosition(int opeartionGroupPositon) {
        this.operationGroupPosition = opeartionGroupPositon;
    }

    /**
     * 清空订单列表
     */
    public void clearOrders() {

        // The size check avoids a redundant refresh when there is nothing to clear.
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 加载刷新订单列表
     *
     * @param shopOrderVOList 新订单信息
     * @param loadType        加载方式
     */
    public void loadOrders(List<ShopOrderVO> shopOrderVOList, int loadType) {
        // Recreates the backing list if the constructor received null.
        if (orderList == null) {
            orderList = new ArrayList<ShopOrderVO>();
        }
        // loadType 为 3 时追加到现有列表，否则替换
        if (loadType != 3) {
            orderList.clear();
        }
        // E.g. with 10 orders shown, loading 10 more with type 3 leaves 20; any other type leaves
        // just the 10 new ones.
        orderList.addAll(shopOrderVOList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return orderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are every entry of the order's commodity list, commodity items and the
        // order-property row alike, so that list must not be null.
        return orderList.get(groupPosition).getCommodityVOList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ShopOrderVO) getGroup(groupPosition)).getCommodityVOList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions (see getGroupId and getChildId), which change when orders are
        // removed or reloaded, so they are not stable.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Views are recycled per child type, and the list expects getChildType to return values
        // from 0 up to this count minus one; the types handled here are 1 and 2.
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The cast is unchecked; the instanceof tests below decide what the object really is, and
        // any other object falls back to type 1.
        T obj = (T) getChild(groupPosition, childPosition);
        int commodityType = 1;
        if (obj instanceof CommodityVO) {
            CommodityVO commondityVO = (CommodityVO) obj;
            commodityType = commondityVO.getCommodityType();
        } else if (obj instanceof OrderPropertyVO) {
            OrderPropertyVO orderPropertyVO = (OrderPropertyVO) obj;
            commodityType = orderPropertyVO.getCommodityType();
        }
        return commodityType;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(groupPosition);

        TopViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied; the holder is then stored as the tag so recycled headers skip the id
            // lookups.
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_top_item,
                    null);

            holder = new TopViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopViewHolder) convertView.getTag();
        }
        holder.orderDateTextView.setText(activity.getResources().getString(R.string.text_create_order_date, shopOrderVO.getCreateTime()));
        holder.orderStatusTextView.setText(shopOrderVO.getStatusDescription());

        //设置右侧订单文本图片
        holder.orderStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                !TextUtils.isEmpty(shopOrderVO.getOrderFlagContent()) ? R.drawable.icon_standard : 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(groupPosition);

        // The list hands back a convertView of the same child type, so the holder cast in each
        // bind method matches the layout; a type other than 1 or 2 leaves convertView as passed.
        if (getChildType(groupPosition, childPosition) == 1) {
            CommodityVO commondityVO = (CommodityVO) getChild(groupPosition, childPosition);
            // The passed isLastChild is replaced: the commodity at index count minus 2 counts as
            // last, since one more row follows the commodities. E.g. 3 commodities plus the
            // property row give 4 children, so index 2 hides its spacing line.
            isLastChild = getChildrenCount(groupPosition) - 2 != childPosition ? false : true;
            convertView = bindCommodityView(convertView, commondityVO, shopOrderVO, isLastChild);
        }

        if (getChildType(groupPosition, childPosition) == 2) {
            OrderPropertyVO orderPropertyVO = (OrderPropertyVO) getChild(groupPosition, childPosition);
            convertView = bindOrderPropertyView(convertView, orderPropertyVO, shopOrderVO, groupPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 绑定商品信息
     *
     * @param convertView 当前视图
     * @param commondityVO  商品信息
     * @param shopOrderVO 订单信息
     * @param isLastChild 是否是最后一个商品
     */
    private View bindCommodityView(View convertView, CommodityVO commondityVO, ShopOrderVO shopOrderVO,
                                   boolean isLastChild) {
        CenterViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.fragment_shoporder_center_item, null);
            holder = new CenterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CenterViewHolder) convertView.getTag();
        }

        holder.commodityNameTextView.setText(commondityVO.getItemName());
        holder.commodityCountTasteTextView.setSingleLine();
        holder.commodityCountTasteTextView.setEllipsize(TextUtils.TruncateAt.END);
        holder.commodityCountTasteTextView.setText(commondityVO.getItemDescription());
        holder.commodityCountTextView.setText("×" + commondityVO.getQty());
        // Recycled rows must reset every visibility, otherwise a state from a previous order would
        // carry into this one; the return badge shows only when a rights status exists.
        holder.viewSpacing.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        holder.commodityReturnTextView.setVisibility(StringUtils.isEmpty(commondityVO.getRightsStatus()) ?
                View.INVISIBLE : View.VISIBLE);

        // Activity types 2 to 5 show the description tag; type 0 and any other value hide it, with
        // type 0 still setting the text.
        switch (shopOrderVO.getActivityType()) {
            case 0:
                holder.activityTypeTextView.setVisibility(View.INVISIBLE);
                holder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 2:
                holder.activityTypeTextView.setVisibility(View.VISIBLE);
                holder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 3:
                holder.activityTypeTextView.setVisibility(View.VISIBLE);
                holder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 4:
                holder.activityTypeTextView.setVisibility(View.VISIBLE);
                holder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 5:
                holder.activityTypeTextView.setVisibility(View.VISIBLE);
                holder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            default:
                holder.activityTypeTextView.setVisibility(View.INVISIBLE);
                break;
        }
        ImageLoaderProxy.withContext(activity).load(commondityVO.getImageUrl())
                .placeholder(R.drawable.defualt_logo).into(holder.commodityLogoImageView);
        return convertView;
    }

    /**
     * 绑定订单属性信息
     *
     * @param convertView 当前视图
     * @param orderPropertyVO 订单属性
     * @param shopOrderVO 订单信息
     */
    private View bindOrderPropertyView(View convertView, OrderPropertyVO orderPropertyVO,
                                       ShopOrderVO shopOrderVO, int groupPosition) {
        BottomViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.fragment_shoporder_bottom_item, null);
            holder = new BottomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BottomViewHolder) convertView.getTag();
        }
        // Joins delivery name and pay name with a bar only when a delivery name exists; e.g.
        // "Express" and "Cash" give "Express|Cash", and with no delivery name only the pay name
        // remains. An empty result hides the row below.
        String orderProperty = StringUtils.nullToEmpty(orderPropertyVO.getDeliveryName())
                + (StringUtils.isEmpty(orderPropertyVO.getDeliveryName()) ? "" : "|")
                + StringUtils.nullToEmpty(shopOrderVO.getPayName());

        holder.orderPropertyTextView.setText(orderProperty);
        //若为空 则隐藏
        holder.orderPropertyTextView.setVisibility(StringUtils.isEmpty(orderProperty)? View.GONE : View.VISIBLE);

        // The normalized amount and delivery fee fill the money template; the spannable then
        // styles the amount substring with its own color and text size.
        String orderPayMoney = activity.getResources().getString(
                R.string.text_order_money,
                BigDecimalUtils.normalizeMoney(orderPropertyVO.getRealAmount()),
                BigDecimalUtils.normalizeMoney(orderPropertyVO.getRealDeliveryFee()));
        CharSequence spannable = SpannableStringBuilderUtils.createSpannable(orderPayMoney, BigDecimalUtils.normalizeMoney(orderPropertyVO.getRealAmount()).toString(),
                activity.getResources().getColor(R.color.color_1a1a1a),
                activity.getResources()
                        .getDimensionPixelSize(R.dimen.font_size_level_five), true);
        holder.orderPayMoneyTextView.setText(spannable == null ? "" : spannable);

        // Listeners are rebound on every call because recycled rows would otherwise keep the
        // position and order captured for an earlier group. Both logistics buttons open the same
        // order detail screen.
        bindDeliveryButton(groupPosition, shopOrderVO, holder.deliveryButton);
        bindChangePriceButton(groupPosition, shopOrderVO, holder.changepriceButton);
        bindLogisticsButton(groupPosition, shopOrderVO, holder.logisticsButton);
        bindLogisticsButton(groupPosition, shopOrderVO, holder.dealLogisticsButton);
        // Each button's visibility follows one flag on the order, so the mark methods change which
        // buttons appear by flipping these flags and refreshing.
        holder.deliveryButton.setVisibility(shopOrderVO.isHasDelivery() ? View.VISIBLE : View.GONE);
        holder.changepriceButton.setVisibility(shopOrderVO.isHasChangePrice() ? View.VISIBLE : View.GONE);
        holder.logisticsButton.setVisibility(shopOrderVO.isHasPacks() ? View.VISIBLE : View.GONE);
        holder.dealLogisticsButton.setVisibility(shopOrderVO.isDealLogistics() ? View.VISIBLE : View.GONE);
        if (!shopOrderVO.isHasChangePrice() && !shopOrderVO.isHasDelivery() && !shopOrderVO.isHasLogistics()
                && !shopOrderVO.isHasComments()) {
        }
        return convertView;
    }

    /**
     * 绑定配送按钮信息
     *
     * @param groupPosition 当前视图在ListView视图集中位置
     * @param shopOrderVO   订单信息
     * @param deliveryButton 配送按钮
     */
    private void bindDeliveryButton(final int groupPosition, final ShopOrderVO shopOrderVO,
                                    TextView deliveryButton) {
        deliveryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Activity type 5 skips delivery marking and opens the order detail; an order with
                // existing rights asks for confirmation first; all others go straight to the
                // delivery screen.
                if (shopOrderVO.getActivityType() == 5) {
                    openOrderDetail(groupPosition, shopOrderVO);
                } else if (shopOrderVO.isRightsExisted()) {
                    showDeliveryTipDialog(
                            activity.getResources().getString(R.string.text_delivery_tip),
                            groupPosition, shopOrderVO);
                } else {
                    openDeliverGoodDetail(groupPosition, shopOrderVO);
                }
            }


        });
    }

    /**
     * 标记配送操作提示信息Dialog
     *
     * @param errorTip 提示信息
     */
    private void showDeliveryTipDialog(String errorTip, final int groupPosition,
                                       final ShopOrderVO shopOrderVO) {

        // Only the confirm button continues to the delivery screen; cancel does nothing further.
        DialogUtils.showCloseOrderDialog(activity, errorTip,
                activity.getString(R.string.cancel),
                activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66),
                new DialogUtils.OnCloseOrderDialogClickListener() {

                    @Override
                    public void onSureClick() {
                        openDeliverGoodDetail(groupPosition, shopOrderVO);
                    }

                    @Override
                    public void onCancelClick() {
                    }

                });
    }

    /**
     * 打开货品详情界面，进行标记配送操作
     *
     * @param groupPosition 当前视图在ListView视图集中位置
     * @param shopOrderVO   订单信息
     */
    private void openDeliverGoodDetail(int groupPosition, final ShopOrderVO shopOrderVO) {
        // Recording the clicked group lets removeOperatedOrder and markOrderDelivered act on this
        // order later.
        operationGroupPosition = groupPosition;

        Intent intent = new Intent(activity, DeliverGoodDetailActivity.class);

        // Only the first gift package is passed, and only when the list has an index 0; the cast
        // relies on that element being Serializable at run time.
        if(ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)){
            intent.putExtra("gifPackageVO", (Serializable) shopOrderVO.getGifPackageVOList().get(0));
        }
        intent.putExtra("status", orderStatus);
        intent.putExtra("enterType" ,getEnterType());
        activity.startActivity(intent);
    }


    /**
     * 获取进入类型
     */
    private String getEnterType(){
        // Defaults to search; MemberOrderActivity hosts give member and ShopOrderActivity hosts
        // give list, checked in that order.
        String enterType = "search";
        if(activity instanceof MemberOrderActivity){
            enterType = "member";
        }else if(activity instanceof ShopOrderActivity){
            enterType = "list";
        }
        return enterType;
    }

    /**
     * 当前配货已成功操作完成过，移除该操作过的ShopOrderVO对象
     */
    public void removeOperatedOrder() {
        // Rejects a position outside the current list, e.g. after a reload shrank it. The index is
        // not reset afterwards, so a second call removes the order that has moved into that slot.
        if (operationGroupPosition < 0 || getGroupCount() <= operationGroupPosition) return;

        orderList.remove(operationGroupPosition);
        notifyDataSetChanged();
    }

    /**
     * 标记订单为配货状态
     */
    public void markOrderDelivered() {
        if (operationGroupPosition < 0 || getGroupCount() <= operationGroupPosition) return;

        ShopOrderVO shopOrderVO = orderList.get(operationGroupPosition);
        // Showing the delivery button and hiding the deal-logistics button is all the row needs,
        // as bindOrderPropertyView reads these flags on the next redraw.
        shopOrderVO.setHasDelivery(true);
        shopOrderVO.setDealLogistics(false);
        notifyDataSetChanged();
    }

    /*************************改价操作*******************************/
    private void bindChangePriceButton(final int groupPosition, final ShopOrderVO shopOrderVO,
                                       TextView changePriceButton) {
        changePriceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the group for updateOrderPrices; the result comes back to the hosting
                // activity under request code 1.
                operationGroupPosition = groupPosition;
                Intent intent = new Intent(activity, UpdateCommondityPriceActivity.class);
                // The order is passed as a whole object, so ShopOrderVO must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("cPshopOrderVO", shopOrderVO);
                intent.putExtra("status", orderStatus);
                activity.startActivityForResult(intent, 1);
            }

        });
    }

    /**
     * Applies prices keyed by position: key 0 is the delivery fee and key i+1 is the amount for
     * the entry at list index i. Commodity amounts and the fee are summed into the property row's
     * real amount. E.g. [item, item, property] with {0:5, 1:10, 2:20} sets amounts 10 and 20, fee
     * 5 and total 35; a missing key counts as zero.
     */
    public void updateOrderPrices(HashMap<Integer, BigDecimal> commidictyPriceArray) {
        if (operationGroupPosition < 0 || getGroupCount() <= operationGroupPosition) return;
        ShopOrderVO shopOrderVO = orderList.get(operationGroupPosition);
        BigDecimal resultBigDecimal = BigDecimal.ZERO;
        OrderPropertyVO orderPropertyVO = null;

        if (shopOrderVO != null) {
            List<T> commondityList = shopOrderVO.getCommodityVOList();
            for (int i = 0; i < commondityList.size(); i++) {
                T obj = commondityList.get(i);
                if (obj instanceof OrderPropertyVO) {
                    orderPropertyVO = (OrderPropertyVO) obj;
                    // Each OrderPropertyVO gets the same fee and adds it to the sum; the last one
                    // found receives the total.
                    orderPropertyVO.setRealDeliveryFee(commidictyPriceArray.get(0) == null ? BigDecimal.ZERO : commidictyPriceArray.get(0));
                    resultBigDecimal = BigDecimalUtils.add2(resultBigDecimal, orderPropertyVO.getRealDeliveryFee());
                }
                if (obj instanceof CommodityVO) {
                    CommodityVO commodityVO = (CommodityVO) obj;
                    commodityVO.setRealAmount(commidictyPriceArray.get(i + 1) == null ? BigDecimal.ZERO : commidictyPriceArray.get(i + 1));
                    resultBigDecimal = BigDecimalUtils.add2(resultBigDecimal, commodityVO.getRealAmount());
                }
            }
            // Without a property row the total is computed but stored nowhere.
            if (orderPropertyVO != null) {
                orderPropertyVO.setRealAmount(resultBigDecimal);
            }
            notifyDataSetChanged();
        }

    }

    /******************************
     * 物流操作
     ***********************************/
    private void bindLogisticsButton(final int groupPosition, final ShopOrderVO shopOrderVO,
                                     TextView logisticsButton) {
        logisticsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openOrderDetail(groupPosition, shopOrderVO);
            }

        });
    }

    /**
     * 打开订单详情界面，进行物流操作
     *
     * @param groupPosition 当前视图在ListView视图集中位置
     * @param shopOrderVO   订单VO
     */
    private void openOrderDetail(int groupPosition, ShopOrderVO shopOrderVO) {
        // As with delivery, the clicked group is kept for markOrderLogistics and markOrderPacked.
        operationGroupPosition = groupPosition;

        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("shopOrderVO", shopOrderVO);
        // The position extra is always 1 here, whichever group was clicked.
        intent.putExtra("position", 1);
        intent.putExtra("status", orderStatus);
        intent.putExtra("enterType" ,getEnterType());

        activity.startActivity(intent);
    }

    /**
     * 标记订单为物流状态，即更新某个订单的物流状态
     */
    public void markOrderLogistics() {

        // Same bounds guard as the other mark methods; hasLogistics changes no button visibility
        // in bindOrderPropertyView, while clearing hasDelivery hides the delivery button.
        if (getGroupCount() <= operationGroupPosition || operationGroupPosition < 0) return;
        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(operationGroupPosition);
        shopOrderVO.setHasDelivery(false);
        shopOrderVO.setHasLogistics(true);

        notifyDataSetChanged();
    }

    /**
     * 标记订单为配气状态，即更新某个订单的配气状态
     */
    public void markOrderPacked() {

        if (getGroupCount() <= operationGroupPosition || operationGroupPosition < 0) return;

        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(operationGroupPosition);
        // Hides the delivery and change-price buttons and shows the packs button, which the
        // property row uses as its logistics button.
        shopOrderVO.setHasDelivery(false);
        shopOrderVO.setHasChangePrice(false);
        shopOrderVO.setHasPacks(true);

        notifyDataSetChanged();
    }

    /**
     * Fields stay package-private so the binding class can assign them; ButterKnife.bind finds
     * that binding for this class and fills the fields from the row view.
     */
    static class CenterViewHolder {

        @BindView(com.hs.wellatra.R.id.mark)
        TextView commodityCountTextView;
        @BindView(com.hs.wellatra.R.id.tv_charge_store)
        ImageView commodityLogoImageView;
        @BindView(com.hs.wellatra.R.id.tv_remarks)
        TextView commodityNameTextView;
        @BindView(com.hs.wellatra.R.id.textview_time)
        TextView commodityReturnTextView;
        @BindView(com.hs.wellatra.R.id.tv_kld_mt_statu)
        TextView commodityCountTasteTextView;
        @BindView(com.hs.wellatra.R.id.ivScanDestroySet)
        TextView activityTypeTextView;
        @BindView(com.hs.wellatra.R.id.celllayout_rebate_status)
        View viewSpacing;

        public CenterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the two text views and four buttons are set by this adapter; operationLl and lineView
     * are bound but never touched here.
     */
    static class BottomViewHolder {

        @BindView(com.hs.wellatra.R.id.textview_pay_type)
        TextView orderPropertyTextView;
        @BindView(com.hs.wellatra.R.id.tv_dateTime)
        TextView orderPayMoneyTextView;
        @BindView(com.hs.wellatra.R.id.textview_merchant_order_number)
        TextView deliveryButton;
        @BindView(com.hs.wellatra.R.id.photoView)
        TextView dealLogisticsButton;
        @BindView(com.hs.wellatra.R.id.viewPager)
        TextView logisticsButton;
        @BindView(com.hs.wellatra.R.id.textview_pay_order_number)
        TextView changepriceButton;
        @BindView(com.hs.wellatra.R.id.textview_pay_date)
        LinearLayout operationLl;
        @BindView(com.hs.wellatra.R.id.tv_book_count)
        View lineView;

        public BottomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row holder, created once per inflated group view and reused through the view tag.
     */
    static class TopViewHolder {
        @BindView(com.hs.wellatra.R.id.textview_sure_verification)
        TextView orderDateTextView;
        @BindView(com.hs.wellatra.R.id.celllayout_pw)
        TextView orderStatusTextView;

        public TopViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
