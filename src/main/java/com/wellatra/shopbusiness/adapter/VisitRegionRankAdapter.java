/*
 * Lists visit regions as ranked rows, each with a 1-based rank label, the region name, pv and uv
 * counts, and two bar lines whose fill comes from the row's process values. getView inflates a row
 * only when no view is recycled, keeps its VisitRegionHolder in the view's tag and binds the
 * region at that position every time.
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
import com.wellatra.shopbusiness.vo.VisitRegionVO;

import java.util.List;

/**
 * 访问地区排行
 */
public class VisitRegionRankAdapter extends BaseAdapter {

    private Context context;
    private List<VisitRegionVO> regions;

    public VisitRegionRankAdapter(Context ctx, List<VisitRegionVO> data) {
        context = ctx;
        regions = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never asks for a view or item from it.
        return regions != null ? regions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitRegionHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_flow_analyses2, null);
            holder = new VisitRegionHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every view inflated here is tagged with its holder, so a view recycled from this
            // adapter carries its holder in the tag.
            holder = (VisitRegionHolder) convertView.getTag();
        }
        holder.bindData(regions.get(position), position);
        return convertView;
    }

    class VisitRegionHolder extends BaseHolder<VisitRegionVO> {
        public TextView sortLabelView;
        public TextView regionNameView;
        public TextView uvView;
        public TextView pvView;
        public Line uvLine;
        public Line pvLine;

        public VisitRegionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews() {
            sortLabelView = (TextView)findView(R.id.tv_SortLabel);
            regionNameView = (TextView)findView(R.id.tv_labelName);
            uvView = (TextView)findView(R.id.tv_uv);
            pvView = (TextView)findView(R.id.tv_pv);
            uvLine = (Line)findView(R.id.line_uv);
            pvLine = (Line)findView(R.id.line_pv);
        }

        public void bindData(VisitRegionVO o, int position) {
            // Rank comes from the position, not from the data: position 0 shows "NO.1" and
            // position 9 shows "NO.10", so the list must already be in rank order.
            sortLabelView.setText("NO." + (position + 1));
            regionNameView.setText(o.regionName);
            pvView.setText(String.valueOf(o.pv));
            uvView.setText(String.valueOf(o.uv));
            // Bar fill is taken directly from the precomputed process values; nothing here scales
            // them against other rows.
            uvLine.setProcess(o.uvProcess);
            pvLine.setProcess(o.pvProcess);
        }
    }
}
