/*
 * Lists express companies by name and shows a check mark on the row whose company equals the one
 * chosen when the adapter was made. Rows are reused, but since no holder is kept, their views are
 * looked up again on every call.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.vo.shop.ExpressCompanyVO;

import java.util.List;

/**
 * <p>Describe:快递公司列表适配器</p>
 */

public class ExpressCompanyAdapter extends AbsAdapter<ExpressCompanyVO> {

    private BaseActivity activity;

    /**
     * Set at construction and changed by no method here, so the check mark always stays on the
     * same company.
     */
    private ExpressCompanyVO selectedExpressCompanyVO;

    public ExpressCompanyAdapter(List<ExpressCompanyVO> dataList, BaseActivity activity, ExpressCompanyVO selectExpressCompanyVO) {
        super(dataList);
        this.activity = activity;
        this.selectedExpressCompanyVO = selectExpressCompanyVO;
    }

    @Override
    public View getItemView(View convertView, int position) {
        ExpressCompanyVO expressCompanyVO = (ExpressCompanyVO) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_select_express_company_item, null);
        }
        TextView expressCompanyTv = (TextView) convertView.findViewById(R.id.textview_express_company);
        expressCompanyTv.setText(expressCompanyVO.getExpressName());
        ImageView checkedImageView = (ImageView) convertView.findViewById(R.id.imageview_checked);
        // The match uses equals, so it depends on how ExpressCompanyVO defines equality. With no
        // selection, every check mark is hidden.
        checkedImageView.setVisibility(selectedExpressCompanyVO != null && expressCompanyVO.equals(selectedExpressCompanyVO) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
