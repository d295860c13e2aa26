/*
 * Shows order statistics as a chart with three series (orders placed, paid orders and paying
 * people) for the current week, the current month or a month the user picks. Clicking a period tab
 * marks it selected, clears the other tabs and calls loadChart, which posts the period type to the
 * statistics URL. parseChart turns the JSON reply into an OrderChartVO, and showChart fills the
 * chart and the total captions. The last chart item fills the per-item captions first, chart item
 * clicks replace them, and the toggle icons switch single series on or off. Views are bound by
 * ButterKnife in onCreate, and the week tab is clicked automatically after 300 ms so a chart
 * appears without user input.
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
import com.wellatra.shopbusiness.vo.OrderChartVO;
import com.wellatra.shopbusiness.widget.ChartView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单图表
 */
public class OrderChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {
    @BindView(R.id.tvDiscount)
    ImageView iv_payOrderToggle;
    @BindView(R.id.tvNoSupportMember)
    ImageView iv_payPeopNumToggle;
    @BindView(R.id.tvMemberMobile)
    ImageView iv_placeOrderPeopNumToggle;

    @BindView(R.id.ivDelete)
    TextView tv_payOrder;
    @BindView(R.id.tvAddMember)
    TextView tv_payPeopNum;
    @BindView(R.id.tvMemberName)
    TextView tv_placeOrderPeopNum;

    @BindView(com.wellatra.shopbusiness.R.id.recyclerview_list)
    TextView tv_chartDate;

    @BindView(com.wellatra.shopbusiness.R.id.textview_coupon_use_condition_key)
    TextView tv_chartPlaceOrderPeopNum;//下单人数均值
    @BindView(com.wellatra.shopbusiness.R.id.textview_coupon_use_condition_value_one)
    TextView tv_chartPayOrder;//付款订单均值
    @BindView(com.wellatra.shopbusiness.R.id.textview_coupon_use_condition_value_two)
    TextView tv_chartPayPeopNum;//付款人数均值
    /**
     * Last chart reply shown. It is null until the first successful load, and onItemClick does
     * nothing while it is null.
     */
    private OrderChartVO chartData;

    /**
     * Chart type passed with every setData call in showChart.
     */
    private final int defaultChartType = ChartView.CHART_TYPE_ORDER;
    /**
     * Period codes used by loadChart. Week and month send 1 and 2, and the selected-date case
     * sends 3 together with a date.
     */
    private final int typeWeek = 1;
    private final int typeMonth = 2;
    private final int typeSelectDate = 3;

    @BindView(com.wellatra.shopbusiness.R.id.select_dialog_listview)
    TextView tv_queryWeek;
    @BindView(com.wellatra.shopbusiness.R.id.viewstub_top_view)
    TextView tv_queryMonth;
    @BindView(com.wellatra.shopbusiness.R.id.layout_pullrefresh)
    TextView tv_querySelectDate;
    @BindView(R.id.rlMemberInfo)
    ChartView cv_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_order_chart);
        // Binding must happen before bindListeners, which dereferences the bound fields.
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(com.wellatra.shopbusiness.R.string.order_chart));

        this.bindListeners();
        // The delayed click runs the same path as a user tap on the week tab, so the first load
        // goes through onClick and loadChart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
        int id = v.getId();
        if (id == com.wellatra.shopbusiness.R.id.tv_queryWeek
                || id == com.wellatra.shopbusiness.R.id.tv_queryMonth
                || id == com.wellatra.shopbusiness.R.id.tv_querySelectDate) {
            // The tag, not the view id, picks the branch. Each tab's tag is compared with a
            // localised string, so the tag must hold the same text as the matching string
            // resource.
            final String label = v.getTag().toString();
            // Week and month reload only when not already selected, so tapping the active tab
            // again sends no request. The date tab's text is reset to its placeholder when another
            // tab is chosen.
            if (label.equals(getResString(com.wellatra.shopbusiness.R.string.week)) && !tv_queryWeek.isSelected()) {
                tv_queryWeek.setSelected(true);
                tv_queryMonth.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadChart(typeWeek, "");
            } else if (label.equals(getResString(com.wellatra.shopbusiness.R.string.month)) && !tv_queryMonth.isSelected()) {
                tv_queryMonth.setSelected(true);
                tv_queryWeek.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadChart(typeMonth, "");
            } else if (label.equals(getResString(com.wellatra.shopbusiness.R.string.selectDate))) {
                DialogUtils.showDatePicker(this, new DialogUtils.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month) {
                        // A month after the current month is rejected with a hint, and the tabs
                        // and chart stay as they were.
                        if (DateUtils.isAfterCurrentMonth(year, month)) {
                            showToast(getString(com.wellatra.shopbusiness.R.string.chart_select_month_hint));
                        } else {
                            StringBuilder dateBuilder = new StringBuilder();
                            dateBuilder.append(year).append("/");
                            // The month is zero-padded to two digits: 3 gives year + "/03", while
                            // 11 gives year + "/11". The same text is shown on the tab and sent as
                            // the date parameter.
                            if (month < 10) {
                                dateBuilder.append("0");
                            }
                            dateBuilder.append(month);
                            tv_querySelectDate.setText(dateBuilder.toString());
                            tv_queryMonth.setSelected(false);
                            tv_queryWeek.setSelected(false);
                            tv_querySelectDate.setSelected(true);

                            loadChart(typeSelectDate, dateBuilder.toString());
                        }
                    }
                });
            }
        } else if (id == com.wellatra.shopbusiness.R.id.iv_placeOrderPeopNumToggle) {
            // The chart receives the icon's state before it is flipped. The mean caption for that
            // series is then hidden while the icon is selected and shown again when it is not.
            cv_order.setTOGGLE_ORDER_PLACEORDER(iv_placeOrderPeopNumToggle.isSelected());
            iv_placeOrderPeopNumToggle.setSelected(!iv_placeOrderPeopNumToggle.isSelected());
            tv_chartPlaceOrderPeopNum.setVisibility(iv_placeOrderPeopNumToggle.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.iv_payOrderToggle) {
            cv_order.setTOGGLE_ORDER_PAY_ORDER(iv_payOrderToggle.isSelected());
            iv_payOrderToggle.setSelected(!iv_payOrderToggle.isSelected());
            tv_chartPayOrder.setVisibility(iv_payOrderToggle.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.iv_payPeopNumToggle) {
            cv_order.setTOGGLE_ORDER_PAYNUMBER(iv_payPeopNumToggle.isSelected());
            iv_payPeopNumToggle.setSelected(!iv_payPeopNumToggle.isSelected());
            // This caption uses INVISIBLE rather than GONE, so it keeps its layout space while
            // hidden.
            tv_chartPayPeopNum.setVisibility(iv_payPeopNumToggle.isSelected() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Builds the request for one period and shows the progress bar. The bar is hidden in
     * onFailure, or in onSuccess when the result is not null.
     */
    public void loadChart(int type, final String selectedDate) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (type == typeWeek) {
            params.put("type", 1);
        } else if (type == typeMonth) {
            params.put("type", 2);
        } else {
            // Any type other than week or month is sent as the selected-date type with the date
            // string, which is only non-empty when it comes from the picker.
            params.put("type", typeSelectDate);
            params.put("date", selectedDate);
        }
        this.showProgressBar();

        HttpProxy.newBuilder(this).url(RequestURL.orderStatisticsUrl)
                .params(params)
                .callback(new Callback<OrderChartVO>() {

                    @Override
                    public OrderChartVO parseResponse(String responseTxt) {

                        // Parsing is kept in parseChart so that both bad codes and bad JSON are
                        // reported through onFailure from one place.
                        return parseChart(responseTxt);

                    }

                    @Override
                    public void onFailure(String message, int requestCode) {
                        hideProgressBar();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(OrderChartVO vo, int requestCode) {
                        // Results that arrive after the activity has started finishing are
                        // dropped, and the views are left untouched.
                        if (OrderChartActivity.this == null || OrderChartActivity.this.isFinishing()) return;
                        // A null result means a non-200 code or bad JSON. Both cases were
                        // already routed to onFailure by parseChart.
                        if (vo != null) {
                            hideProgressBar();
                            showChart(vo);
                        }
                    }

                    public OrderChartVO parseChart(String responseTxt) {
                        OrderChartVO chartVO = null;
                        try {
                            final JSONObject json = new JSONObject(responseTxt);
                            // Only code 200 yields a chart object, built from the "data" object.
                            // Any other code reports promptInfo through onFailure and returns
                            // null.
                            if (json.optInt("code") == 200) {
                                JSONObject data = json.optJSONObject("data");
                                chartVO = OrderChartVO.buildFromJson(data);
                            } else {
                                // onFailure updates views, so it is posted with runOnUiThread
                                // instead of being called directly from the parsing code.
                                OrderChartActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            OrderChartActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }
                        return chartVO;
                    }
                })
                .execute();
    }

    public void showChart(OrderChartVO vo) {
        this.chartData = null;
        this.chartData = vo;
        // Only the last item of orderList fills the per-item captions. An empty list leaves those
        // captions unchanged, while the chart and totals still update.
        if (vo.orderList.size() > 0) {
            OrderChartVO.OrderChartItem item = vo.orderList.get(vo.orderList.size() - 1);
            this.showChartItem(item);
        }
        // The three named fields are pulled from every item into one array per series, in the
        // order orders, paid orders, paying people.
        cv_order.setData(ChartUtils.extractFieldArrays(vo.orderList, "orders", "paidOrderCount", "paidPerCount"), defaultChartType);
        // Totals come from the reply's top-level fields, not from summing the list.
        tv_placeOrderPeopNum.setText(String.valueOf(vo.orders));
        tv_payOrder.setText(String.valueOf(vo.paidOrderCount));
        tv_payPeopNum.setText(String.valueOf(vo.payPeps));
    }

    private void showChartItem(OrderChartVO.OrderChartItem item) {
        tv_chartDate.setText(item.date);
        // Each caption reads: value, space, series label, space, mean label, joined by
        // StringUtils.concat.
        tv_chartPlaceOrderPeopNum.setText(StringUtils.concat(item.orders + " ", new String[]{getString(com.wellatra.shopbusiness.R.string.chart_place_order_people_number) + " ", getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)}));
        tv_chartPayOrder.setText(StringUtils.concat(item.paidOrderCount + " ", new String[]{getString(com.wellatra.shopbusiness.R.string.chart_pay_order) + " ", getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)}));
        tv_chartPayPeopNum.setText(StringUtils.concat(item.paidPerCount + " ", new String[]{getString(com.wellatra.shopbusiness.R.string.chart_pay_people_number) + " ", getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)}));
    }

    @Override
    public void onItemClick(int index) {
        // The index from the chart is checked against the stored list, and indexes out of range
        // are ignored.
        if (null != chartData) {
            if (chartData.orderList.size() > index)
                this.showChartItem(chartData.orderList.get(index));
        }
    }
}
