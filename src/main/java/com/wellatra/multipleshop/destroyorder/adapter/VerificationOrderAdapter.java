/*
 * Backs an expandable list of verification orders. Each VerificationOrderVO is a group row showing
 * its date and status, and the entries of its getDetails list are the child rows. Child rows also
 * repeat the order's pickup contact, and the last child of each group alone shows the paid-amount
 * line. The list given to the constructor is kept as is, and updateOrders either refills it or
 * appends to it before notifying the view. View holders are stored in each row's tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.wellatra.multipleshop.destroyorder.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderGoodsVO;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class VerificationOrderAdapter extends BaseExpandableListAdapter
{

    /**
     * The constructor replaces this initial list with the caller's own list reference, so
     * updateOrders modifies that same list object.
     */
    private List<VerificationOrderVO> verificationOrders = new ArrayList<VerificationOrderVO>();
    private BaseActivity activity;


    public VerificationOrderAdapter(List<VerificationOrderVO> lstOrders, BaseActivity mActivity)
    {
        this.verificationOrders = lstOrders;
        this.activity = mActivity;
    }


    /**
     * Any load type other than LOAD_TYPE_MORE clears the list first, so a refresh replaces the
     * contents. Either way the new orders are added at the end.
     */
    public void updateOrders(List<VerificationOrderVO> dataOrders, int loadType) {
        if (verificationOrders == null)
            verificationOrders = new ArrayList<VerificationOrderVO>();
        if (loadType != StatusLayoutHelper.LOAD_TYPE_MORE)// loadType 3 appends to the current list
            verificationOrders.clear();
        verificationOrders.addAll(dataOrders);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return verificationOrders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        VerificationOrderVO detail = verificationOrders.get(groupPosition);
        // A group whose details list is null reports zero children.
        return detail.getDetails() != null ? detail.getDetails().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return verificationOrders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        VerificationOrderVO detail = verificationOrders.get(groupPosition);
        // Returns null for a missing or out-of-range child, and getChildView then returns the row
        // without filling its content.
        return detail.getDetails() != null && detail.getDetails().size() > childPosition ?
                detail.getDetails().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds is false, so ids are not kept across data
        // changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        VerificationOrderVO groupItem = (VerificationOrderVO) getGroup(groupPosition);
        TopViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ms_fragment_order_top_item, null);
            holder = new TopViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (TopViewHolder) view.getTag();
        }

        Resources rs = activity.getResources();
        // The completion time is shown when it is non-empty, and the creation time otherwise. For
        // example, an order with an empty getCompleteTime shows the text_create_order_date string
        // filled with getCreateTime.
        holder.date.setText(StringUtils.isEmpty(groupItem.getCompleteTime()) ? rs.getString(R.string.text_create_order_date, groupItem.getCreateTime()) : rs.getString(R.string.text_close_date, groupItem.getCompleteTime()));
        holder.status.setText(groupItem.getStatusDescription());
        return view;
    }

    /**
     * 子选项视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        VerificationOrderGoodsVO listitem = (VerificationOrderGoodsVO) getChild(groupPosition, childPosition);
        VerificationOrderVO groupItem = (VerificationOrderVO) getGroup(groupPosition);
        GoodsViewHolder viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ms_fragment_verification_order_goods_item, null);
            viewHolder = new GoodsViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (GoodsViewHolder) view.getTag();
        }
        // These visibilities are set before the null check, so even an unfilled row has the right
        // layout. The last child shows the pay line and hides the spacer, using INVISIBLE so the
        // spacer still keeps its space, while the other children do the opposite.
        viewHolder.payMoneyLayout.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        viewHolder.spacing.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);

        if (listitem == null || groupItem == null)
            return view;
        viewHolder.name.setText(listitem.getItemName());
        viewHolder.taste.setText(listitem.getItemDescription());
        viewHolder.count.setText("×" + listitem.getQty());
        // The default logo shows until the item image loads, and also when there is no image.
        ImageLoaderProxy.withContext(activity).load(listitem.getImageUrl()).placeholder(R.drawable.defualt_logo).into(viewHolder.logo);
        viewHolder.pickupPerson.setText(activity.getResources().getString(R.string.text_pick_up_person_title, groupItem.getConsigneeName()));
        viewHolder.phone.setText(activity.getResources().getString(R.string.text_phone_title, groupItem.getConsigneeTel()));

        // The template is filled with the normalized real amount and delivery fee. Then "¥" and
        // the amount string are passed to SpannableStringBuilderUtils, each paired with black and
        // a size: level two for the symbol and level five for the amount.
        String orderMoney = activity.getResources()
                .getString(R.string.text_order_money, BigDecimalUtils.normalizeMoney(groupItem.getRealAmount()), BigDecimalUtils.normalizeMoney(groupItem.getDeliveryFee()));
        String[] selectionStr = {"¥", BigDecimalUtils.normalizeMoney(groupItem.getRealAmount()).toString()};
        int[] selectionColor = {Color.BLACK, Color.BLACK};
        int[] selectionSize = {activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two),
                activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_five)};
        CharSequence toatalPayMoney = SpannableStringBuilderUtils.createSpannables(
                orderMoney,
                selectionStr,
                selectionColor,
                selectionSize,
                new boolean[]{true, true});
        // A null span result is shown as empty text.
        viewHolder.payMoney.setText(toatalPayMoney == null ? "" : toatalPayMoney);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child clicks reach the list's listeners.
        return true;
    }


    /**
     * Caches the date and status views of a group row inflated from ms_fragment_order_top_item.
     */
    static class TopViewHolder
    {
        //父节点

        TextView date; // 下单日期
        TextView status; // 待提货、已完成之类的状态

        public TopViewHolder(View view) {
            initTopViews(view);
        }

        private void initTopViews(View v) {
            date = (TextView) v.findViewById(R.id.textview_order_date);
            status = (TextView) v.findViewById(R.id.textview_status);
        }
    }

    /**
     * Caches the views of a goods child row inflated from
     * ms_fragment_verification_order_goods_item, including the pay-money block and spacer that
     * getChildView toggles.
     */
    static class GoodsViewHolder
    {

        //子节点
        ImageView logo; // 商品logo图片
        TextView count; // 商品数量
        TextView name; // 商品名
        TextView taste; // 商品口味

        TextView pickupPerson;//自提联系人姓名
        TextView phone;//自提联系人电话号码

        RelativeLayout payMoneyLayout;

        TextView payMoney;// 实付款

        View spacing;

        public GoodsViewHolder(View view) {
            initGoodsViews(view);
        }

        private void initGoodsViews(View v) {
            count = (TextView) v.findViewById(R.id.textview_commodity_count);
            logo = (ImageView) v.findViewById(R.id.hmimageview_commodity_logo);
            name = (TextView) v.findViewById(R.id.textview_commodity_name);
            taste = (TextView) v.findViewById(R.id.textview_commodity_count_taste);
            payMoneyLayout = (RelativeLayout) v.findViewById(R.id.rl_pay_money);
            pickupPerson = (TextView) v.findViewById(R.id.textview_pickup_person);
            phone = (TextView) v.findViewById(R.id.textview_phone);
            payMoney = (TextView) v.findViewById(R.id.textview_pay_money);
            spacing = v.findViewById(R.id.view_spacing);
        }
    }
}
