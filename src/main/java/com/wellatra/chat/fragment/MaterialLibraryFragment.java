/*
 * Shows a paged three-column grid of either material-library entries or recommended goods, lets
 * the user pick several, and returns the picks to the calling activity as an activity result.
 * Which of the two modes is used comes from the host activity's intent; whether this is the search
 * screen comes from the fragment arguments. onViewCreated sets up the grid, swipe refresh,
 * load-more and search bar, then calls loadData. Its request parser sets totalPages, and its
 * onSuccess fills the shared materials list that the adapter shows. Refresh and search reset page
 * to 1, load-more increments page before loading, and a failed request steps it back.
 */
package com.wellatra.chat.fragment;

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
import com.easemob.easeui.R;
import com.wellatra.base.adapter.BaseRecyclerHeadAndFooterViewAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.WellatraUtils;
import com.wellatra.base.vo.MaterialLibraryVO;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.base.widget.pull.SwipeToLoadLayout;
import com.wellatra.chat.adapter.MaterialAdapter;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材库或推荐商品的选择列表，也用作其搜索界面
 */
public class MaterialLibraryFragment extends BaseFragment implements View.OnClickListener,BaseRecyclerHeadAndFooterViewAdapter.RecycleViewItemClickListener {

    /**
     * Empty callback type; an anonymous instance is only handed to the MaterialAdapter
     * constructor.
     */
    public interface OnCheckClickListener{
    }

    FrameLayout contentLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView recyclerView;

    private MaterialAdapter adapter;

    /**
     * Derived in parseMaterials from the server's total count at 10 items per page, and compared
     * with page in onSuccess to decide whether more pages exist.
     */
    private long totalPages;
    /**
     * One-based page index sent through addCommonParams; refresh and startSearch set it to 1,
     * load-more increments it, and onFailure decrements it when above 1.
     */
    private int page = 1;
    /**
     * When false, loadData refuses any page after the first, so load-more stops at the last page.
     */
    private boolean hasMore = true;

    private boolean isSearch;//是否是搜索界面

    /**
     * Read from the host activity's intent in onViewCreated, not from the arguments. It picks the
     * request URL, parameter names, JSON keys, search hint, navigation target and result extras.
     */
    private boolean recommendGoods;//是否是推荐商品界面，不是就是素材库
    private GridLayoutManager layoutManager;

    private TextView countText;
    private String keyword;
    private String openid;
    /**
     * Given to the adapter at construction and then changed in place, with notifyAdapter called
     * after each change. onItemClick also indexes it by adapter position.
     */
    ArrayList<MaterialLibraryVO> materials = new ArrayList<>();

    /**
     * Kept across view recreation so that onCreateView inflates the layout only once.
     */
    View rootView;

    /**
     * Uses getView(), so it only works once the view exists; onViewCreated calls it near the end.
     * Nothing happens outside search mode.
     */
    protected void setupSearchBar() {
        if(isSearch) {
            SearchBar searchBar = (SearchBar) getView().findViewById(R.id.searchBar);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setOnSearchClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // The view handed to the search click listener is
                                                       // treated as the text field, and its current text
                                                       // becomes the keyword.
                                                       String searchKey = ((EditText) v).getText().toString();
                                                       startSearch(searchKey);
                                                   }
                                               }
            );
            EditText et = (EditText) searchBar.findViewById(R.id.et_search);
            if(recommendGoods){
                et.setHint(baseActivity.getResString(R.string.hint_search_goods));
            }else{
                et.setHint(baseActivity.getResString(R.string.hint_seach_img_txt));
            }
            //直接自动弹出键盘
            searchBar.showSoftKeyboard(baseActivity);
        }
    }

    /**
     * Setting page to 1 makes onSuccess replace the old results instead of appending. hasMore
     * needs no reset, because loadData only checks it when page is above 1.
     */
    private void startSearch(String searchKeyword) {
        page = 1;
        keyword = searchKeyword;
        baseActivity.showProgressBar();
        loadData(1);
    }


    /**
     * Toggles selection of the tapped item. The holder is found by offsetting from the first
     * visible position: a tap on position 7 with position 3 first on screen reads child index 4.
     * The check-button state and the count text follow the new selection.
     */
    @Override
    public void onItemClick(View view, int position) {
        //找出屏幕第一个条目
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        //找出目标条目
        View v = recyclerView.getChildAt(position - firstItemPosition);

        MaterialAdapter.ImageViewHolder viewHolder = null;

        if (recyclerView.getChildViewHolder(view) != null) {
            viewHolder = (MaterialAdapter.ImageViewHolder) recyclerView.getChildViewHolder(v);
        }
        if (adapter.selectedItems.contains(materials.get(position))) {
            adapter.selectedItems.remove(materials.get(position));
            viewHolder.checkButton.setSelected(false);
        } else {
            // Adding is refused with a toast once the selection has reached adapter.initialCount;
            // removing is never limited.
            if (adapter.selectedItems.size() >= adapter.initialCount) {
                baseActivity.showToast(baseActivity.getString(R.string.max_material_library_count));
                return;
            }
            adapter.selectedItems.add(materials.get(position));
            viewHolder.checkButton.setSelected(true);
        }

        countText.setText(adapter.selectedItems.size() + "");
    }

    /**
     * Both values are stored in the arguments so that onCreate can read them back, including when
     * the fragment is recreated.
     */
    public static MaterialLibraryFragment newInstance(boolean isSearch,String openid) {

        MaterialLibraryFragment fragment = new MaterialLibraryFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("openid",openid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            isSearch = bundle.getBoolean("isSearch");
            openid = bundle.getString("openid");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initNaviBar(baseActivity);


        recommendGoods = baseActivity.getIntent().getBooleanExtra("is_recommend_goods", false);

        if (!isSearch) {
            if (recommendGoods)
                naviBar.setTitleRes(R.string.recommend_goods);
            else
                naviBar.setTitleRes(R.string.material_library);
        }
        // The search icon triggers onNaviRightClick, which opens the search variant of this
        // screen.
        naviBar.setRightIcon(R.drawable.search_white);

        bindBottomBar(view);

        //初始化列表
        contentLayout = (FrameLayout) view.findViewById(R.id.flContent);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        // The adapter is created only once, so the current selection survives a view recreation
        // together with the cached rootView.
        if (adapter == null)
            adapter = new MaterialAdapter(baseActivity, materials, new OnCheckClickListener() {

            });

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setAdapter(adapter);

        // Both listeners go through loadData. A refresh reloads from page 1; load-more asks for
        // the next page and relies on onFailure to undo the increment if the request fails.
        WellatraUtils.initSwipeToLoad(swipeToLoadLayout, baseActivity.getLayoutInflater(), recyclerView, new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(1);

            }
        }, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadData(1);
            }
        });

        // The position just past the data, index materials.size(), spans the whole row. With 7
        // items, position 7 takes all 3 columns and every other position takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == materials.size() ? layoutManager.getSpanCount() : 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        setupSearchBar();

        // The search screen shows no spinner until a search actually starts.
        if (!isSearch)
            baseActivity.showProgressBar();

        adapter.setOnItemClickListener(this);

        layoutManager.scrollToPosition(1);
        // On the search screen the keyword is still empty, so this returns at once without a
        // request.
        loadData(1);
    }

    /**
     * Opens the search variant for the current mode and forwards openid. Goods and material
     * library use different numeric and boolean arguments.
     */
    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);


        if (recommendGoods) 
            ChatIntentUtils.startMaterialLibraryActivity(baseActivity, 4, true, true,openid);//商品
        else
            ChatIntentUtils.startMaterialLibraryActivity(baseActivity, 1,false,true,openid);//素材库
    }

    /**
     * Send and Cancel are both routed to onClick; countText shows how many items are selected.
     */
    private void bindBottomBar(View v) {
        countText = (TextView) v.findViewById(R.id.tvCount);

        v.findViewById(R.id.tvSend).setOnClickListener(this);
        v.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_material_library, container, false);

        return rootView;
    }

    protected void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only request type 1 is handled; any other value does nothing. The parameters depend on the
     * mode, and the response is handled by the callback below.
     */
    protected void loadData(int requestType) {
        HashMap<String, Object> map = null;
        String url = null;//网络请求地址
        switch (requestType) {
            case 1:
                // An empty keyword on the search screen sends no request, but the refresh and
                // progress indicators are still cleared.
                if (isSearch && TextUtils.isEmpty(keyword)) {
                    swipeToLoadLayout.setRefreshing(false);
                    baseActivity.hideProgressBar();
                    return;//搜索关键词为空，则不搜索
                }
                // Called after the last page was reached: only the refresh indicator is stopped
                // and nothing is requested.
                if (!hasMore && page > 1) {
                    swipeToLoadLayout.setRefreshing(false);
                    return;
                }
                if (recommendGoods) {//商品
                    map = baseActivity.addCommonParams(page, false,false);
                    url = "goodsService/API/goodsList";
                    if (isSearch) {
                        map.put("name", keyword);
                    }
                    // The goods request always carries status 1, in addition to the name filter
                    // when searching.
                    map.put("status", 1);

                } else {//素材库
                    map = baseActivity.addCommonParams(page, false,true);
                    url = "material/getMaterial";
                    if (isSearch) {
                        map.put("title", keyword);
                    }
                    // The openid filter is only sent when it is non-empty.
                    if(!CommonUtils.isNullOrEmpty(openid))
                        map.put("openid",openid);
                }

                HttpProxy.newBuilder(baseActivity).setUrl(url).setParams(map)
                        .setCallback(new Callback<ArrayList<MaterialLibraryVO>>() {

                            @Override
                            public ArrayList<MaterialLibraryVO> parseResponse(String responseTxt) {
                                return parseMaterials(responseTxt);
                            }

                            @Override
                            public void onSuccess(ArrayList<MaterialLibraryVO> vos, int requestCode) {
                                // The result is dropped if the activity is gone or finishing,
                                // because every step below uses it.
                                if(baseActivity == null || baseActivity.isFinishing())
                                    return;

                                SoftInputUtils.hideSoftInput(baseActivity);
                                baseActivity.hideProgressBar();
                                swipeToLoadLayout.setRefreshing(false);
                                // The first page replaces the list; later pages are appended.
                                if (page == 1)
                                    materials.clear();
                                // With totalPages 3, receiving page 3 sets hasMore to false and
                                // turns load-more off, while page 2 keeps it on.
                                if (page >= totalPages) {//没有更多数据
                                    hasMore = false;
                                    swipeToLoadLayout.setLoadingMore(false);
                                } else {
                                    hasMore = true;
                                    swipeToLoadLayout.setLoadingMore(true);
                                }
                                materials.addAll(vos);

                                LogUtils.logDebug("MaterialLibraryFragment", "mListDataVOs:" + vos.toString());

                                notifyAdapter();

                                // Run after every successful load, so an empty first page shows
                                // the placeholder and a later non-empty load removes it.
                                updateEmptyView(materials);
                            }

                            // Also called from parseMaterials on the UI thread, with request code
                            // 1, for non-200 responses and JSON errors.
                            @Override
                            public void onFailure(String error, int requestCode) {
                                baseActivity.showToast(error);
                                swipeToLoadLayout.setRefreshing(false);
                                // Restores the page and load-more to what they were before the failed request.
                                if (page > 1)
                                    page--;
                                // Load-more is reset to the hasMore value from the last successful
                                // page.
                                swipeToLoadLayout.setLoadingMore(hasMore);
                            }

                            //列表解析
                            public ArrayList<MaterialLibraryVO> parseMaterials(String responseTxt) {
                                try {
                                    final JSONObject datas = new JSONObject(responseTxt);
                                    if (datas.optInt("code") == 200) {
                                        JSONObject objData = datas.optJSONObject("data");
                                        if (objData == null) {
                                            return null;
                                        }

                                        String countName;
                                        if (recommendGoods) {
                                            countName = "totalCount";
                                        } else {
                                            countName = "total";
                                        }
                                        // Page count uses 10 per page, rounded up: a
                                        // total of 25 gives (25 + 9) / 10 = 3.
                                        totalPages = (objData.optLong(countName) + 9) / 10;
                                        ArrayList<MaterialLibraryVO> temps = new ArrayList<>();

                                        String listName ;
                                        if(recommendGoods)
                                            listName = "items";
                                        else
                                            listName = "rows";
                                        JSONArray jsonArray = objData.optJSONArray(listName);

                                        // A missing or empty array gives an empty list, not null,
                                        // so onSuccess still clears page 1 and shows the empty
                                        // view.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                temps.add(MaterialLibraryVO.buildBeanFromJson(recommendGoods, jsonArray.optJSONObject(i)));
                                            }
                                        }
                                        return temps;
                                    } else {
                                        // A non-200 code passes the server's promptInfo text to
                                        // onFailure on the UI thread, which also steps page back.
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(datas.optString("promptInfo"), 1);
                                            }
                                        });
                                    }
                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(e.getMessage(), 1);
                                        }
                                    });
                                }
                                return null;
                            }

                        }).execute();
                break;
        }
    }

    /**
     * Shows the placeholder when the list is empty, either by creating it at child index 0 of
     * contentLayout or by making it visible again. A non-empty list removes it and clears the
     * field. emptyView and createEmptyView are inherited.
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

    //点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSend) {
            Intent intent = new Intent();
            // Nothing selected: a mode-specific toast is shown and the screen stays open.
            if(adapter.selectedItems == null || adapter.selectedItems.size() == 0){
                if(recommendGoods)
                    baseActivity.showToast("请选择商品");
                else if(!(recommendGoods)){
                    baseActivity.showToast("请选择素材");
                }
                return;
            }

            // The result extra depends on the mode and the count: goodsVO or goodsVOs for goods,
            // choose_datas_single or choose_datas_multi for the material library, with the single
            // key used when exactly one item is chosen.
            if (recommendGoods) {
                if (adapter.selectedItems.size() == 1) {
                    intent.putExtra("goodsVO", ChatMsgVO.GoodsVO.buildFromMaterialLibraryVO(adapter.selectedItems.get(0)));//将素材库转化为商品的可发列表，而成为ChatMsgVo
                } else {
                    intent.putExtra("goodsVOs", ChatMsgVO.GoodsVO.buildFromMaterialLibraryVOs(adapter.selectedItems));//商品多选发送
                }
            } else {
                if (adapter.selectedItems.size() == 1) {
                    intent.putExtra("choose_datas_single",ChatMsgVO.ImgTxtSingleVO.buildFromMaterialLibraryVO(adapter.selectedItems.get(0)));
                } else {
                    intent.putExtra("choose_datas_multi", ChatMsgVO.ImgTxtMultiVO.buildFromMaterialLibraryVOs(adapter.selectedItems));//多图文列表发送
                }
            }
            // The picks only reach the caller through this RESULT_OK intent; Cancel finishes
            // without setting a result here.
            baseActivity.setResult(Activity.RESULT_OK, intent);
            baseActivity.finish();
        } else if (id == R.id.tvCancel) {
            baseActivity.finish();
        }
    }
}
