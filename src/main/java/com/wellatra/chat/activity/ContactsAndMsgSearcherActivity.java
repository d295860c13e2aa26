/*
 * Searches contacts and chat messages at the same time. A message fragment and a contact fragment
 * are loaded into their own containers. The search bar passes the typed keyword to both fragments.
 * They report their hit counts back through updateSearchResults, which shows or hides each
 * section, its "more" link and a shared empty view. The "more" links open the full search pages
 * with the last keyword.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.chat.fragment.ContactsSearcherFragment;
import com.wellatra.chat.fragment.MsgSearcherFragment;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.EmptyViewUtils;
import com.wellatra.common.utils.DisplayUtils;

/**联系人，消息搜索页面
 */
public class ContactsAndMsgSearcherActivity extends BaseActivity {
    private FrameLayout contactsContainer;
    private LinearLayout chatHistoryLayout;
    private LinearLayout contactsLayout;  //联系人的layout
    private LinearLayout moreMsgLayout;   //加载更多消息的layout
    private View msgDivider;                //更多消息上方的divider
    private LinearLayout moreContactsLayout;   //加载更多联系人的layout
    private View contactsDivider;                //更多联系人上方的divider
    private FrameLayout emptyContainer;
    
    private View emptyView;  //空视图
    
    private ContactsSearcherFragment contactsFragment;
    private MsgSearcherFragment msgFragment;
    
    /**
     * Only set by a non-empty search; the "more" links pass it on and it is null before the first
     * search.
     */
    private String keyword;  //搜索关键字
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_and_msg_searcher);
        
        initUI();
        // Both fragments must exist before search runs, because search calls each of them
        // unconditionally.
        loadSearchFragment(false);
        loadSearchFragment(true);
    }
    
    private void loadSearchFragment(boolean contactSearch) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (contactSearch) {
            contactsFragment = ContactsSearcherFragment.newInstance(true, null);
            transaction.replace(R.id.flContacts, contactsFragment, "ContactsSearcherFragment");
        } else {
            msgFragment = MsgSearcherFragment.newInstance(true, null, null);
            transaction.replace(R.id.flMsg, msgFragment, "MsgSearcherFragment");
        }
        transaction.commit();
    }
    
    @Override
    protected void initUI() {
        mNaviBarHelper.setNaviTitle("");
        contactsLayout = (LinearLayout) findViewById(R.id.llContacts);
        chatHistoryLayout = (LinearLayout) findViewById(R.id.llChatHistory);
        moreMsgLayout = (LinearLayout) findViewById(R.id.llCheckMoreMsg);
        msgDivider = findViewById(R.id.vDivideMoreMsg);
        moreContactsLayout = (LinearLayout) findViewById(R.id.llCheckMoreContacts);
        contactsDivider = findViewById(R.id.vDivideMoreContacts);
        contactsContainer = (FrameLayout) findViewById(R.id.flContacts);
        emptyContainer = (FrameLayout) findViewById(R.id.flEmptyView);
        
        SearchBar searchBar = (SearchBar) findViewById(R.id.searchBar1);
        
        searchBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is treated as the EditText that holds the query.
                search(((EditText) v).getText().toString());
            }
        });
        searchBar.setHint(getResources().getString(R.string.search_contact_and_chat_record));
    }
    
    /**
     * An empty query only shows a hint and leaves the current results and keyword unchanged.
     */
    private void search(String s) {
        if (TextUtils.isEmpty(s)) {
            showToast(getString(R.string.notice_input_search_word));
        } else {
            this.keyword = s;
            msgFragment.search(s);
            contactsFragment.searchContacts(s);
        }
    }
    
    public void onClickMoreChatHistory(View view) {
        ChatIntentUtils.startMsgSearchActivity(this, null, keyword);
    }
    
    public void onClickMoreContacts(View view) {
        ChatIntentUtils.startContactsSearchActivity(this, keyword);
    }
    
    /**更新搜索的结果,-1表示不更新
     */
    public void updateSearchResults(int msgSearchCount, int contactsSearchCount) {
        if (msgSearchCount != -1) {
            // The "more" link appears from 4 hits upward; for example, 3 message hits hide it and
            // 4 show it.
            if (msgSearchCount < 4) {
                moreMsgLayout.setVisibility(View.GONE);                           //不要加载更多
                msgDivider.setVisibility(View.GONE);
            } else {
                moreMsgLayout.setVisibility(View.VISIBLE);
                msgDivider.setVisibility(View.VISIBLE);
            }
            if (msgSearchCount == 0) {
                chatHistoryLayout.setVisibility(View.GONE);                      //不显示聊天记录
            } else {
                chatHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
        
        if (contactsSearchCount != -1) {
            if (contactsSearchCount < 4) {
                moreContactsLayout.setVisibility(View.GONE);                           //不要加载更多
                contactsDivider.setVisibility(View.GONE);
            } else {
                moreContactsLayout.setVisibility(View.VISIBLE);
                contactsDivider.setVisibility(View.VISIBLE);
            }
            if (contactsSearchCount == 0) {
                contactsLayout.setVisibility(View.GONE);                      //不显示联系人
            } else {
                contactsLayout.setVisibility(View.VISIBLE);
            }
            
            // The contact list is sized to at most 3 rows of 66dp. For example, 5 hits give 3
            // rows, which is 198dp in dp units, and 2 hits give 132dp.
            if (contactsLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contactsContainer.getLayoutParams();
                int count = contactsSearchCount >= 3 ? 3 : contactsSearchCount;
                lp.height = DisplayUtils.dp2px(this, 66) * count;
            }
        }
        
        // The empty view is added only once while both sections are hidden, and removed as soon as
        // either section has results.
        if (chatHistoryLayout.getVisibility() == View.GONE && contactsLayout.getVisibility() == View.GONE) {
            if (emptyView == null) {
                emptyView = EmptyViewUtils.createEmptyView(this);
                emptyContainer.addView(emptyView);
                emptyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyContainer.removeView(emptyView);
                emptyContainer.setVisibility(View.GONE);
                emptyView = null;
            }
        }
    }
}
