package com.hs.wellatra.childactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hs.wellatra.R;
import com.hs.wellatra.adapters.MessageSliderAdapter;
import com.hs.wellatra.chatting.WellatraChatMemberActivity;
import com.hs.wellatra.chatting.WellatraChatOrderActivity;
import com.hs.wellatra.chatting.WellatraChatWellatraActivity;
import com.hs.wellatra.chatting.WellatraChattingActivity;
import com.hs.wellatra.common.Constant;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MemberMsgDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.OrderMsgDB;
import com.hs.wellatra.database.RecentDB;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.database.WellatraMsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.json.AccessOrRefusedCustomerUserJSON;
import com.hs.wellatra.json.DeleteMarkJSON;
import com.hs.wellatra.json.GetLockingWaitNewMsgJSON;
import com.hs.wellatra.mark.UserMarkActivity;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.pulllib.PullToRefreshBase;
import com.hs.wellatra.pulllib.PullToRefreshSlideListView;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.url.AccessOrRefusedCustomerUserURL;
import com.hs.wellatra.url.DeleteMarkURL;
import com.hs.wellatra.url.GetLockingWaitNewMsgUrl;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.SlideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChildMessageActivity extends ChildBaseActivity implements
        View.OnClickListener, SlideView.OnSlideListener, AdapterView.OnItemClickListener,
        INotificationReceiver.INotificationHandler, SingleSocketService.SocketMsgHandler {

    private InputMethodManager imm;
    private PullToRefreshSlideListView mListView;
    private LinearLayout searchLayout;
    private EditText searchText;
    private View searchView;
    private UserCenter userCenter;
    private LockCustomersDB lockCustomersDB;
    private MsgDB msgDB;
    private OrderMsgDB orderMsgDB;
    private MemberMsgDB memberMsgDB;
    private WellatraMsgDB wellatraMsgDB;
    private TopDB topDB;
    private RecentDB recentDB;
    private User user;
    private Timer timer;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Rebuild the full list from the database first, so each keystroke filters all
            // customers and not the result of the previous keystroke. If refresh_local does
            // nothing because user is null, the current list is filtered as it stands.
            refresh_local();
            if (mMessageItems.size() < 1) return;
            if (searchResults.size() > 0) searchResults.clear();
            for (LockCustomer item : mMessageItems) {
                // A row matches when its nickname or markname contains the text. With empty text,
                // every row that has a non-empty nickname or markname matches. Rows where both are
                // empty drop out.
                if ((!Util.isEmpty(item.getNickname()) && item.getNickname().contains(arg0)) || (!Util.isEmpty(item.getMarkname()) && item.getMarkname().contains(arg0))) {
                    searchResults.add(item);
                }
            }
            // The adapter holds this same list object, so its contents are replaced in place and
            // the list itself is never reassigned.
            if (mMessageItems.size() > 0) mMessageItems.clear();
            mMessageItems.addAll(searchResults);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };
    private Dialog dialog;
    /**
     * Shared with the adapter since initView; always mutate it and never assign a new list.
     */
    private List<LockCustomer> mMessageItems = new ArrayList<LockCustomer>();
    private List<LockCustomer> mMessageAlways = new ArrayList<LockCustomer>();
    private List<LockCustomer> searchResults = new ArrayList<LockCustomer>();
    private List<LockCustomer> recentList = new ArrayList<LockCustomer>();
    private MessageSliderAdapter adapter;
    private boolean isPasued = true;
    private LockCustomer slideCustomer;
    private SlideView mLastSlideViewWithStatusOn;
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing the search fires the text watcher, which reloads the local list before the
            // network refresh.
            searchText.setText("");
            refresh();
        }
    };
    HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            // Only a 200 response writes to the database and rebuilds the list. Either outcome
            // stops the pull-to-refresh spinner.
            int code = GetLockingWaitNewMsgJSON.statusCode(result);
            if (code == 200) {
                List<LockCustomer> netFreshData = GetLockingWaitNewMsgJSON.getLockCustomers(result);
                if (netFreshData.size() > 0) {
                    for (int i=0;i<netFreshData.size();i++) {
                        
                    }
                }
                // The list is always rebuilt from lockCustomersDB, so server data reaches the
                // screen only through this update.
                lockCustomersDB.update(netFreshData);
                refresh_local();
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
        @Override
        public void failure() {
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    };
    private MessageSliderAdapter.MsgSliderCallback msgSliderCallback = new MessageSliderAdapter.MsgSliderCallback() {
        @Override
        public void onClickFlag(int position) {
            // Unlike onItemClick, the adapter hands over an index into mMessageItems directly,
            // with no header offset. A flag of 0 opens the mark editor with request code 206. Any
            // other flag deletes the mark on the server.
            LockCustomer lockCustomer = mMessageItems.get(position);
            if (lockCustomer.getFlag() == 0) {
                Intent markIntent = new Intent(ChildMessageActivity.this, UserMarkActivity.class);
                LockCustomer2 lockCustomer_2 = Util.lockCustomer_2(lockCustomer);
                markIntent.putExtra("position", position);
                markIntent.putExtra("item", lockCustomer_2);
                startActivityForResult(markIntent, 206);
                overridePendingTransition(R.anim.anim_start_slide_enter, R.anim.anim_start_slide_exit);
            } else {
                deleteFlag(lockCustomer);
                // Read by deleteCallback to find the row whose mark was removed.
                deleteCustomer = lockCustomer;
            }
        }
        
        @Override
        public void onClickDelete(int position) {
            // Kept so refuseCallback can remove this row when the server confirms.
            slideCustomer = mMessageItems.get(position);
            refuseCustomer(slideCustomer);
        }
    };
    
    private LockCustomer deleteCustomer;
    private HttpCallback deleteCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            if (dialog != null) dialog.dismiss();
            int statusCode = DeleteMarkJSON.statusCode(result);
            if (statusCode == 200) {
                ToastUtil.showShort(ChildMessageActivity.this, getResources().getString(R.string.yishanchu));
                // The customer is cleared after use, so a later success without a new request
                // changes no row.
                if (deleteCustomer != null) {
                    LockCustomer lockCustomer = deleteCustomer;
                    lockCustomer.setFlag(0);
                    lockCustomer.setFlagmark("");
                    lockCustomersDB.updateFlag(lockCustomer);
                    for (LockCustomer item : mMessageItems) {
                        if (lockCustomer.getOpenid().equals(item.getOpenid())) {
                            item.setFlag(0);
                            item.setFlagmark("");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    deleteCustomer = null;
                }
            } else {
                ToastUtil.showLong(ChildMessageActivity.this, getResources().getString(R.string.shanchushibai));
            }
        }
        @Override
        public void failure() {
            if (dialog != null) dialog.dismiss();
            ToastUtil.showLong(ChildMessageActivity.this, getResources().getString(R.string.shanchushibai));
        }
    };
    private HttpCallback refuseCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            if (dialog != null) dialog.dismiss();
            int statusCode = AccessOrRefusedCustomerUserJSON.statusCode(result);
            if (statusCode == 200) {
                if (slideCustomer != null) {
                    // Collapse the open row before the row is removed, so the slid-open view does
                    // not stay open on another row.
                    if (mLastSlideViewWithStatusOn != null) mLastSlideViewWithStatusOn.shrink();
                    for (int i = 0; i < mMessageItems.size(); i++) {
                        if (slideCustomer.getOpenid().equals(mMessageItems.get(i).getOpenid())) {
                            mMessageItems.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showShort(ChildMessageActivity.this, getResources().getString(R.string.yishanchu));
            } else ToastUtil.showShort(ChildMessageActivity.this, getResources().getString(R.string.shanchushibai));
        }
        @Override
        public void failure() {
            if (dialog != null) dialog.dismiss();
            ToastUtil.showShort(ChildMessageActivity.this, getResources().getString(R.string.shanchushibai));
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message_layout);
        LogUtil.d("[ChildMessageActivity] -> onCreate()");
        userCenter = UserCenter.getInstance(ChildMessageActivity.this);
        user = userCenter.getUser();
        lockCustomersDB = new LockCustomersDB(this);
        msgDB = new MsgDB(this);
        wellatraMsgDB = new WellatraMsgDB(this);
        memberMsgDB = new MemberMsgDB(this);
        orderMsgDB = new OrderMsgDB(this);
        topDB = new TopDB(this);
        recentDB = new RecentDB(this);
        initView();
        timer = new Timer();
        // The timer thread fires every 5 seconds after a 5 second delay. It skips while paused and
        // posts the refresh to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPasued) return;
                runOnUiThread(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }
        }, 5000, 5000);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        isPasued = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("[ChildMessageActivity] -> onResume()");
        // Leaving a filter active across resumes would hide rows. Clearing the text also reloads
        // the local list.
        clearSearchAction();
        user = userCenter.getUser();
        // Listeners are registered and the timer is re-enabled only for a logged-in user.
        // Otherwise isPasued stays true and the timer does nothing.
        if (user != null && userCenter != null && userCenter.isLogin()) {
            slideCustomer = null;
            INotificationReceiver.list.add(this);
            SingleSocketService.list.add(this);
            refresh_local();
            refresh();
            isPasued = false;
        }
    }
    
    private void clearSearchAction(){
        searchText.setText("");
        searchText.clearFocus();
    }

    private void initView(){
        dialog = DialogUtil.getProgressDialog(ChildMessageActivity.this, getResources().getString(R.string.loading_process_message));
        dialog.setCanceledOnTouchOutside(false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mListView = (PullToRefreshSlideListView) findViewById(R.id.list);
        adapter = new MessageSliderAdapter(this, mMessageItems);
        adapter.setOnSlideListener(this);
        adapter.SetMsgSliderCallback(msgSliderCallback);
        mListView.getRefreshableView().setAdapter(adapter);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(onRefreshListener);
        searchView = LayoutInflater.from(ChildMessageActivity.this).inflate(R.layout.common_search_layout, null);
        searchLayout = (LinearLayout) searchView.findViewById(R.id.common_search_layout);
        searchText = (EditText) searchView.findViewById(R.id.common_search_edit);
        searchText.addTextChangedListener(textWatcher);
        mListView.getRefreshableView().addHeaderView(searchView);
        
        // Hide the soft keyboard when the list is touched
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN && getCurrentFocus()!= null && getCurrentFocus().getWindowToken()!=null && imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the list still handle the scroll or click after the
                // keyboard is hidden.
                return false;
            }
        });
    }
    
    private void refresh(){
        // Reads the user again from userCenter, so a logged-in user must exist here.
        String url = GetLockingWaitNewMsgUrl.generate(userCenter.getUser().getAid(), userCenter.getUser().getId());
        HttpRequest.get(url, httpCallback);
    }
    
    /**
     * Rebuilds the visible list in this order: customers from the database, then the enabled fixed
     * entries, then pinned openids moved to the front. Does nothing when user is null.
     */
    private void refresh_local() {
        if (user != null) {
            if(mMessageItems.size() != 0){
                mMessageItems.clear();
            }
            if(mMessageAlways.size() != 0){
                mMessageAlways.clear();
            }
            
            mMessageItems.addAll(lockCustomersDB.getLockCustomers(user.getAid()));
            
            // 加入到最近的联系人
            if (mMessageItems.size() > 0) {
                if (recentList.size() > 0) recentList.clear();
                recentList.addAll(recentDB.list(user.getAid()));
                
                // Any customer whose openid is not yet in the recent list is added with the
                // current time as its timestamp.
                for (LockCustomer current : mMessageItems) {
                    boolean isInRecent = false;
                    for (LockCustomer recent : recentList) {
                        if (recent.getOpenid().equals(current.getOpenid())) {
                            isInRecent = true;
                        }
                    }
                    if (!isInRecent) {
                        current.setTimestamp(System.currentTimeMillis());
                        recentDB.add(current);
                    }
                }
            }
            
            // 微盟小秘消息体
            LockCustomer wellatraAlways = new LockCustomer();
            wellatraAlways.setIsalways(true);
            // aid 2, 3 and 4 mark the three fixed entries. update_count_items and onItemClick
            // choose their data source and target screen by these values.
            wellatraAlways.setAid(2);
            wellatraAlways.setOpenid("openid_ofweimob2");
            // For fixed entries the msgtime field carries the drawable id of the entry's icon.
            wellatraAlways.setMsgtime(R.drawable.icon_t3);
            wellatraAlways.setNickname(getResources().getString(R.string.weimobxiaoxi));
            wellatraAlways.setNewmsgsize(wellatraMsgDB.getUnreadCount(user.getAid()));
            wellatraAlways.setLastmsg(wellatraMsgDB.getLastMsg(user.getAid()));
            // Each fixed entry is shown only when logintype is 1 and its own assistant setting is
            // 1.
            if (user.getLogintype() == Constant.LoginType.LOGIN_TYPE_WELLATRA && user.getSet_assit_wm() == 1) mMessageAlways.add(wellatraAlways);
            
            // 订单信息消息体
            LockCustomer ddxxAlways = new LockCustomer();
            ddxxAlways.setIsalways(true);
            ddxxAlways.setAid(3);
            ddxxAlways.setOpenid("openid_oforder3");
            ddxxAlways.setMsgtime(R.drawable.icon_t1);
            ddxxAlways.setNickname(getResources().getString(R.string.dingdanxiaoxi));
            ddxxAlways.setNewmsgsize(orderMsgDB.getUnreadCount());
            ddxxAlways.setLastmsg(orderMsgDB.getLastMsg());
            if (user.getLogintype() == Constant.LoginType.LOGIN_TYPE_WELLATRA && user.getSet_assit_order() == 1) mMessageAlways.add(ddxxAlways);
            
            // 会员消息体
            LockCustomer hyxxAlways = new LockCustomer();
            hyxxAlways.setIsalways(true);
            hyxxAlways.setAid(4);
            hyxxAlways.setOpenid("openid_ofmember4");
            hyxxAlways.setMsgtime(R.drawable.icon_t2);
            hyxxAlways.setNickname(getResources().getString(R.string.huiyuanxiaoxi));
            hyxxAlways.setNewmsgsize(memberMsgDB.getUnreadCount());
            hyxxAlways.setLastmsg(memberMsgDB.getLastMsg());
            if (user.getLogintype() == Constant.LoginType.LOGIN_TYPE_WELLATRA && user.getSet_assit_vip() == 1) mMessageAlways.add(hyxxAlways);
            mMessageItems.addAll(mMessageAlways);
            
            // Stable split: pinned rows first in their current order, then the rest. For example,
            // [A, B, C] with C pinned becomes [C, A, B].
            List<String> topList = topDB.list(user.getAid());
            List<LockCustomer> orderedList = new ArrayList<LockCustomer>();
            if (mMessageItems.size() > 0) {
                for (LockCustomer item : mMessageItems) {
                    if (topList.contains(item.getOpenid())) {
                        orderedList.add(item);
                    }
                }
            }
            if (mMessageItems.size() > 0) {
                for (LockCustomer item : mMessageItems) {
                    if (!topList.contains(item.getOpenid())) {
                        orderedList.add(item);
                    }
                }
            }
            if (mMessageItems.size() > 0) mMessageItems.clear();
            mMessageItems.addAll(orderedList);
            
            adapter.notifyDataSetChanged();
            update_count_items();
        }
    }
    
    /**
     * Refreshes unread counts and last messages on the rows already listed, without reloading or
     * reordering them. Customers read msgDB by openid, and each fixed entry reads its own
     * database. A missing last message becomes "".
     */
    private void update_count_items() {
        for (LockCustomer item : mMessageItems) {
            if (item.getAid() != 2 && item.getAid() != 3 && item.getAid() != 4) {
                int count = msgDB.getUnReadCount(user.getAid(), user.getId(), item.getOpenid());
                item.setNewmsgsize(count);
                String last_msg_text = msgDB.getLastMsg(user.getAid(), user.getId(), item.getOpenid());
                if (!Util.isEmpty(last_msg_text)) {
                    item.setLastmsg(last_msg_text);
                } else {
                    item.setLastmsg("");
                }
            }
            if (item.getAid() == 2) {
                int count = wellatraMsgDB.getUnreadCount(user.getAid());
                item.setNewmsgsize(count);
                item.setLastmsg(wellatraMsgDB.getLastMsg(user.getAid()));
            }
            if (item.getAid() == 3) {
                int count = orderMsgDB.getUnreadCount();
                item.setNewmsgsize(count);
                item.setLastmsg(orderMsgDB.getLastMsg());
            }
            if (item.getAid() == 4) {
                int count = memberMsgDB.getUnreadCount();
                item.setNewmsgsize(count);
                item.setLastmsg(memberMsgDB.getLastMsg());
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void queue_changed() {
    }
    
    @Override
    public void single_message(Chats chat) {
        // Incoming messages only update counts; the set and order of rows stay as they are.
        update_count_items();
    }
    
    @Override
    public void wellatra_msg(WellatraMessage wellatraMessage) {
        update_count_items();
    }
    
    @Override
    public void member_msg(WellatraMessage wellatraMessage) {
        update_count_items();
    }
    
    @Override
    public void order_msg(WellatraMessage wellatraMessage) {
        update_count_items();
    }
    
    @Override
    public void off_line() {
    }
    
    @Override
    public void onNetworkChange(int network) {
    }
    
    @Override
    public void onClick(View arg0) {
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
            long arg3) {
        // The list reports positions that count its header rows, so item index = position - 2. For
        // example, list position 2 is mMessageItems index 0. The search view added in initView is
        // one of those headers.
        int truePosition = position - 2;
        // While any row is slid open, a tap only closes it and opens no chat.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn.getSlideStatus() != 0) {
            mLastSlideViewWithStatusOn.shrink();
            return;
        }
        Intent goChatting = null;
        // Rows are expected to be SlideView instances.
        if ((SlideView) view != null && ((SlideView) view).getSlideStatus() != 0) {
            ((SlideView) view).shrink();
            return;
        } else {
            // Fixed entries open the screen matching their aid. Customers open the chat screen.
            // Both receive the row as a LockCustomer2 under "item".
            if (mMessageItems.get(truePosition).isIsalways()) {
                if (mMessageItems.get(truePosition).getAid() == 2) {
                    goChatting = new Intent(ChildMessageActivity.this,
                            WellatraChatWellatraActivity.class);
                }
                if (mMessageItems.get(truePosition).getAid() == 3) {
                    goChatting = new Intent(ChildMessageActivity.this,
                            WellatraChatOrderActivity.class);
                }
                if (mMessageItems.get(truePosition).getAid() == 4) {
                    goChatting = new Intent(ChildMessageActivity.this,
                            WellatraChatMemberActivity.class);
                }
            }else{
                goChatting = new Intent(ChildMessageActivity.this,
                        WellatraChattingActivity.class);
            }
            LockCustomer lockCustomer = mMessageItems.get(truePosition);
            LockCustomer2 lockCustomer_2 = Util.lockCustomer_2(lockCustomer);
            goChatting.putExtra("item", lockCustomer_2);
            // Clear the search so the list is unfiltered on return.
            searchText.setText("");
            iStartActivity(goChatting);
        }
    }
    
    @Override
    public void onSlide(View view, int status) {
        // Only one row stays open: another view sliding closes the last open one. Only status 2
        // records the view as the open row.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
    
    private void deleteFlag(LockCustomer lockCustomer) {
        String url = DeleteMarkURL.generate(ChildMessageActivity.this, String.valueOf(lockCustomer.getAid()), lockCustomer.getOpenid(), String.valueOf(user.getId()));
        HttpRequest.get(url, deleteCallback);
        if (dialog != null) dialog.show();
    }
    
    private void refuseCustomer(LockCustomer lockCustomer) {
        if (dialog != null) dialog.show();
        // "false" makes this call the refuse variant of the accept-or-refuse request.
        String url = AccessOrRefusedCustomerUserURL.generate(user.getAid(), user.getId(), lockCustomer.getOpenid(), user.getNickNme(), "false", "", "");
        HttpRequest.get(url, refuseCallback);
    }
}
