/*
 * Shows one member's consumption log as a paged, pull-to-refresh list, loaded from the member-card
 * service. Nothing is fetched until lazyLoad, which requests page 1 after initView has built the
 * list and adapter. Pull-to-refresh also requests page 1, while load-more requests currentPage
 * only while fewer items than totalCount have arrived. Each response is parsed inside the request
 * callback, which sets totalCount, appends items, advances currentPage and switches the empty
 * view. A failure on page 1 inflates a network-error view whose retry button starts over from page
 * 1.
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
import com.wellatra.customertoshop.adapter.custoshop.ConsumptionAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.itemvo.ConsumptionItemVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterceptTouchListener so an enclosing DragTabLayout can ask which view handles
 * drags, and IPullListViewListener for the refresh and load-more gestures.
 */
public class ConsumptionFragment extends BaseEmptyViewLazyLoadFragment implements DragTabLayout.InterceptTouchListener, PullListView.IPullListViewListener {
    private ListViewEX listView;
    private List<ConsumptionItemVO> consumptionItems;
    private ConsumptionAdapter consumptionAdapter;

    /**
     * Next page to request. Each successful load advances it, and a page-1 success first resets it
     * to 1.
     */
    private int currentPage = 1;
    private String memberId;
    private View networkErrorView;
    /**
     * Server-reported total for this member. It decides whether load-more is still offered.
     */
    private int totalCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consumption_list;
    }


    /**
     * Called when the fragment should first load its data, and shows the progress bar that the
     * callback hides.
     */
    @Override
    protected void lazyLoad() {
        baseActivity.showProgressBar();
        loadConsumptionPage(1);
    }

    @Override
    protected void initView() {
        super.initView();
        // The memberId argument is sent to the server as memberCardNo.
        memberId = getArguments().getString("memberId");
        listView = (ListViewEX) getView().findViewById(R.id.ListView);
        // Inside MemberDetailActivity the list is linked to that activity's DragTabLayout, so the
        // list and the drag layout can share touch handling.
        if (baseActivity != null && baseActivity instanceof MemberDetailActivity) {
            listView.setParentView(((MemberDetailActivity) baseActivity).getDragTabLayout());
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);

        listView.setPullListViewListener(this);

        consumptionItems = new ArrayList<>();

        consumptionAdapter = new ConsumptionAdapter(baseActivity, consumptionItems);
        listView.setAdapter(consumptionAdapter);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of consumptionItems. Position 0 is ignored, and
                // position n opens item n-1.
                if (position >= 1) {
                    IntentUtils.openConsumptionDetails(baseActivity, consumptionItems.get(position - 1));
                }
            }
        });
    }

    public void loadConsumptionPage(final int pageIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageIndex", pageIndex);
        // With 10 items per page and a totalCount of 25, three loads give 10, 20 and then 25
        // items, after which load-more stops.
        params.put("pageSize", 10);
        params.put("memberCardNo", memberId);
        HttpProxy.newBuilder(baseActivity)
                .setUrl("kldMembercardService/API/getConsumingLogPageListAndTotal")
                .setParams(params)
                .setCallback(new Callback() {
                    @Override
                    public Object parseResponse(String response) {
                        return parseItems(response);
                    }

                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        // Forwards the untyped result to the typed overload below. It relies on
                        // parseItems returning a list of ConsumptionItemVO.
                        onSuccess((List<ConsumptionItemVO>) response, requestCode);
                    }

                     public void onSuccess(List<ConsumptionItemVO> consumptionItemVOs, int requestCode) {
                        baseActivity.hideProgressBar();
                        // Page 1 replaces the list, which covers both the first load and
                        // pull-to-refresh. Other pages are appended. After page 1 the counter
                        // becomes 2, so the next load-more asks for page 2.
                        if (pageIndex == 1) {
                            currentPage = 1;
                            consumptionItems.clear();
                        }
                        consumptionItems.addAll(consumptionItemVOs);
                        consumptionAdapter.notifyDataSetChanged();
                        stopListRefreshing();
                        currentPage++;
                        if (consumptionItems.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }

                    }

                    @Override
                    public void onFailure(String message, int code) {
                        baseActivity.showToast(message);
                        baseActivity.hideProgressBar();
                        stopListRefreshing();
                        if (pageIndex == 1) {
                            showNetworkError();
                        }
                    }

                    // Sends onFailure through runOnUiThread so its toast and view changes run on
                    // the UI thread, whichever thread parseItems is called on.
                    private void postFailure(final String message) {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(message, 0);
                            }
                        });
                    }

                    public List<ConsumptionItemVO> parseItems(String responseTxt) {
                        List<ConsumptionItemVO> consumptionItemVOList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(responseTxt);
                            // Any code other than 200, or malformed JSON, goes to onFailure and
                            // yields null, so no onSuccess follows.
                            // totalCount is updated here as a side effect.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                                if (jsonObjectData != null) {
                                    totalCount = jsonObjectData.optInt("totalCount");
                                    JSONArray itemArray = jsonObjectData.optJSONArray("items");
                                    if (itemArray != null) {
                                        if (itemArray.length() > 0) {
                                            for (int i = 0; i < itemArray.length(); i++) {
                                                consumptionItemVOList.add(ConsumptionItemVO.buildBeanFromJson(itemArray.optJSONObject(i)));
                                            }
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
                        return consumptionItemVOList;
                    }
                }).execute();
    }


    @Override
    public void onRefresh() {
        loadConsumptionPage(1);
    }

    @Override
    public void onLoadMore(int refreshType) {
        // More is fetched only while the list is shorter than totalCount. Otherwise the pending
        // load-more indicator is just stopped.
        if (consumptionItems.size() < totalCount) {
            loadConsumptionPage(currentPage);
        } else {
            stopListRefreshing();
        }
    }

    /**
     * Posted to the list's queue so it runs on the UI thread after the current update.
     * notifyLoadMore turns load-more on only while items remain, for example true at 20 of 25 and
     * false at 25 of 25.
     */
    private void stopListRefreshing() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.notifyLoadMore(consumptionItems.size() < totalCount);
            }
        });
    }

    private void showNetworkError() {
        // The stub is found only before its first inflate, because inflating replaces it in the
        // hierarchy. Later failures get null here and show the saved networkErrorView again.
        ViewStub vs_networkError = (ViewStub) getView().findViewById(R.id.vs_networkError);
        if (vs_networkError != null) {
            // The listener must be set before inflate() so the retry button is wired as soon as
            // the view exists. Retry hides the view and reloads page 1.
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {

                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    Button bt_refresh = (Button) inflated.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (networkErrorView != null) {
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            baseActivity.showProgressBar();
                            loadConsumptionPage(1);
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

    /**
     * The list is the view that DragTabLayout checks when deciding whether to intercept a touch.
     */
    @Override
    public View getInterceptView() {
        return listView;
    }
}
