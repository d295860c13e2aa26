/*
 * Shows a paged three-column grid of either material items or recommended goods, lets the user
 * tick items up to the adapter's limit, and hands the picks back to the host activity as a result.
 * onViewCreated wires the views, grid and pull-to-refresh, then calls loadData for page 1. Refresh
 * resets page to 1 and load-more advances it before calling loadData again. The request callback
 * parses JSON into MaterialLibraryVO items, derives maxPage from the total count, and handleResult
 * merges each page into the materials list the adapter draws. In search mode nothing is requested
 * until a keyword is typed.
 */
package com.wellatra.mcs.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.BaseRecyclerHeadAndFooterViewAdapter;
import com.wellatra.mcs.chat.adapter.MaterialAdapter;
import com.wellatra.mcs.common.db.ChatMsgVO;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.SoftInputUtils;
import com.wellatra.mcs.utils.WellatraUtils;
import com.wellatra.mcs.vo.MaterialLibraryVO;
import com.wellatra.mcs.widget.SearchBar;
import com.wellatra.mcs.widget.pull.SwipeToLoadLayout;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择素材库的界面
 */
public class MaterialLibraryFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerHeadAndFooterViewAdapter.RecycleViewItemClickListener {

    RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Rows loaded so far. handleResult clears it when page is 1 and appends every response;
     * toggleSelection and the span lookup index into it by adapter position.
     */
    ArrayList<MaterialLibraryVO> materials = new ArrayList<>();

    /**
     * Shows how many items are currently in the adapter's selectedList.
     */
    private TextView countText;
    private MaterialAdapter adapter;

    // 是否是搜索状态
    private boolean isSearch;
    /**
     * Search text sent as name or title. While it is empty in search mode, loadData returns
     * without any request.
     */
    private String keyword;
    /**
     * Last page number, set by parseList from the response's total count; handleResult compares
     * page with it to decide hasMore.
     */
    private long maxPage;

    private int page = 1;//当前请求第几页的数据
    private boolean hasMore = true;//是否还有下一页
    private GridLayoutManager layoutManager;
    /**
     * Taken from the fragment arguments. It is sent as openid on material requests when non-empty,
     * and passed on when opening the search screen.
     */
    private String openId;

    // 是否选择的是推荐商品
    private boolean isRecommendGoods;
    /**
     * Parent that receives the empty view when a load yields no rows.
     */
    private FrameLayout contentLayout;
    /**
     * Kept after the first inflation so onCreateView returns the same view if the fragment's view
     * is rebuilt.
     */
    View rootView;

    /**
     * 点击了选择
     */
    public interface OnCheckClickListener {
    }

    /**
     * Runs only in search mode: shows the search bar, sends its search click to search(), sets a
     * hint for goods or image-text, and opens the keyboard. onViewCreated calls it after reading
     * isRecommendGoods, so the hint matches the mode.
     */
    protected void initSearchBar() {
        // 如果不是搜索状态
        if (!isSearch) {
            return;
        }
        SearchBar searchBar = (SearchBar) getView().findViewById(R.id.searchBar);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((EditText) v).getText().toString());
            }
        });
        EditText et = (EditText) searchBar.findViewById(R.id.et_search);
        if (isRecommendGoods) {
            et.setHint(activity.getResString(R.string.hint_search_goods));
        } else {
            et.setHint(activity.getResString(R.string.hint_seach_img_txt));
        }
        searchBar.showSoftKeyboard(activity);
    }

    /**
     * page goes back to 1 so handleResult replaces old results instead of appending. keyword is
     * stored before loadData because loadData reads it both for the empty check and for the
     * request parameter.
     */
    private void search(String text) {
        page = 1;
        keyword = text;
        activity.showProgressBar();
        loadData(1);
    }

    /**
     * Maps the data position to an on-screen child by subtracting the first visible position;
     * position 7 with first visible 3 gives child 4. It then toggles that item in
     * adapter.selectedList, updates its check view and refreshes the count text.
     */
    @Override
    public void toggleSelection(View v, int position) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();//获取layoutManager中第一个视野中的view position
        View view = recyclerView.getChildAt(position - firstItemPosition);//转换得到数据位置对应的view
        MaterialAdapter.ImageViewHolder holder = null;
        if (recyclerView.getChildViewHolder(v) != null) {
            holder = ((MaterialAdapter.ImageViewHolder) recyclerView.getChildViewHolder(view));
        }
        if (adapter.selectedList.contains(materials.get(position))) {//如果已经选中就取消
            adapter.selectedList.remove(materials.get(position));
            holder.checkView.setSelected(false);
        } else {//没有选中则选中
            // At the cap a toast is shown and the method returns before the count text changes.
            if (adapter.selectedList.size() >= adapter.maxSelectCount) {
                activity.showToast(activity.getString(R.string.max_material_library_count));
                return;
            } else {
                adapter.selectedList.add(materials.get(position));
                holder.checkView.setSelected(true);
            }
        }
        countText.setText(adapter.selectedList.size() + "");
    }

    /**
     * The two values travel in the arguments bundle under "isSearch" and "openid", and onCreate
     * reads them back with the same keys.
     */
    public static MaterialLibraryFragment newInstance(boolean isSearch, String openid) {
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("openid", openid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isSearch stays false and openId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSearch = bundle.getBoolean("isSearch");
            openId = bundle.getString("openid");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNaviBar(activity);
        // Goods or material mode comes from the host activity's intent, not the fragment
        // arguments; it defaults to material.
        isRecommendGoods = activity.getIntent().getBooleanExtra("is_recommend_goods", false);
        // Search mode leaves the title unset. The search icon is set in both modes.
        if (!isSearch) {
            if (isRecommendGoods) {
                naviBar.setNaviTitle(R.string.recommend_goods);
            } else {
                naviBar.setNaviTitle(R.string.material_library);
            }
        }
        naviBar.setRightIcon(R.drawable.search_white);

        initButtons(view);
        contentLayout = (FrameLayout) view.findViewById(R.id.flContent);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        // The adapter is created only once, so it and its selectedList outlive a rebuilt view.
        if (adapter == null) {
            adapter = new MaterialAdapter(activity, materials, new OnCheckClickListener() {
            });
        }

        // Three columns per row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setAdapter(adapter);

        WellatraUtils.initSwipeToLoadLayout(swipeToLoadLayout, activity.getLayoutInflater(), recyclerView, new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes handleResult clear the list, so a pull-to-refresh replaces the
                // data.
                page = 1;
                loadData(1);
            }
        }, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // onFailure steps page back if this request fails.
                page += 1;
                loadData(1);
            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position materials.size() is the row after the last data item and takes the
                // whole row; with 5 items, position 5 uses all 3 spans and positions 0 to 4 use 1
                // each.
                return position == materials.size() ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Must run after isRecommendGoods is set above, because the search hint depends on it.
        initSearchBar();
        // Search mode skips the progress bar, since the first loadData returns at once while the
        // keyword is empty.
        if (!isSearch) {
            activity.showProgressBar();
        }
        adapter.setItemClickListener(this);
        // 1 is the vertical orientation constant.
        layoutManager.setOrientation(1);
        // First load of page 1. In search mode without a keyword it only stops the indicators.
        loadData(1);
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        if (isRecommendGoods) {
            IntentUtils.startSearch(activity, 4, true, true, openId);
        } else {
            IntentUtils.startSearch(activity, 1, false, true, openId);
        }
    }

    /**
     * Binds the count label, and routes the send and cancel buttons to onClick.
     */
    private void initButtons(View v) {
        countText = (TextView) v.findViewById(R.id.tvCount);

        v.findViewById(R.id.tvSend).setOnClickListener(this);
        v.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates only when no cached view exists.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_material_library, container, false);
        }
        return rootView;
    }

    @Override
    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();// 更新列表
        }
    }

    /**
     * Only requestType 1 is handled. The page requested is the page field, not the argument, so
     * callers set page before calling.
     */
    protected void loadData(int requestType) {
        switch (requestType) {
            case 1:
                // An empty search keyword stops the indicators and sends nothing.
                if (isSearch && TextUtils.isEmpty(keyword)) {
                    swipeToLoadLayout.setRefreshing(false);
                    activity.hideProgressBar();
                    return;
                }
                //如果没有更多页并且页码大于1
                if (!hasMore && page > 1) {
                    // Past the last page only the refresh indicator is stopped and no request is
                    // made.
                    swipeToLoadLayout.setRefreshing(false);
                    return;
                }
                HashMap<String, Object> map;
                // 接口
                String url;
                // Goods mode uses the goods list endpoint with name and status 1. Material mode
                // uses the material endpoint with title and, when present, openid.
                if (isRecommendGoods) {
                    map = activity.addCommonParams(page, false, false);
                    url = "goodsService/API/goodsList";
                    if (isSearch) {
                        map.put("name", keyword);
                    }
                    map.put("status", 1);
                } else {
                    map = activity.addCommonParams(page, false, true);
                    url = "material/getMaterial";
                    if (isSearch) {
                        map.put("title", keyword);
                    }
                    if (!CommonUtils.isEmpty(openId)) {
                        map.put("openid", openId);
                    }
                }
                HttpProxy.newBuilder(activity)
                        .url(url)
                        .params(map)
                        .callback(new Callback<ArrayList<MaterialLibraryVO>>() {

                            @Override
                            public ArrayList<MaterialLibraryVO> parseResponse(String s) {
                                // Turns the raw body into items with parseList before onSuccess
                                // receives them.
                                return parseList(s);
                            }

                            @Override
                            public void onSuccess(ArrayList<MaterialLibraryVO> charges, int requestCode) {
                                handleResult(charges, requestCode);
                            }

                            // Ignores the result if the activity is gone or finishing. Page 1
                            // clears the list first. hasMore and the load-more indicator follow
                            // page against maxPage: with maxPage 3, page 2 leaves load-more on and
                            // page 3 turns it off. The new rows are then appended, the adapter
                            // notified and the empty view updated.
                            public void handleResult(final ArrayList<MaterialLibraryVO> mListDataVOs,
                                                     int requestCode) {
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                SoftInputUtils.hideSoftInput(activity);
                                activity.hideProgressBar();
                                swipeToLoadLayout.setRefreshing(false);
                                if (page == 1) {
                                    materials.clear();
                                }
                                if (page >= maxPage) {
                                    hasMore = false;
                                    swipeToLoadLayout.setLoadingMore(false);
                                } else {
                                    hasMore = true;
                                    swipeToLoadLayout.setLoadingMore(true);
                                }
                                materials.addAll(mListDataVOs);
                                LogUtils.log("MaterialLibraryFragment", "mListDataVOs:" + mListDataVOs.toString());
                                refreshAdapter();
                                updateEmptyView(materials);
                            }

                            // Shows the message and steps page back so the next load-more asks for
                            // the same page again; page 3 failing returns to 2. It stops
                            // refreshing and puts load-more back to match hasMore.
                            @Override
                            public void onFailure(String errorMsg, int requestCode) {
                                activity.showToast(errorMsg);
                                if (page > 1) {
                                    page -= 1;
                                }
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(hasMore);
                            }

                            // Accepts only code 200 with a data object. Goods responses read
                            // totalCount and items, material responses read total and rows. A
                            // non-200 code or malformed JSON is reported through onFailure with
                            // requestCode 1 and returns null.
                            public ArrayList<MaterialLibraryVO> parseList(String responseTxt) {
                                try {
                                    final JSONObject datas = new JSONObject(responseTxt);
                                    if (datas.optInt("code") == 200) {
                                        JSONObject objData = datas.optJSONObject("data");
                                        if (objData == null) {
                                            return null;
                                        }
                                        String countName;
                                        if (isRecommendGoods) {
                                            countName = "totalCount";
                                        } else {
                                            countName = "total";
                                        }
                                        // Total count over a page size of 10, rounded up, at least
                                        // one. Total 25 gives 3 pages, total 20 gives 2, and total 0
                                        // gives 1, so page 1 is always the last page when nothing
                                        // exists.
                                        maxPage = Math.max(1, (objData.optLong(countName) + 9) / 10);
                                        ArrayList<MaterialLibraryVO> temps = new ArrayList<>();

                                        String listName;
                                        if (isRecommendGoods) {
                                            listName = "items";
                                        } else {
                                            listName = "rows";
                                        }
                                        JSONArray jsonArray = objData.optJSONArray(listName);
                                        // A missing or empty array yields an empty list rather
                                        // than null.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                temps.add(MaterialLibraryVO.buildBeanFromJson(isRecommendGoods, jsonArray.optJSONObject(i)));
                                            }
                                        }
                                        return temps;
                                    } else {
                                        // Posted with runOnUiThread so the toast and layout calls
                                        // in onFailure run on the main thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(datas.optString("promptInfo"), 1);
                                            }
                                        });
                                    }
                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(e.getMessage(), 1);
                                        }
                                    });
                                }
                                return null;
                            }
                        })
                        .execute();
                break;
        }
    }


    /**
     * An empty or null list shows the empty view, inserting it at index 0 of contentLayout the
     * first time. Any rows remove it and drop the field, so the next empty result builds a new
     * one.
     */
    private void updateEmptyView(ArrayList list) {
        if (list == null || list.size() == 0) {
            if (emptyView == null) {
                emptyView = createEmptyView();
                contentLayout.addView(emptyView, 0);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
                emptyView = null;
            }
        }
    }

    /**
     * Cancel finishes the activity without setting a result. Send needs at least one selection;
     * otherwise it shows a mode-specific toast and stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                activity.finish();
                break;
            case R.id.tvSend:
                Intent it = new Intent();
                if (adapter.selectedList == null || adapter.selectedList.size() == 0) {
                    if (isRecommendGoods) {
                        activity.showToast("请选择商品");
                    } else if (!isRecommendGoods) {
                        activity.showToast("请选择素材");
                    }
                    break;
                }

                // One selection goes under goodsVO or choose_datas_single; two or more go under
                // goodsVOs or choose_datas_multi. The caller must choose the key by count and
                // mode.
                if (isRecommendGoods) {
                    if (adapter.selectedList.size() == 1) {
                        it.putExtra("goodsVO", ChatMsgVO.GoodsVO.buildFromMaterialLibraryVO(adapter.selectedList.get(0)));
                    } else {
                        it.putExtra("goodsVOs", ChatMsgVO.GoodsVO.buildFromMaterialLibraryVOs(adapter.selectedList));
                    }
                } else {
                    if (adapter.selectedList.size() == 1) {
                        it.putExtra("choose_datas_single", ChatMsgVO.ImgTxtSingleVO.buildFromMaterialLibraryVO(adapter.selectedList.get(0)));
                    } else {
                        it.putExtra("choose_datas_multi", ChatMsgVO.ImgTxtMultiVO.buildFromMaterialLibraryVOs(adapter.selectedList));
                    }
                }

                // The extras reach the caller as an OK result when the activity finishes.
                activity.setResult(Activity.RESULT_OK, it);
                activity.finish();
                break;
        }
    }
}
