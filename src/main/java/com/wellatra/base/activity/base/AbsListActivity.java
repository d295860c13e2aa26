/*
 * Base screen for a paged list. onCreate inflates abs_list, lets the subclass build its views and
 * read its intent, shows the loading state and requests the first page. loadData sends
 * requestParams, with the current account id added, to getUrl through HttpProxy. The parser turns
 * the JSON into a ShopVO whose list is filled by parseItem for each element, and handleResponse
 * replaces or appends adapter data according to the load type held by mStatusLayoutHelper.
 * Pull-to-refresh goes back to page 1, and load-more advances the page until pageCount, derived
 * from totalCount, is reached.
 */
package com.wellatra.base.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.ILayoutManager;
import com.wellatra.base.widget.ListDividerItemDecoration;
import com.wellatra.base.widget.WLinearLayoutManager;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描 述：继承BaseActivity，继承需要重构recyclerView的activity
 */
public abstract class AbsListActivity<T> extends BaseActivity implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;

    private PullDownRefreshLayout refreshLayout;
    /**
     * May be null when createAdapter returns null. In that case click handling is never attached
     * and every data update is skipped.
     */
    private AbsListAdapter adapter;
    /**
     * Created once and reused across requests, so keys added by subclasses persist between pages.
     * loadData ignores the return value of buildRequestParams and checks this field, so an
     * override that leaves it null suppresses the request.
     */
    protected HashMap<String, Object> requestParams;
    //总的page数目
    private long pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_list);
        // initViews runs before setupListView so subclass views exist first. handleIntent runs
        // before loadData so intent extras can shape getUrl or the request params.
        initViews();
        setupListView();
        handleIntent(getIntent());
        mStatusLayoutHelper.showLoading();
        loadData();
    }

    protected void setupListView() {
        inflateViewStub(R.id.viewstub_top_view);
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerview_list));
        final ILayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager.getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter starts with an empty list; data arrives later through handleResponse.
        adapter = createAdapter(this, new ArrayList<T>());
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            setItemClickListener();
        }
        refreshLayout = ((PullDownRefreshLayout) findViewById(R.id.layout_pullrefresh));
        refreshLayout.prohibitRefresh(isRefreshEnabled());
        // Load-more is tied to the refresh flag. With refresh disabled, no listeners or footer are
        // attached, so onRefresh and onLoadMore are never triggered by this layout.
        if (isRefreshEnabled()) {
            refreshLayout.setHeadLayout(new OrdinaryHeadLayout(this));
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.color_f2));
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            refreshLayout.addLoadMore(recyclerView, new OrdinaryFootLayout(this), layoutManager);
            mStatusLayoutHelper.bindRefreshLayout(refreshLayout);
        }
    }

    protected void handleIntent(Intent intent) {
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected ILayoutManager createLayoutManager() {
        return new WLinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider height comes from getDividerHeight, which defaults to 0. Subclasses can
        // override it or isLastDividerDrawn.
        ListDividerItemDecoration listDividerItemDecoration = new ListDividerItemDecoration(getDividerHeight());
        listDividerItemDecoration.setLastDividerDrawn(isLastDividerDrawn());
        return listDividerItemDecoration;
    }

    protected int getDividerHeight() {
        return 0;
    }

    protected boolean isLastDividerDrawn() {
        return true;
    }

    protected void loadData() {
        final String url = getUrl();
        // A null or empty URL sends no request, so the status layout keeps whatever state it
        // already had, such as loading.
        if (!StringUtils.isEmpty(url)) {
            buildRequestParams();
            if (requestParams != null) {
                requestList(url);
            }
        }
    }

    protected Map<String, Object> buildRequestParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        addAccountParams();
        return requestParams;
    }

    protected void addAccountParams() {
        // Relies on getUserInfo never returning null and always having a currentAccoutVO. "aid" is
        // rewritten on every load, so an account change is picked up by the next request.
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
    }

    public void requestList(final String url) {
        // parse hands the raw body to parseResponse, and onResponse casts the bean back to ShopVO
        // and forwards it to handleResponse. A failure only marks the status layout as failed and
        // leaves the adapter data unchanged.
        HttpProxy.newBuilder(this).url(url).params(requestParams).parser(new OkJsonParser() {
            @Override
            public ShopVO<List<T>> parse(String json) {
                return parseData(json);
            }

            @Override
            public void onResponse(Object bean, int method) {
                onSuccess((ShopVO) bean, method);
            }

            public void onSuccess(ShopVO<List<T>> response, int method) {
                LogUtils.log("url===" + url, "onSuccess===================");
                AbsListActivity.this.handleResponse(response);
            }

            @Override
            public void onFailure(String msg, int method) {
                LogUtils.log("url===" + url, "onFailure===================" + msg + ":" + Thread.currentThread().getId());
                mStatusLayoutHelper.onLoadFailed();
            }

            public ShopVO<List<T>> parseData(String json) {
                LogUtils.log("url===" + url, "onParseData===================" + json + ":" + Thread.currentThread().getId());
                return AbsListActivity.this.parseResponse(json);
            }
        }).execute();
    }

    protected void handleResponse(ShopVO<List<T>> response) {
        // A code other than 200 or an empty list goes to onLoadFailed, so a load-more that returns
        // nothing is also reported as a failure.
        if (response.getCode() == 200 && !ListUtils.isEmpty(response.getData())) {
            // 加载更多时追加数据，否则替换数据
            if (mStatusLayoutHelper.getLoadType() == StatusLayoutHelper.LOAD_TYPE_MORE && adapter != null) {
                adapter.addData(response.getData());
            } else if (adapter != null) {
                adapter.setData(response.getData());
            }
            // Pages hold 10 items, so a first page with fewer items means there is nothing more.
            // For example, 7 items on page 1 shows the no-more tip at once.
            if (mStatusLayoutHelper.getPageIndex() == 1 && response.getData().size() < 10 && adapter != null) {
                adapter.setLoadingTip(getResString(R.string.text_no_more));
            }
            mStatusLayoutHelper.onLoadSucceeded();
        } else {
            mStatusLayoutHelper.onLoadFailed();
        }
    }

    protected ShopVO<List<T>> parseResponse(String json) {
        // The list is attached to vo before parsing, so the result is always a non-null ShopVO
        // with a non-null list, even for empty JSON or a non-200 code.
        List<T> dataList = new ArrayList<>();
        ShopVO<List<T>> vo = new ShopVO<>();
        vo.setData(dataList);
        if (!StringUtils.isEmpty(json)) {
            vo.parse(json);
            if (vo.getCode() == 200) {
                try {
                    JSONObject dataJosnObject = new JSONObject(json).optJSONObject("data");
                    if (dataJosnObject != null) {
                        Long totalCount = dataJosnObject.optLong("totalCount");
                        if (totalCount != 0 && pageCount == 0) {
                            // The page count is set only once, from the first response with a
                            // nonzero totalCount, and a refresh does not recompute it. With 10
                            // items per page, totalCount 25 gives (25 + 9) / 10 = 3 pages.
                            pageCount = (totalCount + 9) / 10;
                        }
                        // Comparing with "null" catches an "items" key that holds JSON null, for
                        // which getJSONArray would throw.
                        if (dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {
                            JSONArray itemArray = dataJosnObject.getJSONArray("items");
                            if (itemArray != null && itemArray.length() != 0) {
                                parseItems(itemArray, dataList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return vo;
    }

    protected void parseItems(JSONArray itemArray, List<T> dataList) {
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject js = itemArray.optJSONObject(i);
            // Array entries that are not objects are skipped. parseItem's result is added even
            // when it is null, and the click handler later ignores null entries.
            if (js != null) {
                T data = parseItem(js);
                dataList.add(data);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Example: totalCount 25 gives pageCount 3. At page index 3 the no-more tip is shown and
        // load-more is switched off instead of requesting a fourth page.
        if (mStatusLayoutHelper.getPageIndex() >= pageCount) {
            if (adapter != null) {
                adapter.setLoadingTip(getResString(R.string.text_no_more));
            }
            refreshLayout.setLoadMoreStatus(false);
        } else {
            // The load type is set before loadData so that handleResponse appends the new page
            // instead of replacing the list.
            mStatusLayoutHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_MORE);
            mStatusLayoutHelper.increasePageIndex();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the load type to refresh and the page index to 1 makes handleResponse replace
        // the whole list with the new first page.
        mStatusLayoutHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_REFRESH);
        mStatusLayoutHelper.setPageIndex(1);
        loadData();
    }

    protected boolean isItemClickEnabled() {
        return true;
    }

    private void setItemClickListener() {
        if (isItemClickEnabled()) {
            adapter.setOnItemClickListener(new AbsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<T> dataList = adapter.getData();
                    // The position is checked against the adapter's current list, and null items
                    // are ignored, before the subclass hook is called.
                    if (ListUtils.isValidIndex(dataList, position) && dataList.get(position) != null) {
                        AbsListActivity.this.onItemClick(dataList.get(position), position);
                    }
                }
            });
        }
    }

    protected void onItemClick(T dataItem, int position) {
    }

    protected void inflateViewStub(int stubId) {
    }

    protected abstract void initViews();

    protected abstract String getUrl();

    /**
     * May return null; the list then runs without an adapter, and responses only update the status
     * layout.
     */
    protected abstract AbsListAdapter createAdapter(Context context, List<T> dataList);

    /**
     * Called once for each JSON object in data.items. A null return is still stored in the list.
     */
    protected abstract T parseItem(JSONObject js);
}
