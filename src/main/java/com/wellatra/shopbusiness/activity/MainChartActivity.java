/*
 * Shows a summary screen with four chart tiles for revenue, orders, traffic (UV) and new fans.
 * onCreate binds the tiles, wires each tile's query-more action to open its detail chart, and then
 * calls loadChartData. loadChartData posts the account id, parseMainChart reads the reply, and
 * showChartData fills in the tile values. Errors from a non-200 code or from bad JSON go to
 * onFailure, which hides the progress bar and shows the message as a toast.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.MainChartVO;
import com.wellatra.shopbusiness.widget.ChartItemView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChartActivity extends BaseActivity {

    @BindView(R.id.civ_revenue)
    ChartItemView civ_revenue;
    @BindView(R.id.civ_order)
    ChartItemView civ_order;
    @BindView(R.id.civ_flow)
    ChartItemView civ_flow;
    @BindView(R.id.civ_account)
    ChartItemView civ_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_main_chart);
        mNaviBarHelper.setNaviTitle(getString(com.wellatra.shopbusiness.R.string.data_chart));
        ButterKnife.bind(this);

        // Listeners are set only after binding, since the tile fields are null before
        // ButterKnife.bind runs.
        civ_revenue.setOnQueryMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIntentUtils.openRevenueChart(MainChartActivity.this);
            }
        });
        civ_order.setOnQueryMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIntentUtils.openOrderChart(MainChartActivity.this);
            }
        });
        civ_flow.setOnQueryMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIntentUtils.openFlowChart(MainChartActivity.this);
            }
        });
        civ_account.setOnQueryMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIntentUtils.openAccountChart(MainChartActivity.this);
            }
        });
        loadChartData();
    }


    private void loadChartData() {
        HashMap params = new HashMap<>();
        // Only the current account's id is sent, under the key "aId".
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // The progress bar shown here is hidden only in onSuccess when data arrives or in
        // onFailure.
        showProgressBar();
        HttpProxy.with(this).url(RequestURL.MAIN_CHART_DATA).params(params).callback(new Callback<MainChartVO>() {
            @Override
            public MainChartVO parseResponse(String responseTxt) {
                return parseMainChart(responseTxt);
            }

            @Override
            public void onSuccess(MainChartVO response, int resultId) {
                // A null response means a non-200 code or unparsable JSON. Both cases are
                // already reported through onFailure from parseMainChart.
                if (response == null || MainChartActivity.this == null || MainChartActivity.this.isFinishing()) return;


                hideProgressBar();
                showChartData(response);
            }

            @Override
            public void onFailure(String errorInfo, int status) {
                hideProgressBar();
                showToast(errorInfo);
            }

            // Only code 200 yields a MainChartVO. Any other code, including a missing one read as
            // 0 by optInt, reports the server's promptInfo. Malformed JSON reports the exception
            // message. Both failures are posted with status 0 on the UI thread, and null is
            // returned in both cases.
            public MainChartVO parseMainChart(String responseTxt){
                MainChartVO chartVO = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    if (json.optInt("code") == 200) {
                        chartVO = MainChartVO.buildFromJson(json.optJSONObject("data"));
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"),0);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e.getMessage(), 0);
                        }
                    });
                }
                return chartVO;
            }
        }).execute();
    }

    protected void showChartData(MainChartVO response) {
        // Revenue is prefixed with the yuan sign, so a totalRevenue of 128.5 shows as ¥128.5. The
        // other tiles show the plain number, and the flow tile shows uv.
        civ_revenue.setChartValue("¥" + response.totalRevenue);
        civ_order.setChartValue(String.valueOf(response.orders));
        civ_flow.setChartValue(String.valueOf(response.uv));
        civ_account.setChartValue(String.valueOf(response.addFans));
    }

}
