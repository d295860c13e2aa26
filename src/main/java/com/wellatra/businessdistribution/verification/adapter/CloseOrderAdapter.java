/*
 * Feeds an ExpandableListView with closed orders. Each CloseOrderVO is a group whose header shows
 * a date and a status, and each entry of its getDetails() list is a child row for one commodity.
 * refreshData replaces or extends the list, and notifyDataSetChanged makes the list ask again for
 * counts and views. Both view methods reuse convertView and keep a view holder in its tag, so the
 * view lookups run once per inflated view. Within each group, only the last child shows the
 * payment block.
 */
package com.wellatra.businessdistribution.verification.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.businessdistribution.R;
import com.wellatra.shopbusiness.vo.CloseOrderCommondityVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class CloseOrderAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor replaces this list with the one passed in and keeps it by reference, so the
     * clear and addAll calls in refreshData change the caller's list too.
     */
    private List<CloseOrderVO> closeOrders = new ArrayList<>();
    private BaseActivity activity;

    public CloseOrderAdapter(List<CloseOrderVO> closeOrderVOList, BaseActivity activity) {
        this.closeOrders = closeOrderVOList;
        this.activity = activity;
    }

    public void refreshData(List<CloseOrderVO> closeOrderVOList, int type) {
        if (closeOrders == null) {
            closeOrders = new ArrayList<>();
        }

        // LOAD_TYPE_MORE appends the new page after the current rows; any other load type first
        // clears them, so the new list replaces the old one.
        if (type != StatusLayoutHelper.LOAD_TYPE_MORE) {//不为上拉加载更多方式 clear
            closeOrders.clear();
        }
        closeOrders.addAll(closeOrderVOList);
        notifyDataSetChanged();

    }

    @Override
    public int getGroupCount() {
        return closeOrders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CloseOrderVO closeOrderVO = closeOrders.get(groupPosition);
        // An order with null details counts as having zero children, so its group header shows
        // with nothing under it.
        if (closeOrderVO.getDetails() != null) {
            return closeOrderVO.getDetails().size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return closeOrders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CloseOrderVO closeOrderVO = closeOrders.get(groupPosition);
        // An out-of-range childPosition or null details gives null instead of throwing;
        // getChildView handles that null.
        if (closeOrderVO.getDetails() != null && closeOrderVO.getDetails().size() > childPosition) {
            return closeOrderVO.getDetails().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: the ids move
        // whenever the list is refreshed.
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
        final TopViewHolder topViewHolder;
        // convertView is inflated only when there is none to reuse, and the holder stored in its
        // tag is reused afterwards.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_fragment_shoporder_top_item, null);
            topViewHolder = new TopViewHolder(convertView);
            convertView.setTag(topViewHolder);
        } else {
            topViewHolder = (TopViewHolder) convertView.getTag();
        }

        Resources resources = activity.getResources();
        // The completion time is shown when it is present; an empty one falls back to the creation
        // time, using its own format string.
        topViewHolder.orderDateTextView.setText(StringUtils.isEmpty(closeOrderVO.getCompleteTime()) ? resources.getString(R.string.text_create_order_date, closeOrderVO.getCreateTime()) : resources.getString(R.string.text_close_date, closeOrderVO.getCompleteTime()));

        topViewHolder.orderStatusTextView.setText(closeOrderVO.getStatusDescription());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CloseOrderCommondityVO closeOrderCommondityVO = (CloseOrderCommondityVO) getChild(groupPosition, childPosition);
        CloseOrderVO closeOrderVO = (CloseOrderVO) getGroup(groupPosition);
        final CommondityViewHolder commondityViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribution_fragment_close_order_commondity_item, null);
            commondityViewHolder = new CommondityViewHolder(convertView);
            convertView.setTag(commondityViewHolder);
        } else {
            commondityViewHolder = (CommondityViewHolder) convertView.getTag();
        }
        // The payment block appears only under the last child. The spacing view is INVISIBLE
        // there, so it keeps its space but is not drawn, and it is VISIBLE between the other
        // children.
        commondityViewHolder.payMoenyRl.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        commondityViewHolder.spacingView.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        // Visibility is set before this check, so even a row without data gets the right layout
        // for its position.
        if (closeOrderCommondityVO == null || closeOrderVO == null) {
            return convertView;
        }
        commondityViewHolder.commodityNameTextView.setText(closeOrderCommondityVO.getItemName());
        commondityViewHolder.commodityCountTasteTextView.setText(closeOrderCommondityVO.getItemDescription());
        // A quantity of 2 shows as "×2".
        commondityViewHolder.commodityCountTextView.setText("×" + closeOrderCommondityVO.getQty());
        // The default logo is shown until the image loads, and it stays if the load fails.
        ImageLoaderProxy.withContext(activity).load(closeOrderCommondityVO.getImageUrl()).placeholder(R.drawable.defualt_logo).into(commondityViewHolder.commodityLogoImageView);

        commondityViewHolder.pickUpPersonTextView.setText(activity.getResources().getString(R.string.text_pick_up_person_title, closeOrderVO.getConsigneeName()));
        commondityViewHolder.phoneTextView.setText(activity.getResources().getString(R.string.text_phone_title, closeOrderVO.getConsigneeTel()));
        // The order money text puts the normalized real amount and the delivery fee into the
        // text_order_money format string.
        String moneyStr = activity.getResources().getString(R.string.text_order_money, BigDecimalUtils.normalizeMoney(closeOrderVO.getRealAmount()), BigDecimalUtils.normalizeMoney(closeOrderVO.getDeliveryFee()));
        // The two highlighted pieces, the currency sign and the amount, are built with one entry
        // each in the matching colors and sizes arrays below; keep the three arrays the same
        // length when editing.
        String[] colorString = {"¥", BigDecimalUtils.normalizeMoney(closeOrderVO.getRealAmount()).toString()};
        int[] colors = {activity.getResources().getColor(R.color.color_f50), activity.getResources().getColor(R.color.color_f50)};
        int[] sizes = {activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two), activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five)};

        CharSequence charSequence = SpannableStringBuilderUtils.createSpannables(moneyStr, colorString, colors, sizes, null);
        // A null result from createSpannables shows as an empty text.
        commondityViewHolder.payMoneyTextView.setText(charSequence == null ? "" : charSequence);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group header views; ButterKnife.bind fills the annotated fields from the inflated
     * view.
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
     * Holds the child row views, filled by ButterKnife.bind when the row is first inflated.
     */
    static class CommondityViewHolder {
        @BindView(R.id.textview_commodity_count)
        TextView commodityCountTextView;

        @BindView(R.id.hmimageview_commodity_logo)
        ImageView commodityLogoImageView;

        @BindView(R.id.textview_commodity_name)
        TextView commodityNameTextView;

        @BindView(R.id.textview_commodity_count_taste)
        TextView commodityCountTasteTextView;

        @BindView(R.id.rl_pay_money)
        RelativeLayout payMoenyRl;

        @BindView(R.id.textview_pay_money)
        TextView payMoneyTextView;

        @BindView(R.id.textview_pickup_person)
        TextView pickUpPersonTextView;

        @BindView(R.id.textview_phone)
        TextView phoneTextView;

        @BindView(R.id.view_spacing)
        View spacingView;

        public CommondityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
