/*
 * Shows fan statistics for the current account as a chart over a week, a month, or a chosen month.
 * A click on a range tab updates which tab is selected and calls loadChart with type 1, 2 or 3. On
 * success, renderChart fills the totals, the chart series, and a detail row for the last data
 * point. Tapping a chart point redraws the detail row from chartVo. Each of the three toggle icons
 * switches a chart series and its label.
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
import com.wellatra.shopbusiness.vo.AccountChartVO;
import com.wellatra.shopbusiness.widget.ChartView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 账户统计界面
 *
 */
public class AccountChartActivity extends BaseActivity implements View.OnClickListener, ChartView.OnItemClickListener {
    /**
     * ButterKnife.bind in onCreate assigns these views, so they can be used only after that call.
     */
    @BindView(R.id.tv_queryWeek)
    TextView tv_queryWeek;
    @BindView(R.id.tv_queryMonth)
    TextView tv_queryMonth;
    @BindView(R.id.tv_querySelectDate)
    TextView tv_querySelectDate;
    @BindView(R.id.tv_chartDate)
    TextView tv_chartDate;
    @BindView(R.id.tv_chartNewAdd)
    TextView tv_chartNewAdd;
    @BindView(R.id.tv_chartLoss)
    TextView tv_chartLoss;
    @BindView(R.id.tv_chartNetGrowth)
    TextView tv_chartNetGrowth;

    @BindView(R.id.cv_account)
    ChartView cv_account;

    @BindView(R.id.tv_newAdd)
    TextView tv_newAdd;
    @BindView(R.id.tv_loss)
    TextView tv_loss;
    @BindView(R.id.tv_netGrowth)
    TextView tv_netGrowth;

    @BindView(R.id.iv_newAddToggle)
    ImageView iv_newAddToggle;
    @BindView(R.id.iv_lossToggle)
    ImageView iv_lossToggle;
    @BindView(R.id.iv_netGrowthToggle)
    ImageView iv_netGrowthToggle;

    @BindView(R.id.tv_fansCount)
    TextView tv_fansCount;

    /**
     * Holds the latest rendered response, whose fansList onItemClick reads; it stays null until
     * the first successful load.
     */
    private AccountChartVO chartVo;
    private final int defaultChartType = ChartView.CHART_TYPE_ACCOUNT;
    /**
     * Holds the range of the last request (1 week, 2 month, 3 chosen month), which is passed on
     * when the daily interaction detail opens.
     */
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_account_chart);
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getResString(com.wellatra.shopbusiness.R.string.account_chart));

        bindListeners();
        // The first load goes through the same path as a tap on the week tab, so onClick sets the
        // tab states and calls loadChart(1, "") 300 ms after creation.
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

        iv_newAddToggle.setOnClickListener(this);
        iv_lossToggle.setOnClickListener(this);
        iv_netGrowthToggle.setOnClickListener(this);

        cv_account.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wellatra.shopbusiness.R.id.tv_queryWeek || id == com.wellatra.shopbusiness.R.id.tv_queryMonth
                || id == com.wellatra.shopbusiness.R.id.tv_querySelectDate) {
            // The tag, not the id, picks the branch, and it is compared with localized strings;
            // each of the three tabs needs a non-null tag.
            String tag = v.getTag().toString();
            // The isSelected check makes a second tap on an already selected week or month tab do
            // nothing, so no duplicate request is sent.
            if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.week)) && !tv_queryWeek.isSelected()) {
                tv_queryWeek.setSelected(true);
                tv_queryMonth.setSelected(false);
                tv_querySelectDate.setSelected(false);
                // Choosing week or month resets the date tab back to its default label.
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadChart(1, "");
            } else if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.month)) && !tv_queryMonth.isSelected()) {
                tv_queryMonth.setSelected(true);
                tv_queryWeek.setSelected(false);
                tv_querySelectDate.setSelected(false);
                tv_querySelectDate.setText(getResString(com.wellatra.shopbusiness.R.string.select_date));
                loadChart(2, "");
            } else if (tag.equals(getResString(com.wellatra.shopbusiness.R.string.selectDate))) {
                DialogUtils.showDatePicker(AccountChartActivity.this, new DialogUtils.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month) {
                        // The year and month are compared with the current ones. A later month shows a
                        // hint and keeps the current selection.
                        if (DateUtils.isAfterCurrentMonth(year, month)) {
                            showToast(getString(com.wellatra.shopbusiness.R.string.chart_select_month_hint));
                        } else {
                            StringBuilder date = new StringBuilder();
                            date.append(year).append("/");
                            // The month is zero-padded to two digits, giving year/MM: month 3
                            // gives "03", and month 11 stays "11".
                            if (month < 10) {
                                date.append("0");
                            }
                            date.append(month);
                            tv_querySelectDate.setText(date.toString());

                            tv_queryMonth.setSelected(false);
                            tv_queryWeek.setSelected(false);
                            tv_querySelectDate.setSelected(true);

                            // The same text is shown on the tab and sent as the date parameter.
                            loadChart(3, date.toString());
                        }
                    }
                });
            }

        } else if (id == com.wellatra.shopbusiness.R.id.iv_newAddToggle) {
            // The chart receives the icon's state before the flip; the icon then flips, and the
            // label follows the new state, hidden while the icon is selected.
            cv_account.setTOGGLE_ACCOUNT_ADD(iv_newAddToggle.isSelected());
            iv_newAddToggle.setSelected(iv_newAddToggle.isSelected() ? false : true);

            tv_chartNewAdd.setVisibility(iv_newAddToggle.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.iv_lossToggle) {
            cv_account.setTOGGLE_ACCOUNT_LOSS(iv_lossToggle.isSelected());
            iv_lossToggle.setSelected(iv_lossToggle.isSelected() ? false : true);

            tv_chartLoss.setVisibility(iv_lossToggle.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.iv_netGrowthToggle) {
            cv_account.setTOGGLE_ACCOUNT_NETGROWTH(iv_netGrowthToggle.isSelected());
            iv_netGrowthToggle.setSelected(iv_netGrowthToggle.isSelected() ? false : true);

            // INVISIBLE keeps the label's space in the layout, while the other two labels use GONE
            // and collapse.
            tv_chartNetGrowth.setVisibility(iv_netGrowthToggle.isSelected() ? View.INVISIBLE : View.VISIBLE);
        } else if (id == com.wellatra.shopbusiness.R.id.rl_dailyInterDetail) {
            // The date text is the picked year/MM after a month choice, and otherwise the default
            // label set by the week or month branch.
            ShopIntentUtils.openEverydayInteractionDetail(AccountChartActivity.this, requestType, tv_querySelectDate.getText().toString().trim());
        }
    }

    public void loadChart(int requestType, final String date) {
        // requestType is stored before the request is sent, so the detail screen gets the last
        // requested range even if the request fails.
        this.requestType = requestType;

        HashMap<String, String> params = new HashMap<>();
        params.put("aId", String.valueOf(MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid));
        // Types 1 and 2 map to the same "type" value; any other requestType is sent as type 3
        // together with the date.
        if (requestType == 1) {
            params.put("type", "1");
        } else if (requestType == 2) {
            params.put("type", "2");
        } else {
            params.put("type", "3");
            params.put("date", date);
        }

        // The progress bar shown here is hidden either in handleResponse after the checks or in
        // onFailure.
        showProgressBar();
        HttpProxy.newBuilder(this)
                .setUrl(RequestURL.fansStatisticsUrl)
                .setParams(params)
                .setCallback(new Callback<AccountChartVO>() {
                    @Override
                    public AccountChartVO parseResponse(String responseTxt) {
                        return parseChartVo(responseTxt);
                    }

                    @Override
                    public void onSuccess(AccountChartVO result, int requestCode) {
                        handleResponse(result, requestCode);
                    }

                    public void handleResponse(AccountChartVO response, int requestCode) {
                        // A null result comes from a non-200 code or a parse error. Both
                        // cases are reported through onFailure instead.
                        if (response == null || AccountChartActivity.this == null || AccountChartActivity.this.isFinishing())
                            return;

                        AccountChartActivity.this.hideProgressBar();
                        // The progress bar is hidden only after the null and finishing checks
                        // pass, so an activity that is closing gets no view updates.
                        renderChart(response);
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        AccountChartActivity.this.hideProgressBar();
                        showToast(error);
                    }

                    public AccountChartVO parseChartVo(String responseTxt) {
                        AccountChartVO vo = null;
                        try {
                            final JSONObject json = new JSONObject(responseTxt);
                            // optInt gives 0 when "code" is missing, so such a reply takes the
                            // failure branch with promptInfo, or "" if that key is missing too.
                            final int code = json.optInt("code");
                            if (code == 200) {
                                vo = AccountChartVO.buildFromJson(json.optJSONObject("data"));
                            } else {
                                // The failure handling runs through runOnUiThread because it hides
                                // the progress bar and shows a toast.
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
                        // vo stays null on both failure paths, and handleResponse then returns
                        // early, so the failure is reported only once.
                        return vo;
                    }
                }).execute();
    }

    public void renderChart(AccountChartVO vo) {
        chartVo = null;

        chartVo = vo;
        // With an empty fansList, the detail row keeps its previous text, while the totals and
        // chart are still updated.
        if (vo.fansList.size() > 0) {
            AccountChartVO.AccountChartItem lastItem = vo.fansList.get(vo.fansList.size() - 1);
            renderItem(lastItem);
        }

        tv_newAdd.setText(String.valueOf(vo.addFans));
        tv_loss.setText(String.valueOf(vo.reduceFans));
        tv_netGrowth.setText(String.valueOf(vo.netFans));

        tv_fansCount.setText(String.valueOf(vo.totalFans));

        // The three field names are read from each item and passed as series in the order addFans,
        // reduceFans, netFans.
        cv_account.setData(ChartUtils.extractFieldArrays(vo.fansList, "addFans", "reduceFans", "netFans"), defaultChartType);
    }

    private void renderItem(AccountChartVO.AccountChartItem chartItem) {
        tv_chartDate.setText(chartItem.date);
        // Each label is built as value, space, series name, space, then the mean-value text; an
        // addFans of 5 begins "5 " followed by the new-add name.
        tv_chartNewAdd.setText(StringUtils.concat(chartItem.addFans + " ", new String[]{
                getString(com.wellatra.shopbusiness.R.string.chart_new_add) + " ",
                getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)
        }));
        tv_chartLoss.setText(StringUtils.concat(chartItem.reduceFans + " ", new String[]{
                getString(com.wellatra.shopbusiness.R.string.chart_loss) + " ",
                getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)
        }));
        tv_chartNetGrowth.setText(StringUtils.concat(chartItem.netFans + " ", new String[]{
                getString(com.wellatra.shopbusiness.R.string.chart_net_growth) + " ",
                getResString(com.wellatra.shopbusiness.R.string.chart_mean_value)
        }));
    }

    @Override
    public void onItemClick(int position) {
        // The size check rules out positions past the end, and the catch covers any index it lets
        // through, such as a negative position.
        if (chartVo != null && chartVo.fansList.size() > position) {
            try {
                renderItem(chartVo.fansList.get(position));
            } catch (IndexOutOfBoundsException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
