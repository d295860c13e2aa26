/*
 * Shows a paged, pull-to-refresh list of financial records for the logged-in multi-shop account,
 * filtered by a data source picked from a popup under the navigation title. onCreate builds the
 * tab titles and the list, then loads page 1 only when account info exists. loadRecords sends aId,
 * shopId, the selected tab index, the page number and a page size of 10, then parses the JSON into
 * FinacialVo objects and puts them into the records list the adapter shows. records, pageIndex and
 * totalCount are shared state: a refresh goes back to page 1 and clears the list when results
 * arrive, and load-more moves to the next page while fewer records than totalCount are shown.
 * Tapping a row opens the detail screen with that record's order number.
 */
package com.wellatra.multipleshop.financialdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.financialdetail.adapter.FinacialRecordAdapter;
import com.wellatra.multipleshop.financialdetail.vo.FinacialVo;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务记录
 */
public class FinacialRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullListView.IPullListViewListener {
	private PullListView recordList;
	private FinacialRecordAdapter adapter;

	/**
	 * The position of each title is sent to the server as the data source, so the order of these
	 * entries matters.
	 */
	private ArrayList<String> tabTitles;
	private PopupWindow popupWindow;
	private MSAccountInfo accountInfo;

	private ViewStub noDataStub;
	private RelativeLayout noDataLayout;

	/**
	 * Index into tabTitles of the current filter, starting at 0 (the first tab).
	 */
	private int dataSourceIndex = 0;
	/**
	 * The same list object is given to the adapter, so it is filled in place and then the adapter
	 * is notified.
	 */
	private ArrayList<FinacialVo> records = new ArrayList<FinacialVo>();
	/**
	 * One-based page number: onRefresh resets it to 1, onLoadMore raises it, and a failed later
	 * page lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Total record count reported by the last parsed page, compared with records.size() to decide
	 * whether more pages exist.
	 */
	private int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ms_activity_finacial_record);
		// When account info is null, no request is made and the list stays empty.
		accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
		initTabs();
		initUI();
		if (accountInfo != null) {
			loadRecords();
		}
	}

	private void initTabs() {
		tabTitles = new ArrayList<String>();
		tabTitles.add("财务明细");
		tabTitles.add("线上下单");
		tabTitles.add("会员充值");
		tabTitles.add("线下消费");
	}

	@Override
	protected void initUI() {
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);

		mNaviBarHelper.setNaviTitle("财务明细", com.wellatra.base.R.drawable.icon_arrow_down);

		recordList = (PullListView) findViewById(R.id.lv_finacial);
		recordList.setPullRefreshEnable(true);
		recordList.setPullLoadEnable(true);
		recordList.supportAutoLoad(true);
		recordList.setPullListViewListener(this);
		// The adapter receives the records list that loadRecords fills.
		adapter = new FinacialRecordAdapter(this, records, recordList);
		recordList.setAdapter(adapter);
		recordList.setOnItemClickListener(this);
	}

	@Override
	protected void onNaviCenterClick(View v) {
		// Tapping the title toggles the popup: a tap while it is showing closes it and restores
		// the down arrow.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			mNaviBarHelper.setNaviTitleIcon(R.drawable.icon_arrow_down);
		} else {
			mNaviBarHelper.setNaviTitleIcon(R.drawable.icon_arrow_up);
			popupWindow = com.wellatra.multipleshop.widget.DialogUtils.showItemPopup(this, mNaviBarHelper.naviBarView, tabTitles,
					dataSourceIndex, new DialogUtils.OnDialogItemClickListener() {

						@Override
						public void onItemClick(int position) {
							// A position of -1 leaves the filter unchanged; any other position
							// switches the data source and reloads from page 1.
							if (position != -1) {
								dataSourceIndex = position;
								mNaviBarHelper.setNaviTitle(tabTitles.get(position));
								onRefresh();
							}
							mNaviBarHelper.setNaviTitleIcon(R.drawable.icon_arrow_down);
							popupWindow.dismiss();
						}
					});
		}
	}

	private void loadRecords() {
		showProgressBar();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("aId", accountInfo.aId);
		params.put("shopId", accountInfo.shopId);
		params.put("paymenDataSource", dataSourceIndex);
		params.put("pageIndex", pageIndex);
		// With a page size of 10 and a totalCount of 25, pages 1, 2 and 3 bring 10, 10 and 5
		// records.
		params.put("pageSize", 10);

		HttpProxy.with(this).url("multiShopService/finance/API/getFinancialDetailsPage").params(params).callback(new Callback<ArrayList<FinacialVo>>() {
			@Override
			public ArrayList<FinacialVo> parseResponse(String responseTxt) {
				return parseRecords(responseTxt);
			}

			@Override
			public void onSuccess(ArrayList<FinacialVo> response, int requestCode) {
				hideProgressBar();
				if (this != null && !isFinishing()) {
					if (response != null && response.size() != 0) {
						// Only page 1 replaces the list; later pages are appended.
						if (pageIndex == 1) {
							records.clear();
						}
						records.addAll(response);
						adapter.notifyDataSetChanged();

						hideNoData();
					} else {
						// An empty or null list hides the list view behind the no-data layout and
						// shows a toast.
						showNoData();
						showCustomToast("暂无数据！");
					}
					finishRefresh();
				}
			}

			@Override
			public void onFailure(String error, int requestCode) {
				hideProgressBar();
				// Undoes the increment made by onLoadMore so the next load-more asks for the same
				// page again; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (this != null && !isFinishing()) {
					showToast(error);
					finishRefresh();
				}
			}


			public ArrayList<FinacialVo> parseRecords(String responseTxt) {
				if (responseTxt != null) {
					ArrayList<FinacialVo> array = new ArrayList<FinacialVo>();
					try {
						final JSONObject object = new JSONObject(responseTxt);
						// Only code 200 yields records; any other code passes the server's
						// promptInfo to onFailure on the UI thread and returns null.
						if (object.optInt("code") == 200) {
							JSONObject data = object.optJSONObject("data");
							// totalCount is refreshed from every successful page.
							totalCount = data.optInt("totalCount");
							// With a totalCount of 0 the empty list is returned without reading
							// items.
							if (totalCount != 0) {
								JSONArray items = data.optJSONArray("items");
								for (int i = 0; i < items.length(); i++) {
									JSONObject json = items.optJSONObject(i);
									final FinacialVo vo = FinacialVo.buildFromJson(json);
									array.add(vo);
								}
							}
							return array;
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									onFailure(object.optString("promptInfo"), 0);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, FinacialDetailActivity.class);
		// Row positions are offset by one from records: position 1 reads records.get(0).
		intent.putExtra("orderNo", records.get(position - 1).orderNo);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadRecords();
	}

	@Override
	public void onLoadMore(int page) {
		// The page advances first; a request is made only while fewer records than totalCount are
		// loaded, e.g. 20 of 25 loads page 3.
		pageIndex++;
		if (records.size() < totalCount) {
			loadRecords();
		} else {
			finishRefresh();
		}
	}

	private void finishRefresh() {
		// Posting to the list runs the stop calls on the UI thread.
		recordList.post(new Runnable() {
			@Override
			public void run() {
				recordList.stopRefresh();
				recordList.stopLoadMore();
				// Load-more stays enabled only while records.size() is below totalCount.
				recordList.notifyLoadMore(records.size() < totalCount);
			}
		});
	}

	private void showNoData() {
		// The stub is inflated on the first call only; later calls reuse noDataLayout.
		if (noDataStub == null) {
			noDataStub = (ViewStub) findViewById(R.id.viewstub_no_data);
			noDataLayout = (RelativeLayout) noDataStub.inflate();
		}
		noDataLayout.setVisibility(View.VISIBLE);
		recordList.setVisibility(View.GONE);
	}

	private void hideNoData() {
		// noDataLayout stays null until showNoData first inflates the stub.
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		recordList.setVisibility(View.VISIBLE);
	}

}
