/*
 * Plain BaseAdapter over a list of consumption items. getView reuses rows through a tagged
 * ViewHolder and shows each item's amount due, time and amount actually received. Item ids are
 * simply list positions.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.ConsumptionItemVO;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {
    private List<ConsumptionItemVO> items;
    private Context context;
    private int itemWidth ;

    public ConsumptionAdapter(Context context, List<ConsumptionItemVO> consumptionInfos) {
        this.items = consumptionInfos;
        this.context = context;
        itemWidth = DisplayUtils.dpToPx(context,95);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConsumptionItemVO vo= (ConsumptionItemVO) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consumption, null);
            viewHolder = new ViewHolder();
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById( R.id.rl_content);

            viewHolder.shouldMoneyText = (TextView) convertView.findViewById( R.id.tv_should_money);
            viewHolder.timeText = (TextView) convertView.findViewById( R.id.tv_consumption_time );
            viewHolder.actualMoneyText = (TextView) convertView.findViewById( R.id.actual_money );
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shouldMoneyText.setText("应收:"+ "\u00A5"+vo.totalAmount);
        viewHolder.timeText.setText(vo.timeInList);
        viewHolder.actualMoneyText.setText("实收:"+"\u00A5"+vo.realAmount);
        return convertView;
    }

    public class ViewHolder {
        LinearLayout contentLayout;
        TextView shouldMoneyText;
        TextView timeText;
        TextView actualMoneyText;
    }
}
