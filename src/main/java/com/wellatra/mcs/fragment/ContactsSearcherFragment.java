package com.wellatra.mcs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.ContactsAndMsgSearcherActivity;
import com.wellatra.mcs.adapter.ContactsSearcherAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.common.db.ContactsVO;
import com.wellatra.mcs.common.db.DBUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.EmptyViewUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.vo.ContactsSearcherVO;
import com.wellatra.mcs.widget.SearchBar;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ContactsSearcherFragment extends BaseListFragment {

    private SearchBar searchBar;
    public String     searchKeyWord;
    private boolean   showTreeItem;

    public static ContactsSearcherFragment newInstance(boolean showTreeItem, String keyword) {
        ContactsSearcherFragment fragment = new ContactsSearcherFragment();
        Bundle bundle = new Bundle();
        // The keyword is read back only when showTreeItem is false.
        bundle.putBoolean("key_show_tree_item", showTreeItem);
        bundle.putString("key_word", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showTreeItem = bundle.getBoolean("key_show_tree_item");
            // In tree-item mode the keyword argument is ignored and searchKeyWord stays null until
            // searchContacts sets it.
            if (!showTreeItem) {
                searchKeyWord = bundle.getString("key_word");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // searchBar exists only when initHeader built the header, which it does only when
        // showTreeItem is false.
        if (!showTreeItem && searchBar != null) {
            searchBar.et_search.setText(searchKeyWord);
            searchContacts(searchKeyWord);
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        if (!showTreeItem) {
            //header_search_msg
            View hearderView = View.inflate(activity, R.layout.header_search_msg, null);
            searchBar = (SearchBar)hearderView.findViewById(R.id.searchBar);
            searchBar.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search listener casts its view to EditText, so the SearchBar must pass
                    // the edit text itself.
                    EditText e = (EditText)v;
                    searchContacts(e.getText().toString());
                }
            });

            listView.addHeaderView(hearderView);
            TextView tv = (TextView)hearderView.findViewById(R.id.tvSubTitle);
            tv.setText(activity.getResources().getString(R.string.contacts));
        }
    }

    @Override
    protected BaseVO parseVO(JSONObject jobjItem) {
        return parseSearcherVO(jobjItem);
    }

    /**
     * One request returns the full result: no paging and no pull-to-refresh.
     */
    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected View createEmptyView() {
        return EmptyViewUtils.createEmptyView(activity);
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    public void searchContacts(String searchKeyword) {
        searchKeyWord = searchKeyword;
        if (!TextUtils.isEmpty(searchKeyword)) {
            activity.showProgressBar();
        }
        requestData(0);
    }

    @Override
    protected void updateListView() {
        if (showTreeItem) {
            // The cast assumes the list sits in a FrameLayout.
            FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams)listView.getLayoutParams();
            int size = dataList.size();
            // In tree mode the list shows at most three 66dp rows; for example, 5 results give 3 ×
            // dip2px(66) and 0 results give height 0.
            int height = (size >= 3) ? 3 : size;
            vp.height = DisplayUtils.dip2px(activity, 66) * height;
            listView.setLayoutParams(vp);
        }


        adapter.notifyDataSetChanged();
        super.updateListView();

        // Only ContactsAndMsgSearcherActivity hosts are told the number of results.
        if (activity instanceof ContactsAndMsgSearcherActivity) {
            ((ContactsAndMsgSearcherActivity)activity).onSearchResult(-1, dataList.size());
        }
    }

    @Override
    protected void requestData(int action) {
        switch (action) {
        case 0:
            // A null or empty keyword shows a toast and sends no request.
            if (TextUtils.isEmpty(searchKeyWord)) {
                activity.showToast(activity.getString(R.string.notice_input_search_word));
                return;
            }

            activity.showProgressBar();
            HashMap<String, Object> params = activity.addCommonParams(commonParams, true, false);

            params.put("fansName", searchKeyWord);
            HttpProxy.newBuilder(activity)
                    .params(params)
                    .url("kfService/API/searchContact")
                    .callback(this)
                    .execute();
            break;
        default:
            break;
        }
    }

    protected ContactsSearcherVO parseSearcherVO(JSONObject obj) {
        return ContactsSearcherVO.buildBeanFromJson(obj);
    }

    @Override
    protected ArrayList<ContactsSearcherVO> parseAndCache(JSONObject jobjData) {
        ArrayList<ContactsSearcherVO> temps = super.parseAndCache(jobjData);

        // Every parsed search result is also inserted into the local contacts table.
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                DBUtils.insertContacts(ContactsVO.buildFromContactsSearcherVO(temps.get(i)));
            }
        }

        return temps;
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList objs, PullListView listView) {
        return new ContactsSearcherAdapter(this, context, objs, listView, showTreeItem);
    }

    @Override
    protected void onItemClick(int position) {
        ChatParamsVO vo = new ChatParamsVO();
        ContactsSearcherVO searcherVO = dataList.get(position);
        vo.oppositeHxId = searcherVO.hxId;
        vo.openId = searcherVO.openId;
        vo.wellatraOpenId = searcherVO.wellatraOpenId;
        vo.fansType = searcherVO.fromType;
        vo.nickName = searcherVO.name;
        // Chat flags come from the result's isRecep and canContract values.
        ChatUtils.updateChatFlags(vo, searcherVO.isRecep, searcherVO.canContract);
        IntentUtils.startChat(activity, vo);
    }

}
