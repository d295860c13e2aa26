/*
 * Feeds an expandable list of closed orders. Each group is one CloseOrderVO, shown as a header
 * with its date and status, and each child is one commodity from that order's details. loadOrders
 * either replaces or extends the order list, then notifies the list view. Group and child rows
 * recycle convertView and keep their ButterKnife-bound holder in the view tag. The last child of
 * every order also carries the pickup person, phone and paid amount for the whole order.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.CloseOrderCommondityVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;

import java.util.ArrayList;
import java.util.List;

public class CloseOrderAdapter extends BaseExpandableListAdapter {
    private BaseActivity activity;
    /**
     * The constructor replaces this with its argument, which may be null; getGroupCount and
     * loadOrders both treat null as an empty list.
     */
    private List<CloseOrderVO> orders = new ArrayList<>();

    public CloseOrderAdapter(List<CloseOrderVO> datalist, BaseActivity activity) {
        // The caller's list is kept, not copied, so later loadOrders calls change that same list.
        this.orders = datalist;
        this.activity = activity;
    }

    /**
     * 加载已关闭的订单
     *
     * @param closeOrders 订单列表
     * @param statu       加载类型，为 3 时追加，否则替换原有数据
     */
    public void loadOrders(List<CloseOrderVO> closeOrders, int statu) {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        // For example, with 20 orders shown and a page of 10 arriving, statu 3 leaves 30 groups
        // and any other value leaves 10.
        if (statu != 3) {
            orders.clear();
        }
        // closeOrders must not be null.
        orders.addAll(closeOrders);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list from the constructor counts as empty until loadOrders replaces it.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CloseOrderVO orderVO = orders.get(groupPosition);
        // An order with null details has no children and shows no commodity rows.
        return orderVO.getDetails() != null ? orderVO.getDetails().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CloseOrderVO orderVO = orders.get(groupPosition);
        // An out-of-range position or missing details gives null, which getChildView then skips
        // when filling in text.
        return orderVO.getDetails() != null && orderVO.getDetails().size() > childPosition ? orderVO.getDetails().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the list changes, which matches hasStableIds
        // returning false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CloseOrderVO closeOrderVO = (CloseOrderVO) getGroup(groupPosition);
        TopViewHolder topViewHolder;
        if (convertView == null) {
            // A new row has its holder bound once and stored in the tag; a recycled row reuses
            // that holder instead of looking its views up again.
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_top_item, null);
            topViewHolder = new TopViewHolder(convertView);
            convertView.setTag(topViewHolder);
        } else {
            topViewHolder = (TopViewHolder) convertView.getTag();
        }
        Resources rs = activity.getResources();
        // With an empty complete time the row falls back to the create time under the create-date
        // label; otherwise it shows the complete time under the close-date label.
        topViewHolder.orderDateTextView.setText(StringUtils.isEmpty(closeOrderVO.getCompleteTime()) ? rs.getString(R.string.text_create_order_date, closeOrderVO.getCreateTime()) : rs.getString(R.string.text_close_date, closeOrderVO.getCompleteTime()));
        topViewHolder.orderStatusTextView.setText(closeOrderVO.getStatusDescription());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CloseOrderCommondityVO commondityVO = (CloseOrderCommondityVO) getChild(groupPosition, childPosition);
        CloseOrderVO shopOrderVO = (CloseOrderVO) getGroup(groupPosition);
        CommondityViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_close_order_commondity_item, null);
            viewHolder = new CommondityViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommondityViewHolder) convertView.getTag();
        }

        // Only the last commodity of an order shows the payment block, and its spacer becomes
        // INVISIBLE, which keeps its space but does not draw it. Both run before the null check,
        // so recycled rows get the right state even without data.
        viewHolder.payMoenyRl.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        viewHolder.spacingView.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        // With a null child, the text fields keep whatever the recycled row showed before.
        if (commondityVO != null && shopOrderVO != null) {
            viewHolder.commodityNameTextView.setText(commondityVO.getItemName());
            viewHolder.commodityCountTasteTextView.setText(commondityVO.getItemDescription());
            viewHolder.commodityCountTextView.setText("×" + commondityVO.getQty());
            ImageLoaderProxy.withContext(activity).load(commondityVO.getImageUrl()).defaultImage(R.drawable.defualt_logo).into(viewHolder.commodityLogoImageView);
            viewHolder.pickUpPersonTextView.setText(activity.getResources().getString(R.string.text_pick_up_person_title, shopOrderVO.getConsigneeName()));
            viewHolder.phoneTextView.setText(activity.getResources().getString(R.string.text_phone_title, shopOrderVO.getConsigneeTel()));
            // The money text is built from the order's real amount and delivery fee, and the
            // arrays below pick out two parts of it to style.
            String orderMoney = activity.getResources().getString(R.string.text_order_money, BigDecimalUtils.normalizeMoney(shopOrderVO.getRealAmount()), BigDecimalUtils.normalizeMoney(shopOrderVO.getDeliveryFee()));
            // Each entry here pairs with the same index in the color and size arrays: the currency
            // sign gets the level-two font size and the amount gets the level-five size, both in
            // black.
            String[] selectionStr = {"¥", BigDecimalUtils.normalizeMoney(shopOrderVO.getRealAmount()).toString()};
            int[] selectionColor = {Color.BLACK, Color.BLACK};
            int[] selectionSize = {activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two), activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five)};
            CharSequence sequence = SpannableStringBuilderUtils.createSpannables(orderMoney, selectionStr, selectionColor, selectionSize, new boolean[]{true, true});
            // createSpannables may return null, which is shown as empty text.
            viewHolder.payMoneyTextView.setText(sequence == null ? "" : sequence);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Header row holder; ButterKnife.bind fills its annotated fields through
     * CloseOrderAdapter$TopViewHolder_ViewBinding.
     */
    static class TopViewHolder {
        @BindView(R.id.textview_order_date)
        TextView orderDateTextView; // 订单日期

        @BindView(R.id.textview_status)
        TextView orderStatusTextView; // 订单状态

        public TopViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
        }
    }

    /**
     * Commodity row holder, filled by ButterKnife through
     * CloseOrderAdapter$CommondityViewHolder_ViewBinding, which assigns these package-private
     * fields directly.
     */
    static class CommondityViewHolder {
        @BindView(R.id.textview_commodity_count)
        TextView commodityCountTextView; // 商品数量

        @BindView(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView; // 商品图片

        @BindView(R.id.textview_commodity_name)
        TextView commodityNameTextView; // 商品名称

        @BindView(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView; // 商品口味

        @BindView(R.id.rl_pay_money)
        RelativeLayout payMoenyRl; // 实付款

        @BindView(R.id.textview_pickup_person)
        TextView pickUpPersonTextView; // 取货人

        @BindView(R.id.textview_phone)
        TextView phoneTextView; // 电话

        @BindView(R.id.textview_pay_money)
        TextView payMoneyTextView; // 实付款

        @BindView(R.id.view_spacing)
        View spacingView; // 间隔

        public CommondityViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
        }
    }
}
