/*
 * Drives a paged RecyclerView list. onCreate inflates the shared list layout, lets the subclass
 * set up its widgets and adapter, shows loading and sends the first request. Each request goes
 * through loadData, which fills params and calls the subclass URL. parseResponse turns the body
 * into a ShopVO of items built by parseItem, and handleResponse then replaces or appends the
 * adapter items. Pull-to-refresh resets to page 1 and load-more moves to the next page through
 * mStatusLayoutHelper, whose load state and current page handleResponse also reads.
 */
package com.wellatra.mcs.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.mcs.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.mcs.widget.pull.recyleview.ILayoutManager;
import com.wellatra.mcs.widget.pull.recyleview.ListDividerItemDecoration;
import com.wellatra.mcs.widget.pull.recyleview.WLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用分页列表Activity基类
 */
public abstract class AbsListActivity<T> extends BaseActivity
        implements PullDownRefreshLayout.OnLoadMoreListener, PullDownRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;
    protected HashMap<String, Object> params;

    /**
     * Stays null when createAdapter returns null. Every use checks for that, except
     * setItemClickListener, which is only reached when an adapter exists.
     */
    private AbsListAdapter adapter;
    private PullDownRefreshLayout pullRefreshLayout;
    /**
     * Number of pages, worked out from the first nonzero totalCount at 10 items per page. It stays
     * 0 until then and is not recomputed once set.
     */
    private long totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abs_list);
        initWidgets();
        initViews();
        // Loading shows before the first request; the response callbacks later move the status
        // helper to succeeded or failed.
        mStatusLayoutHelper.showLoading();
        loadData();
    }

    protected abstract void initWidgets();

    protected void initViews() {
        // Subclass hook, called with the top stub id before any list setup; the default does
        // nothing.
        onViewStubInflated(R.id.viewstub_top_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        ILayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager.getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Change animations are off so items rebound after setItems or appendItems do not
        // cross-fade.
        recyclerView.getItemAnimator().setSupportsChangeAnimations(false);

        adapter = createAdapter(this, new ArrayList<T>());
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            setItemClickListener();
        }

        pullRefreshLayout = (PullDownRefreshLayout) findViewById(R.id.layout_pullrefresh);
        // The enabled flag is passed straight through. Head layout, both listeners and the
        // load-more footer are installed only when it is true, so a subclass returning false gets
        // neither refresh nor paging.
        pullRefreshLayout.prohibitRefresh(isRefreshEnabled());
        if (isRefreshEnabled()) {
            pullRefreshLayout.setHeadLayout(new com.wellatra.mcs.widget.pull.currency.OrdinaryHeadLayout(this));
            pullRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_f2));
            pullRefreshLayout.setOnRefreshListener(this);
            pullRefreshLayout.setOnLoadMoreListener(this);
            pullRefreshLayout.addLoadMore(recyclerView, new OrdinaryFootLayout(this), layoutManager);
            mStatusLayoutHelper.setRefreshLayout(pullRefreshLayout);
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected ILayoutManager createLayoutManager() {
        return new WLinearLayoutManager(AbsListActivity.this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        ListDividerItemDecoration listDividerItemDecoration = new ListDividerItemDecoration(getDividerSize());
        listDividerItemDecoration.setDividerEnabled(isDividerEnabled());
        return listDividerItemDecoration;
    }

    protected int getDividerSize() {
        return 0;
    }

    protected boolean isDividerEnabled() {
        return true;
    }

    protected abstract AbsListAdapter createAdapter(Context context, List<T> items);

    protected abstract String getUrl();

    /**
     * Does nothing when getUrl returns empty text. A subclass override of initParams that leaves
     * params null also skips the request.
     */
    protected void loadData() {
        String url = getUrl();
        if (!StringUtils.isEmptyText(url)) {
            initParams();
            if (params != null) {
                requestData(url);
            }
        }
    }

    protected Map<String, Object> initParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The account id is written on every call and replaces any earlier aid in the reused map.
        addAccountParam();

        return params;
    }

    protected void addAccountParam() {
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
    }

    /**
     * 请求数据
     */
    public void requestData(final String url) {
        // onParseData turns the raw body into a ShopVO via parseResponse, and onSuccess hands that
        // result to handleResponse. onFailure marks the load failed and does not touch the
        // adapter.
        HttpProxy.with(this)
                .url(url)
                .params(params)
                .parser(new OkJsonParser<ShopVO<List<T>>>() {

                    @Override
                    public void onSuccess(ShopVO<List<T>> response, int requestCode) {
                        LogUtils.debug("url===" + url, "onSuccess===================");
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        LogUtils.debug("url===" + url,
                                "onFailure===================" + error + ":" + Thread.currentThread().getId());
                        mStatusLayoutHelper.onLoadFailed();
                    }

                    @Override
                    public ShopVO<List<T>> onParseData(String body) {
                        LogUtils.debug("url===" + url,
                                "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        return parseResponse(body);
                    }
                }).execute();
    }

    protected void handleResponse(ShopVO<List<T>> response) {
        // A code-200 response with an empty list counts as a failure, the same as a non-200 code.
        if (response.getCode() == 200 && !ListUtils.isEmpty(response.getData())) {
            // 状态3为加载更多，追加数据；否则替换数据
            if (mStatusLayoutHelper.getLoadState() == 3 && adapter != null) {
                adapter.appendItems(response.getData());
            } else {
                if (adapter != null) {
                    adapter.setItems(response.getData());
                }
            }
            // Example: a first page of 7 items is under the page size of 10, so the no-more tip
            // shows right away.
            if (mStatusLayoutHelper.getCurPage() == 1 && response.getData().size() < 10 && adapter != null) {
                adapter.setLoadingTip(getResString(R.string.text_no_more));
            }
            mStatusLayoutHelper.onLoadSucceeded();
        } else {
            mStatusLayoutHelper.onLoadFailed();
        }
    }

    protected ShopVO<List<T>> parseResponse(String body) {
        List<T> dataList = new ArrayList<>();
        ShopVO<List<T>> shopVO = new ShopVO<>();
        shopVO.setData(dataList);

        JSONObject dataJosnObject;
        if (!StringUtils.isEmptyText(body)) {
            // parse sets the code from the body. Items are read only for code 200; otherwise the
            // empty list is returned with that code.
            shopVO.parse(body);
            if (shopVO.getCode() == 200) {
                try {
                    dataJosnObject = new JSONObject(body).optJSONObject("data");

                    if (dataJosnObject != null) {
                        Long totalCount = dataJosnObject.optLong("totalCount");
                        if (totalCount != 0 && totalPages == 0) {
                            // Example: totalCount 25 gives (25 - 1) / 10 + 1 = 3 pages of 10 items.
                            totalPages = ((totalCount - 1) / Long.valueOf(String.valueOf(10))) + 1;
                        }
                        // A JSON null items value reads back as the string null through getString,
                        // so it is skipped here instead of failing in getJSONArray.
                        if (dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {
                            JSONArray itemArray = dataJosnObject.getJSONArray("items");
                            if (itemArray != null && itemArray.length() != 0) {
                                parseItems(itemArray, dataList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The exception is only printed, and the ShopVO is still returned holding any
                    // items added before the failure.
                    e.printStackTrace();
                }
            }
        }
        return shopVO;
    }

    /**
     * Entries that are not JSON objects are skipped. Whatever parseItem returns, null included, is
     * added in order.
     */
    protected void parseItems(JSONArray itemArray, List<T> dataList) {
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject js = itemArray.optJSONObject(i);
            if (js != null) {
                T data = parseItem(js);
                dataList.add(data);
            }
        }
    }

    protected abstract T parseItem(JSONObject js);

    @Override
    public void onLoadMore() {
        // Example: with totalPages 3, page 2 sets load state 3 and fetches page 3; on page 3 the
        // no-more tip shows and load-more is turned off. While totalPages is still 0, every page
        // ends up in this branch.
        if (mStatusLayoutHelper.getCurPage() >= totalPages) {
            if (adapter != null) {
                adapter.setLoadingTip(getResString(R.string.text_no_more));
            }
            pullRefreshLayout.setLoadMoreStatus(false);
        } else {
            mStatusLayoutHelper.setLoadState(3);
            mStatusLayoutHelper.nextPage();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // State 2 with page 1 makes handleResponse replace the items instead of appending them.
        mStatusLayoutHelper.setLoadState(2);
        mStatusLayoutHelper.setCurPage(1);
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
                    // The position is checked against the adapter's current items, so out-of-range
                    // positions and null entries never reach onItemClick.
                    List<T> dataList = adapter.getItems();
                    if (ListUtils.isValidIndex(dataList, position) && dataList.get(position) != null) {
                        AbsListActivity.this.onItemClick(dataList.get(position), position);
                    }
                }
            });
        }
    }

    protected void onItemClick(T data, int position) {
    }

    protected void onViewStubInflated(int stubId) {
    }
}
