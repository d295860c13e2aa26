/*
 * Lists logistics trace entries and lets the user switch between a single entry and the full trace
 * history. The adapter starts on the single-entry list. Rows whose type is 0 use the near layout
 * and get a click handler that swaps the adapter's items between the copied single list and the
 * full list, then redraws. Every row shows its description and formatted date, with the divider
 * hidden on the last row.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.vo.shop.TracesVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：物流详情进度列表适配器
 */

public class LogisticsProgressAdapter extends AbsAdapter<TracesVO> {
    private BaseActivity activity;
    private List<TracesVO> fullList;//携带完整的物流信息
    private List<TracesVO> collapsedList;//只有一条物流信息的半完整信息

    public LogisticsProgressAdapter(List<TracesVO> dataList,List<TracesVO> singleDataList, BaseActivity activity) {
        super(singleDataList);
        this.activity = activity;
        // The single list is copied into a new list, but the full list is kept by reference, so
        // later changes to the caller's full list appear when it is expanded.
        collapsedList = new ArrayList<>();
        collapsedList.addAll(singleDataList);
        fullList = dataList;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TracesVO tracesVO = (TracesVO) getItem(position);
        // The type must be 0 or 1 to match getViewTypeCount, because the list uses it to pick a
        // recycled view with the same layout.
        return tracesVO.getType();
    }

    @Override
    public View getItemView(View view, int position) {
        int type = getItemViewType(position);
        TracesVO tracesVO = (TracesVO)getItem(position);
        if (type==0){
            if (view==null){
                view = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_progress_near_item,null);
            }
            bindTraceItem(view,position,tracesVO);
            bindArrowToggle(view);
        }else {
            if (view==null){
                view = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_progress_other_item,null);
            }
            bindTraceItem(view,position,tracesVO);
        }

        return view;
    }

    /**
     * 绑定箭头按钮的点击事件
     * @param view
     */
    private void bindArrowToggle(View view){
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageview_arrow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one row means the full list is showing. If the full list itself has
                // only one entry, every click takes the else branch and sets that one-entry list
                // again.
                if (getCount()>1){//当前为全部物流信息，切换为一件物流信息
                    setItems(collapsedList);
                    imageView.setImageResource(R.drawable.icon_arrow_up);//对应 合并
                }else {//当前为一条物流信息，切换为全部物流信息
                    setItems(fullList);
                    imageView.setImageResource(R.drawable.icon_arrow_down);//对应 展开
                }
                notifyDataSetChanged();
            }
        });
    }

    private void bindTraceItem(View view, int postion, TracesVO tracesVO){
        TextView contentTextView = (TextView)view.findViewById(R.id.textview_content);
        contentTextView.setText(tracesVO.getDescription());

        TextView dateTextView = (TextView) view.findViewById(R.id.textview_date);
        dateTextView.setText(DateUtils.formatDate(tracesVO.getDate()));

        View line = view.findViewById(R.id.view_underline);
        // With three rows, only position 2 hides its underline.
        if (postion == getCount()-1){//list最后一项下面线不显示
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
