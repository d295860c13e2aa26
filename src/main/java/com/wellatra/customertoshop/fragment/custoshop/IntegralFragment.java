/*
 * Shows a member card's points log in a paged pull-to-refresh list inside a lazily loaded
 * fragment. loadData, onRefresh and the network-error retry request page 1, while onLoadMore
 * requests nextPage as long as integralList holds fewer rows than totalCount. Every request goes
 * through loadIntegrals, whose callback parses the reply into IntegralItemVO rows and sends bad
 * replies to onFailure through postFailure. On success it appends to integralList, updates the
 * adapter and ends the pull states. initViews must run before any load, because it reads memberId
 * and creates the list and adapter.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.base.widget.DragTabLayout;
import com.wellatra.base.widget.ListViewEX;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.member.MemberDetailActivity;
import com.wellatra.customertoshop.adapter.custoshop.IntegralAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.itemvo.IntegralItemVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分界面
 */
public class IntegralFragment extends BaseEmptyViewLazyLoadFragment implements
        DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {

    private ListViewEX listView;

    /**
     * Rows behind the adapter; reset on page 1, extended by later pages, and indexed from click
     * position minus one.
     */
    private List<IntegralItemVO> integralList;
    private IntegralAdapter adapter;

    private View networkErrorView;
    /**
     * Server total from the last successful reply; integralList.size() < totalCount means more
     * pages remain.
     */
    private int totalCount;
    /**
     * Next page for load-more: 2 once page 1 arrives, then 3, and so on.
     */
    private int nextPage = 1;

    private String memberId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_list;
    }

    @Override
    protected void loadData() {
        baseActivity.showProgressBar();
        loadIntegrals(1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments() must be non-null here; memberId is sent as memberCardNo on every request.
        memberId = getArguments().getString("memberId");

        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        // The DragTabLayout link is set only when the host is a MemberDetailActivity.
        if (baseActivity != null && baseActivity instanceof MemberDetailActivity) {
            listView.setParentView(((MemberDetailActivity) baseActivity).getDragTabLayout());
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(this);

        integralList = new ArrayList<IntegralItemVO>();
        adapter = new IntegralAdapter(baseActivity, integralList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens nothing; position n opens integralList.get(n - 1), so position
                // 2 opens the second row.
                if (position >= 1) {
                    IntentUtils.openIntegralDetails(baseActivity, integralList.get(position - 1));
                }
            }
        });
    }

    public void loadIntegrals(final int pageIndex) {
        HashMap<String, Object> params = new HashMap<>();
        // Fields are sent flat in params, with pageSize fixed at 10 and aid taken from the current
        // account.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("memberCardNo", memberId);
        HttpProxy.newBuilder(baseActivity)
                .setUrl("kldMembercardService/API/getPointsLogPageListAndTotal") // 传入接口地址
                .setParams(params)
                .setCallback(new Callback<List<IntegralItemVO>>() {

                    @Override
                    public List<IntegralItemVO> parseResponse(String responseTxt) {
                        List<IntegralItemVO> result = new ArrayList<IntegralItemVO>();
                        try {
                            JSONObject jsonObject = new JSONObject(responseTxt);
                            // A non-200 code or malformed JSON goes to onFailure and returns
                            // null, so no onSuccess follows.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (null != dataJson) {
                                    // totalCount is updated before rows are appended, so the pull
                                    // handlers compare against the newest total; a reply without a
                                    // data object keeps the old total and yields an empty list.
                                    totalCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (null != itemArray && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            result.add(IntegralItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            } else {
                                postFailure(jsonObject.optString("promptInfo"));
                                return null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postFailure(baseActivity.getString(R.string.failed_request_notice));
                            return null;
                        }
                        return result;
                    }

                    // Reports the message with responseCode 0 by posting onFailure through
                    // runOnUiThread; parseResponse then returns null.
                    private void postFailure(final String message) {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(message, 0);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(List<IntegralItemVO> integralItemList, int responseCode) {
                        baseActivity.hideProgressBar();
                        // A page-1 reply clears old rows and restarts paging, so nextPage ends at
                        // 2 after the increment below.
                        if (pageIndex == 1) {
                            nextPage = 1;
                            integralList.clear();
                        }
                        integralList.addAll(integralItemList);
                        adapter.notifyDataSetChanged();
                        stopRefreshAndLoad();
                        nextPage++;
                        // The empty view shows only when the whole list is empty; an empty later
                        // page keeps earlier rows.
                        if (integralList.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(String info, int responseCode) {
                        baseActivity.showToast(info);
                        baseActivity.hideProgressBar();
                        stopRefreshAndLoad();
                        // Only a failed page 1 shows the network-error view; a failed load-more
                        // keeps the rows and nextPage, so the next pull asks for the same page.
                        if (pageIndex == 1) {
                            showNetworkError();
                        }
                    }
                })
                .execute();
    }

    @Override
    public void onRefresh() {
        loadIntegrals(1);
    }

    @Override
    public void onLoadMore(int loadCount) {
        // With totalCount 23, pages 1 to 3 take the size to 10, 20 and 23, and further pulls only
        // stop the load-more state.
        if (integralList.size() < totalCount) {
            loadIntegrals(nextPage);
        } else {
            stopRefreshAndLoad();
        }
    }

    private void stopRefreshAndLoad() {
        // Runs on listView's UI thread after the current work; notifyLoadMore is told whether rows
        // remain on the server.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(integralList.size() < totalCount);
            }
        });
    }

    private void showNetworkError() {
        // The stub is present only until its first inflate, since inflating replaces it; after
        // that the else branch shows networkErrorView again.
        ViewStub vs_networkError = (ViewStub) getView().findViewById(R.id.vs_networkError);
        if (vs_networkError != null) {
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    Button bt_refresh = (Button) inflated.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry hides the error view and reloads page 1 under the progress
                            // bar.
                            if (networkErrorView != null) {
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            baseActivity.showProgressBar();
                            loadIntegrals(1);
                        }
                    });
                }
            });

            networkErrorView = vs_networkError.inflate();
        } else {
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getInterceptView() {
        return listView;
    }

}
