/*
 * Shows a package's tracking steps and lets the user fold them down to a short list and open them
 * again. Two lists are kept: the short one, shown first, and the full one. Each item's type picks
 * its layout, and type 0 rows also get a tap handler that swaps the adapter's data between the two
 * lists with setData and redraws. The last row shown hides its underline.
 */
package com.wellatra.shopbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.shopbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsProgressAdapter extends AbsAdapter<TracesVO> {

    private BaseActivity activity;

    //物流进度折叠时显示的数据
    private List<TracesVO> singleDataList;

    //物流进度全部数据
    private List<TracesVO> fullDataList;

    public LogisticsProgressAdapter(List<TracesVO> dataList, List<TracesVO> singleDataList, BaseActivity activity){
        super(singleDataList);
        this.activity = activity;
        // The field holds its own copy, so later changes to the list the caller passed in do not
        // alter what folding restores.
        this.singleDataList = new ArrayList<>();
        this.singleDataList.addAll(singleDataList);

        this.fullDataList = dataList;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView requires every getItemViewType result to be 0 or 1 here, so
        // TracesVO.getType must stay within that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TracesVO tracesVO = (TracesVO)getItem(position);
        return tracesVO.getType();
    }

    @Override
    public View getItemView(View convertView, int position) {
        int type = getItemViewType(position);

        final TracesVO tracesVO = (TracesVO)getItem(position);

        if (type == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_progress_near_item, null);
            }
            bindItem(convertView, position, tracesVO);

            //折叠控制
            bindToggle(convertView);

        }else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_progress_other_item, null);
            }
            bindItem(convertView, position, tracesVO);
        }

        return convertView;
    }

    /**
     * 绑定折叠控制
     */
    private void bindToggle(View convertView) {
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_arrow);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one row showing means the full list is open, so a tap folds to the
                // short list; otherwise the tap opens the full list. With a one-entry short list,
                // the row count goes from 1 to the full size and back to 1 over two taps.
                if (getCount() > 1) {
                    setData(singleDataList);
                    imageView.setImageResource(R.drawable.icon_arrow_up);
                }else {
                    setData(fullDataList);
                    imageView.setImageResource(R.drawable.icon_arrow_down);
                }
                // notifyDataSetChanged makes the ListView call getCount and getView again for the
                // swapped data.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定物流进度
     */
    private void bindItem(View convertView, int position, TracesVO tracesVO) {

        ((TextView)convertView.findViewById(R.id.textview_content)).setText(tracesVO.getDescription());
        ((TextView)convertView.findViewById(R.id.textview_date)).setText(DateUtils.normalizeDateTime(tracesVO.getDate()));

        View underlineView = convertView.findViewById(R.id.view_underline);

        if (position == (getCount()-1)) {
            // INVISIBLE hides the underline but keeps its space; the position is compared with the
            // current count, so the hidden underline follows folding and unfolding.
            underlineView.setVisibility(View.INVISIBLE);
        }else {
            underlineView.setVisibility(View.VISIBLE);
        }
    }
}
