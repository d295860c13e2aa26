/*
 * Shows one of two customer-service queues in a pull-to-refresh list, picked by the
 * "key_is_insert" argument: the accepted list, loaded in one request, or the waiting list, loaded
 * ten rows per page. requestData(0) posts to the matching endpoint, and parseList turns the reply
 * into InsertVO rows, writes each one to the contacts table, pushes the queue totals to
 * MicroClientServiceMainFragment and, for the accepted list, rebuilds the application's
 * mInsertTokens. After each load onListLoaded copies mDataList into insertCopyList. Chat SDK
 * callbacks change that copy under its lock and then copy it back into mDataList on the UI thread.
 * The listener is added in onResume and removed in onStop.
 */
package com.wellatra.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.easeui.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.db.DBUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.RedDotUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.EaseUI;
import com.wellatra.chat.adapter.InsertAdapter;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.chat.vo.InsertVO;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as both the list screen and the chat SDK message listener, so incoming messages and
 * commands update the rows it is showing.
 */
public class InsertFragment extends BaseListFragment<InsertVO> implements View.OnClickListener, EMMessageListener {

    /**
     * Stays false unless the creation arguments say otherwise. When true, the list is loaded in
     * one request, has the search header and long-click menu, stays hidden until the first reply,
     * and shows no empty view.
     */
    private boolean isInserted; // 是否是青睐页面
    /**
     * Inflated only for the accepted list in initListView; it stays null for the waiting list.
     */
    private View searchHeaderView;

    /**
     * Working copy of mDataList that message callbacks change while holding its monitor. It is
     * refilled from mDataList after a load or a deletion and copied back into mDataList on the UI
     * thread after each change.
     */
    protected Vector<InsertVO> insertCopyList = new Vector<InsertVO>(); // 数据存储


    @Override
    public void onRequestSuccess(Object data, int requestType) {
        // The reply list is passed on unchecked as a raw ArrayList; merging into mDataList is left
        // to onListLoaded.
        onListLoaded((ArrayList) data, requestType);
    }

    @Override
    protected BaseVO parseItem(JSONObject jsonObject) {
        // Goes through buildInsertVO so that parseList and the base class build rows the same way.
        return buildInsertVO(jsonObject);
    }

    /**
     * Reloads the first request type whenever the fragment becomes visible. Unlike
     * setUserVisibleHint, it does not wait for the fragment to be added.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            requestData(0);
        }
        LogUtils.logInfo("InsertFragment", "setUserVisibleHint once isInserted:" + isInserted + ":" + "isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * setUserVisibleHint()：用来判断fragment是否可见，可见时刷新数据。
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Catching the exception lets the reload and the log below still run when the parent call
        // fails.
        try {
            // 父类可能抛出NullPointerException
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Becoming visible reloads from the first request type once the fragment is added. The pager
        // sets the hint before that (onCreate has not yet read which list this is); onResume loads it.
        if (isVisibleToUser && isAdded()) {
            requestData(0);
        }
        LogUtils.logInfo("InsertFragment", "setUserVisibleHint once isInserted:" + isInserted + ":" + "isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * For the accepted list the empty view is never shown; the list itself stays hidden until data
     * or an error arrives.
     */
    @Override
    protected void showEmptyView() {
        // 判断是否是青睐页面，是青睐页面就隐藏空view
        if (!isInserted) {
            super.showEmptyView();
        }
    }

    @Override
    protected View createEmptyView() {
        // Nothing is inflated while the host activity is missing or finishing, so null is returned
        // instead.
        if (mBaseActivity == null || mBaseActivity.isFinishing()) {
            return null;
        }
        return View.inflate(mBaseActivity, R.layout.empty_view_insert_wait, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 青睐页面先隐藏列表
        if (isInserted) {
            // onListLoaded or onRequestFailure makes the list visible again, so it never shows
            // before the first reply.
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isLoadMoreDisabled() {
        // The accepted list arrives whole from one request. Only the waiting list pages with
        // pageIndex and pageSize.
        return isInserted;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While offline, nothing is loaded and no message listener is added. onStop still removes
        // the listener and pops the activity.
        if (MCSApplication.getInstance().getUserInfo().isOffline) {
            // 离线状态不请求数据
        } else {
            LogUtils.logInfo("InsertFragment", "onResume once isInserted:" + isInserted + "getUserVisibleHint():" + getUserVisibleHint());
            // Loads on resume if the page is the visible tab or the application's isStartApp flag
            // is set.
            if (getUserVisibleHint() || MCSApplication.getInstance().isStartApp) {
                requestData(0);
            }
            // Adding the listener here is matched by its removal in onStop, so messages are only
            // handled between resume and stop.
            EaseUI.getInstance().pushActivity(getActivity());
            EMClient.getInstance().chatManager().addMessageListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    /**
     * Stores the flag in the arguments so that onCreate can read it again when the fragment is
     * recreated.
     */
    public static InsertFragment newInstance(boolean isInsert) {
        InsertFragment instance = new InsertFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_insert", isInsert);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 配置创建
        Bundle bundle = getArguments();
        // Without arguments isInserted stays false and the fragment acts as the waiting list.
        if (bundle != null) {
            isInserted = bundle.getBoolean("key_is_insert");
        }
        // 注册广播
        BroadCastUtilNews.registerFragmentReceiver(this, "action_user_info_change", new BroadCastUtilNews.OnRisterLiseter() {

            @Override
            public void onBroadcastReceived() {
                if (mAdapter != null) {
                    insertCopyList.clear();
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarColor(R.color.white);
    }

    @Override
    public void onDestroy() {
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_user_info_change");
        super.onDestroy();
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Only the accepted list gets the search header. Clicks on it reach onClick, which checks
        // the view id R.id.llSearch.
        if (isInserted) {
            // 青睐页面添加header
            searchHeaderView = View.inflate(mBaseActivity, R.layout.header_search, null);
            mListView.addHeaderView(searchHeaderView);
            searchHeaderView.setOnClickListener(this);
        }
    }

    @Override
    protected void onDataChanged() {
        // After the base class updates, the empty view and the rows are refreshed. A local
        // broadcast then carries RedDotUtils.hasUnread() so other screens can update their red
        // dot.
        super.onDataChanged();
        checkEmptyView();
        mAdapter.notifyDataSetChanged();
        // 通知红点更新
        BroadCastUtilNews.sendLocalIntent(new Intent("action_show_red_dot").putExtra("is_show_red", RedDotUtils.hasUnread()));
    }

    @Override
    protected void requestData(int requestType) {
        // Only request type 0 sends anything; every other type is ignored.
        switch (requestType) {
            case 0:
                // No request is sent while the app is starting in offline state, or when there is
                // no current role. For example, isStartApp true with isOffline true skips the
                // request, while isStartApp false with isOffline true goes on to the permission
                // check. A role without hasQueuePermission sends nothing, and the list keeps what
                // it has.
                if ((!(MCSApplication.getInstance().isStartApp && MCSApplication.getInstance().getUserInfo().isOffline)) && MCSApplication.getInstance().getUserInfo().curAccountRole != null) {
                    if (MCSApplication.getInstance().getUserInfo().curAccountRole.hasQueuePermission) {
                        // 用户是管理员及其他有权限获取等待队列、青睐队列的角色
                        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                        if (MCSApplication.getInstance().getUserInfo() != null && MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                            // 公众号aid
                            paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                            paramsMap.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
                            String url = null;
                            if (isInserted) {
                                // 是我的青睐
                                url = "kfService/API/getFansRecepList";
                            } else {
                                // 是等待页面，分页获取
                                url = "kfService/API/getFansWaitList";
                                // Page size 10 matches the check in updateInsertUser that reloads
                                // when fewer than ten waiting rows are shown.
                                paramsMap.put("pageIndex", pageIndex);
                                paramsMap.put("pageSize", 10);
                            }
                            // The builder's callback is this fragment, so the reply arrives in
                            // onRequestSuccess or onRequestFailure with request type 0.
                            HttpProxy.newBuilder(mBaseActivity).setUrl(url).setParams(paramsMap).setCallback(this).execute();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 构建bean项目
     *
     * @param jsonObject
     * @return
     */
    protected InsertVO buildInsertVO(JSONObject jsonObject) {
        // Both single items and array entries pass through here, so a subclass can change how rows
        // are built.
        return InsertVO.buildBeanFromJson(jsonObject);
    }

    @Override
    protected ArrayList<InsertVO> parseList(final JSONObject jobjData, String jsonArrayName) {
        // Returns null, not an empty list, when the activity is gone or the main fragment has no
        // instance. In that case no contacts are stored and no counts change.
        if (mBaseActivity == null || mBaseActivity.isFinishing() || MicroClientServiceMainFragment.getInstance() == null) {
            return null;
        }
        ArrayList<InsertVO> result = new ArrayList<InsertVO>();
        // A missing or empty array gives an empty result, but the queue totals below are still
        // applied.
        JSONArray jsonArray = jobjData.optJSONArray(jsonArrayName);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                InsertVO insertVO = buildInsertVO(jsonArray.optJSONObject(i));
                result.add(insertVO);
                // Every parsed row is also saved as a local contact, built from the same InsertVO.
                DBUtils.insertContacts(ContactsVO.buildFromInsertVO(insertVO));
            }
        }
        LogUtils.logInfo("InsertFragment", "mBaseActivity:" + mBaseActivity);
        if (mBaseActivity != null) {
            // The totals are posted to the UI thread, and each one is changed only when the reply
            // has its key. If "fansWaitTotalCnt" is missing, the old waitingCount stays.
            mBaseActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (MicroClientServiceMainFragment.getInstance() != null) {
                        // 保存等待和接入人数，用于显示第一个tab栏个数
                        if (jobjData.has("fansWaitTotalCnt")) {
                            MicroClientServiceMainFragment.getInstance().waitingCount = jobjData.optInt("fansWaitTotalCnt");
                        }
                        if (jobjData.has("fansRecepTotalCnt")) {
                            MicroClientServiceMainFragment.getInstance().acceptedCount = jobjData.optInt("fansRecepTotalCnt");
                        }
                        MicroClientServiceMainFragment.getInstance().updateTabTitles();
                    }
                }
            });
            // For the accepted list the token registry is emptied even when the reply has no rows,
            // so an empty reply leaves no accepted tokens.
            if (isInserted) {
                // 是青睐页面
                MCSApplication.getInstance().mInsertTokens.clear();
            }
            if (null != result && result.size() > 0) {// 判断是否为空以及容量
                // Maps each accepted row's token to its unread count. With duplicate tokens, the
                // last row's count wins.
                final Hashtable<String, Long> ht = new Hashtable<String, Long>();
                if (isInserted) {
                    for (int i = 0; i < result.size(); i++) {
                        InsertVO vo = result.get(i);
                        ht.put(vo.token, vo.count);
                    }
                }
                if (isInserted) {
                    MCSApplication.getInstance().mInsertTokens.putAll(ht);
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestFailure(String errorInfo, int requestType) {
        super.onRequestFailure(errorInfo, requestType);
        // A failed load also makes the hidden list visible, so the page is not left blank after an
        // error.
        if (isInserted && mListView != null && mListView.getVisibility() == View.INVISIBLE) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListLoaded(ArrayList vos, int requestType) {
        // The base class merges the rows first. The copy below is then taken from the updated
        // mDataList.
        super.onListLoaded(vos, requestType);
        if (mBaseActivity != null && !mBaseActivity.isFinishing() && vos != null) {
            if (isInserted && mListView != null && mListView.getVisibility() == View.INVISIBLE) {
                mListView.setVisibility(View.VISIBLE);
            }
            if (insertCopyList == null) {
                insertCopyList = new Vector<InsertVO>();
            }
            if (mDataList != null) {
                // The copy is rebuilt under the same monitor the message callbacks use, so they
                // never see it half-filled.
                synchronized (insertCopyList) {
                    insertCopyList.clear();
                    insertCopyList.addAll(mDataList);
                }
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList vos, PullListView listView) {
        // The adapter gets the flag so each list can draw its own row layout.
        return new InsertAdapter(context, vos, listView, isInserted);
    }


    @Override
    protected void onItemClick(final int position) {
        // position indexes mDataList directly, the same list the adapter shows.
        final InsertVO insertVO = mDataList.get(position);
        if (isInserted) {
            // 更改每个tab的未读消息数
            MCSApplication.getInstance().mUnreadNumVO.unreadNum = getUnreadCountExcluding(position);
            // 进入聊天界面
            ChatIntentUtils.startChatActivity(mBaseActivity, toChatParams(insertVO));
        } else {
            // 等待页面是接受用户，然后重新刷新当前页面
            if (!UserInfoUtils.checkUserLimit(mBaseActivity)) {
                mBaseActivity.showProgressBar();
                // Accepting uses the row's fansType, openId, wellatraOpenId and id. Success opens
                // the chat. Failure shows the error text and reloads the waiting list, because the
                // entry may no longer be waiting.
                RequestUtils.receiveFans(mBaseActivity, insertVO.fansType, insertVO.openId, insertVO.wellatraOpenId, insertVO.id, new RequestUtils.OnRequestOverListener() {

                    @Override
                    public void onRequestOver(boolean isSuccess, String errorInfo) {
                        // 用户接受后跳转到聊天界面
                        if (isSuccess) {
                            mBaseActivity.hideProgressBar();
                            // 更改每个tab的未读消息数
                            MCSApplication.getInstance().mUnreadNumVO.unreadNum = getUnreadCountExcluding(position);
                            // 进入聊天界面
                            ChatIntentUtils.startChatActivity(mBaseActivity, toChatParams(insertVO));
                        } else {
                            mBaseActivity.hideProgressBar();
                            mBaseActivity.showToast(errorInfo);
                            requestData(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * 将vo转化成用户跳转到聊天的实体类
     *
     * @param insertVO
     * @return
     */
    public ChatParamsVO toChatParams(InsertVO insertVO) {
        ChatParamsVO params = new ChatParamsVO();
        params.oppositeHxId = insertVO.hxId;
        params.nickName = insertVO.name;
        params.fansType = insertVO.fansType;
        params.wellatraOpenId = insertVO.wellatraOpenId;
        params.openId = insertVO.openId;
        params.token = insertVO.token;
        params.isNeedBack = true;
        return params;
    }

    @Override
    protected void onItemLongClick(final int position) {
        // The menu labels depend on the row's flag. A flagged row gets only "close", so index 0
        // means close. An unflagged row gets "marker" at index 0 and "close" at index 1.
        if (isInserted) {
            // 青睐页面才有下边框选项
            int[] itemStringArrayIds;
            if (mDataList.get(position).isFlag) {
                // 已标记
                itemStringArrayIds = new int[]{R.string.close};

            } else {
                // 未标记
                itemStringArrayIds = new int[]{R.string.marker, R.string.close};
            }
            DialogUtils.showContextMenu(mBaseActivity, itemStringArrayIds, -1, new DialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    int id = index;
                    switch (id) {
                        case 0:
                            // 标记
                            final InsertVO vo = mDataList.get(position);
                            // On a flagged row, index 0 is the "close" entry, so the session is
                            // ended instead of marked.
                            if (vo.isFlag) {
                                deleteItem(position);
                            } else {
                                // Marking sends the row's ids and name. On success only the local
                                // isFlag is set and the row is redrawn, with no reload.
                                ChatUtils.addMarkInfo(mBaseActivity, vo.fansType, vo.openId, vo.wellatraOpenId, vo.name, new RequestUtils.OnRequestOverListener() {

                                    @Override
                                    public void onRequestOver(boolean isSuccess, String errorInfo) {
                                        mBaseActivity.hideProgressBar();
                                        if (isSuccess) {
                                            vo.isFlag = true;
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            mBaseActivity.showToast(errorInfo);
                                        }
                                    }
                                });
                            }

                            break;
                        case 1:
                            // 结束会话
                            deleteItem(position);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 结束会话并从列表中移除
     */
    public void deleteItem(final int position) {
        // The position is checked against insertCopyList's size, which matches mDataList after
        // each sync, and the row is then read from mDataList.
        if (position < insertCopyList.size()) {
            final InsertVO vo = mDataList.get(position);
            mBaseActivity.showProgressBar();

            // The listener holds the row object, not the index, so removal still finds it by
            // equals even if rows move while the request runs.
            ChatUtils.batchDeleteRecepFans(mBaseActivity, vo.fansType, vo.openId, vo.wellatraOpenId, vo.id, new RequestUtils.OnRequestOverListener() {

                @Override
                public void onRequestOver(boolean isSuccess, String errorInfo) {
                    if (isSuccess) {
                        // On success the token leaves the registry, the row leaves both lists, and
                        // acceptedCount goes down by one. The reply text is shown as a toast
                        // whether or not the request succeeded.
                        MCSApplication.getInstance().mInsertTokens.remove(vo.token);
                        mDataList.remove(vo);
                        synchronized (insertCopyList) {
                            insertCopyList.clear();
                            insertCopyList.addAll(mDataList);
                        }
                        checkEmptyView();
                        mAdapter.notifyDataSetChanged();
                        // 保存等待和接入人数，用于显示第一个tab栏个数
                        MicroClientServiceMainFragment.getInstance().acceptedCount--;
                        MicroClientServiceMainFragment.getInstance().updateTabTitles();
                    }
                    mBaseActivity.showToast(errorInfo);
                    mBaseActivity.hideProgressBar();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search header's row view is registered, so this id check decides whether search
        // opens.
        if (v.getId() == R.id.llSearch) {// 搜索联系人和消息
            // 进入搜索
            ChatIntentUtils.startContactsAndMsgSearchActivity(mBaseActivity);
        }
    }

    /**
     * Change, delivery, read and recall events do not affect either list.
     */
    @Override
    public void onMessageChanged(EMMessage arg0, Object arg1) {
        // message有更改
    }

    @Override
    public void onMessageDelivered(List<EMMessage> arg0) {
        // message of deliver acknowledgement has been received
    }

    @Override
    public void onMessageRead(List<EMMessage> arg0) {
        // message of read acknowledgement has been received
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Messages are handled one at a time, in the order received.
        if (messages != null) {
            for (EMMessage message : messages) {
                LogUtils.logInfo("InsertFragment", "receive the event msg:" + message.getMsgId());
                handleReceivedMessage(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // message has cmd msg
        if (messages != null) {
            for (EMMessage message : messages) {
                try {
                    // A command carries its payload in the "message" object of the "weiChat" JSON
                    // attribute. A HyphenateException here is logged, and the loop goes on to the
                    // next message.
                    ChatMsgVO.InsertListChange insert = ChatMsgVO.InsertListChange.buildFromJson(message.getJSONObjectAttribute("weiChat").optJSONObject("message"));
                    // A message with no action type is skipped, and later commands in the same
                    // batch are still handled.
                    if (insert == null || TextUtils.isEmpty(insert.actionType)) {
                        continue;
                    }
                    // Each fragment acts only on its own queue's actions. "insert" and "close"
                    // apply to the accepted list, and "waitInsert" and "waitClose" apply to the
                    // waiting list. Unknown actions are ignored.
                    switch (insert.actionType) {
                        case "insert":
                            if (isInserted) {
                                // 刷新青睐列表
                                requestData(0);
                            }
                            break;

                        case "close":
                            // 关闭青睐列表中的当前客户
                            if (isInserted) {
                                // Only the users named in the command are removed locally, with no
                                // reload from the server.
                                removeClosedUsers(insert.userIdList);
                            }
                            break;

                        case "waitInsert"://等待接待人数+1时
                            if (!isInserted && mBaseActivity != null) {
                                // A new waiting user only increases the tab counter. The waiting
                                // rows are not reloaded here.
                                mBaseActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 更新等待列表和接待列表数量
                                        MicroClientServiceMainFragment.getInstance().waitingCount++;
                                        MicroClientServiceMainFragment.getInstance().updateTabTitles();
                                    }
                                });
                            }
                            break;
                        case "waitClose":
                            // 关闭等待列表中的当前客户
                            if (!isInserted) {
                                removeClosedUsers(insert.userIdList);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> arg0) {
        // message recall event
    }

    /**
     * 解析并处理消息
     */
    public void handleReceivedMessage(EMMessage message) {
        // The SDK message becomes a ChatMsgVO, and a null result is ignored.
        ChatMsgVO chatMsgVO = ChatUtils.handleReceivedMsg(message, false);
        if (chatMsgVO != null) {
            // Outside the transfer case, the two nested tests are true only when
            // isInsertUser(token) equals isInserted. An accepted sender updates only the accepted
            // list: on the waiting list the outer test fails. An unknown sender updates only the
            // waiting list: on the accepted list the inner test fails.
            if (isInserted && "system".equals(chatMsgVO.msgType) && chatMsgVO.systemVO != null && chatMsgVO.systemVO.systemType.equals("transfer")) {
                // 是我的青睐页面并且是转接信息，则需要重新刷新数据
                requestData(0);
            } else if (!MCSApplication.getInstance().isInsertUser(chatMsgVO.token) || isInserted) {
                // 青睐联系人只在青睐页面更新，等待联系人只在等待页面更新
                if (MCSApplication.getInstance().isInsertUser(chatMsgVO.token) || !isInserted) {
                    updateInsertUser(chatMsgVO.token, chatMsgVO.content);
                }
            }
        }
    }

    /**
     * 关闭本地数据源中已关闭的联系人
     */

    public void removeClosedUsers(ArrayList userInfoIdList) {
        if (userInfoIdList != null) {
            synchronized (insertCopyList) {
            int size = insertCopyList.size();
            // After a removal, both i and size go down, so the row that moved into slot i is
            // checked next. With list [a, b, c] and ids [a, b], a goes, b moves to slot 0 and
            // goes, and c stays.
            for (int i = 0; i < size; ++i) {
                try {
                    if (userInfoIdList.contains(insertCopyList.get(i).token)) {// 判断userInfoId的相同
                        MCSApplication.getInstance().mInsertTokens.remove(insertCopyList.get(i).token);
                        // 更新等待列表和接待列表数量
                        if (isInserted) {
                            MicroClientServiceMainFragment.getInstance().acceptedCount--;
                        } else {
                            MicroClientServiceMainFragment.getInstance().waitingCount--;
                        }
                        insertCopyList.remove(i);
                        size--;
                        // 删除后下一项移到当前位置
                        i--;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // An index or modification error stops the scan. The rows already removed are
                    // still shown by the sync below.
                    e.printStackTrace();
                    break;
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    break;
                }
            }
            }
            // The changed copy replaces mDataList on the UI thread, and the tab titles are
            // refreshed with the new counts.
            mBaseActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mDataList.clear();
                    mDataList.addAll(insertCopyList);
                    mAdapter.notifyDataSetChanged();
                    if (MicroClientServiceMainFragment.getInstance() != null) {
                        MicroClientServiceMainFragment.getInstance().updateTabTitles();
                    }
                }
            });
        }
    }

    /**
     * 更新青睐信息
     */
    public void updateInsertUser(final String userInfoId, final String content) {
        // A null or empty id changes nothing and causes no reload.
        if (TextUtils.isEmpty(userInfoId)) {
            return;
        }
        boolean isHaveMovedItem = false;
        synchronized (insertCopyList) {
        int size = insertCopyList.size();
        for (int i = 0; i < size; ++i) {
            try {
                LogUtils.logInfo("InsertFragment", "mInsertCopyVOs.get(i).userInfoId:" + insertCopyList.get(i).userInfoId + ":" + "userInfoId:" + userInfoId);
                // Rows are matched on token. The userInfoId in the log above is only printed.
                if (userInfoId.equals(insertCopyList.get(i).token)) {// 判断userInfoId的相同
                    // 更新该条数据
                    insertCopyList.get(i).count += 1;
                    insertCopyList.get(i).msg = content;
                    // 删除原数据，将数据添加到队列首位
                    insertCopyList.add(0, insertCopyList.remove(i));
                    isHaveMovedItem = true;
                    break;
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
        }
        // A sender not found in the waiting list triggers a reload when fewer than ten rows (one
        // page) are shown. With ten or more, the sender may be on an unloaded page, so the current
        // rows are only synced.
        if (!isHaveMovedItem && !isInserted) {// 没有找到移动的数据
            if (mDataList.size() < 10) {// 容量小于10时重新请求
                requestData(0);
                return;
            }
        }
        mBaseActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 通知红点更新
                if (isInserted) {
                    // A new message on the accepted list always turns the red dot on, even if no
                    // row matched.
                    BroadCastUtilNews.sendLocalIntent(new Intent("action_show_red_dot").putExtra("is_show_red", true));
                }
                // 同步副本到列表数据
                mDataList.clear();
                mDataList.addAll(insertCopyList);
                MicroClientServiceMainFragment instance = MicroClientServiceMainFragment.getInstance();
                if (instance != null) {
                    instance.updateTabTitles();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 返回除了当前位置外的条目的未读总数
     */
    public long getUnreadCountExcluding(int position) {
        long count = 0;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (position != i) {
                    count += mDataList.get(i).count;
                }
            }
        }
        return count;
    }
}
