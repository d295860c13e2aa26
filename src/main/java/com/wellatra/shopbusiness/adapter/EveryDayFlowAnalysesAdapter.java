/*
 * Lists one row per EverydayFlowAnalysesItemVO: a date, two counts each with a Line bar, and a
 * link that opens the data detail for that item. getView reuses a holder stored as the row's tag
 * and calls bindData with the row's item every time.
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
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.EverydayFlowAnalysesItemVO;

import java.util.List;

public class EveryDayFlowAnalysesAdapter extends BaseAdapter {
    private Context context;
    private List<EverydayFlowAnalysesItemVO> dataList;

    public EveryDayFlowAnalysesAdapter(Context ctx,List<EverydayFlowAnalysesItemVO> data) {
        context = ctx;
        dataList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EveryDayFlowAnalHolder holder;
        if (convertView == null) {
            // View.inflate with a null root gives a row view with no parent attached.
            convertView = View.inflate(context, R.layout.item_flow_analyses, null);
            holder = new EveryDayFlowAnalHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EveryDayFlowAnalHolder) convertView.getTag();
        }
        // dataList.get is called directly; because getCount returns 0 for a null list, this line
        // is not reached then.
        holder.bindData(dataList.get(position), position);
        return convertView;
    }

    class EveryDayFlowAnalHolder extends BaseHolder<EverydayFlowAnalysesItemVO> {

        public TextView dateTextView;
        public TextView queryMoreTextView;
        public TextView uvTextView;
        public TextView pvTextView;

        public Line uvLine;
        public Line pvLine;

        public EveryDayFlowAnalHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            dateTextView = (TextView) findView(R.id.tv_dateTime);
            queryMoreTextView = (TextView) findView(R.id.tv_queryMore);

            uvLine = (Line) findView(R.id.line_uv);
            pvLine = (Line) findView(R.id.line_pv);

            uvTextView = (TextView) findView(R.id.tv_uv);
            pvTextView = (TextView) findView(R.id.tv_pv);
        }

        public void bindData(final EverydayFlowAnalysesItemVO o, int position) {
            String[] dates = null;
            try {
                 // A null dataDate throws here and the exception is swallowed, which leaves dates
                 // null so the fallback below runs.
                 dates = o.dataDate.split(" ");
            } catch (Exception e) {
            }
            // Only the part before the first space is shown when the date contains one, so "day
            // time" shows "day"; text without a space is shown whole.
            if (dates != null && dates.length > 1) {
                dateTextView.setText(dates[0]);
            } else {
                dateTextView.setText(o.dataDate);
            }

            // The listener is replaced on each bind, so a reused row opens the item it now shows;
            // it passes the full dataDate, not the shortened text.
            queryMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopIntentUtils.openDataDetail(context, o.aId, o.dataDate);
                }
            });

            // String.valueOf turns the counts into text, while the bars take their values from
            // uvProcess and pvProcess.
            uvTextView.setText(String.valueOf(o.uv));
            pvTextView.setText(String.valueOf(o.pv));
            uvLine.setProcess(o.uvProcess);
            pvLine.setProcess(o.pvProcess);
        }
    }
}
