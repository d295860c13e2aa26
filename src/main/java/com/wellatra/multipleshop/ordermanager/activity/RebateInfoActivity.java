/*
 * Displays one rebate record passed in the "rebateVO" extra across five CellLayout rows bound by
 * ButterKnife. onCreate inflates the layout, binds the fields, sets up the title bar and, when the
 * extra is present, fills the rows through showRebate. No network call is made, so the loading
 * state is replaced by content within the same call.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.multipleshop.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.vo.RebateVO;

import java.io.Serializable;

public class RebateInfoActivity extends BaseActivity {

    /**
     * 返利开始日期
     */
    @BindView(R.id.celllayout_rebate_date)
    CellLayout mRebateDateCY;

    /**
     * 返利订单号
     */
    @BindView(R.id.celllayout_rebate_order_number)
    CellLayout mRebateOrderNumberCY;

    /**
     * 返利金额
     */
    @BindView(R.id.celllayout_rebate_money)
    CellLayout mRebateMoneyCY;

    /**
     * 返利状态
     */
    @BindView(R.id.celllayout_rebate_status)
    CellLayout mRebateStatusCY;

    /**
     * 返利说明
     */
    @BindView(R.id.celllayout_rebate_explain)
    CellLayout mRebateExplainCY;

    /**
     * 返利对象
     */
    private RebateVO rebate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.multipleshop.R.layout.ms_activity_rebateinfo);
        // Must come after setContentView, since binding looks up the five CellLayout ids in the
        // inflated layout. Before this call the fields are null.
        ButterKnife.bind(this);
        initNaviBar();
        Serializable serializable = getIntent().getSerializableExtra("rebateVO");

        if (serializable != null) {
            rebate = (RebateVO) serializable;
            // showRebate runs synchronously and ends with showContent, so the loading state is
            // only momentary.
            mStatusLayoutHelper.showLoading();
            showRebate(rebate);
        }
    }

    /**
     * 初始化标题
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(com.wellatra.multipleshop.R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(com.wellatra.multipleshop.R.string.text_rebateinfo));
    }

    /**
     * 展示返利详细信息
     *
     * @param rebateVO 返利
     */
    private void showRebate(RebateVO rebateVO) {
        // An empty commission time shows as an empty string rather than being passed to DateUtils.
        mRebateDateCY.setCenterText(StringUtils.isEmpty(rebateVO.getCommissionTime()) ? "" : DateUtils.normalizeDateTime(rebateVO.getCommissionTime()));
        mRebateOrderNumberCY.setCenterText(StringUtils.isEmpty(rebateVO.getCommissionNo()) ? "" : rebateVO.getCommissionNo());
        // Money and status text are passed through as returned, with no empty check or formatting.
        mRebateMoneyCY.setCenterText(rebateVO.getCommissionPrice());
        mRebateStatusCY.setCenterText(rebateVO.getStatusStr());
        mRebateExplainCY.setCenterText(StringUtils.isEmpty(rebateVO.getExplain()) ? "" : rebateVO.getExplain());
        mStatusLayoutHelper.showContent();
    }
}
