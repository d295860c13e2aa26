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
        implements Callback<ArrayList<T>>, PullListView.IPullListViewListener {
    public static final int PAGE_SIZE = 10;

    protected PullListView listView;
    protected ArrayList<T> dataList = new ArrayList<T>();
    /**
     * 列表适配器，adapter 与 listAdapter 是同一个对象
     */
    protected BaseListAdapter listAdapter;
    protected BaseListAdapter adapter;
    protected int pageIndex = 1;
    protected View emptyView;

    /**
     * 最近一次失败（code 不为 200）时服务器的提示
     */
    private String promptInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullListView) view.findViewById(R.id.pull_list_view);
        listAdapter = adapter = createAdapter(getActivity(), dataList, listView);
        listView.setAdapter(listAdapter);
        listView.setPullListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int dataPosition = position - listView.getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < dataList.size()) {
                    BaseListFragment.this.onItemClick(dataPosition);
                }
            }
        });
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            ((FrameLayout) view.findViewById(R.id.flList)).addView(emptyView);
        }
        initView();
        requestData(0);
    }

    /**
     * 重新加载第一页
     */
    public void reload() {
        pageIndex = 1;
        requestData(0);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore(int type) {
        pageIndex++;
        requestData(0);
    }

    @Override
    public ArrayList<T> parseResponse(String responseTxt) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONObject all = new JSONObject(responseTxt);
            if (all.optInt("code") != 200) {
                promptInfo = all.optString("promptInfo");
                return list;
            }
            promptInfo = null;
            JSONObject data = parseResponseData(all);
            JSONArray array = data == null ? null : data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    T vo = (T) parseItem(item);
                    if (vo != null) {
                        list.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
    public void onSuccess(ArrayList<T> result, int requestCode) {
        if (pageIndex == 1) {
            dataList.clear();
        }
        dataList.addAll(result);
        if (promptInfo != null && baseActivity != null) {
            baseActivity.showToast(promptInfo);
        }
        stopLoading();
        listView.notifyLoadMore(result.size() >= PAGE_SIZE);
        listAdapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        onDataLoaded();
    }

    @Override
    public void onFailure(String error, int requestCode) {
        if (pageIndex > 1) {
            pageIndex--;
        }
        stopLoading();
        if (baseActivity != null) {
            baseActivity.showToast(error);
        }
    }

    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 无数据时显示的view，null 表示不显示
     */
    protected View createEmptyView() {
        return null;
    }

    protected void onDataLoaded() {
    }

    protected void onItemClick(int position) {
    }

    protected abstract void requestData(int requestType);

    protected abstract BaseListAdapter createAdapter(Context context, ArrayList<T> dataList, PullListView listView);

    protected abstract BaseVO parseItem(JSONObject jsonObject);
}
