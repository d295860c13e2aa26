/*
 * Shows shop orders as an expandable list in which each order is a group with a date and status
 * header. The group's children are the entries of the order's commodity list: commodity rows plus
 * an order property row carrying delivery, payment, amount and action buttons. getChildType reads
 * each entry's own commodity type to choose which child layout getChildView binds. Button clicks
 * open other screens and record the clicked group in operationGroupPosition. removeOperatedGroup,
 * updatePrices, markLogistics and markPacked then act on that recorded group, or on group 0 before
 * any click, and redraw.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.activity.shop.DeliverGoodDetailActivity;
import com.wellatra.mcs.activity.shop.MemberOrderActivity;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.activity.shop.ShopOrderActivity;
import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.mcs.vo.shop.OrderPropertyVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * T is the element type of each order's commodity list, which mixes CommodityVO and
 * OrderPropertyVO entries; it is used only for unchecked casts when reading those entries.
 */
public class ShopOrderAdapter<T> extends BaseExpandableListAdapter {
    /**
     * Holds the header row's views; the holder is stored as the row's tag, so a recycled row skips
     * the lookup.
     */
    static class TopViewHolder {
        @Bind(R.id.textview_order_date)
        TextView orderDateTextView;
        @Bind(R.id.textview_status)
        TextView orderStatusTextView;

        public TopViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one commodity row, looked up once per inflated row and reused whenever that row is
     * recycled.
     */
    static class CenterViewHolder {
        @Bind(R.id.textview_commodity_count)
        TextView commodityCountTextView;
        @Bind(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;
        @Bind(R.id.textview_commodity_name)
        TextView commodityNameTextView;
        @Bind(R.id.textview_commodity_return)
        TextView commodityReturnTextView;
        @Bind(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;
        @Bind(R.id.textview_commodity_activity_type)
        TextView activityTypeTextView;
        @Bind(R.id.view_spacing)
        View viewSpacing;

        public CenterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the order property row, including the action TextViews whose visibility is set per
     * order.
     */
    static class BottomViewHolder {
        @Bind(R.id.textview_order_property)
        TextView orderPropertyTextView;
        @Bind(R.id.textview_pay_money)
        TextView orderPayMoneyTextView;
        @Bind(R.id.button_delivery)
        TextView deliveryButton;
        @Bind(R.id.button_comments)
        TextView commentsButton;
        @Bind(R.id.button_logistics)
        TextView logisticsButton;
        @Bind(R.id.button_changeprice)
        TextView changepriceButton;
        @Bind(R.id.ll_operation)
        LinearLayout operationLl;
        @Bind(R.id.view_line)
        View lineView;


        public BottomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * The constructor replaces this empty list with the caller's list, which clear, loadData and
     * removeOperatedGroup then change in place.
     */
    private List<ShopOrderVO> orderList = new ArrayList<>();
    private BaseActivity activity;
    /**
     * Passed unchanged to each opened screen as the "status" extra.
     */
    private String status;
    /**
     * Index of the group whose button was last clicked; it starts at 0, and the update methods act
     * on it only while it is below the group count.
     */
    private int operationGroupPosition;

    /**
     * Keeps the given list itself rather than a copy, so the caller sees every later change.
     */
    public ShopOrderAdapter(List<ShopOrderVO> shopOrderVOList, BaseActivity activity, String status) {
        orderList = shopOrderVOList;
        this.activity = activity;
        this.status = status;
    }

    /**
     * Lets the caller choose the group the update methods act on without a click.
     */
    public void setOperationGroupPosition(int operationGroupPosition) {
        this.operationGroupPosition = operationGroupPosition;
    }

    /**
     * Skips the redraw when the list is null or already empty.
     */
    public void clear() {
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Any loadType other than 3 discards the current orders before adding the new ones. With 3 the
     * new orders are appended, e.g. 10 loaded plus 10 more gives 20 groups.
     */
    public void loadData(List<ShopOrderVO> shopOrderVOList, int loadType) {
        // A null backing list, possible if the constructor got null, is replaced so addAll can
        // run.
        if (orderList == null) {
            orderList = new ArrayList<ShopOrderVO>();
        }
        if (loadType != 3) {
            orderList.clear();
        }
        orderList.addAll(shopOrderVOList);
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return orderList.size();
    }

    /**
     * The count covers every entry of the commodity list, the property row as well as the
     * commodities.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return orderList.get(groupPosition).getCommodityVOList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the entry straight from the order's list, so both indexes must be in range.
        return ((ShopOrderVO) getGroup(groupPosition)).getCommodityVOList().get(childPosition);
    }

    /**
     * Ids are plain positions, matching hasStableIds returning false: they shift whenever orders
     * are removed or reloaded.
     */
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
        return false;
    }

    /**
     * getChildType must return a value from 0 to one less than this count, so commodity types must
     * stay within 0, 1 and 2; getChildView draws only 1 and 2.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * The entry's own commodity type decides the layout; an entry of any other class falls back to
     * 1, the commodity layout.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        T childObj = (T) getChild(groupPosition, childPosition);
        int childType = 1;
        if (childObj instanceof CommodityVO) {
            childType = ((CommodityVO) childObj).getCommodityType();
        } else if (childObj instanceof OrderPropertyVO) {
            childType = ((OrderPropertyVO) childObj).getCommodityType();
        }
        return childType;
    }

    /**
     * Reuses a recycled header and its tagged holder when given one, otherwise inflates the header
     * layout, then fills the date, the status and the status icon.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(groupPosition);
        TopViewHolder topViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_top_item, null);
            topViewHolder = new TopViewHolder(convertView);
            convertView.setTag(topViewHolder);
        } else {
            topViewHolder = (TopViewHolder) convertView.getTag();
        }
        // The creation time is inserted into a formatted string resource.
        topViewHolder.orderDateTextView.setText(activity.getResources().getString(R.string.text_create_order_date, shopOrderVO.getCreateTime()));
        topViewHolder.orderStatusTextView.setText(shopOrderVO.getStatusDescription());
        // The standard icon appears on the right only when the order's flag content is non-empty;
        // passing 0 otherwise clears an icon left by an order the recycled row showed before.
        topViewHolder.orderStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(shopOrderVO.getOrderFlagContent()) ? 0 : R.drawable.icon_standard, 0);
        return convertView;
    }

    /**
     * Picks the binder by child type: 1 draws a commodity row and 2 the order property row, each
     * reusing convertView when the list offers one.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(groupPosition);
        if (getChildType(groupPosition, childPosition) == 1) {
            CommodityVO c = (CommodityVO) getChild(groupPosition, childPosition);
            // isLash is true only for the child just before the last one. With three commodities
            // followed by the property row there are 4 children, so only position 2 hides its
            // spacer.
            boolean isLash = (getChildrenCount(groupPosition) - 2 == (childPosition));
            convertView = bindCommodityView(convertView, c, shopOrderVO, isLash);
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
     * Inflates or reuses a commodity row, then fills the name, description, quantity, return tag,
     * activity label and logo from the commodity and its order.
     */
    private View bindCommodityView(View convertView, CommodityVO commodityVO, final ShopOrderVO shopOrderVO, boolean isLast) {
        CenterViewHolder centerViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_center_item, null);
            centerViewHolder = new CenterViewHolder(convertView);
            convertView.setTag(centerViewHolder);
        } else {
            centerViewHolder = (CenterViewHolder) convertView.getTag();
        }
        centerViewHolder.commodityNameTextView.setText(commodityVO.getItemName());
        // A single line with an end ellipsis keeps a long description from growing the row.
        centerViewHolder.commodityCountTasteTextView.setSingleLine();
        centerViewHolder.commodityCountTasteTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerViewHolder.commodityCountTasteTextView.setText(commodityVO.getItemDescription());
        // The quantity follows a multiplication sign, so 3 is shown as ×3.
        centerViewHolder.commodityCountTextView.setText("\u00D7" + commodityVO.getQty());
        // INVISIBLE hides the spacer but keeps its space, so row heights stay the same.
        centerViewHolder.viewSpacing.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

        // The return tag shows whenever the commodity has any rights status.
        centerViewHolder.commodityReturnTextView.setVisibility(StringUtils.isEmpty(commodityVO.getRightsStatus()) ?
                View.INVISIBLE : View.VISIBLE);
        // Activity types 2 to 5 show the order's activity description. Type 0 hides the label
        // though its text is still set, and any other value hides it without touching the text.
        switch (shopOrderVO.getActivityType()) {
            case 0:
                centerViewHolder.activityTypeTextView.setVisibility(View.INVISIBLE);
                centerViewHolder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 2:
                centerViewHolder.activityTypeTextView.setVisibility(View.VISIBLE);
                centerViewHolder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 3:
                centerViewHolder.activityTypeTextView.setVisibility(View.VISIBLE);
                centerViewHolder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 4:
                centerViewHolder.activityTypeTextView.setVisibility(View.VISIBLE);
                centerViewHolder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            case 5:
                centerViewHolder.activityTypeTextView.setVisibility(View.VISIBLE);
                centerViewHolder.activityTypeTextView.setText(shopOrderVO.getActivityTypeDesc());
                break;
            default:
                centerViewHolder.activityTypeTextView.setVisibility(View.INVISIBLE);
                break;
        }
        // The default logo is given as the placeholder while the commodity image loads into the
        // view.
        ImageLoaderProxy.with(activity).load(commodityVO.getImageUrl()).placeholder(R.drawable.defualt_logo).into(centerViewHolder.commodityLogoImageView);
        return convertView;
    }

    /**
     * Fills the property row: delivery and payment names, the amount line, and the three action
     * buttons with their click handlers and visibility.
     */
    private View bindOrderPropertyView(View convertView, OrderPropertyVO orderPropertyVO, final ShopOrderVO shopOrderVO, final int groupPosition) {
        BottomViewHolder bottomViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_bottom_item, null);
            bottomViewHolder = new BottomViewHolder(convertView);
            convertView.setTag(bottomViewHolder);
        } else {
            bottomViewHolder = (BottomViewHolder) convertView.getTag();
        }
        // Joins the delivery and payment names with a bar only when a delivery name exists.
        // "Express" and "Cash" give "Express|Cash", no delivery name gives just "Cash", and both
        // empty hide the text.
        String orderProperty = StringUtils.emptyIfNull(orderPropertyVO.getDeliveryName()) + (StringUtils.isEmpty(orderPropertyVO.getDeliveryName()) ? "" : "|")
                + StringUtils.emptyIfNull(shopOrderVO.getPayName());
        bottomViewHolder.orderPropertyTextView.setText(orderProperty);
        bottomViewHolder.orderPropertyTextView.setVisibility(StringUtils.isEmpty(orderProperty) ? View.GONE : View.VISIBLE);

        // The real amount and the real delivery fee are both formatted into one string resource.
        String orderMoney = activity.getResources().getString(R.string.text_order_money,
                BigDecimalUtils.formatAmount(orderPropertyVO.getRealAmount()),
                BigDecimalUtils.formatAmount(orderPropertyVO.getRealDeliveryFee()));

        // The formatted amount inside that line is then emphasised with its own color and text
        // size; a null result leaves the text empty.
        CharSequence orderMoneyCharSeq = SpannableStringBuilderUtils.highlightText(orderMoney, BigDecimalUtils.formatAmount(orderPropertyVO.getRealAmount()).toString(),
                activity.getResources().getColor(R.color.color_1a1a1a),
                activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five), true);
        bottomViewHolder.orderPayMoneyTextView.setText(orderMoneyCharSeq == null ? "" : orderMoneyCharSeq);

        // Listeners are rebound on every bind; otherwise a recycled row would keep the handlers of
        // the order it showed before.
        bindDeliveryButton(groupPosition, shopOrderVO, bottomViewHolder.deliveryButton);
        bindChangePriceButton(groupPosition, shopOrderVO, bottomViewHolder.changepriceButton);
        bindLogisticsButton(groupPosition, shopOrderVO, bottomViewHolder.logisticsButton);

        // Each button's visibility follows one order flag; the packs flag controls the logistics
        // button.
        bottomViewHolder.deliveryButton.setVisibility(shopOrderVO.isHasDelivery() ? View.VISIBLE : View.GONE);
        bottomViewHolder.changepriceButton.setVisibility(shopOrderVO.isHasChangePrice() ? View.VISIBLE : View.GONE);
        bottomViewHolder.logisticsButton.setVisibility(shopOrderVO.isHasPacks() ? View.VISIBLE : View.GONE);
        bottomViewHolder.commentsButton.setVisibility(shopOrderVO.isHasComments() ? View.GONE : View.GONE);
        if (!shopOrderVO.isHasChangePrice() && !shopOrderVO.isHasDelivery() && !shopOrderVO.isHasLogistics()
                && !shopOrderVO.isHasComments()) {
        }
        return convertView;
    }

    /**
     * Delivery clicks take three routes. Activity type 5 opens the order detail instead, an order
     * with existing rights asks for confirmation first, and any other order goes straight to the
     * delivery screen.
     */
    private void bindDeliveryButton(final int groupPosition, final ShopOrderVO shopOrderVO, TextView deliveryButton) {
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopOrderVO.getActivityType() == 5) {
                    openOrderDetail(groupPosition, shopOrderVO);
                    return;
                }

                if (shopOrderVO.isRightsExisted()) { // 包含退单
                    showDeliveryTipDialog(activity.getResources().getString(R.string.text_delivery_tip), groupPosition, shopOrderVO);
                } else {
                    openDeliverGoodDetail(groupPosition, shopOrderVO);
                }
            }
        });
    }

    /**
     * Only the confirm choice goes on to the delivery screen; cancelling does nothing further.
     */
    private void showDeliveryTipDialog(String errorTip, final int groupPosition, final ShopOrderVO shopOrderVO) {
        DialogUtils.showConfirmDialog(activity, errorTip, activity.getString(R.string.cancel), activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66),
                new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        openDeliverGoodDetail(groupPosition, shopOrderVO);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Records the group first so a later update finds it. It then passes the order's first gift
     * package, when the list has one, together with the status and the entry type.
     */
    private void openDeliverGoodDetail(final int groupPosition, final ShopOrderVO shopOrderVO) {
        operationGroupPosition = groupPosition;
        Intent intent = new Intent(activity, DeliverGoodDetailActivity.class);
        if (ListUtils.isIndexValid(shopOrderVO.getGifPackageVOList(), 0)) {
            // The cast to Serializable needs the gift package's class to implement it, or the
            // click throws.
            intent.putExtra("gifPackageVO", (Serializable) shopOrderVO.getGifPackageVOList().get(0));
        }
        intent.putExtra("status", status);
        intent.putExtra("enterType", getEnterType());
        activity.startActivity(intent);
    }

    /**
     * Names the screen hosting the adapter: "member" for MemberOrderActivity, "list" for
     * ShopOrderActivity and "search" for any other activity.
     */
    private String getEnterType() {
        String enterType = "search";
        if (activity instanceof MemberOrderActivity) {
            enterType = "member";
        } else if (activity instanceof ShopOrderActivity) {
            enterType = "list";
        }
        return enterType;
    }


    //移除操作的区域
    public void removeOperatedGroup() {
        // Only an index from 0 to the group count minus one is removed; otherwise the list stays
        // unchanged and nothing redraws.
        if (operationGroupPosition >= 0 && getGroupCount() > operationGroupPosition) {
            orderList.remove(operationGroupPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Records the group, then opens the price screen for a result with request code 1, passing the
     * whole order and the status.
     */
    private void bindChangePriceButton(final int groupPosition, final ShopOrderVO shopOrderVO, TextView changePriceButton) {
        changePriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationGroupPosition = groupPosition;
                Intent intent = new Intent(activity, UpdateCommondityPriceActivity.class);
                intent.putExtra("cPshopOrderVO", shopOrderVO);
                intent.putExtra("status", status);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    //修改订单操作区域价格
    public void updatePrices(HashMap<Integer, BigDecimal> updatedPrices) {
        // Writes new prices into the recorded order's entries. Map key 0 is the property row's
        // delivery fee, and key i + 1 is the amount of the commodity at list index i; a missing
        // key gives zero. The property row's real amount becomes the sum of the fee and all
        // commodity amounts.
        if (operationGroupPosition >= 0 && getGroupCount() > operationGroupPosition) {
            ShopOrderVO shopOrderVO = orderList.get(operationGroupPosition);
            List<T> cPList;
            if (shopOrderVO != null) {
                cPList = shopOrderVO.getCommodityVOList();
                BigDecimal totalPrice = BigDecimal.ZERO;
                OrderPropertyVO op = null;
                // Example: entries [commodity, commodity, property] with map {0: 5, 1: 10, 2: 20}
                // set the fee to 5 and the amounts to 10 and 20, so the total is 35.
                for (int i = 0; i < cPList.size(); i++) {
                    T t = cPList.get(i);
                    if (t instanceof OrderPropertyVO) {
                        op = (OrderPropertyVO) t;
                        // get(0) autoboxes 0 to an Integer, matching the map's Integer keys.
                        op.setRealDeliveryFee(updatedPrices.get(0) == null ? BigDecimal.ZERO : updatedPrices.get(0));
                        totalPrice = BigDecimalUtils.add2(totalPrice, op.getRealDeliveryFee());
                    }
                    if (t instanceof CommodityVO) {
                        CommodityVO c = (CommodityVO) t;
                        c.setRealAmount(updatedPrices.get(i + 1) == null ? BigDecimal.ZERO : updatedPrices.get(i + 1));
                        totalPrice = BigDecimalUtils.add2(totalPrice, c.getRealAmount());
                    }
                }
                // Without a property row the total is computed but stored nowhere.
                if (op != null) {
                    op.setRealAmount(totalPrice);
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * A logistics click opens the order detail screen for this order.
     */
    private void bindLogisticsButton(final int groupPosition, final ShopOrderVO shopOrderVO, TextView logisticsButton) {
        logisticsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOrderDetail(groupPosition, shopOrderVO);
                    }
                }
        );
    }

    /**
     * Records the group, then opens the order detail with the order, a fixed position extra of 1,
     * the status and the entry type.
     */
    private void openOrderDetail(int groupPosition, ShopOrderVO shopOrderVO) {
        operationGroupPosition = groupPosition;
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("shopOrderVO", shopOrderVO);
        intent.putExtra("position", 1);
        intent.putExtra("status", status);
        intent.putExtra("enterType", getEnterType());

        activity.startActivity(intent);
    }


    //移除送货操作，标记已有物流
    public void markLogistics() {
        // For the recorded group, sets the logistics flag and clears the delivery flag, which
        // hides the delivery button on the next redraw.
        if (getGroupCount() > operationGroupPosition && operationGroupPosition >= 0) {
            ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(operationGroupPosition);
            shopOrderVO.setHasDelivery(false);
            shopOrderVO.setHasLogistics(true);
            notifyDataSetChanged();
        }
    }

    //删除发货、改价，显示物流信息
    public void markPacked() {
        // For the recorded group, hides the delivery and change-price buttons and, through the
        // packs flag, shows the logistics button.
        if (getGroupCount() > operationGroupPosition && operationGroupPosition >= 0) {
            ShopOrderVO shopOrderVO = (ShopOrderVO) getGroup(operationGroupPosition);
            shopOrderVO.setHasDelivery(false);
            shopOrderVO.setHasChangePrice(false);
            shopOrderVO.setHasPacks(true);
            notifyDataSetChanged();
        }
    }

}
