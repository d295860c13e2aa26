/*
 * Searches contacts by name on the server and lists the results, in one of two modes set by
 * newInstance. With showTreeItem false, it adds a search header, fills it with the passed keyword
 * and searches once the view exists. With showTreeItem true, there is no header and the list is
 * shrunk to at most three rows. Each result page is also written to the local contacts DB in
 * parseList, and tapping a result opens a chat built from it; pull refresh and auto load are off.
 */
package com.wellatra.chat.fragment;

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

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.db.DBUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.activity.ContactsAndMsgSearcherActivity;
import com.wellatra.chat.adapter.ContactsSearcherAdapter;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.EmptyViewUtils;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.ContactsSearcherVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 联系人的搜索界面
 */
public class ContactsSearcherFragment extends BaseListFragment<ContactsSearcherVO> {
    private SearchBar searchBar;
    /**
     * Read from the arguments; it decides whether the header exists, how tall the list is and
     * which mode the adapter renders.
     */
    private boolean showTreeItem;
    /**
     * Last searched text; it is read from the arguments only in header mode and replaced by each
     * searchContacts call.
     */
    public String keyWord;

    @Override
    protected BaseVO parseItem(JSONObject obj) {
        return buildItem(obj);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    protected View createEmptyView() {
        return EmptyViewUtils.createEmptyView(activity);
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    public static ContactsSearcherFragment newInstance(boolean showTreeItem, String word) {
        ContactsSearcherFragment f = new ContactsSearcherFragment();
        Bundle b = new Bundle();
        b.putBoolean("key_show_tree_item", showTreeItem);
        b.putString("key_word", word);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before super.onCreateView so showTreeItem is already set when the
        // base class builds the view.
        Bundle b = getArguments();
        if (b != null) {
            showTreeItem = b.getBoolean("key_show_tree_item");
            if (!showTreeItem){
                keyWord = b.getString("key_word");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // searchBar exists only in header mode, so the first search runs only there, using the
        // keyword from the arguments.
        if (!showTreeItem && searchBar != null) {
            searchBar.et_search.setText(keyWord);
            searchContacts(keyWord);

        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        if (!showTreeItem) {
            View v = View.inflate(activity, R.layout.header_search_msg, null);

            searchBar = (SearchBar) v.findViewById(R.id.searchBar);
            searchBar.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchContacts(((EditText) v).getText().toString());
                }
            });

            listView.addHeaderView(v);

            TextView tv = (TextView) v.findViewById(R.id.tvSubTitle);
            tv.setText(activity.getResources().getString(R.string.contacts));
        }
    }

    public void searchContacts(String keyWord) {
        this.keyWord = keyWord;
        // The progress bar is shown only for a non-empty keyword; for an empty one, requestData
        // shows a toast and sends nothing.
        if (!TextUtils.isEmpty(keyWord)) {
            activity.showProgressBar();
        }
        requestData(0);
    }

    @Override
    protected void onDataChanged() {
        if (showTreeItem) {
            FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams) listView.getLayoutParams();
            // In tree mode the list height follows the result count, capped at three rows. Five
            // results give 3 × 66dp, two give 2 × 66dp, and none gives height 0.
            int size = dataList.size();
            if (size >= 3) {
                size = 3;
            }
            vp.height = DisplayUtils.dip2px(activity, 66) * size;// 66dp 是一个联系人item的高度
            listView.setLayoutParams(vp);
        }

        adapter.notifyDataSetChanged();
        super.onDataChanged();

        // A hosting search activity is told how many contacts were found, with -1 as the first
        // argument.
        if (activity instanceof ContactsAndMsgSearcherActivity) {
            ((ContactsAndMsgSearcherActivity) activity).updateSearchResults(-1, dataList.size());
        }
    }

    @Override
    protected void requestData(int requestType) {
        switch (requestType) {
            case 0:
                if (TextUtils.isEmpty(keyWord)) {
                    activity.showToast(activity.getString(R.string.notice_input_search_word));
                } else {
                    activity.showProgressBar();
                    // The page index from the base class goes into the common params, and the
                    // keyword is sent as fansName.
                    HashMap params = activity.addCommonParams(pageIndex, true, false);
                    params.put("fansName", keyWord);
                    HttpProxy
                            .newBuilder(activity)
                            .params(params)
                            .url("kfService/API/searchContact")
                            .callback(this)
                            .execute();
                }
                break;
            default:
                break;
        }
    }

    protected ContactsSearcherVO buildItem(JSONObject jobj) {
        return ContactsSearcherVO.buildBeanFromJson(jobj);
    }

    @Override
    protected ArrayList<ContactsSearcherVO> parseList(JSONObject jobj) {
        // The base class parses the rows through parseItem. Each row is then stored as a local
        // contact before the list is returned, and a null or empty list skips the DB.
        ArrayList<ContactsSearcherVO> temps = super.parseList(jobj);
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {// 添加到本地联系人数据库
                DBUtils.insertContacts(ContactsVO.buildFromContactsSearcherVO(temps.get(i)));
            }
        }
        return temps;
    }

    @Override
    protected BaseListAdapter createAdapter(Context ct, ArrayList data, PullListView listView) {
        // showTreeItem is passed on so the adapter renders rows for the same mode.
        return new ContactsSearcherAdapter(this, ct, data, listView, showTreeItem);
    }

    @Override
    protected void onItemClick(final int position) {
        ChatParamsVO vo = new ChatParamsVO();
        // The tapped result supplies the chat ids, fan type and name. Its reception and contact
        // flags are applied by updateContactFlags before the chat activity opens.
        ContactsSearcherVO searcherVO = dataList.get(position);
        vo.oppositeHxId = searcherVO.hxId;
        vo.openId = searcherVO.openId;
        vo.wellatraOpenId = searcherVO.wellatraOpenId;
        vo.fansType = searcherVO.fromType;
        vo.nickName = searcherVO.name;
        ChatUtils.updateContactFlags(vo,searcherVO.isRecep,searcherVO.canContract);

        ChatIntentUtils.startChatActivity(activity, vo);
    }

}
