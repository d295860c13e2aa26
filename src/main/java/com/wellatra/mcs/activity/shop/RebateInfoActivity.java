/*
 * Shows one rebate record passed in the "rebateVO" extra as five rows: date, order number, amount,
 * status and explanation. The row fields are filled by ButterKnife from their ids. When the extra
 * is present the loading state shows, then the rows are filled synchronously and content is shown.
 */
package com.wellatra.mcs.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.vo.shop.RebateVO;
import com.wellatra.mcs.widget.CellLayout;

import java.io.Serializable;

/**
 * 反利信息
 */
public class RebateInfoActivity extends BaseActivity {

    @Bind(R.id.celllayout_rebate_date) CellLayout mRebateDateCY;
    @Bind(R.id.celllayout_rebate_order_number) CellLayout mRebateOrderNumberCY;
    @Bind(R.id.celllayout_rebate_money) CellLayout mRebateMoneyCY;
    @Bind(R.id.celllayout_rebate_status) CellLayout mRebateStatusCY;
    @Bind(R.id.celllayout_rebate_explain) CellLayout mRebateExplainCY;

    private RebateVO rebateVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebateinfo);
        // Must come after setContentView, because the rows are looked up in the layout that call
        // installs.
        ButterKnife.bind(this);

        initNaviBar();

        Serializable serializable = getIntent().getSerializableExtra("rebateVO");
        if (null != serializable) {
            rebateVO = (RebateVO) serializable;
            // Filling the rows is synchronous, so the loading state is replaced by content within
            // this same call.
            mStatusLayoutHelper.showLoading();
            bindRebate(rebateVO);
        }
    }

    /**
     * 初始化navibar
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText(getString(R.string.text_rebateinfo));
    }

    /**
     * 绑定反利数据
     */
    private void bindRebate(RebateVO rebateVO) {
        // A null or empty commission time shows blank; otherwise it is formatted by
        // DateUtils.formatDate.
        mRebateDateCY.setCenterText(TextUtils.isEmpty(rebateVO.getCommissionTime()) ? "" : DateUtils.formatDate(rebateVO.getCommissionTime()));
        mRebateOrderNumberCY.setCenterText(TextUtils.isEmpty(rebateVO.getCommissionNo()) ? "" : rebateVO.getCommissionNo());
        // Amount and status are passed as is, without the empty check the other rows get.
        mRebateMoneyCY.setCenterText(rebateVO.getCommissionPrice());
        mRebateStatusCY.setCenterText(rebateVO.getStatusStr());
        mRebateExplainCY.setCenterText(TextUtils.isEmpty(rebateVO.getExplain()) ? "" : rebateVO.getExplain());
        mStatusLayoutHelper.showContent();
    }
}
