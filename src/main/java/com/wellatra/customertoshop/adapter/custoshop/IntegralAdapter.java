/*
 * Adapts a list of points records for a list view, one row per record showing its title, its time
 * and a signed points amount. Rows are inflated only when the list offers no view to reuse, and
 * their child lookups are cached in a ViewHolder kept in the view's tag. getItemId returns the
 * position itself.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.IntegralItemVO;

import java.util.List;

public class IntegralAdapter extends BaseAdapter
{
    private List<IntegralItemVO> integralList;
    private Context context;

    public IntegralAdapter(Context context, List<IntegralItemVO> integralInfos)
    {
        integralList = integralInfos;
        this.context = context;

    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return integralList.get(position);
    }

    @Override
    public int getCount()
    {
        return integralList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        IntegralItemVO vo = (IntegralItemVO) getItem(position);
        ViewHolder viewHolder;
        // With no recycled row, the layout is inflated and its children are looked up once. A
        // recycled row brings its holder back through getTag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral, null);
            viewHolder = new ViewHolder();
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.rl_content);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_integral_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_integral_time);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_integral_number);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(vo.title);
        viewHolder.timeView.setText(vo.timeInList);
        // The sign comes only from addOrReduce: 0 prefixes "+" and any other value prefixes "-".
        // For points 20, flag 0 shows "+20" and flag 1 shows "-20".
        if (vo.addOrReduce == 0)
        {
            viewHolder.numberView.setText("+" + vo.points);
        } else
        {
            viewHolder.numberView.setText("-" + vo.points);

        }
        return convertView;
    }

    public class ViewHolder
    {
        TextView nameView;
        TextView timeView;
        TextView numberView;
        LinearLayout contentLayout;
    }
}
