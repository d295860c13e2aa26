/*
 * Shows parcel tracking traces in a list that starts with just the latest entry and expands to
 * every trace when the type-0 row is tapped. Each trace's type picks one of two row layouts. Both
 * layouts show the description, a normalized date, and an underline that is hidden on the last
 * row. Tapping swaps the adapter's data between singleTraces and allTraces, flips the arrow icon
 * and refreshes the list.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.multipleshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流进度列表
 */
public class LogisticsProgressAdapter extends AbsAdapter<TracesVO> {

    private BaseActivity activity;
    //全部的物流信息
    private List<TracesVO> allTraces;
    // 最新信息
    private List<TracesVO> singleTraces;

    public LogisticsProgressAdapter(List<TracesVO> data, List<TracesVO> singleData,
                                    BaseActivity activity) {
        super(singleData);
        this.activity = activity;

        // Copied into a new list, so later changes to the caller's singleData list do not change
        // what collapsing brings back.
        singleTraces = new ArrayList<>();
        singleTraces.addAll(singleData);

        allTraces = data;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let each layout be recycled separately, so getItemViewType must return
        // only 0 or 1, taken from the trace's own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TracesVO tracesVO = (TracesVO) getItem(position);
        return tracesVO.getType();
    }

    @Override
    public View getItemView(View convertView, int position) {
        int type = getItemViewType(position);

        TracesVO tracesVO = (TracesVO) getItem(position);
        if (type == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ms_fragment_logistics_progress_near_item, null);
            }
            bindTraceItem(convertView, position, tracesVO);
            bindArrowClick(convertView);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ms_fragment_logistics_progress_other_item, null);
            }
            bindTraceItem(convertView, position, tracesVO);
        }
        return convertView;
    }

    private void bindArrowClick(View convertView) {
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_arrow);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current row count decides the direction. With one latest trace and five in
                // total, a tap at count 1 shows all five with the down arrow, and a tap at count 5
                // goes back to the single trace with the up arrow.
                if (getCount() > 1) {
                    setData(singleTraces);
                    imageView.setImageResource(R.drawable.icon_arrow_up);
                } else {
                    setData(allTraces);
                    imageView.setImageResource(R.drawable.icon_arrow_down);
                }
                notifyDataSetChanged();
            }
        });
    }

    private void bindTraceItem(View convertView, int position, TracesVO tracesVO) {
        TextView textView = (TextView) convertView.findViewById(R.id.textview_content);
        textView.setText(tracesVO.getDescription());
        textView = (TextView) convertView.findViewById(R.id.textview_date);
        textView.setText(DateUtils.normalizeDateTime(tracesVO.getDate()));
        View underlineView = convertView.findViewById(R.id.view_underline);
        // The check runs against the current count on every bind, so after expanding or collapsing
        // the underline is hidden on whichever row is now last.
        if (position == getCount() - 1) {
            underlineView.setVisibility(View.INVISIBLE);
        } else {
            underlineView.setVisibility(View.VISIBLE);
        }
    }
}
