package com.wellatra.base.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.base.R;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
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
import org.json.JSONObject;

/**
 * AbsListActivity 的Fragment版：RecyclerView 分页列表，getUrl() 返回 {code, data:{totalCount, items:[...]}}，每页 10 条
 */
public abstract class AbsListFragment<T> extends BaseFragment implements PullDownRefreshLayout.OnLoadMoreListener,
        PullDownRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;
    protected PullDownRefreshLayout refreshLayout;
    protected AbsListAdapter adapter;
    protected HashMap<String, Object> requestParams = new HashMap<String, Object>();
    protected StatusLayoutHelper statusHelper;
    private long pageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(inflater.inflate(R.layout.abs_list, root, false));
        statusHelper = new StatusLayoutHelper((StatusLayout) inflater.inflate(R.layout.activity_status_layout, root, false));
        root.addView(statusHelper.getStatusLayout());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        ILayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager.getLayoutManager());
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
                    if (ListUtils.isValidIndex(dataList, position) && dataList.get(position) != null) {
                        AbsListFragment.this.onItemClick(dataList.get(position), position);
                    }
                }
            });
        }
        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.layout_pullrefresh);
        refreshLayout.setHeadLayout(new OrdinaryHeadLayout(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.addLoadMore(recyclerView, new OrdinaryFootLayout(getActivity()), layoutManager);
        statusHelper.bindRefreshLayout(refreshLayout);
        initView();
        statusHelper.showLoading();
        loadData();
    }

    protected ILayoutManager createLayoutManager() {
        return new WLinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerItemDecoration(0);
    }

    protected void buildRequestParams() {
    }

    protected void loadData() {
        String url = getUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        buildRequestParams();
        requestParams.put("pageIndex", statusHelper.getPageIndex());
        requestParams.put("pageSize", 10);
        HttpProxy.newBuilder(getActivity()).setUrl(url).addParams(requestParams).setCallback(new Callback<List<T>>() {
            @Override
            public List<T> parseResponse(String responseTxt) {
                return parseItems(responseTxt);
            }

            @Override
            public void onSuccess(List<T> result, int requestCode) {
                if (result.isEmpty()) {
                    statusHelper.onLoadFailed();
                    return;
                }
                if (statusHelper.getLoadType() == StatusLayoutHelper.LOAD_TYPE_MORE) {
                    adapter.addData(result);
                } else {
                    adapter.setData(result);
                }
                statusHelper.onLoadSucceeded();
            }

            @Override
            public void onFailure(String error, int requestCode) {
                statusHelper.onLoadFailed();
            }
        }).execute();
    }

    /**
     * code 200 时解析 data.items，data.totalCount 第一次出现时定下总页数
     */
    private List<T> parseItems(String json) {
        List<T> dataList = new ArrayList<T>();
        try {
            JSONObject all = new JSONObject(json);
            JSONObject data = all.optInt("code") == 200 ? all.optJSONObject("data") : null;
            if (data != null) {
                long totalCount = data.optLong("totalCount");
                if (totalCount != 0 && pageCount == 0) {
                    pageCount = totalCount / 10 + 1;
                }
                JSONArray items = data.optJSONArray("items");
                if (items != null) {
                    parseItems(items, dataList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 把 items 逐项用 parseItem 解析后加入 dataList；子类可在此插入分组标题等行
     */
    protected void parseItems(JSONArray items, List<T> dataList) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                dataList.add(parseItem(item));
            }
        }
    }

    public AbsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (statusHelper.getPageIndex() >= pageCount) {
            adapter.setLoadingTip(getString(R.string.text_no_more));
            refreshLayout.setLoadMoreStatus(false);
        } else {
            statusHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_MORE);
            statusHelper.increasePageIndex();
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        statusHelper.setLoadType(StatusLayoutHelper.LOAD_TYPE_REFRESH);
        statusHelper.setPageIndex(1);
        loadData();
    }

    protected void onItemClick(T dataItem, int position) {
    }

    protected abstract String getUrl();

    protected abstract AbsListAdapter createAdapter(Context context, List<T> dataList);

    protected abstract T parseItem(JSONObject js);
}
