/*
 * Shows UV and PV traffic for the current account as a chart, for a week, a month or a chosen year
 * and month. onCreate binds the views, registers the listeners and, after 300 ms, clicks the week
 * tab in code, so the first load goes through the same onClick path as a tap. Each tab calls
 * loadFlowData, which sends the request. The callback then passes the parsed result to
 * showFlowData, which stores it in flowData and fills the chart, the summary labels and the
 * totals. Taps on chart points come back through onItemClick, which reads flowData. requestType
 * and the date label's text are later passed to the day-flow screen.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.ChartUtils;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.FlowChartVO;
import com.wellatra.mcs.widget.ChartView;
import com.wellatra.network.Callback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener
{

    @Bind(R.id.tv_queryWeek)
    TextView   tv_queryWeek;
    @Bind(R.id.tv_queryMonth)
    TextView   tv_queryMonth;
    @Bind(R.id.tv_querySelectDate)
    TextView   tv_querySelectDate;
    @Bind(R.id.tv_chartUV)
    TextView   tv_chartUV;
    @Bind(R.id.tv_chartPV)
    TextView   tv_chartPV;
    @Bind(R.id.tv_chartDate)
    TextView   tv_chartDate;
    @Bind(R.id.cv_flow)
    ChartView  cv_flow;
    @Bind(R.id.tv_shopUV)
    TextView   tv_shopUV;
    @Bind(R.id.tv_shopPV)
    TextView   tv_shopPV;
    @Bind(R.id.iv_uvToggle)
    ImageView  iv_uvToggle;
    @Bind(R.id.iv_pvToggle)
    ImageView  iv_pvToggle;

    /**
     * Holds the last response shown. It is null until the first successful load, so chart taps
     * made before then are ignored.
     */
    private FlowChartVO flowData;

    private final int defaultType = 2;
    /**
     * The type of the latest query: 1 for week, 2 for month, 3 for a chosen month. It is forwarded
     * to the day-flow screen.
     */
    private int       requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_chart);
        // Binding must follow setContentView, because the views are looked up in that layout.
        // bindListeners must follow binding, or its fields would still be null.
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(R.string.flow_anal));

        bindListeners();
        // The week tab is not selected yet, so this simulated click passes the guard in onClick.
        // It selects the week tab and starts the first load with type 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_queryWeek.performClick();
            }
        }, 300);
    }


    private void bindListeners() {
        tv_queryMonth.setOnClickListener(this);
        tv_queryWeek.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);
        iv_uvToggle.setOnClickListener(this);
        iv_pvToggle.setOnClickListener(this);

        cv_flow.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queryWeek:
            case R.id.tv_queryMonth:
            case R.id.tv_querySelectDate:
                // The three tabs are told apart by their tag text, not their id. A tab with no tag
                // would throw NullPointerException here.
                String tag = v.getTag().toString();
                // Clicking a week or month tab that is already selected does nothing, which avoids
                // repeating a request. The select-date branch has no such check, so it opens the
                // dialog on every click.
                if (tag.equals(getResString(R.string.week)) && !tv_queryWeek.isSelected()) {
                    tv_queryWeek.setSelected(true);
                    tv_queryMonth.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    // Puts the placeholder back so the label stops showing a month chosen earlier.
                    // The label's text is also what gets passed on to the day-flow screen.
                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadFlowData(1, "");
                }
                else if (tag.equals(getResString(R.string.month)) && !tv_queryMonth.isSelected())
                {
                    tv_queryMonth.setSelected(true);
                    tv_queryWeek.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadFlowData(2, "");
                }
                else if (tag.equals(getResString(R.string.selectDate)))
                {
                    DialogUtils.showYearMonthDialog(FlowChartActivity.this, new DialogUtils.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month) {
                            // A month later than the current month is rejected and nothing
                            // is loaded.
                            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                            if (year > currentYear || (year == currentYear && month > DateUtils.getCurrentMonth())) {
                                showToast(getString(R.string.chart_select_month_hint));
                            } else {
                                // Builds year/MM with the month zero-padded: month 3 becomes "03",
                                // while month 11 stays "11".
                                StringBuilder date = new StringBuilder();
                                date.append(year).append("/");
                                if (month < 10) date.append("0");
                                date.append(month);

                                // This label text is the only record of the chosen month, and the
                                // day-flow navigation reads it back.
                                tv_querySelectDate.setText(date.toString());
                                tv_queryMonth.setSelected(false);
                                tv_queryWeek.setSelected(false);
                                tv_querySelectDate.setSelected(true);

                                loadFlowData(3, date.toString());
                            }
                        }
                    });
                }
                break;
            case R.id.iv_uvToggle:
                // The chart receives the icon's selection state from before the click, so it
                // always gets the opposite of the new state. On the first click the chart gets
                // false, the icon becomes selected and the UV summary label is hidden.
                cv_flow.setTOGGLE_FLOW_UV(iv_uvToggle.isSelected());
                iv_uvToggle.setSelected(!iv_uvToggle.isSelected());
                tv_chartUV.setVisibility(iv_uvToggle.isSelected() ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_pvToggle:
                cv_flow.setTOGGLE_FLOW_PV(iv_pvToggle.isSelected());
                iv_pvToggle.setSelected(!iv_pvToggle.isSelected());
                // PV uses INVISIBLE, which keeps the label's space in the layout. UV uses GONE,
                // which removes that space.
                tv_chartPV.setVisibility(iv_pvToggle.isSelected() ? View.INVISIBLE : View.VISIBLE);
                break;
            //日流量统计
            case R.id.rl_dayFlowAnal:
                // Sends the last requestType and the trimmed text of the date label. That text is
                // year/MM only after a month was chosen in the dialog; otherwise it is the
                // placeholder.
                IntentUtils.toDayFlowAnalysis(FlowChartActivity.this, requestType, tv_querySelectDate.getText().toString().trim());
                break;
            //页面浏览排行
            case R.id.rl_pageLookRank:
                IntentUtils.toFlowAnalysesChild(FlowChartActivity.this, FlowAnalysesChildActivity.TYPE_PAGE_BROWSE);
                break;
            //访问地域
            case R.id.rl_visitRegion:
                IntentUtils.toFlowAnalysesChild(FlowChartActivity.this, FlowAnalysesChildActivity.TYPE_VISIT_REGION);
                break;
            //流量来源
            case R.id.rl_flowResource:
                IntentUtils.toFlowAnalysesChild(FlowChartActivity.this, FlowAnalysesChildActivity.TYPE_FLOW_RESOURCE);
                break;
        }
    }

    /**
     * 加载进店数据
     */
    public void loadFlowData(int type, String date) {
        // Set before the request is sent, so it records the last query tried even if that query
        // fails.
        this.requestType = type;

        // 提交到服务器
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        // Any type other than 1 or 2 is sent as type 3 together with the date. For types 1 and 2,
        // the date argument is never sent.
        if (type == 1) {
            params.put("type", "1");//周数据
        } else if (type == 2) {
            params.put("type", "2");//月数据
        } else {
            params.put("type", "3");//指定月份
            params.put("date", date);
        }

        // Hidden again in onFailure, or in onSuccess only after its null and finishing checks
        // pass.
        showProgressBar();
        HttpProxy.newBuilder(this).url(RequestURL.FLOW_CHART).params(params).callback(new Callback<FlowChartVO>() {
            @Override
            public FlowChartVO parse(String responseTxt) {
                FlowChartVO vo = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    // On any code other than 200, the prompt is shown via onFailure on the UI
                    // thread and parse returns null. A JSON error is reported the same way.
                    if (json.optInt("code") == 200) {
                        // On code 200, the "data" object is converted by
                        // FlowChartVO.buildFromJson. vo stays null on every other path.
                        vo = FlowChartVO.buildFromJson(json.optJSONObject("data"));
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onFailure(error, 0);
                        }
                    });
                }
                return vo;
            }

            @Override
            public void onSuccess(FlowChartVO response, int requestCode) {
                // A null response has already been reported through onFailure from parse. Results
                // that arrive while the activity is finishing are dropped.
                if (response == null || FlowChartActivity.this == null || FlowChartActivity.this.isFinishing()) {
                    return;
                }
                hideProgressBar();
                showFlowData(response);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                // Also used by parse for server prompts and JSON errors, always with requestCode
                // 0.
                hideProgressBar();
                showToast(error);
            }
        }).execute();
    }

    /**
     * Replaces the stored data, shows the last list item in the summary, feeds the chart and shows
     * the period totals.
     */
    public void showFlowData(FlowChartVO vo) {
        flowData = null;
        flowData = vo;

        // With an empty list, the date, UV and PV summary labels keep their previous text.
        if (vo.trfcList.size() > 0) {
            FlowChartVO.FlowChartItem lastItem = vo.trfcList.get(vo.trfcList.size() - 1);
            showItemSummary(lastItem);
        }

        // Builds the chart from each item's "uv" and "pv" fields. onItemClick treats a chart
        // position as an index into trfcList.
        cv_flow.setData(ChartUtils.extractFields(vo.trfcList, "uv", "pv"), 2);

        // These are the totals for the whole response, separate from the per-item summary above
        // the chart.
        tv_shopUV.setText(String.valueOf(vo.uv));
        tv_shopPV.setText(String.valueOf(vo.pv));
    }

    private void showItemSummary(FlowChartVO.FlowChartItem item) {
        tv_chartDate.setText(item.dataDate);
        // joinStrings combines the item's value with " UV " and the chart mean-value string. The
        // PV line below does the same with " PV ".
        tv_chartUV.setText(StringUtils.joinStrings(String.valueOf(item.uv), new String[]{" UV ", getResString(R.string.chart_mean_value)}));
        tv_chartPV.setText(StringUtils.joinStrings(String.valueOf(item.pv), new String[]{" PV ", getResString(R.string.chart_mean_value)}));
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions, taps before any data has loaded and positions past the end are
        // ignored. With 7 items, position 6 shows the last item and position 7 does nothing.
        if (position >= 0 && flowData != null) {
            if (flowData.trfcList.size() > position) {
                FlowChartVO.FlowChartItem item = flowData.trfcList.get(position);
                showItemSummary(item);
            }
        }
    }
}
