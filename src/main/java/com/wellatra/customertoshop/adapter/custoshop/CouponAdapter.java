/*
 * Supplies a list adapter over coupon items, one row per coupon showing its name, time and status.
 * The list is held by reference, so getCount and getItem read it live, and the position doubles as
 * the item id. getView inflates the row only when no recycled view is offered. It caches the
 * looked-up child views in a ViewHolder stored as the view's tag, then rebinds every text on each
 * call.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.CouponItemVO;

import java.util.List;

public class CouponAdapter extends BaseAdapter
{

    /**
     * Kept by reference from the constructor, so changes to the caller's list appear once the
     * adapter is told to refresh.
     */
    private List<CouponItemVO> couponList;
    private Context context;
    private int itemWidth;

    public CouponAdapter(Context context, List<CouponItemVO> couponInfos)
    {
        couponList = couponInfos;
        this.context = context;
        itemWidth = DisplayUtils.dip2px(context, 95);

    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return couponList.get(position);
    }

    @Override
    public int getCount()
    {
        return couponList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CouponItemVO vo = (CouponItemVO) getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse. Otherwise the holder stored in
        // the tag by an earlier call is reused, which skips the findViewById lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_coupon_state);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(vo.couponName);
        viewHolder.timeView.setText(vo.timeInList);

        // Only this one literal status name gets a colored span over its full length. Every other
        // status is set as plain text, which also replaces any span left on a recycled row.
        if (vo.statusName.equals("已使用"))
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(vo.statusName);
            ForegroundColorSpan Span = new ForegroundColorSpan(0xff0092ff);
            builder.setSpan(Span, 0, vo.statusName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.stateView.setText(builder);
        }else
            viewHolder.stateView.setText(vo.statusName);

        return convertView;
    }

    public class ViewHolder
    {
        TextView nameView;
        TextView timeView;
        TextView stateView;
        LinearLayout contentLayout;
    }
}
