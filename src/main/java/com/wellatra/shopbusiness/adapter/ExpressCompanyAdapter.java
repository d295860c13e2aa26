/*
 * Shows express companies in a list and puts a check mark on the company chosen at construction, a
 * choice that stays fixed for the adapter's life.
 */
package com.wellatra.shopbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.ExpressCompanyVO;

import java.util.List;

public class ExpressCompanyAdapter extends AbsAdapter<ExpressCompanyVO> {

    private BaseActivity activity;

    private ExpressCompanyVO selectedExpress;

    public ExpressCompanyAdapter(List<ExpressCompanyVO> dataList, BaseActivity activity, ExpressCompanyVO selectExpressCompanyVO){
        super(dataList);
        this.activity = activity;
        this.selectedExpress = selectExpressCompanyVO;
    }

    @Override
    public View getItemView(View convertView, int position) {
        final ExpressCompanyVO expressCompanyVO = (ExpressCompanyVO)getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_select_express_company_item, null);
        }

        // Views are looked up on every call, since no holder is cached on the row.
        TextView expressCompanyTv = (TextView) convertView.findViewById(R.id.textview_express_company);
        expressCompanyTv.setText(expressCompanyVO.getExpressName());

        ImageView checkedImageView = (ImageView)convertView.findViewById(R.id.imageview_checked);
        // The check shows only when the row's company equals the chosen one by
        // ExpressCompanyVO.equals; every other row, recycled ones included, is set to GONE, and a
        // null choice checks no row.
        checkedImageView.setVisibility((selectedExpress != null && expressCompanyVO.equals(selectedExpress)) ? View.VISIBLE : View.GONE);

        return convertView;
    }

}
