/*
 * Shows one paged list of rights-maintenance records, either for a single status tab or as a
 * search screen. The status and search mode come from the arguments and are read in onCreate.
 * Loading starts on visibility or on a search, and requestData(0) posts the account id, page,
 * size, optional keyword and status filter. The base list class then parses the rows through
 * parseList and createItem and hands them to onListLoaded. A status-change broadcast removes
 * matching records from the loaded list.
 */
package com.wellatra.shopbusiness.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.MaintainRightsListAdapter;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.MaintainRightsListVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Function: 维权列表
 */

public class MaintainRightsListFragment extends BaseListFragment<MaintainRightsListVO>
{

    /**
     * Defaults to 1 until the arguments overwrite it. A value of -1 sends no refundStatus filter.
     * The value is also passed to each item's builder.
     */
    private int handleStatus = 1;

    private boolean isSearchList;

    private SearchBar searchBar;

    /**
     * Null until the first non-empty search. Once set, it is sent with every page request, and it
     * stops visibility changes from reloading a search screen.
     */
    private String searchKeyword;

    /**
     * Only the first visibility-triggered load shows a loading indicator; later loads are silent.
     */
    private boolean firstLoad = true;

    /**
     * onCreate reads the two values back from these argument keys.
     */
    public static MaintainRightsListFragment newInstance(int handleStatus, boolean isSearchList)
    {
        MaintainRightsListFragment f = new MaintainRightsListFragment();
        Bundle args = new Bundle();
        args.putInt("key_handle_status", handleStatus);
        args.putBoolean("key_is_search", isSearchList);
        f.setArguments(args);
        return f;
    }

    @Override
    protected ArrayList<MaintainRightsListVO> parseList(JSONObject jobjData, String namelist)
    {
        // The namelist argument is ignored; rows are always read from the "data" key.
        return super.parseList(jobjData, "data");
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // In search mode, a search bar is inserted into the header, focused and given the
        // keyboard, so the user can type straight away.
        if (isSearchList)
        {
            searchBar = new SearchBar(activity);
            searchBar.setHint("搜索订单号,商品名称或维权单号");
            searchBar.setOnSearchClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The view passed to this listener is cast to EditText, and its current text
                    // becomes the keyword.
                    searchOrders(((EditText) v).getText().toString());
                }
            });
            ((ViewGroup) rootView.findViewById(R.id.flHeader)).addView(searchBar);
            searchBar.et_search.setFocusable(true);
            SoftInputUtils.showSoftInput(activity);
        }
    }

    public void searchOrders(String keyword)
    {
        // Empty input is ignored. A new keyword restarts paging at page 1, so its results are not
        // appended to the previous ones.
        if (!TextUtils.isEmpty(keyword))
        {
            pageIndex = 1;
            searchKeyword = keyword;
            activity.showProgressBar();
            requestData(0);
        }
    }

    @Override
    public boolean isShowTitleBar()
    {
        // Under the tabs the main fragment's bar serves; the search screen keeps its own bar (back arrow).
        return isSearchList;
    }

    @Override
    public boolean isAutoLoad()
    {
        // Loading is not started automatically; it is driven by canLoadData and
        // setUserVisibleHint.
        return false;
    }

    @Override
    protected boolean canLoadData()
    {
        // Only the page the pager shows loads as its view is built; the others on becoming visible.
        return getUserVisibleHint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            handleStatus = args.getInt("key_handle_status");
            isSearchList = args.getBoolean("key_is_search");
        }
        // Removes every loaded record whose id matches the broadcast id, which defaults to 0 if
        // the extra is absent. After a removal, both i and l step back, so the element shifted
        // into slot i is checked too. For example, ids [5,7,5] with id 5 leave [7].
        BroadCastUtilNews.registerFragmentParamReceiver(this, "action_maintain_rights_status_change", new BroadCastUtilNews.OnRisterParamLiseter()
        {
            @Override
            public void onIntentReceived(Intent intent)
            {
                if (dataList != null)
                {
                    int l = dataList.size();
                    long id = intent.getLongExtra("id", 0L);
                    for (int i = 0; i < l; i++)
                    {
                        if (dataList.get(i).id == id)
                        {
                            dataList.remove(i);
                            l--;
                            i--;
                        }
                    }
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                    // After a removal, checkEmpty lets the list switch to its empty state if no
                    // rows remain.
                    checkEmpty();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // The receiver is removed before the base class tears down.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_maintain_rights_status_change");
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks its first page visible before the page is attached; that page loads
        // when its view is built instead.
        if (isVisibleToUser && activity != null)
        {
            // This reduces to "not a search screen, or no keyword yet". Tab pages reload each time
            // they become visible, but a search screen keeps its results.
            if (!isSearchList || (isSearchList && TextUtils.isEmpty(searchKeyword)))
            {
                if (firstLoad)
                {
                    firstLoad = false;
                    // The in-list loading view is used when it exists; otherwise the activity-wide
                    // progress bar is shown.
                    if (loadingView != null)
                    {
                        loadingView.initLoading();
                    }
                    else
                    {
                        activity.showProgressBar();
                    }
                }
                requestData(0);
            }
        }
    }

    @Override
    protected BaseVO createItem(JSONObject object)
    {
        return parseItem(object);
    }

    protected MaintainRightsListVO parseItem(JSONObject jsonObject)
    {
        // Each row is built with this page's handleStatus.
        return MaintainRightsListVO.buildBeanFromJson(jsonObject, handleStatus);
    }

    @Override
    protected void requestData(int requestCode)
    {
        switch (requestCode)
        {
            case 0:

                HashMap<String, Object> params = new HashMap<String, Object>();
                // pageSize is sent as 10 here, and pageNum follows the base class's pageIndex.
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("pageNum", pageIndex);
                params.put("pageSize", 10);
                if (!TextUtils.isEmpty(searchKeyword))
                {
                    params.put("search", searchKeyword);
                }
                if (handleStatus != -1)
                {
                    params.put("refundStatus", handleStatus);
                }
                HttpProxy.newBuilder(activity)
                        .params(params)
                        .url("rtnService/API/queryRtnOrderForSeller")
                        .callback(this)
                        .execute();
                break;
        }
    }

    @Override
    public void onListLoaded(ArrayList vos, int requestCode)
    {
        super.onListLoaded(vos, requestCode);
        if (isSearchList)
        {
            // In search mode, the keyboard is hidden once results arrive.
            SoftInputUtils.hideSoftInput(activity);
        }
    }

    @Override
    protected int getPageSize()
    {
        return super.getPageSize();
    }

    @Override
    protected String getTotalCountKey()
    {
        // The base class reads the total row count from this response key.
        return "totalRowCount";
    }

    @Override
    public void onSuccess(Object response, int requestCode)
    {
        // The parsed list is passed on as-is, with the same request code.
        onListLoaded((ArrayList) response, requestCode);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listview)
    {
        return new MaintainRightsListAdapter(context, baseVOs, listview, isSearchList);
    }

    @Override
    protected void onItemClick(int position)
    {
        // The detail screen needs both the record id and its orderDetailId.
        ShopIntentUtils.openMaintainRightsDetail(activity, dataList.get(position).id, dataList.get(position).orderDetailId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 11 triggers a refresh, and only when the adapter reports
        // hasMore.
        if (resultCode == Activity.RESULT_OK && requestCode == 11)
        {
            if (((MaintainRightsListAdapter) adapter).hasMore)
            {
                refresh();
            }
        }
    }

}
