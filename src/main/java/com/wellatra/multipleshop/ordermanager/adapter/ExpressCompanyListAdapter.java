/*
 * Lists express companies in rows inflated from ms_adapter_express_company_list_item. Each row
 * shows the company's name, and a check mark appears on the row whose express code matches the
 * company given when the adapter was built. The selection is private and set only in the
 * constructor, so showing a different one needs a new adapter.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.ExpressCompanyVO;

import java.util.List;

/**
 * 快递公司列表适配器
 */
public class ExpressCompanyListAdapter extends AbsListAdapter<ExpressCompanyVO> {
    // 当前选择的快递公司
    private ExpressCompanyVO selectedExpressCompany;

    public ExpressCompanyListAdapter(Context context, List<ExpressCompanyVO> expressCompanys,
            ExpressCompanyVO selectedExpressCompany) {
        super(context, expressCompanys);
        this.selectedExpressCompany = selectedExpressCompany;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ExpressCompanyListItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ms_adapter_express_company_list_item, parent, false));
    }

    class ExpressCompanyListItemViewHolder extends BaseViewHolder {
        TextView expressNameView;
        ImageView checkedView;

        public ExpressCompanyListItemViewHolder(View itemView) {
            super(itemView);
            expressNameView = (TextView) itemView.findViewById(R.id.textview_express_company);
            checkedView = (ImageView) itemView.findViewById(R.id.imageview_checked);
        }

        @Override
        protected void onBindData(int position) {
            // Positions outside dataList and null entries are skipped, and nothing is bound for
            // them.
            if (ListUtils.isValidIndex(ExpressCompanyListAdapter.this.dataList, position)) {
                final ExpressCompanyVO expressCompany = ExpressCompanyListAdapter.this.dataList.get(position);
                if (expressCompany != null) {
                    expressNameView.setText(expressCompany.getExpressName());
                    // Express codes are compared with StringUtils.isEqual, so a different VO
                    // instance with the same code still counts as selected. With no selection,
                    // every check mark is GONE. For example, a selected code "A" marks only rows
                    // whose code is "A".
                    checkedView.setVisibility(
                            (selectedExpressCompany != null
                                    && StringUtils.isEqual(expressCompany.getExpressCode(),
                                    selectedExpressCompany.getExpressCode())) ?
                                    View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
