/*
 * Lists express companies by name and shows a check mark on any row whose express name matches the
 * company passed in. The selection is fixed when the adapter is built, and each row compares
 * itself against it while binding.
 */
package com.wellatra.businessdistribution.order.adapter;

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
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.vo.ExpressCompanyVO;

import java.util.List;

/**
 * 快递公司列表
 */
public class ExpressCompanyListAdapter extends AbsListAdapter<ExpressCompanyVO> {

    // 当前选中的快递公司
    private ExpressCompanyVO selectedCompany;

    /**
     * selectedCompany may be null, in which case no row is checked.
     */
    public ExpressCompanyListAdapter(Context mContext, List<ExpressCompanyVO> data, ExpressCompanyVO selectedCompany) {
        super(mContext, data);
        this.selectedCompany = selectedCompany;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the list, not the inflater, attaches the row to
        // parent.
        return new ExpressCompanyListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.distribution_adapter_express_company_list_item, parent, false));
    }

    class ExpressCompanyListItemViewHolder extends BaseViewHolder {

        TextView nameView;
        ImageView checkedView;

        public ExpressCompanyListItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textview_express_company);
            checkedView = (ImageView) itemView.findViewById(R.id.imageview_checked);
        }

        @Override
        protected void bind(int position) {
            // Out-of-range positions and null entries leave the row's views as they were.
            if (ListUtils.isValidIndex(dataList, position)) {
                ExpressCompanyVO company = dataList.get(position);
                if (company != null) {
                    nameView.setText(company.getName());
                    // The match uses getExpressName while the row shows getName, so every row
                    // sharing the selected express name shows the mark; two rows with the same
                    // express name would both be checked.
                    checkedView.setVisibility(selectedCompany != null
                            && StringUtils.isEqual(company.getExpressName(), selectedCompany.getExpressName()) ?
                            View.VISIBLE : View.GONE);
                }
            }
        }
    }

}
