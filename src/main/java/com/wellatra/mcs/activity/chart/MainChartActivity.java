/*
 * Shows a dashboard of four totals for the current account: revenue, orders, UV and new fans. Each
 * total has a "query more" action that opens its detailed chart screen. onCreate sets the layout
 * and title, binds the views, attaches the four navigation listeners and then makes a single
 * request. The response is parsed into MainChartVO, and showChartData writes one value into each
 * view. Server error codes and JSON errors are both shown as a toast through onFailure.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.MainChartVO;
import com.wellatra.mcs.widget.ChartItemView;
import com.wellatra.network.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChartActivity extends BaseActivity
{
	@Bind(R.id.civ_account)
	ChartItemView civ_account;
	@Bind(R.id.civ_flow)
	ChartItemView civ_flow;
	@Bind(R.id.civ_order)
	ChartItemView civ_order;
	@Bind(R.id.civ_revenue)
	ChartItemView civ_revenue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_chart);

		mNaviBarHelper.setTitle(getString(R.string.data_chart));
		ButterKnife.bind(this);

		// Listeners are attached after ButterKnife.bind, because before that the ChartItemView
		// fields are null.
		civ_revenue
				.setOnQueryMoreListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntentUtils.toRevenueChart(MainChartActivity.this);
					}
				});

		civ_order
				.setOnQueryMoreListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntentUtils.toOrderChart(MainChartActivity.this);
					}
				});

		civ_flow
				.setOnQueryMoreListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntentUtils.toFlowChart(MainChartActivity.this);
					}
				});

		civ_account
				.setOnQueryMoreListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntentUtils.toAccountChart(MainChartActivity.this);
					}
				});

		// Data is loaded once per onCreate, and this class never refreshes it afterwards.
		loadChartData();
	}

	/**
	 * 加载图表数据
	 */
	private void loadChartData()
	{
		// 提交到服务器
		Map<String, String> params = new HashMap<String, String>();
		// The account id is sent under the key "aId".
		params.put("aId",
				MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

		showProgressBar();
		HttpProxy.newBuilder(this).url(RequestURL.MAIN_CHART).params(params)
				.callback(new Callback<MainChartVO>()
				{
					@Override
					public MainChartVO parse(String responseTxt)
					{
						MainChartVO vo = null;
						try
						{
							final JSONObject json = new JSONObject(responseTxt);
							// Only code 200 produces a MainChartVO. Any other code posts the
							// server's promptInfo to onFailure on the UI thread and returns null.
							if (json.optInt("code") == 200)
							{
								JSONObject data = json.optJSONObject("data");
								vo = MainChartVO.buildFromJson(data);
							}
							else
							{
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										onFailure(json.optString("promptInfo"), 0);
									}
								});
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							// The exception message is copied into a final local so the Runnable
							// can use it.
							final String error = e.getMessage();
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									onFailure(error, 0);
								}
							});
						}
						return vo;
					}

					@Override
					public void onSuccess(MainChartVO response, int requestCode)
					{
						// A null response has already been reported through onFailure. The view is
						// not updated if the activity is finishing.
						if (response == null || MainChartActivity.this == null
								|| MainChartActivity.this.isFinishing())
							return;
						hideProgressBar();
						showChartData(response);
					}

					@Override
					public void onFailure(String error, int requestCode)
					{
						hideProgressBar();
						showToast(error);
					}
				}).execute();
	}

	/**
	 * Writes one field of the response into each of the four views: revenue, orders, UV and new
	 * fans.
	 */
	protected void showChartData(MainChartVO response)
	{
		// Revenue is shown with a "¥" prefix added in front of the value. The other three totals
		// are converted with String.valueOf.
		civ_revenue
				.setChartValue("¥" + response.totalRevenue);
		civ_order
				.setChartValue(String
						.valueOf(response.orders));
		civ_flow
				.setChartValue(String
						.valueOf(response.uv));
		civ_account
				.setChartValue(String
						.valueOf(response.addFans));
	}

}
