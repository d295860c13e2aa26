/*
 * Paged list fragment built on PullListView. Pull-down calls reload, which sets pageIndex to 1,
 * and load-more increments pageIndex; both end in requestData, where a subclass sends a request
 * with this fragment as its Callback. parseResponse turns the response text into items and records
 * any failure prompt in promptInfo. onSuccess then passes the list to onListLoaded, which replaces
 * or appends dataList, decides whether more pages exist, and refreshes the adapter and empty view.
 * On failure the page increment is undone and a toast is shown on the host activity.
 */
package com.wellatra.base.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.wellatra.base.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页列表Fragment：PullListView 下拉刷新、上拉加载，每页 10 条。子类在 requestData 中发请求并以本类为回调，
 * 返回 {code, promptInfo, data:{list:[...]}}，每项由 parseItem 解析
 */
public abstract class BaseListFragment<T extends BaseVO> extends BaseFragment
        implements Callback<Object>, PullListView.IPullListViewListener {
    /**
     * Default for getPageSize; a page shorter than this ends paging unless a total-count key is
     * used.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * listView 与 mListView、dataList 与 mDataList 是同一个对象
     */
    protected PullListView listView;
    protected PullListView mListView;
    /**
     * 首次加载时显示加载动画的 view，即 listView
     */
    protected PullListView loadingView;
    protected ArrayList<T> dataList = new ArrayList<T>();
    /**
     * Starts as the same list as dataList; the two names share it only while neither field is
     * reassigned.
     */
    protected ArrayList<T> mDataList = dataList;
    /**
     * 列表适配器，adapter、listAdapter 与 mAdapter 是同一个对象
     */
    public BaseListAdapter listAdapter;
    protected BaseListAdapter adapter;
    protected BaseListAdapter mAdapter;
    /**
     * 1-based page number, read by subclasses in requestData. onLoadMore raises it before the
     * request, and onRequestFailure lowers it again.
     */
    protected int pageIndex = 1;

    /**
     * 最近一次失败（code 不为 200）时服务器的提示
     */
    private String promptInfo;

    /**
     * getTotalCountKey() 所指的总数，-1 表示未知
     */
    private long totalCount = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // naviBar exists only if the wrapped layout contained R.id.naviBar. When the bar is not
        // wanted it is set GONE, so it takes no space.
        if (naviBar != null) {
            if (isShowTitleBar() && hasNaviBar()) {
                initTitleBar();
            } else {
                naviBar.naviBar.setVisibility(View.GONE);
            }
        }
        // All three fields alias the one PullListView from fragment_base_list.
        listView = mListView = loadingView = (PullListView) view.findViewById(R.id.pull_list_view);
        initListView();
        initHeader();
        // Pull-to-refresh is enabled only when both isRefreshable() and isPullToRefresh() are
        // true.
        listView.setPullRefreshEnable(isRefreshable() && isPullToRefresh());
        if (!isAutoLoadEnabled()) {
            listView.supportAutoLoad(false);
        }
        // The adapter gets dataList itself, so the clear and addAll calls in onListLoaded change
        // what it shows once notifyDataSetChanged runs.
        listAdapter = adapter = mAdapter = createAdapter(getActivity(), dataList, listView);
        listView.setAdapter(listAdapter);
        listView.setPullListViewListener(this);
        // Load-more stays on only when isLoadMoreDisabled() is false and isLoadMoreEnabled() is
        // true.
        if (isLoadMoreDisabled() || !isLoadMoreEnabled()) {
            listView.setPullLoadEnable(false);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Subtracts the header count to get a dataList index. For example, with one
                // header, list position 3 is item 2; header or footer positions fall outside
                // 0..size-1 and are ignored.
                int dataPosition = position - listView.getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < dataList.size()) {
                    BaseListFragment.this.onItemClick(dataPosition);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                int dataPosition = position - listView.getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < dataList.size()) {
                    BaseListFragment.this.onItemLongClick(dataPosition);
                }
                // Returns true even for header or footer rows, so every long press is consumed.
                return true;
            }
        });
        // The empty view starts GONE inside flList; checkEmptyView shows it after a load that
        // leaves dataList empty.
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            ((FrameLayout) view.findViewById(R.id.flList)).addView(emptyView);
        }
        initView(view);
        // The first load runs last, after the adapter and listener exist, so its response can
        // update the list.
        loadData();
    }

    /**
     * 界面建好后的首次加载
     */
    protected void loadData() {
        if (canLoadData()) {
            // The request type is always 0; paging is carried by pageIndex, not by the type.
            requestData(0);
        }
    }

    protected boolean canLoadData() {
        return true;
    }

    protected boolean hasNaviBar() {
        return true;
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean isPullToRefresh() {
        return isPullEnabled();
    }

    protected boolean isPullEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isAutoLoadEnabled() {
        return isAutoLoad();
    }

    /**
     * 列表滑到底时是否自动加载下一页
     */
    public boolean isAutoLoad() {
        return true;
    }

    /**
     * 每页条数；没有 getTotalCountKey() 时，一页不满即没有更多
     */
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * data 中总条数的键，null 表示按每页条数判断是否还有更多
     */
    protected String getTotalCountKey() {
        return null;
    }

    /**
     * 给列表加 header，与 initListView 同时调用
     */
    protected void initHeader() {
    }

    protected void initView(View view) {
        initView();
    }

    /**
     * 列表所在界面是否显示标题栏
     */
    public boolean isShowTitleBar() {
        return true;
    }

    protected void initTitleBar() {
        setupTitleBar();
    }

    protected void setupTitleBar() {
    }

    protected void setTitleBarColor(int colorId) {
        naviBar.setStyle(getResources().getColor(colorId), getResources().getColor(R.color.font_black), false);
    }

    /**
     * 列表建好、适配器设上之前调用，可在此加 header
     */
    protected void initListView() {
    }

    protected boolean isLoadMoreDisabled() {
        return false;
    }

    /**
     * 重新加载第一页
     */
    public void reload() {
        pageIndex = 1;
        // The old items are not cleared here; onListLoaded replaces them when the response for
        // page 1 arrives.
        requestData(0);
    }

    public void refresh() {
        reload();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore(int type) {
        // The type is ignored. The next page is requested by raising pageIndex, which
        // onRequestFailure lowers again if the request fails.
        pageIndex++;
        requestData(0);
    }

    @Override
    public Object parseResponse(String responseTxt) {
        return parseListResponse(responseTxt);
    }

    public ArrayList<T> parseListResponse(String responseTxt) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONObject all = new JSONObject(responseTxt);
            // optInt reads a missing code as 0, so a missing code also counts as failure; the
            // prompt is kept and an empty list is returned.
            if (all.optInt("code") != 200) {
                promptInfo = all.optString("promptInfo");
                return list;
            }
            // Cleared on success, so an earlier failure does not make onListLoaded reject this
            // response.
            promptInfo = null;
            JSONObject data = parseResponseData(all);
            if (data != null) {
                if (getTotalCountKey() != null) {
                    // Updated only when a key is configured; a missing value gives -1, which falls
                    // back to the page-size rule.
                    totalCount = data.optLong(getTotalCountKey(), -1);
                }
                list = parseList(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A non-null prompt makes onListLoaded treat the parse error as a failed request.
            promptInfo = e.getMessage() != null ? e.getMessage() : "";
        }
        return list;
    }

    protected ArrayList<T> parseList(JSONObject data) {
        return parseList(data, "list");
    }

    /**
     * 把 data 中名为 jsonArrayName 的数组逐项用 parseItem 解析；返回 null 表示不更新列表
     */
    protected ArrayList<T> parseArray(JSONObject data, String jsonArrayName) {
        return parseList(data, jsonArrayName);
    }

    protected ArrayList<T> parseList(JSONObject data, String jsonArrayName) {
        ArrayList<T> list = new ArrayList<T>();
        JSONArray array = data.optJSONArray(jsonArrayName);
        // A missing array yields an empty list. Entries that are not objects, and items that
        // parseItem returns null for, are skipped, so the result can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T vo = (T) parseItem(item);
                if (vo != null) {
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * 取出包含 list 的数据对象
     */
    protected JSONObject parseResponseData(JSONObject objData) {
        return objData.optJSONObject("data");
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        onRequestSuccess(result, requestCode);
    }

    public void onRequestSuccess(Object data, int requestType) {
        // Assumes the result is the list built by parseListResponse.
        onListLoaded((ArrayList) data, requestType);
    }

    public void onListLoaded(ArrayList vos, int requestType) {
        // The refresh and load-more animations stop before any check, so they end on every path.
        stopLoading();
        // parseListResponse never returns null, so this only matters when parseResponse is
        // overridden.
        if (vos == null) {
            return;
        }
        if (promptInfo != null) {
            // code 不为 200：同请求失败，页码退回
            onRequestFailure(promptInfo, requestType);
            return;
        }
        // Page 1 (the first load or a reload) replaces the list; later pages append to it.
        if (pageIndex == 1) {
            dataList.clear();
        }
        dataList.addAll(vos);
        // With a known total, more pages exist while fewer items are held: 20 of 25 means more.
        // Without a total, a full page implies more: 10 items with page size 10 means more, while
        // 7 means no more.
        listView.notifyLoadMore(totalCount >= 0 ? dataList.size() < totalCount : vos.size() >= getPageSize());
        onDataChanged();
        onDataLoaded();
    }

    protected void onDataChanged() {
        // The adapter is notified before the empty check, so both reflect the same dataList.
        listAdapter.notifyDataSetChanged();
        checkEmptyView();
    }

    public void notifyListChanged() {
        onDataChanged();
    }

    protected void checkEmpty() {
        checkEmptyView();
    }

    protected void checkEmptyView() {
        if (emptyView != null) {
            if (dataList.isEmpty()) {
                showEmptyView();
            } else {
                // Hidden directly; only the showing side goes through the overridable
                // showEmptyView.
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String error, int requestCode) {
        onRequestFailure(error, requestCode);
    }

    /**
     * 显示服务器的提示，按请求失败处理
     */
    public void showMessage(String error, int requestCode) {
        onRequestFailure(error, requestCode);
    }

    public void onRequestFailure(String error, int requestCode) {
        // Undoes the increment from onLoadMore, so page 3 failing returns to 2 and the next
        // load-more asks for 3 again; page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        stopLoading();
        // The toast appears only when the host is a BaseActivity; otherwise the error is not
        // shown.
        if (baseActivity != null) {
            baseActivity.showToast(error);
        }
    }

    private void stopLoading() {
        listView.stopRefresh();
        // Both animations are stopped because the caller does not track which one was running.
        listView.stopLoadMore();
    }

    /**
     * 不经请求装好数据后，停止刷新与加载更多的动画
     */
    protected void onLoadComplete() {
        stopLoading();
    }

    protected void onDataLoaded() {
    }

    protected void onItemClick(int position) {
        onListItemClick(position);
    }

    protected void onListItemClick(int position) {
    }

    protected void onItemLongClick(int position) {
    }

    /**
     * 发出请求，以本类为回调；子类复写本方法或 loadData(int)
     */
    protected void requestData(int requestType) {
        loadData(requestType);
    }

    protected void loadData(int requestType) {
    }

    protected abstract BaseListAdapter createAdapter(Context context, ArrayList<T> dataList, PullListView listView);

    /**
     * The parsing chain ends at createItem, which returns null by default; without an override at
     * some level every item is dropped and the list stays empty.
     */
    protected BaseVO parseItem(JSONObject jsonObject) {
        return parseBean(jsonObject);
    }

    protected BaseVO parseBean(JSONObject jsonObject) {
        return buildVO(jsonObject);
    }

    protected BaseVO buildVO(JSONObject jsonObject) {
        return createItem(jsonObject);
    }

    protected BaseVO createItem(JSONObject jsonObject) {
        return null;
    }
}
