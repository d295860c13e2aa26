/*
 * Hosts a paged RecyclerView list. onCreateView stacks the list layout and a status layout in a
 * frame. onViewCreated wires the adapter, divider, pull-to-refresh and load-more, then may start
 * loadData. loadData fills requestParams and sends them through HttpProxy. parseResponse turns the
 * text into a ShopVO of items and fixes the page count, and handleResponse appends or replaces the
 * adapter data depending on the load type in statusHelper. A single StatusLayoutHelper holds the
 * page index, load type and status view.
 */
package com.wellatra.base.fragment.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.ILayoutManager;
import com.wellatra.base.widget.ListDividerItemDecoration;
import com.wellatra.base.widget.StatusLayout;
import com.wellatra.base.widget.WLinearLayoutManager;
import com.wellatra.base.widget.pull.currency.OrdinaryFootLayout;
import com.wellatra.base.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AbsListActivity 的Fragment版：RecyclerView 分页列表，getUrl() 返回 {code, data:{totalCount, items:[...]}}，每页 10 条。
 * 各模块的子类用不同的名字复写同一个钩子（如 getUrl / getApiPath / getRequestUrl），本类调第一个，其默认实现转给下一个
 */
public abstract class AbsListFragment<T> extends BaseFragment implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener {
    /**
     * 列表，listView 与 recyclerView 是同一个对象
     */
    protected RecyclerView recyclerView;
    /**
     * Set in onViewCreated to the same RecyclerView as recyclerView; null before that.
     */
    protected RecyclerView listView;
    protected PullDownRefreshLayout refreshLayout;
    protected AbsListAdapter adapter;
    /**
     * 请求参数，params 与 requestParams 是同一个对象
     */
    protected HashMap<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Starts as the same map, so a put through either name is seen by sendRequest.
     */
    protected HashMap<String, Object> params = requestParams;
    /**
     * 状态与分页，refreshView、pager、pageHelper、statusLayout 与 statusHelper 是同一个对象；
     * 建 fragment 时就有（ViewPager 可能在界面建好前调 setUserVisibleHint），状态布局在 onCreateView 中换上
     */
    protected StatusLayoutHelper statusHelper = new StatusLayoutHelper(null);
    protected StatusLayoutHelper refreshView = statusHelper;
    protected StatusLayoutHelper pager = statusHelper;
    protected StatusLayoutHelper pageHelper = statusHelper;
    protected StatusLayoutHelper statusLayout = statusHelper;
    /**
     * onCreateView 返回的根 view
     */
    protected View contentView;
    /**
     * Total pages, taken from the first nonzero totalCount; 0 means not yet known, and a refresh
     * does not reset it.
     */
    private long pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, before any view exists, so readArguments must not touch
        // views.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(inflater.inflate(R.layout.abs_list, root, false));
        // The status layout is added after the list, so it sits on top of it in the frame.
        statusHelper.setStatusLayout((StatusLayout) inflater.inflate(R.layout.activity_status_layout, root, false));
        root.addView(statusHelper.getStatusLayout());
        contentView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = listView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        ILayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager.getLayoutManager());
        // The adapter starts with an empty list; rows arrive later through setData or addData in
        // handleResponse.
        adapter = createAdapter(getActivity(), new ArrayList<T>());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AbsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    List<T> dataList = adapter.getData();
                    // Skips positions outside the adapter data and null entries before calling the
                    // item hook.
                    if (ListUtils.isValidIndex(dataList, position) && dataList.get(position) != null) {
                        AbsListFragment.this.onItemClick(dataList.get(position), position);
                    }
                }
            });
        }
        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.layout_pullrefresh);
        refreshLayout.setHeadLayout(new OrdinaryHeadLayout(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(this);
            // Load-more is attached only when enabled; otherwise this fragment is never registered
            // as the load-more listener.
            refreshLayout.addLoadMore(recyclerView, new OrdinaryFootLayout(getActivity()), layoutManager);
        }
        statusHelper.bindRefreshLayout(refreshLayout);
        // When the inherited naviBar or the title is null, the bar is left unchanged.
        if (naviBar != null && getTitle() != null) {
            naviBar.setTitle(getTitle());
        }
        // initView runs after the list and refresh layout are wired but before the first load, so
        // subclasses can adjust them.
        initView();
        // Without auto load the list waits for its host to hand it data or call loadData(), unless
        // its arguments say "first".
        if (isAutoLoadEnabled() || getArguments() != null && getArguments().getBoolean("first")) {
            statusHelper.showLoading();
            loadData();
        }
    }

    protected ILayoutManager createLayoutManager() {
        return new WLinearLayoutManager(getActivity());
    }

    /**
     * 分割线，null 表示不画
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return getItemDecoration();
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The left inset comes from getDividerPadding, which defaults to getListPadding, 0.
        ListDividerItemDecoration itemDecoration = new ListDividerItemDecoration(getDividerPadding());
        itemDecoration.setDrawLastLine(isDrawLastLine());
        return itemDecoration;
    }

    /**
     * 分割线左侧留出的宽度
     */
    protected int getDividerPadding() {
        return getListPadding();
    }

    protected int getListPadding() {
        return 0;
    }

    protected int getDividerColor() {
        return Color.parseColor("#dddddd");
    }

    protected boolean isDrawLastLine() {
        return true;
    }

    /**
     * 界面建好后是否马上加载第一页
     */
    protected boolean isAutoLoadEnabled() {
        return shouldAutoLoad();
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 标题栏所显示的标题，null 表示不设
     */
    protected String getTitle() {
        return null;
    }

    /**
     * 读取 getArguments()，在 onCreate 中调用
     */
    protected void readArguments(Bundle args) {
        parseArguments(args);
    }

    protected void parseArguments(Bundle args) {
        initArguments(args);
    }

    protected void initArguments(Bundle args) {
        restoreArgs(args);
    }

    protected void restoreArgs(Bundle args) {
    }

    /**
     * 每次请求前填 requestParams；默认为当前账号 aid 与分页（pageIndex、pageSize 10）
     */
    protected void buildRequestParams() {
        initParams();
    }

    protected void initParams() {
        buildParams();
    }

    protected void buildParams() {
        putRequestParams();
    }

    protected void putRequestParams() {
        // Needs a logged-in user: getUserInfo() and its currentAccoutVO must be non-null at this
        // point.
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // pageIndex is read from the helper at each request, so refreshData or onLoadMore must set
        // it before loadData.
        requestParams.put("pageIndex", statusHelper.getPageIndex());
        requestParams.put("pageSize", 10);
    }

    protected void loadData() {
        String url = getUrl();
        // An empty URL makes loadData do nothing, so a subclass that overrides no URL hook never
        // sends a request and the status stays as it was.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Parameters are refilled before every request; keys left from earlier requests stay in
        // the map unless overwritten.
        buildRequestParams();
        requestData(url);
    }

    public void requestData() {
        loadData();
    }

    /**
     * 发出 url 的请求，结果交给 handleResponse
     */
    public void requestData(String url) {
        sendRequest(url);
    }

    public void sendRequest(String url) {
        // The callback forwards parsing and results to this fragment and ignores requestCode; any
        // failure marks the load as failed.
        HttpProxy.newBuilder(getActivity()).setUrl(url).addParams(requestParams).setCallback(new Callback<ShopVO<List<T>>>() {
            @Override
            public ShopVO<List<T>> parseResponse(String responseTxt) {
                return AbsListFragment.this.parseResponse(responseTxt);
            }

            @Override
            public void onSuccess(ShopVO<List<T>> result, int requestCode) {
                handleResponse(result);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                statusHelper.onLoadFailed();
            }
        }).execute();
    }

    /**
     * code 200 且有数据时加入列表（加载更多时追加，否则替换），否则按加载失败处理
     */
    protected void handleResponse(ShopVO<List<T>> response) {
        // A 200 with an empty page counts as a failure, e.g. a load-more past the last page.
        if (response.getCode() == 200 && !ListUtils.isEmpty(response.getData())) {
            // Because any other load type replaces the data, a refresh drops the pages loaded
            // earlier.
            if (statusHelper.getLoadType() == StatusLayoutHelper.LOAD_TYPE_MORE) {
                adapter.addData(response.getData());
            } else {
                adapter.setData(response.getData());
            }
            statusHelper.onLoadSucceeded();
            // A first page shorter than a full page of 10 means there is nothing more to load.
            if (statusHelper.getPageIndex() == 1 && response.getData().size() < 10) {
                onNoMoreData();
            }
            onLoadFinished();
        } else {
            statusHelper.onLoadFailed();
        }
    }

    /**
     * 总是返回 data 不为 null 的 ShopVO；code 200 时解析 data.items，data.totalCount 第一次出现时定下总页数
     */
    public ShopVO<List<T>> parseResponse(String json) {
        List<T> dataList = new ArrayList<T>();
        ShopVO<List<T>> vo = new ShopVO<List<T>>();
        vo.setData(dataList);
        if (!StringUtils.isEmpty(json)) {
            vo.parse(json);
            if (vo.getCode() == 200) {
                try {
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    if (data != null) {
                        long totalCount = data.optLong("totalCount");
                        // Only the first nonzero totalCount sets the page count, e.g. 23 items
                        // gives (23 + 9) / 10 = 3 pages; later responses leave it unchanged.
                        if (totalCount != 0 && pageCount == 0) {
                            pageCount = (totalCount + 9) / 10;
                        }
                        // A missing data object or items array leaves the list empty, which
                        // handleResponse treats as a failure.
                        JSONArray items = data.optJSONArray("items");
                        if (items != null) {
                            parseItems(items, dataList);
                        }
                    }
                } catch (JSONException e) {
                    // If the text is not a JSON object, the list stays empty and the code set by
                    // vo.parse is kept.
                    e.printStackTrace();
                }
            }
        }
        return vo;
    }

    public ShopVO<List<T>> parseListResponse(String json) {
        return parseResponse(json);
    }

    /**
     * 把 items 逐项用 parseItem 解析后加入 dataList；子类可在此插入分组标题等行
     */
    protected void parseItems(JSONArray items, List<T> dataList) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                // A null from parseItem is added as is; the item click handler later skips null
                // entries.
                dataList.add(parseItem(item));
            }
        }
    }

    public AbsListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 已到最后一页：列表底部显示没有更多
     */
    protected void onNoMoreData() {
        if (adapter != null) {
            adapter.setLoadingTip(getString(R.string.text_no_more));
        }
        refreshLayout.setLoadMoreStatus(false);
    }

    /**
     * 一页数据加入列表之后
     */
    protected void onLoadFinished() {
        onDataLoaded();
    }

    protected void onDataLoaded() {
    }

    /**
     * Redraws the current rows without reloading them.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // With pageCount 3, page 3 stops here; while pageCount is still 0 (no totalCount yet),
        // every load-more also stops here.
        if (statusHelper.getPageIndex() >= pageCount) {
            onNoMoreData();
        } else {
            // Load type and page index are set before loadData, so putRequestParams sends the next
            // page and handleResponse appends it.
            statusHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_MORE);
            statusHelper.increasePageIndex();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        refreshData();
    }

    public void refreshData() {
        statusHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_REFRESH);
        // Resets to page 1 but keeps pageCount and the rows on screen until the new result
        // replaces them.
        statusHelper.setPageIndex(1);
        loadData();
    }

    /**
     * Receives only non-null items at a valid position, from the adapter's click listener.
     */
    protected void onItemClick(T dataItem, int position) {
        onListItemClick(dataItem, position);
    }

    protected void onListItemClick(T dataItem, int position) {
        onItemClicked(dataItem, position);
    }

    protected void onItemClicked(T dataItem, int position) {
    }

    /**
     * 请求地址：相对路径加接口前缀，见 HttpProxy.HttpBuilder.setUrl
     */
    protected String getUrl() {
        return getApiPath();
    }

    protected String getApiPath() {
        return getRequestUrl();
    }

    protected String getRequestUrl() {
        return null;
    }

    /**
     * Called once in onViewCreated with an empty list; returning null leaves the list with no
     * adapter and no item clicks.
     */
    protected abstract AbsListAdapter createAdapter(Context context, List<T> dataList);

    /**
     * 解析 items 中的一项
     */
    protected T parseItem(JSONObject js) {
        return jsonToItem(js);
    }

    protected T jsonToItem(JSONObject js) {
        return parseItemJson(js);
    }

    protected T parseItemJson(JSONObject js) {
        return parseJsonObject(js);
    }

    protected T parseJsonObject(JSONObject js) {
        // The chain ends in parseResponse(JSONObject), an overload separate from
        // parseResponse(String). Its default returns null, so a subclass must override one link of
        // the chain to get items.
        return parseResponse(js);
    }

    protected T parseResponse(JSONObject js) {
        return null;
    }
}
