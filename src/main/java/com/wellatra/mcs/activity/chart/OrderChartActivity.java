/*
 * Shows order statistics for the current account as a chart over a week, a month or a chosen
 * year/month. Clicks on the three range labels go through onClick to loadChart, which sends a
 * request and parses the reply. A successful reply reaches showChartData, which fills the chart
 * and the totals and shows the detail labels for the last point. Tapping a chart point calls
 * onItemClick, which reuses the stored chartData to refresh the detail labels. The three toggle
 * icons switch single series in the chart and hide or show their matching detail label.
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
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.OrderChartVO;
import com.wellatra.mcs.widget.ChartView;
import com.wellatra.network.Callback;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {

    @Bind(R.id.tv_queryWeek)
    TextView tv_queryWeek;
    @Bind(R.id.tv_queryMonth)
    TextView tv_queryMonth;
    @Bind(R.id.tv_querySelectDate)
    TextView tv_querySelectDate;

    @Bind(R.id.tv_chartDate)
    TextView tv_chartDate;
    @Bind(R.id.tv_chartPlaceOrderPeopNum)
    TextView tv_chartPlaceOrderPeopNum;
    @Bind(R.id.tv_chartPayOrder)
    TextView tv_chartPayOrder;
    @Bind(R.id.tv_chartPayPeopNum)
    TextView tv_chartPayPeopNum;

    @Bind(R.id.cv_order)
    ChartView cv_order;
    /**
     * Number of series passed to the chart, together with the three extracted field lists, in
     * showChartData.
     */
    private final int seriesCount = 4;

    @Bind(R.id.tv_placeOrderPeopNum)
    TextView tv_placeOrderPeopNum;
    @Bind(R.id.tv_payOrder)
    TextView tv_payOrder;
    @Bind(R.id.tv_payPeopNum)
    TextView tv_payPeopNum;
    @Bind(R.id.iv_placeOrderPeopNumToggle)
    ImageView iv_placeOrderPeopNumToggle;
    @Bind(R.id.iv_payOrderToggle)
    ImageView iv_payOrderToggle;
    @Bind(R.id.iv_payPeopNumToggle)
    ImageView iv_payPeopNumToggle;

    /**
     * Latest response shown; it stays null until the first successful load, which makes
     * onItemClick ignore taps before then.
     */
    private OrderChartVO chartData;

    /**
     * Local codes for the range buttons. loadChart maps them to the request's type parameter, and
     * anything other than week or month is sent as the chosen-date type.
     */
    private final int weekType = 1;
    private final int monthType = 2;
    private final int selectDateType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_chart);
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(R.string.order_chart));

        bindListeners();

        // Load the weekly chart shortly after the layout is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through onClick like a user tap, so the week label becomes selected and
                // loadChart runs with the week type, provided the week label starts unselected.
                tv_queryWeek.performClick();
            }
        }, 300);
    }

    private void bindListeners() {
        tv_queryWeek.setOnClickListener(this);
        tv_queryMonth.setOnClickListener(this);
        tv_querySelectDate.setOnClickListener(this);

        iv_payOrderToggle.setOnClickListener(this);
        iv_placeOrderPeopNumToggle.setOnClickListener(this);
        iv_payOrderToggle.setOnClickListener(this);
        iv_payPeopNumToggle.setOnClickListener(this);

        cv_order.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queryWeek:
            case R.id.tv_queryMonth:
            case R.id.tv_querySelectDate:
                // The three range labels share one case and are told apart by their tags, which
                // are compared with string resources, so each label needs a non-null tag. Week and
                // month reload only when not already selected, so a repeat tap does nothing, and
                // both reset the date label's text. The date label always opens the picker.
                String tag = v.getTag().toString();
                if (tag.equals(getResString(R.string.week)) && !tv_queryWeek.isSelected()) {
                    tv_queryWeek.setSelected(true);
                    tv_queryMonth.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    tv_querySelectDate.setText(getResString(R.string.select_date));
                    loadChart(weekType, "");
                } else if (tag.equals(getResString(R.string.month)) && !tv_queryMonth.isSelected()) {
                    tv_queryMonth.setSelected(true);
                    tv_queryWeek.setSelected(false);
                    tv_querySelectDate.setSelected(false);
                    tv_querySelectDate.setText(getResString(R.string.select_date));
                    loadChart(monthType, "");
                } else if (tag.equals(getResString(R.string.selectDate))) {
                    DialogUtils.showYearMonthDialog(this, new DialogUtils.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month) {
                            // A year/month later than the current one shows a hint and loads nothing.
                            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                            if (year > currentYear
                                    || (year == currentYear && month > DateUtils.getCurrentMonth())) {
                                showToast(getString(R.string.chart_select_month_hint));
                                return;
                            }
                            // Builds the request date as the year, a slash and a two-digit month,
                            // so month 3 becomes 03 and month 11 stays 11. The same text is shown
                            // on the label and sent to loadChart.
                            StringBuilder sbDate = new StringBuilder();
                            sbDate.append(year).append("/");
                            if (month < 10) {
                                sbDate.append("0");
                            }
                            sbDate.append(month);
                            tv_querySelectDate.setText(sbDate.toString());
                            tv_queryMonth.setSelected(false);
                            tv_queryWeek.setSelected(false);
                            tv_querySelectDate.setSelected(true);
                            loadChart(selectDateType, sbDate.toString());
                        }
                    });
                }
                break;

            case R.id.iv_placeOrderPeopNumToggle:
                // The chart receives the icon's state before it is flipped. From the initial
                // unselected state it gets false, then the icon turns selected and the matching
                // detail label is hidden.
                cv_order.setTOGGLE_ORDER_PLACEORDER(iv_placeOrderPeopNumToggle.isSelected());
                iv_placeOrderPeopNumToggle.setSelected(iv_placeOrderPeopNumToggle.isSelected() ? false : true);
                tv_chartPlaceOrderPeopNum.setVisibility(iv_placeOrderPeopNumToggle.isSelected() ?
                        View.GONE : View.VISIBLE);
                break;

            case R.id.iv_payOrderToggle:
                cv_order.setTOGGLE_ORDER_PAY_ORDER(iv_payOrderToggle.isSelected());
                iv_payOrderToggle.setSelected(iv_payOrderToggle.isSelected() ? false : true);
                tv_chartPayOrder.setVisibility(iv_payOrderToggle.isSelected() ?
                        View.GONE : View.VISIBLE);
                break;

            case R.id.iv_payPeopNumToggle:
                cv_order.setTOGGLE_ORDER_PAYNUMBER(iv_payPeopNumToggle.isSelected());
                iv_payPeopNumToggle.setSelected(iv_payPeopNumToggle.isSelected() ? false : true);
                // Unlike the other two toggles, this label becomes INVISIBLE rather than GONE, so
                // it keeps its space in the layout.
                tv_chartPayPeopNum.setVisibility(iv_payPeopNumToggle.isSelected()?
                        View.INVISIBLE : View.VISIBLE);
                break;
        }
    }

    public void loadChart(int requestType, String date) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the account id from the application's user info on each call, so a current account
        // must be set.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (requestType == weekType) {
            params.put("type", 1);
        } else if (requestType == monthType) {
            params.put("type", 2);
        } else {
            params.put("type", 3);
            params.put("date", date);
        }

        // The progress bar shown here is hidden either by onFailure or by onSuccess, and by
        // onSuccess only when a non-null result arrives.
        showProgressBar();
        HttpProxy.newBuilder(this)
                .url(RequestURL.ORDER_CHART)
                .params(params)
                .callback(new Callback<OrderChartVO>() {

                    @Override
                    public OrderChartVO parseResponse(String responseTxt) {
                        OrderChartVO chartVO = null;
                        try {
                            final JSONObject json = new JSONObject(responseTxt);
                            // Only code 200 yields a parsed object. Any other code reports
                            // promptInfo as the error, and malformed JSON reports the exception
                            // message; both reports are posted to the UI thread, and the method
                            // then returns null.
                            if (json.optInt("code") == 200) {
                                chartVO = OrderChartVO.buildFromJson(json.optJSONObject("data"));
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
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
                        return chartVO;
                    }

                    @Override
                    public void onSuccess(OrderChartVO response, int requestCode) {
                        // Skips updates once the activity is finishing. A null result, which
                        // parseResponse returns on failure, leaves the screen unchanged because
                        // onFailure has already reported the error.
                        if (OrderChartActivity.this == null || OrderChartActivity.this.isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            hideProgressBar();
                            showChartData(response);
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);
                    }
                }).execute();
    }

    public void showChartData(OrderChartVO vo) {
        // Keeps the response so onItemClick can look up points later. With an empty list the
        // detail labels keep their previous text, while the chart and totals still update.
        chartData = null;
        chartData = vo;
        if (vo.orderList.size() > 0) {
            OrderChartVO.OrderChartItem lastItem = vo.orderList.get(vo.orderList.size() - 1);
            showItemDetail(lastItem);
        }
        // The chart gets the orders, paidOrderCount and paidPerCount values that
        // ChartUtils.extractFields takes from each item, plus seriesCount.
        cv_order.setData(ChartUtils.extractFields(vo.orderList, "orders", "paidOrderCount", "paidPerCount"), seriesCount);

        tv_placeOrderPeopNum.setText(String.valueOf(vo.orders));
        tv_payOrder.setText(String.valueOf(vo.paidOrderCount));
        // The third total comes from payPeps, a different field from the per-item paidPerCount
        // used for the chart.
        tv_payPeopNum.setText(String.valueOf(vo.payPeps));
    }

    /**
     * Fills the date label and three detail labels for one point. Each label joins the item's
     * value plus a space with its label string and a mean-value string through
     * StringUtils.joinStrings.
     */
    private void showItemDetail(final OrderChartVO.OrderChartItem item) {
        tv_chartDate.setText(item.date);
        tv_chartPlaceOrderPeopNum.setText(StringUtils.joinStrings(item.orders + " ",
                new String[]{getString(R.string.chart_place_order_people_number) + " ", getResString(R.string.chart_mean_value)}));
        tv_chartPayOrder.setText(StringUtils.joinStrings(item.paidOrderCount + " ",
                new String[]{getString(R.string.chart_pay_order) + " ", getResString(R.string.chart_mean_value)}));
        tv_chartPayPeopNum.setText(StringUtils.joinStrings(item.paidPerCount + " ",
                new String[]{getString(R.string.chart_pay_people_number) + " ", getResString(R.string.chart_mean_value)}));
    }

    @Override
    public void onItemClick(int position) {
        // Ignores taps before any data has loaded and positions at or past the end of the list,
        // for example position 7 when only 7 items exist.
        if (chartData != null && chartData.orderList.size() > position) {
            showItemDetail(chartData.orderList.get(position));
        }
    }
}
