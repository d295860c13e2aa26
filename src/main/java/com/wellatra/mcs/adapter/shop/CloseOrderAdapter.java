/*
 * Feeds an expandable list of closed orders: each group is one CloseOrderVO, shown as a header
 * with its date and status, and its children are that order's detail items. The adapter keeps the
 * caller's list object, and updateOrders either replaces or appends its contents before asking the
 * list to redraw. Group and child views are recycled through holders stored in the view tag, whose
 * fields ButterKnife.bind fills. The last child of each order also shows the consignee, phone and
 * a styled total amount, while every other child shows a spacer instead.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.CloseOrderCommondityVO;
import com.wellatra.mcs.vo.shop.CloseOrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易关闭订单列表adpter
 */
public class CloseOrderAdapter extends BaseExpandableListAdapter{

    /** 订单列表 */
    private List<CloseOrderVO> orders = new ArrayList<>();

    /**
     * Supplies the layout inflater, the resources and the image-loading context for every row.
     */
    private BaseActivity activity;

    /**
     * The given list is stored as is, not copied, so later updateOrders calls clear or extend the
     * same list object the caller passed in.
     */
    public CloseOrderAdapter(List<CloseOrderVO> closeOrderVOList, BaseActivity activity) {
        this.orders = closeOrderVOList;
        this.activity=activity;
    }

    /**
     * 更新订单列表
     * @param loadType
     */
    public void updateOrders(List<CloseOrderVO> closeOrderVOList, int loadType){
        // A null list, possible when the constructor received null, is replaced before use so
        // clear and addAll have a target.
        if(orders ==null)
            orders = new ArrayList<>();
        // loadType 3 appends to the existing list instead of replacing it
        if (loadType!= 3)
            orders.clear();
        orders.addAll(closeOrderVOList);

        // Redraws all groups; because ids are positions and hasStableIds is false, rows are
        // rebound from the new order of the list.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CloseOrderVO closeOrderVO =orders.get(groupPosition);
        // Orders with null details have no children, so their header is shown with nothing beneath
        // it.
        return closeOrderVO.getDetails()!=null? closeOrderVO.getDetails().size(): 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CloseOrderVO closeOrderVO =orders.get(groupPosition);
        // Returns null when details are missing or childPosition is past the end, e.g. position 2
        // in a two-item list; getChildView checks for that null.
        return closeOrderVO.getDetails()!=null&&closeOrderVO.getDetails().size()>childPosition?closeOrderVO.getDetails().get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just the positions, which matches hasStableIds returning false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        TopViewHolder holder;

        CloseOrderVO closeOrderVO = (CloseOrderVO) getGroup(groupPosition);

        // The inflated row gets its holder through setTag, so a recycled convertView only needs
        // getTag instead of a new lookup of its views.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shoporder_top_item, null);
            holder = new TopViewHolder(convertView);
            convertView.setTag(holder);

        }else{
            holder = (TopViewHolder) convertView.getTag();
        }

        Resources rs=activity.getResources();
        // The close date is preferred: a non-empty completeTime is shown with text_close_date, and
        // otherwise the row falls back to createTime with text_create_order_date.
        String orderDate=StringUtils.isEmptyText(closeOrderVO.getCompleteTime())?
                rs.getString(R.string.text_create_order_date, closeOrderVO.getCreateTime()):
                rs.getString(R.string.text_close_date, closeOrderVO.getCompleteTime());
        holder.orderDateTextView.setText(orderDate);
        holder.orderStatusTextView.setText(closeOrderVO.getStatusDescription());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommondityViewHolder holder;

        // This may be null when the order has no detail at this position; the order itself is also
        // looked up because it supplies the footer fields.
        CloseOrderCommondityVO closeOrderCommondityVO = (CloseOrderCommondityVO) getChild(groupPosition, childPosition);
        CloseOrderVO closeOrderVO= (CloseOrderVO) getGroup(groupPosition);

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_close_order_commondity_item, null);
            holder = new CommondityViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CommondityViewHolder) convertView.getTag();
        }

        // The payment strip appears only under the last item of an order. Every other item shows
        // the spacer; on the last item the spacer is INVISIBLE and so still takes up its space.
        holder.payMoenyRl.setVisibility(isLastChild?View.VISIBLE:View.GONE);
        holder.spacingView.setVisibility(isLastChild?View.INVISIBLE:View.VISIBLE);

        // When either object is null, only the visibilities set above are applied.
        if(closeOrderCommondityVO!=null&& closeOrderVO!=null){
            holder.commodityNameTextView.setText(closeOrderCommondityVO.getItemName());
            holder.commodityCountTasteTextView.setText(closeOrderCommondityVO.getItemDescription());
            // Quantity is shown after a multiplication sign, e.g. a qty of 2 displays as ×2.
            holder.commodityCountTextView.setText("×"+closeOrderCommondityVO.getQty());
            ImageLoaderProxy.with(activity).load(closeOrderCommondityVO.getImageUrl()).defaultImage(R.drawable.defualt_logo).into(
                    holder.commodityLogoImageView);

            holder.pickUpPersonTextView.setText(activity.getResources().getString(R.string.text_pick_up_person_title, closeOrderVO.getConsigneeName()));
            holder.phoneTextView.setText(activity.getResources().getString(R.string.text_phone_title, closeOrderVO.getConsigneeTel()));

            // The real amount and the delivery fee are both rounded to cents before being placed
            // into the text_order_money format.
            String orderMoney=activity.getResources().getString(R.string.text_order_money, BigDecimalUtils.roundToCents(closeOrderVO.getRealAmount()), BigDecimalUtils.roundToCents(closeOrderVO.getDeliveryFee()));

            // The three arrays are parallel. Entry 0 pairs the currency sign with the level-two
            // font size, and entry 1 pairs the rounded amount (the same value formatted above)
            // with the level-five size; both entries use color_f50.
            String[] selectionStr=new String[]{"¥", BigDecimalUtils.roundToCents(closeOrderVO.getRealAmount()).toString()};
            int[] selectionColor=new int[]{activity.getResources().getColor(R.color.color_f50), activity.getResources().getColor(R.color.color_f50)};
            int[] selectionSize=new int[]{activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two), activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five)};

            CharSequence sequence= SpannableStringBuilderUtils.buildSpannableTexts(orderMoney, selectionStr, selectionColor, selectionSize, null);
            // A null result from the span builder is shown as empty text instead of being passed
            // to setText.
            holder.payMoneyTextView.setText(sequence==null?"":sequence);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class CommondityViewHolder{

        @Bind(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;
        @Bind(R.id.textview_commodity_name)
        TextView commodityNameTextView;
        @Bind(R.id.textview_commodity_count)
        TextView commodityCountTextView;
        @Bind(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;
        @Bind(R.id.rl_pay_money)
        RelativeLayout payMoenyRl;
        @Bind(R.id.textview_pickup_person)
        TextView pickUpPersonTextView;
        @Bind(R.id.textview_phone)
        TextView phoneTextView;
        @Bind(R.id.textview_pay_money)
        TextView payMoneyTextView;
        @Bind(R.id.view_spacing)
        View spacingView;

        public CommondityViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Header holder for one order, created once for each inflated group view and kept in its tag.
     */
    static class TopViewHolder {
        @Bind(R.id.textview_order_date)
        TextView orderDateTextView;
        @Bind(R.id.textview_status)
        TextView orderStatusTextView;

        public TopViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

}
