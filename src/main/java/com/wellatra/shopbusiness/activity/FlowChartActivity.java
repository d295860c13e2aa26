/*
 * Shows shop traffic (UV and PV) as a chart for a week, a month or a picked month, with totals and
 * a summary for one point. Each query button click calls loadFlowData with request type 1, 2 or 3.
 * loadFlowData posts the request, parseFlowChart reads the JSON reply, and the result goes to
 * showChartData. showChartData keeps the response in chartData so that later chart taps in
 * onItemClick can show the summary for the tapped point. The requestType field remembers the last
 * query so the daily flow screen can be opened with it.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ChartUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.FlowChartVO;
import com.wellatra.shopbusiness.widget.ChartView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {
    @BindView(R.id.tv_queryWeek)
    TextView tv_queryWeek;
    @BindView(R.id.tv_queryMonth)
    TextView tv_queryMonth;
    @BindView(R.id.tv_querySelectDate)
    TextView tv_querySelectDate;
    @BindView(R.id.tv_chartUV)
    TextView tv_chartUV;
    @BindView(R.id.tv_chartPV)
    TextView tv_chartPV;
    @BindView(R.id.tv_chartDate)
    TextView tv_chartDate;
    @BindView(R.id.cv_flow)
    ChartView cv_flow;
    @BindView(R.id.tv_shopUV)
    TextView tv_shopUV;
    @BindView(R.id.tv_shopPV)
    TextView tv_shopPV;
    @BindView(R.id.iv_uvToggle)
    ImageView iv_uvToggle;
    @BindView(R.id.iv_pvToggle)
    ImageView iv_pvToggle;

    /**
     * Last loaded response, null until the first successful load; onItemClick checks it before
     * indexing into the list.
     */
    private FlowChartVO chartData;
    private final int defaultChartType = ChartView.CHART_TYPE_FLOW;
    /**
     * 1 for week, 2 for month, 3 for a picked month; set on each loadFlowData call.
     */
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_flow_chart);
        ButterKnife.bind(this);
        mNaviBarHelper.setNaviTitle(getResString(com.wellatra.shopbusiness.R.string.flow_anal));
        bindClickListeners();
        // load the weekly data shortly after the screen is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // performClick goes through onClick, so the week button becomes selected and
                // loadFlowData(1, "") runs exactly as it would on a user tap.
                tv_queryWeek.performClick();
            }
        }, 300);
    }

    private void bindClickListeners() {
        tv_queryMonth.setOnClickListener(this);
        tv_queryWeek.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);
        iv_uvToggle.setOnClickListener(this);
        iv_pvToggle.setOnClickListener(this);
        cv_flow.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wellatra.shopbusiness.R.id.tv_queryWeek || id == com.wellatra.shopbusiness.R.id.tv_queryMonth
                || id == com.wellatra.shopbusiness.R.id.tv_querySelectDate) {
            // The three query buttons are told apart by their tag, which is compared with string
            // resources, so each button's tag in the layout must equal the week, month or
            // selectDate string.
            String tag = v.getTag().toString();
            // The selected check skips a reload when the week is already shown, and the date
            // button's label is reset so it no longer shows a picked month.
            if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.week)) && !tv_queryWeek.isSelected()) {
                tv_queryWeek.setSelected(true);
                tv_queryMonth.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadFlowData(1, "");
            } else if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.month)) && !tv_queryMonth.isSelected()) {
                tv_queryMonth.setSelected(true);
                tv_queryWeek.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadFlowData(2, "");
            } else if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.selectDate))) {
                DialogUtils.showDatePicker(FlowChartActivity.this, new DialogUtils.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int date) {
                        // A month after the current month is rejected with a hint and
                        // nothing is loaded.
                        if (DateUtils.isAfterCurrentMonth(year, date)) {
                            showToast(getString(com.wellatra.shopbusiness.R.string.chart_select_month_hint));
                        } else {
                            // Builds the text as year/MM with the month zero-padded: month 3 ends
                            // in /03, while month 11 ends in /11.
                            String month = "";
                            month += year + "/";
                            if (date < 10) {
                                month += "0";
                            }
                            month += date;
                            tv_querySelectDate.setText(month);
                            tv_queryMonth.setSelected(false);
                            tv_queryWeek.setSelected(false);
                            tv_querySelectDate.setSelected(true);
                            // The same year/MM text is shown on the date button and sent as the
                            // date; the button text is later read back when the daily flow screen
                            // is opened.
                            loadFlowData(3, month);
                        }
                    }
                });
            }
        } else if (id == com.wellatra.shopbusiness.R.id.iv_uvToggle) {
            // The chart is given the toggle's state from before the flip. After the flip, the UV
            // summary is removed from the layout while the toggle is selected.
            cv_flow.setTOGGLE_FLOW_UV(iv_uvToggle.isSelected());
            iv_uvToggle.setSelected(!iv_uvToggle.isSelected());
            tv_chartUV.setVisibility(iv_uvToggle.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.iv_pvToggle) {
            cv_flow.setTOGGLE_FLOW_PV(iv_pvToggle.isSelected());
            iv_pvToggle.setSelected(!iv_pvToggle.isSelected());
            // The PV summary is made invisible rather than gone, so it keeps its space in the
            // layout.
            tv_chartPV.setVisibility(iv_pvToggle.isSelected() ? View.INVISIBLE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.rl_dayFlowAnal) {
            // Passes the last request type together with the date button's text, which is the
            // picked month for type 3 and the select-date label otherwise.
            ShopIntentUtils.openEverydayFlowAnalyses(this, requestType, tv_querySelectDate.getText().toString().trim());
        } else if (id == com.wellatra.shopbusiness.R.id.rl_pageLookRank) {
            ShopIntentUtils.openFlowAnalysesChild(this,FlowAnalysesChildActivity.TYPE_PAGE_BROWSE);
        } else if (id == com.wellatra.shopbusiness.R.id.rl_visitRegion) {
            ShopIntentUtils.openFlowAnalysesChild(this,FlowAnalysesChildActivity.TYPE_VISIT_REGION);
        } else if (id == com.wellatra.shopbusiness.R.id.rl_flowResource) {
            ShopIntentUtils.openFlowAnalysesChild(this,FlowAnalysesChildActivity.TYPE_FLOW_RESOURCE);
        }
    }

    /**
     * Types 1 and 2 send only aid and type; any other value is sent as type 3 together with the
     * given date string.
     */
    public void loadFlowData(int requestType, String date) {
        this.requestType = requestType;
        HashMap params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (requestType == 1) {
            params.put("type", "1");
        } else if (requestType == 2) {
            params.put("type", "2");
        } else {
            params.put("type", "3");
            params.put("date", date);
        }
        // The progress bar is hidden again either in onSuccess for valid data or in onFailure,
        // which parseFlowChart triggers for bad replies.
        showProgressBar();
        HttpProxy.with(this).url(RequestURL.FLOW_CHART_DATA).params(params).callback(new Callback<FlowChartVO>() {
            @Override
            public FlowChartVO parseResponse(String responseTxt) {
                return parseFlowChart(responseTxt);
            }

            @Override
            public void onSuccess(FlowChartVO response, int resultId) {
                // A null response comes from a non-200 code or unparsable JSON. Both cases
                // have already been reported through onFailure by parseFlowChart.
                if (response == null || FlowChartActivity.this == null || FlowChartActivity.this.isFinishing()) return;

                hideProgressBar();
                showChartData(response);
            }

            @Override
            public void onFailure(String errorInfo, int status) {
                hideProgressBar();
                showToast(errorInfo);
            }

            // Only code 200 yields data. Any other code posts the server's promptInfo as a
            // failure, and a JSON syntax error is posted as a failure too.
            public FlowChartVO parseFlowChart(String responseTxt) {
                FlowChartVO chartVO = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    // optInt returns 0 when "code" is absent, so a reply without a code is treated
                    // as a failure.
                    if (json.optInt("code") == 200) {
                        chartVO = FlowChartVO.buildFromJson(json.optJSONObject("data"));
                    } else {
                        // onFailure is posted to the UI thread because it hides the progress bar
                        // and shows a toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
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

    public void showChartData(FlowChartVO response) {
        chartData = null;
        chartData = response;
        // The newest point is the last entry in the list; an empty list leaves the previous
        // summary text in place.
        if (response.trfcList.size() > 0) {
            FlowChartVO.FlowChartItem newestItem = response.trfcList.get(response.trfcList.size() - 1);
            showItemSummary(newestItem);
        }
        // The chart receives the uv and pv fields of each list item as arrays and draws them with
        // the flow chart type.
        cv_flow.setData(ChartUtils.extractFieldArrays(response.trfcList, "uv", "pv"), defaultChartType);
        tv_shopUV.setText(String.valueOf(response.uv));
        tv_shopPV.setText(String.valueOf(response.pv));
    }

    private void showItemSummary(FlowChartVO.FlowChartItem item) {
        tv_chartDate.setText(item.dataDate);
        tv_chartUV.setText(StringUtils.concat(String.valueOf(item.uv), new String[]{" UV ", getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)}));
        tv_chartPV.setText(StringUtils.concat(String.valueOf(item.pv), new String[]{" PV ", getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)}));
    }

    @Override
    public void onItemClick(int position) {
        // Ignores negative positions, taps made before any data has loaded, and positions past the
        // end of the loaded list.
        if (position < 0 || chartData == null || chartData.trfcList.size() <= position) {
            return;
        }
        showItemSummary(chartData.trfcList.get(position));
    }
}
