/*
 * Shows one rebate record, received as a serialized RebateVO in the intent extra "rebateVO", as
 * five read-only rows. onCreate inflates the layout, binds the CellLayout fields, sets up the
 * navigation bar and, only when the extra is present, switches to the loading state and calls
 * showRebateInfo, which fills the rows and then switches to content.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.shopbusiness.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.vo.RebateVO;

import java.io.Serializable;

public class RebateInfoActivity extends BaseActivity{
    @BindView(R.id.celllayout_rebate_date)
    CellLayout mRebateDateCY;
    @BindView(R.id.celllayout_rebate_order_number)
    CellLayout mRebateOrderNumberCY;
    @BindView(R.id.celllayout_rebate_money)
    CellLayout mRebateMoneyCY;
    @BindView(R.id.celllayout_rebate_status)
    CellLayout mRebateStatusCY;
    @BindView(R.id.celllayout_rebate_explain)
    CellLayout mRebateExplainCY;
    private RebateVO rebate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebateinfo);
        // Binding must follow setContentView, because the CellLayout fields are looked up in the
        // inflated layout and showRebateInfo writes to them.
        ButterKnife.bind(this);
        initNaviBar();
        Serializable rebateInfo = getIntent().getSerializableExtra("rebateVO");
        // With no extra, the rows stay unfilled and the status layout is never switched.
        if (rebateInfo != null) {
            rebate = (RebateVO) rebateInfo;
            mStatusLayoutHelper.showLoading();
            showRebateInfo(rebate);
        }
    }

    private void initNaviBar() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(R.string.text_rebateinfo));
    }

    private void showRebateInfo(RebateVO rebateVO) {
        // Empty time, number and explanation are shown as an empty string, and the time goes
        // through DateUtils.normalizeDateTime only when it is non-empty; money and status are
        // passed on unchecked.
        mRebateDateCY.setCenterText(TextUtils.isEmpty(rebateVO.getCommissionTime())?"":DateUtils.normalizeDateTime(rebateVO.getCommissionTime()));
        mRebateOrderNumberCY.setCenterText(TextUtils.isEmpty(rebateVO.getCommissionNo())?"":rebateVO.getCommissionNo());
        mRebateMoneyCY.setCenterText(rebateVO.getCommissionPrice());
        mRebateStatusCY.setCenterText(rebateVO.getStatusStr());
        mRebateExplainCY.setCenterText(TextUtils.isEmpty(rebateVO.getExplain())?"":rebateVO.getExplain());
        mStatusLayoutHelper.showContent();
    }
}
