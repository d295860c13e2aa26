/*
 * Shows a revenue chart for the current account over a week, a month or a chosen year and month,
 * with income totals beneath it. onCreate binds the views and wires the listeners, then clicks the
 * week tab after a short delay, which goes through onClick to loadChart. loadChart posts the query
 * and passes the parsed RevenueChartVO to showChart on success. showChart keeps that result in
 * chartData, so taps on chart points through onItemClick can show each point's date and revenue.
 * Each successful choice leaves exactly one of the three tabs marked selected.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.RevenueChartVO;
import com.wellatra.mcs.widget.ChartView;
import com.wellatra.network.Callback;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RevenueChartActivity
        extends BaseActivity
        implements View.OnClickListener, ChartView.OnItemClickListener {

    /**
     * These fields are package-visible rather than private because the view binder assigns them
     * directly.
     */
    @Bind(R.id.tv_queryWeek) TextView tv_queryWeek;
    @Bind(R.id.tv_queryMonth) TextView tv_queryMonth;
    @Bind(R.id.tv_querySelectDate) TextView tv_querySelectDate;
    @Bind(R.id.tv_chartDate) TextView tv_chartDate;
    @Bind(R.id.tv_chartRevenue) TextView tv_chartRevenue;
    @Bind(R.id.tv_incomeCountTag) TextView tv_incomeCountTag;
    @Bind(R.id.tv_incomeCount) TextView tv_incomeCount;
    @Bind(R.id.tv_guestUnitPrice) TextView tv_guestUnitPrice;
    @Bind(R.id.tv_dayIncome) TextView tv_dayIncome;
    @Bind(R.id.cv_revenue) ChartView cv_revenue;

    /**
     * These codes pass from onClick into loadChart and come back inside the callback to choose the
     * income label. loadChart sends the matching values 1, 2 or 3 as the request type.
     */
    private final int queryWeekType   = 1;
    private final int queryMonthType  = 2;
    private final int querySelectDateType = 3;

    private final int defaultQueryType = 1;

    /**
     * Holds the last chart shown so that onItemClick can map a tapped index to its item; it is
     * null until the first successful load.
     */
    private RevenueChartVO chartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_chart);
        ButterKnife.bind(this);

        mNaviBarHelper.setTitle(getResString(R.string.revenue_chart));

        bindListeners();

        // The first week load is started by a simulated click after 300 ms rather than a direct
        // call, so it runs through onClick and also marks the week tab selected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_queryWeek.performClick();
            }
        }, 300);
    }

    private void bindListeners(){
        tv_queryWeek.setOnClickListener(this);
        tv_queryMonth.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);
        cv_revenue.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_queryWeek:
            case R.id.tv_queryMonth:
            case R.id.tv_querySelectDate:
                // The tag set on each tab view picks the branch, not the view id, so each tab's
                // tag must equal the week, month or selectDate string resource. A view with no tag
                // would throw here.
                String tag = view.getTag().toString();
                // Tapping the week or month tab while it is already selected does nothing, which
                // avoids reloading the same range. The date tab has no such check, so a new month
                // can always be picked.
                if(getResString(R.string.week).equals(tag)
                        && !tv_queryWeek.isSelected()){
                    tv_queryWeek.setSelected(true);
                    tv_queryMonth.setSelected(false);
                    tv_querySelectDate.setSelected(false);

                    // Leaving the date tab resets its text to the placeholder, because it was
                    // still showing the last chosen month.
                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadChart(queryWeekType,"");
                }
                else if(getResString(R.string.month).equals(tag)
                        && !tv_queryMonth.isSelected()){
                    tv_queryMonth.setSelected(true);
                    tv_queryWeek.setSelected(false);
                    tv_querySelectDate.setSelected(false);

                    tv_querySelectDate.setText(getResString(R.string.select_date));

                    loadChart(queryMonthType,"");
                }
                else if(getResString(R.string.selectDate).equals(tag)){
                        DialogUtils.showYearMonthDialog(RevenueChartActivity.this, new DialogUtils.OnDateSetListener(){
                            @Override
                            public void onDateSet(int year, int month) {
                                // A month after the current month is rejected with a hint.
                                // The selection and chart stay unchanged.
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                if(year > currentYear
                                        || (year == currentYear && month > DateUtils.getCurrentMonth())){
                                    showToast(getString(R.string.chart_select_month_hint));
                                }
                                else{
                                    // Builds the date as the year, a slash and a two-digit month;
                                    // for example, year 2023 and month 7 give "2023/07". The same
                                    // string serves as the tab label and as the date parameter.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(year).append("/");
                                    if(month < 10) sb.append("0");
                                    sb.append(month);

                                    tv_querySelectDate.setText(sb.toString());
                                    tv_queryMonth.setSelected(false);
                                    tv_queryWeek.setSelected(false);
                                    tv_querySelectDate.setSelected(true);

                                    loadChart(querySelectDateType, sb.toString());
                                }
                            }
                        });
                }
                break;
        }
    }

    /**
     * 加载图表
     * @param requestType
     */
    public void loadChart(final int requestType, final String date){
        // The account id comes from the current user's selected account. Only the date query adds
        // a date parameter, so the week and month queries ignore the date argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if(requestType == queryWeekType){
            params.put("type", 1);
        }
        else if(requestType == queryMonthType){
            params.put("type", 2);
        }
        else{
            params.put("type", 3);
            params.put("date", date);
        }

        // The progress bar is hidden in onSuccess or onFailure, whichever path the response takes.
        showProgressBar();
        HttpProxy.newBuilder(this)
                .setUrl(RequestURL.REVENUE_CHART)
                .setParams(params)
                .setCallback(new Callback<RevenueChartVO>() {
                    @Override
                    public RevenueChartVO parseResponse(String responseTxt) {
                        JSONObject json = null;
                        RevenueChartVO chartVO = null;
                        // Parse failures reach onFailure through runOnUiThread, because onFailure
                        // touches views; in those cases null is returned.
                        try {
                            json = new JSONObject(responseTxt);
                            // Only a body with code 200 is parsed from its data object. Any other
                            // code shows the server's promptInfo text as a toast instead.
                            if(json.optInt("code") == 200){
                                chartVO = RevenueChartVO.buildFromJson(json.optJSONObject("data"));
                            }
                            else{
                                final JSONObject json_error = json;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json_error.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            final String parseError = e.getMessage();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(parseError, 0);
                                }
                            });
                        }
                        // Null here means that one of the failure paths above has already been
                        // scheduled.
                        return chartVO;
                    }

                    @Override
                    public void onSuccess(RevenueChartVO response, int requestCode) {
                        // A null response or a finishing activity is skipped. A null result comes
                        // from parseResponse after it has already scheduled onFailure, which hides
                        // the progress bar and shows the message.
                        if(RevenueChartActivity.this != null
                                && !RevenueChartActivity.this.isFinishing()
                                && response != null){
                            hideProgressBar();
                            // requestType and date are captured from the loadChart call, so the
                            // label matches the query that produced this response even if the user
                            // has switched tabs since.
                            if(requestType == queryWeekType) {
                                tv_incomeCountTag.setText(getResString(R.string.income_week));
                            }else if( requestType == queryMonthType){
                                tv_incomeCountTag.setText(getString(R.string.income_month));
                            }
                            else{
                                // For a chosen month, the label is the "yyyy/MM" string followed
                                // by the income text.
                                tv_incomeCountTag.setText(date + getString(R.string.income));
                            }

                            showChart(response);
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);
                    }
                }).execute();
    }

    public void showChart(RevenueChartVO chartVO){
        // The last item in the list is shown in the summary above the chart. With an empty list,
        // the date and revenue labels keep their previous text.
        chartData = null;
        chartData = chartVO;

        if(chartVO.charts.size() > 0){
            RevenueChartVO.RevenueChartItem lastItem
                    = chartVO.charts.get(chartVO.charts.size() - 1);
            showChartItem(lastItem);
        }

        // The chart receives only each item's totalRevenue values, extracted by field name, so the
        // index it later reports to onItemClick lines up with chartData.charts.
        cv_revenue.setData(ChartUtils.extractFields(chartVO.charts, "totalRevenue"), 1);
        // Each total is combined with the ¥ sign by joinStrings before being shown.
        tv_incomeCount.setText(StringUtils.joinStrings("\u00A5", new String[]{String.valueOf(chartVO.income)}));
        tv_guestUnitPrice.setText(StringUtils.joinStrings("\u00A5", new String[]{String.valueOf(chartVO.cusPrice)}));
        tv_dayIncome.setText(StringUtils.joinStrings("\u00A5", new String[]{String.valueOf(chartVO.averageIncome)}));
    }

    private void showChartItem(RevenueChartVO.RevenueChartItem item){
        tv_chartDate.setText(item.date);
        // The revenue line combines ¥, the amount followed by a space, and the revenue text.
        tv_chartRevenue.setText(StringUtils.joinStrings("\u00A5", new String[]{item.totalRevenue + " ", getResString(R.string.revenue)}));
    }

    @Override
    public void onItemClick(int index) {
        // Negative indexes, indexes past the end of the list, and taps made before any data has
        // loaded are all ignored.
        if(index < 0) return;

        if(chartData != null && chartData.charts.size() > index){
            showChartItem(chartData.charts.get(index));
        }
    }
}
