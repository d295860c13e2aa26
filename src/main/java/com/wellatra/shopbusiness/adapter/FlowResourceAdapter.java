/*
 * Adapts traffic source records for a ListView, one ranked row per record. Rows are recycled
 * through a holder kept in the view's tag, and each getView binds the record at its position: a
 * rank label built from the position, the source name, the uv and pv counts, and two Line widgets
 * given the record's uvProcess and pvProcess values.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseHolder;
import com.wellatra.base.widget.Line;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.FlowResourceVO;

import java.util.List;

/** * 流量资源适配器 */
public class FlowResourceAdapter extends BaseAdapter {

    private Context context;

    private List<FlowResourceVO> dataList;

    public FlowResourceAdapter(Context context, List<FlowResourceVO> data){
        this.context = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows, so the ListView asks for no items.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FlowResourceHolder holder;
        if (view == null){
            view = View.inflate(context, R.layout.item_flow_analyses2, null);
            holder = new FlowResourceHolder(view);
            // The tag carries the holder to later calls that receive this view as a recycled one.
            view.setTag(holder);
        }else {
            holder = (FlowResourceHolder) view.getTag();
        }
        holder.bind(dataList.get(i), i);
        return view;
    }

    class FlowResourceHolder extends BaseHolder<FlowResourceVO> {

        public TextView rankText;
        public TextView labelNameText;
        public TextView uvText;
        public TextView pvText;
        public Line uvLine;
        public Line pvLine;

        public FlowResourceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            rankText = (TextView)findView(R.id.tv_SortLabel);
            labelNameText = (TextView)findView(R.id.tv_labelName);
            uvText = (TextView)findView(R.id.tv_uv);
            pvText = (TextView)findView(R.id.tv_pv);
            uvLine = (Line)findView(R.id.line_uv);
            pvLine = (Line)findView(R.id.line_pv);
        }

        public void bind(FlowResourceVO item, int position) {
            // The rank comes from the position, not from the record: position 0 shows "NO.1" and
            // position 4 shows "NO.5", so the list must already be in rank order.
            rankText.setText("NO." + (position + 1));
            labelNameText.setText(item.sourceName);
            uvText.setText(String.valueOf(item.uv));
            pvText.setText(String.valueOf(item.pv));
            uvLine.setProcess(item.uvProcess);
            pvLine.setProcess(item.pvProcess);
        }
    }
}
