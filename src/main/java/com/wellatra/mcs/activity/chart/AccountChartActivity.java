/*
 * Shows fan statistics for the user's current account: a selector for a weekly, monthly or
 * chosen-month range, running totals, a ChartView of added, lost and net fans, and a header with
 * one data point's values. A click on a range selector goes through onClick to loadChart, which
 * sends the request. The parsed AccountChartVO reaches showChart, which stores it in chartData,
 * fills the totals and the header, and hands the series to the chart. Tapping a chart point calls
 * onItemClick, which reads chartData to refresh the header. The weekly range is clicked
 * automatically shortly after creation.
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
import com.wellatra.mcs.vo.AccountChartVO;
import com.wellatra.mcs.widget.ChartView;
import com.wellatra.network.Callback;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {

    @Bind(R.id.tv_queryWeek) TextView tv_queryWeek;// 时间选择 周
    @Bind(R.id.tv_queryMonth) TextView tv_queryMonth;// 时间选择 月
    @Bind(R.id.tv_querySelectDate) TextView tv_querySelectDate;// 时间选择 指定月 
    
    @Bind(R.id.tv_chartDate) TextView tv_chartDate;// 图表-日期
    @Bind(R.id.tv_chartNewAdd) TextView tv_chartNewAdd;// 图表-新增
    @Bind(R.id.tv_chartLoss) TextView tv_chartLoss;// 图表-流失
    @Bind(R.id.tv_chartNetGrowth) TextView tv_chartNetGrowth;// 图表-净增长
    @Bind(R.id.cv_account) ChartView cv_account;// 账号图表
    @Bind(R.id.tv_newAdd) TextView tv_newAdd;
    @Bind(R.id.tv_loss) TextView tv_loss;
    @Bind(R.id.tv_netGrowth) TextView tv_netGrowth;
    @Bind(R.id.iv_newAddToggle) ImageView iv_newAddToggle;// 切换按钮-新增
    @Bind(R.id.iv_lossToggle) ImageView iv_lossToggle;// 切换按钮-流失
    @Bind(R.id.iv_netGrowthToggle) ImageView iv_netGrowthToggle;// 切换按钮-净增长
    @Bind(R.id.tv_fansCount) TextView tv_fansCount;// 粉丝数目
    
    /**
     * The chart type passed to cv_account.setData together with the three extracted series;
     * ChartView decides what the value means.
     */
    private final int fansChartType = 3;// 图表类型
    
    /**
     * The last range type sent by loadChart (1 week, 2 month, 3 chosen month). It is reused as the
     * type when the daily detail screen is opened.
     */
    private int requestType;
    /**
     * The latest chart response, which onItemClick reads to pick the tapped point. It stays null
     * until the first successful load.
     */
    private AccountChartVO chartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_chart);
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout, and bindListeners depends on these fields being set.
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(R.string.account_chart));// 账号图表
        
        bindListeners();

        // 手动模拟点击按周查
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // performClick runs onClick just as a tap would, so the first load takes the week
                // path. That path loads only if tv_queryWeek is not already selected. The 300 ms
                // delay moves the click to after onCreate returns.
                tv_queryWeek.performClick();
            }
        }, 300);

    }

    private void bindListeners() {
        tv_queryWeek.setOnClickListener(this);
        tv_queryMonth.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);
        iv_newAddToggle.setOnClickListener(this);
        iv_lossToggle.setOnClickListener(this);
        iv_netGrowthToggle.setOnClickListener(this);
        cv_account.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.tv_queryWeek:
        case R.id.tv_queryMonth:
        case R.id.tv_querySelectDate:
            // The branch is chosen by the view's tag text, not its id. Each selector therefore
            // needs a layout tag equal to the week, month or selectDate string, and a view with no
            // tag fails here on toString.
            String tag = v.getTag().toString();
            // Week and month reload only when their selector is not already selected, so repeated
            // taps send no new request. Choosing either one clears the other selectors and resets
            // the chosen-month label.
            if (tag.equals(getResString(R.string.week)) && !tv_queryWeek.isSelected()) {// 周
                tv_queryWeek.setSelected(true);
                tv_queryMonth.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(R.string.select_date));
                loadChart(1, "");
            } else if (tag.equals(getResString(R.string.month)) && !tv_queryMonth.isSelected()) {// 月
                tv_queryMonth.setSelected(true);
                tv_queryWeek.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(R.string.select_date));
                loadChart(2, "");
            } else if(tag.equals(getResString(R.string.selectDate))){
                // The chosen-month option has no selection check, so it reopens the picker on
                // every tap. The request is sent only from the callback, and only once an allowed
                // month is picked.
                DialogUtils.showYearMonthPicker(AccountChartActivity.this, new DialogUtils.OnDateSetListener() {

                            @Override
                            public void onDateSet(int year, int month) {
                                // A year after the current one, or a later month of the
                                // current year, is rejected.
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                // The month is compared directly against
                                // DateUtils.getCurrentMonth(), so the picker and that helper must
                                // number months the same way.
                                if (year > currentYear || (year == currentYear
                                        && month > DateUtils.getCurrentMonth())) {// 如果选择的月份大于当前月返回
                                    showToast(getString(R.string.chart_select_month_hint));
                                    return;
                                }

                                // Builds the year/month text that serves both as the label and as
                                // the date parameter, padding one-digit months. For example, year
                                // Y with month 3 gives "Y/03", and month 11 gives "Y/11".
                                StringBuilder collectionCriteria = new StringBuilder();
                                collectionCriteria.append(year).append("/");
                                if (month < 10) {
                                    collectionCriteria.append("0");
                                }
                                collectionCriteria.append(month);
                                tv_querySelectDate.setText(collectionCriteria
                                        .toString());
                                tv_queryMonth.setSelected(false);
                                tv_queryWeek.setSelected(false);
                                tv_querySelectDate.setSelected(true);
                                loadChart(3, collectionCriteria.toString());
                            }
                        });
            }
            break;
        case R.id.iv_newAddToggle:
            // The chart receives the icon's state from before this click, and then the icon flips.
            // If the icon was unselected, false is passed, the icon becomes selected, and the
            // header's added line is removed with GONE.
            cv_account.setTOGGLE_ACCOUNT_ADD(iv_newAddToggle.isSelected());
            iv_newAddToggle.setSelected(iv_newAddToggle.isSelected()? false : true);
            tv_chartNewAdd.setVisibility(iv_newAddToggle.isSelected() ? View.GONE
                    : View.VISIBLE);
            break;
        case R.id.iv_lossToggle:
            cv_account.setTOGGLE_ACCOUNT_LOSS(iv_lossToggle.isSelected());
            iv_lossToggle.setSelected(iv_lossToggle.isSelected()? false : true);
            tv_chartLoss.setVisibility(iv_lossToggle.isSelected()? View.GONE : View.VISIBLE);
            break;
        case R.id.iv_netGrowthToggle:
            cv_account.setTOGGLE_ACCOUNT_NETGROWTH(iv_netGrowthToggle.isSelected());
            iv_netGrowthToggle.setSelected(iv_netGrowthToggle.isSelected()? false : true);
            // Unlike the other two toggles, this one hides the net growth line with INVISIBLE, so
            // the line keeps its space in the header layout.
            tv_chartNetGrowth.setVisibility(iv_netGrowthToggle.isSelected()? View.INVISIBLE : View.VISIBLE);
            break;
        case R.id.rl_dailyInterDetail:
            // Passes the last range type and the chosen-month label. For week or month ranges,
            // that label holds the reset select_date text.
            IntentUtils.startDailyInterDetail(this, requestType, tv_querySelectDate.getText().toString().trim());
            break;
        }
    }

    public void loadChart(int requestDataType, final String time) {
        // Stored before the request is sent, so requestType names the latest requested range even
        // when that request fails.
        this.requestType = requestDataType;
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // Any value other than 1 or 2 is treated as a chosen month, and only in that case is time
        // sent; for week and month, time is ignored.
        if(requestDataType == 1)// 按周
            reqParams.put("type", "1");
        else if(requestDataType == 2)// 按月
            reqParams.put("type", "2");
        else {// 按指定月份
            reqParams.put("type", "3");
            reqParams.put("date", time);
        }
        // The progress bar is hidden in onFailure, or in onSuccess when a non-null result arrives
        // while the activity is not finishing.
        showProgressBar();
        // 请求服务器
        HttpProxy.newBuilder(this).setUrl(RequestURL.ACCOUNT_CHART)
                .setParams(reqParams).setCallback(new Callback<AccountChartVO>() {

                    @Override
                    public AccountChartVO parseResponse(String responseStr) {
                        AccountChartVO entity = null;
                        try {
                            final JSONObject jObj = new JSONObject(responseStr);
                            // A missing code reads as 0 through optInt and is therefore handled as
                            // an error.
                            int code = jObj.optInt("code");
                            if (code == 200) {// 正常返回
                                entity = AccountChartVO
                                        .buildFromJson(jObj
                                                .optJSONObject("data"));
                            } else {
                                // Errors are reported by calling onFailure through runOnUiThread,
                                // because onFailure updates the progress bar and shows a toast.
                                // The method then returns null.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(jObj.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON takes the same route, with the
                            // parser's message as the toast text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }

                        return entity;
                    }

                    @Override
                    public void onSuccess(AccountChartVO obj,
                            int requestCode) {
                        // A null result, from a non-200 code or unreadable JSON, stops here
                        // because onFailure has already reported it. A finishing activity is also
                        // left untouched.
                        if (obj == null || AccountChartActivity.this == null
                                || isFinishing())
                            return;

                        hideProgressBar();
                        // 展示账号图表
                        showChart(obj);

                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);

                    }
                }).execute();
    }

    /**
     * 展示账号图表
     */
    public void showChart(AccountChartVO fansChart) {
        // chartData is replaced before anything is drawn, so later point taps refer to this
        // response.
        chartData = null;
        chartData = fansChart;
        // 如果列表的内容不为空，则显示列表的最后一项
        if (fansChart.fansList.size() > 0) {
            // The header starts on the newest point, which is the last entry of fansList. With an
            // empty list, the header keeps whatever it showed before.
            AccountChartVO.AccountChartItem chartItem = fansChart.fansList
                    .get(fansChart.fansList.size() - 1);
            showItem(chartItem);

        }

        // The totals come from the response's summary fields. The chart below is built from three
        // per-point fields of fansList (addFans, reduceFans and netFans), which
        // ChartUtils.extractFields pulls out.
        tv_newAdd.setText(String.valueOf(fansChart.addFans));// 新增粉丝
        tv_loss.setText(String.valueOf(fansChart.reduceFans));// 减少粉丝
        tv_netGrowth.setText(String.valueOf(fansChart.netFans));// 粉丝净增长

        // 设置总粉丝数目
        tv_fansCount.setText(String.valueOf(fansChart.totalFans));

        // 设置图表
        cv_account.setData(
                ChartUtils.extractFields(fansChart.fansList, "addFans",
                        "reduceFans", "netFans"), fansChartType);
    }

    private void showItem(AccountChartVO.AccountChartItem chartItem) {
        // For each header line, StringUtils.joinStrings receives the point's value followed by a
        // space, plus an array holding the field label and the mean-value label.
        tv_chartDate.setText(chartItem.date);
        tv_chartNewAdd.setText(StringUtils.joinStrings(chartItem.addFans+ " ", new String[]{getString(R.string.chart_new_add)+" ", getResString(R.string.chart_mean_value)}));
        tv_chartLoss.setText(StringUtils.joinStrings(chartItem.reduceFans+ " ", new String[]{getString(R.string.chart_loss)+ " ", getResString(R.string.chart_mean_value)}));
        tv_chartNetGrowth.setText(StringUtils.joinStrings(chartItem.netFans+ " ", new String[]{getString(R.string.chart_net_growth)+ " ", getResString(R.string.chart_mean_value)}));
    }

    @Override
    public void onItemClick(int i) {
        // The index from ChartView is checked against the list size, so a tap before any data
        // loads, or past the end of the list, does nothing. A negative index passes this check and
        // is caught below.
        if(chartData != null && chartData.fansList.size() > i)
            try {
                showItem(chartData.fansList.get(i));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        
        
    }
}
