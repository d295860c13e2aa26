/*
 * Shows revenue statistics for the current account over a week, a month, or a month the user
 * picks. Each tab click goes through onClick, which updates the tab selection and calls
 * loadChartData with a query type and, for a picked month, a "year/MM" string. loadChartData sends
 * the request through HttpProxy and parses the reply in parseChartVO. On success it sets the
 * income label and hands the data to showChartData, which fills the chart and summary fields and
 * keeps the data in chartData so that chart taps can show a single point through showChartItem.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.wellatra.shopbusiness.vo.RevenueChartVO;
import com.wellatra.shopbusiness.widget.ChartView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RevenueChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {

    /**
     * Week and month both hold the value 1 here. The week tab loads with monthQueryType, so its
     * request sends type 1 and its reply matches weekQueryType in onSuccess.
     */
    private final int monthQueryType = 1;
    private final int weekQueryType = 1;
    /**
     * The month tab loads with customQueryType, which sends type 2. A picked month uses
     * selectDateQueryType, type 3, the only type that also sends a date.
     */
    private final int customQueryType = 2;
    private final int selectDateQueryType = 3;

    @BindView(R.id.tv_queryWeek)
    TextView tv_queryWeek;
    @BindView(R.id.tv_queryMonth)
    TextView tv_queryMonth;
    @BindView(R.id.tv_querySelectDate)
    TextView tv_querySelectDate;
    @BindView(R.id.tv_chartDate)
    TextView tv_chartDate;
    @BindView(R.id.tv_chartRevenue)
    TextView tv_chartRevenue;
    @BindView(R.id.tv_incomeCountTag)
    TextView tv_incomeCountTag;
    @BindView(R.id.tv_incomeCount)
    TextView tv_incomeCount;
    @BindView(R.id.tv_guestUnitPrice)
    TextView tv_guestUnitPrice;
    @BindView(R.id.tv_dayIncome)
    TextView tv_dayIncome;
    @BindView(R.id.cv_revenue)
    ChartView cv_revenue;

    /**
     * The last chart reply shown; onItemClick reads it to show a tapped point, and it stays null
     * until the first successful load.
     */
    private RevenueChartVO chartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_chart);
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(R.string.revenue_chart));

        setClickListeners();

        // The first request is made by a simulated week tab click 300 ms after creation, so the
        // week tab also becomes selected through the normal onClick path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_queryWeek.performClick();
            }
        }, 300);
    }

    private void setClickListeners() {
        tv_queryMonth.setOnClickListener(this);
        tv_queryWeek.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);
        cv_revenue.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queryWeek:
            case R.id.tv_queryMonth:
            case R.id.tv_querySelectDate:
                // The three tabs are told apart by comparing their view tag with resource strings.
                // Clicking an already selected week or month tab does nothing, while the
                // select-date tab always opens the picker.
                String tag = v.getTag().toString();
                if (getResString(R.string.week).equals(tag) && !tv_queryWeek.isSelected()) {
                    tv_queryWeek.setSelected(true);
                    tv_queryMonth.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    // Picking week or month resets the select-date tab to its default label.
                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadChartData(monthQueryType, "");

                } else if (getResString(R.string.month).equals(tag) && !tv_queryMonth.isSelected()) {
                    tv_queryMonth.setSelected(true);
                    tv_queryWeek.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadChartData(customQueryType, "");

                } else if (getResString(R.string.selectDate).equals(tag)) {
                    DialogUtils.showDatePicker(this, new DialogUtils.OnDateSetListener() {
                                @Override
                                public void onDateSet(int year, int month) {
                                    // Months after the current one are refused with a toast, and
                                    // nothing is loaded.
                                    if (DateUtils.isAfterCurrentMonth(year, month)) {
                                        showToast(getString(R.string.chart_select_month_hint));
                                    } else {
                                        // The picked month is zero-padded to two digits, so year Y
                                        // with month 3 gives "Y/03" and month 11 gives "Y/11". The
                                        // same string is shown on the tab and sent as the date.
                                        StringBuilder date = new StringBuilder();
                                        date.append(year).append("/");
                                        if (month < 10) {
                                            date.append("0");
                                        }
                                        date.append(month);

                                        tv_querySelectDate.setText(date.toString());
                                        tv_queryMonth.setSelected(false);
                                        tv_queryWeek.setSelected(false);
                                        tv_querySelectDate.setSelected(true);

                                        loadChartData(selectDateQueryType, date.toString());
                                    }
                                }
                            }
                    );
                }
                break;
        }
    }

    public void loadChartData(final int requestType, final String date) {
        HashMap<String, Object> params = new HashMap<>();
        // The account id comes from the current user. The type is 1, 2 or 3 depending on the
        // request type, and date is added only for type 3.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (requestType == monthQueryType) {
            params.put("type", 1);
        } else if (requestType == customQueryType) {
            params.put("type", 2);
        } else {
            params.put("type", 3);
            params.put("date", date);
        }

        // The progress bar shown here is hidden in onSuccess or onFailure.
        showProgressBar();
        HttpProxy.newBuilder(this).setUrl(RequestURL.wpRevenueStatisticsUrl).setParams(params).setCallback(new Callback<RevenueChartVO>() {
            @Override
            public RevenueChartVO parseResponse(String responseText) {
                return parseChartVO(responseText);
            }

            @Override
            public void onSuccess(RevenueChartVO response, int requestCode) {
                // A null reply or a finishing activity returns before hideProgressBar. The parse
                // failures that yield null hide the bar through the onFailure they post.
                if (RevenueChartActivity.this == null || RevenueChartActivity.this.isFinishing() || response == null)
                    return;

                hideProgressBar();
                // The label follows the request type: 1 gives the weekly income label, 2 the
                // monthly one, and anything else the picked date followed by the income text.
                if (requestType == weekQueryType) {
                    tv_incomeCountTag.setText(getResString(R.string.income_week));
                } else if (requestType == customQueryType) {
                    tv_incomeCountTag.setText(getString(R.string.income_month));
                } else {
                    tv_incomeCountTag.setText(date + getString(R.string.income));
                }
                showChartData(response);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                hideProgressBar();
                showToast(error);
            }

            public RevenueChartVO parseChartVO(String responseTxt) {
                RevenueChartVO chartVO = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    // Only code 200 yields data. Otherwise promptInfo is posted to the UI thread
                    // through onFailure, and null is returned; a JSON error is also posted through
                    // onFailure and returns null.
                    if (json.optInt("code") == 200) {
                        chartVO = RevenueChartVO.buildFromJson(json.optJSONObject("data"));
                    } else {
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

    public void showChartData(final RevenueChartVO chartVO) {
        // The reply is kept so that later chart taps can look up points in it.
        chartData = null;
        this.chartData = chartVO;

        // When there are points, the last one fills the date and revenue labels; when there are
        // none, those labels keep their previous text.
        if (chartVO.charts.size() > 0) {
            RevenueChartVO.RevenueChartItem lastItem = chartVO.charts.get(chartVO.charts.size() - 1);
            showChartItem(lastItem);
        }

        // The chart receives the totalRevenue values that ChartUtils.extractFieldArrays takes from
        // charts, and onItemClick uses a tapped position as an index into that same list.
        cv_revenue.setData(ChartUtils.extractFieldArrays(chartVO.charts, "totalRevenue"), ChartView.CHART_TYPE_REVENUE);

        // Summary amounts are shown with a "¥" prefix through StringUtils.concat.
        tv_incomeCount.setText(StringUtils.concat("¥", new String[]{String.valueOf(chartVO.income)}));
        tv_guestUnitPrice.setText(StringUtils.concat("¥", new String[]{String.valueOf(chartVO.cusPrice)}));
        tv_dayIncome.setText(StringUtils.concat("¥", new String[]{String.valueOf(chartVO.averageIncome)}));
    }

    private void showChartItem(RevenueChartVO.RevenueChartItem item) {
        tv_chartDate.setText(item.date);
        // The revenue text is built from "¥", the amount followed by a space, and the revenue
        // label.
        tv_chartRevenue.setText(StringUtils.concat("¥", new String[]{item.totalRevenue + " ", getResString(R.string.revenue)}));
    }

    @Override
    public void onItemClick(int pos) {
        // Taps that come before any data arrives, or that fall outside the list of points, are
        // ignored.
        if (pos >= 0 && chartData != null && chartData.charts.size() > pos) {
            showChartItem(chartData.charts.get(pos));
        }
    }
}
