/*
 * Shows one of two fan lists for a service agent, picked by the "key_is_insert" argument: the fans
 * being received (insert mode) or a paged waiting list. requestData posts to one of two endpoints,
 * and parseList turns the reply into InsertVO rows, writes each row to the contacts table, pushes
 * the totals to MicroClientServiceMainFragment's tab titles and, in insert mode, rebuilds the
 * application's token map. Chat events, listened for between onResume and onStop, then edit the
 * rows in place through insertCopies, a Vector copy changed under its own lock and copied back
 * into dataList on the UI thread. Clicking a row opens the chat, at once in insert mode or after
 * claiming the fan in waiting mode.
 */
package com.wellatra.mcs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.MainActivity;
import com.wellatra.mcs.adapter.InsertAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.chat.EaseUI;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.common.db.ChatMsgVO;
import com.wellatra.mcs.common.db.ContactsVO;
import com.wellatra.mcs.common.db.DBUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.RedDotUtils;
import com.wellatra.mcs.utils.RequestUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.vo.InsertVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsertFragment extends BaseListFragment implements View.OnClickListener, EMEventListener {
    // 是否为插入页面
    private boolean isInsert;
    /**
     * Search header, inflated only in insert mode; its clicks go to onClick.
     */
    private View headerView;
    /**
     * Working copy of dataList that the chat-event handlers edit under synchronized(insertCopies),
     * then copy back into dataList on the UI thread. It is rebuilt from dataList after each
     * successful load and delete.
     */
    protected Vector<InsertVO> insertCopies = new Vector<>();

    /**
     * Routes the generic callback to the ArrayList overload below through an unchecked cast.
     */
    @Override
    public void onRequestSuccess(Object obj, int tag) {
        onRequestSuccess((ArrayList<InsertVO>) obj, tag);
    }

    /**
     * Each JSON item becomes an InsertVO through parseInsertVO, the same path parseList uses.
     */
    @Override
    protected BaseVO parseItem(JSONObject jsonObject) {
        return parseInsertVO(jsonObject);
    }

    // 当前是可见状态时，进行数据更新
    public void refreshIfVisible(boolean isVisibleToUser) {
        // Only reloads the first page; becoming hidden clears nothing.
        if(isVisibleToUser) {
            requestData(0);
        }
        LogUtils.log("InsertFragment", "setUserVisibleHint once isInserted:" + isInsert + ":isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * The superclass records the hint first, then page 0 is reloaded each time the fragment
     * becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 捕获父类可能抛出的空指针异常
        try{
            super.setUserVisibleHint(isVisibleToUser);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if(isVisibleToUser) {
            requestData(0);
        }
        LogUtils.log("InsertFragment", "setUserVisibleHint once isInserted:" + isInsert + ":isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * The insert request sends no pageIndex and returns the whole list, so load-more only runs for
     * the waiting list.
     */
    @Override
    protected void onLoadMore() {
        // 如果是插入页，不进行加载更多。
        if(!isInsert) {
            super.onLoadMore();
        }
    }

    /**
     * Returns null, inflating nothing, when the activity is missing or finishing.
     */
    @Override
    protected View createEmptyView() {
        if (activity != null && !activity.isFinishing()) {
            return View.inflate(activity, R.layout.empty_view_insert_wait, null);
        }
        return null;
    }

    @Override
    protected void onViewInit(View view) {
        super.onViewInit(view);
        // In insert mode the list starts INVISIBLE and stays so until onRequestSuccess or
        // onRequestError makes it VISIBLE.
        if(isInsert) {
            listView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pull-to-refresh is off in both modes; reloads come from visibility, onResume, the user-info
     * broadcast and chat events.
     */
    @Override
    public boolean isPullEnabled() {
        return false;
    }

    @Override
    protected boolean isInsert() {
        return isInsert;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the user is offline nothing is reloaded and no chat listener is registered.
        if(!MCSApplication.getInstance().getUserInfo().isOffline) {
            LogUtils.log("InsertFragment", "onResume once isInserted:" + isInsert + "getUserVisibleHint():" + getUserVisibleHint());
            // Reloads when visible, or when the application's isDataReset flag is set even if the
            // fragment is hidden.
            if(getUserVisibleHint() || MCSApplication.getInstance().isDataReset) {
                requestData(0);
            }
            EaseUI.a().a(getActivity());
            // 注册新消息与透传消息的监听
            EMChatManager.getInstance().registerEventListener(
                    this,
                    new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage
                            ,EMNotifierEvent.Event.EventNewCMDMessage});
        }
    }

    @Override
    public void onStop() {
        // Removes the listener on every stop, so chat events only reach this list between resume
        // and stop.
        super.onStop();
        // 注销消息监听
        EMChatManager.getInstance().unregisterEventListener(this);
        EaseUI.a().b(getActivity());
    }

    /**
     * The mode flag goes into the arguments bundle and is read back in onCreate.
     */
    public static InsertFragment newInstance(boolean isInserted) {
        InsertFragment fragment = new InsertFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_is_insert", isInserted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments isInsert stays false, which selects the waiting list.
        if (args != null) {
            isInsert = args.getBoolean("key_is_insert");
        }

        // On a user-info change both the copy and the shown rows are emptied, so rows of the
        // previous account are not kept; the next requestData refills them. Nothing happens before
        // the adapter exists.
        BroadCastUtilNews.registerFragmentReceiver(this, "action_user_info_change", new BroadCastUtilNews.OnRisterLiseter() {

            @Override
            public void onEvent() {
                if (adapter != null) {
                    // 清空列表数据
                    insertCopies.clear();
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onSetupTheme() {
        super.onSetupTheme();
        setBackground(R.color.white);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate before the superclass teardown.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_user_info_change");
        super.onDestroy();
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        // Only insert mode gets the search header.
        if (isInsert) {
            headerView = View.inflate(activity,
                    R.layout.header_search, null);
            listView.addHeaderView(headerView);
            headerView.setOnClickListener(this);
        }
    }

    @Override
    protected void onDataRefreshed() {
        super.onDataRefreshed();
        // After the base refresh the count is updated, the list redrawn and the red dot set from
        // RedDotUtils.hasRedDot(); activity must be a MainActivity for the cast.
        updateCount();
        adapter.notifyDataSetChanged();
        ((MainActivity) activity).setRedDot(RedDotUtils.hasRedDot());
    }
    @Override
    protected void requestData(int LOAD_TYPE) {
        // Only LOAD_TYPE 0 sends a request; any other value does nothing.
        switch(LOAD_TYPE) {
            case 0:
                // No request when data was reset while offline, or when the current role is null
                // or cannot receive fans; the list then keeps what it has.
                if (MCSApplication.getInstance().isDataReset && MCSApplication.getInstance().getUserInfo().isOffline) {
                    // 离线且数据已重置时不请求
                } else if (MCSApplication.getInstance().getUserInfo().curAccountRole == null || !MCSApplication.getInstance().getUserInfo().curAccountRole.canReceiveFans) {
                    // 无接待权限时不请求
                } else {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // A current account is also needed; without one nothing is sent.
                    if (MCSApplication.getInstance().getUserInfo() != null && MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                        params.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
                        String url;
                        // 插入页请求接待列表，否则分页请求等待列表
                        if(isInsert) {
                            url = "kfService/API/getFansRecepList";
                        } else {
                            url = "kfService/API/getFansWaitList";
                            // The waiting list is fetched 10 rows at a time from the inherited
                            // pageIndex; the insert list has no paging.
                            params.put("pageIndex", pageIndex);
                            params.put("pageSize", 10);
                        }
                        // This fragment is the listener, so the result arrives in onRequestSuccess
                        // or onRequestError.
                        HttpProxy.newBuilder(activity)
                                .setUrl(url)
                                .setParams(params)
                                .setListener(this).execute();
                        break;
                    }
                    break;
                }
        }
    }

    protected InsertVO parseInsertVO(JSONObject objJson) {
        return InsertVO.buildBeanFromJson(objJson);
    }

    @Override
    protected ArrayList<InsertVO> parseList(final JSONObject jobjData, String namelist) {
        // Returns null, parsing nothing, when the activity is missing or finishing or the main tab
        // fragment has no instance; otherwise returns a list that may be empty.
        if (activity != null && !activity.isFinishing() && MicroClientServiceMainFragment.getInstance() != null) {
            ArrayList<InsertVO> insertVOs = new ArrayList<>();
            InsertVO insertVO;
            // namelist is the array's key in jobjData; a missing or empty array gives an empty
            // list but the counts below are still applied.
            JSONArray joa = jobjData.optJSONArray(namelist);
            if (joa != null && joa.length() > 0) {
                for (int i = 0; i < joa.length(); i++) {
                    insertVO = parseInsertVO(joa.optJSONObject(i));
                    insertVOs.add(insertVO);
                    // Each parsed row is also stored as a contact.
                    DBUtils.insertContacts(ContactsVO.buildFromInsertVO(insertVO));// 存入数据库
                }
            }
            LogUtils.log("InsertFragment", "mBaseActivity:" + activity);
            // 更新接待数与等待数
            if (activity != null) {
                // Counts and tab titles change on the UI thread. A key absent from the reply
                // leaves its old count, e.g. a reply without fansRecepTotalCnt keeps
                // connectedCount as it was.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (MicroClientServiceMainFragment.getInstance() != null) {
                            if (jobjData.has("fansWaitTotalCnt")) {
                                MicroClientServiceMainFragment.getInstance().waitingCount = (jobjData.optInt("fansWaitTotalCnt"));
                            }
                            if (jobjData.has("fansRecepTotalCnt")) {
                                MicroClientServiceMainFragment.getInstance().connectedCount = (jobjData.optInt("fansRecepTotalCnt"));
                            }
                            MicroClientServiceMainFragment
                                    .getInstance().refreshTabTitles();
                        }
                    }
                });
                // In insert mode the application's tokenExpiry map is cleared and refilled from
                // this reply, mapping each row's token to its count; an empty reply leaves it
                // empty. Waiting-list replies never touch it.
                if (isInsert) {
                    MCSApplication.getInstance().tokenExpiry.clear();
                }
                if (insertVOs != null && insertVOs.size() > 0) {
                    Hashtable<String, Long> tokenExpiry = new Hashtable<>();
                    if (isInsert) {
                        for (int i = 0; i < insertVOs.size(); i++) {
                            tokenExpiry.put(insertVOs.get(i).token, insertVOs.get(i).count);
                        }
                    }
                    if (isInsert) {
                        MCSApplication.getInstance().tokenExpiry.putAll(tokenExpiry);
                    }
                }
            }
            return insertVOs;
        }
        return null;
    }

    @Override
    public void onRequestError(String error, int tag) {
        super.onRequestError(error, tag);
        // A failed load also shows the list hidden in onViewInit, so an error does not leave it
        // invisible.
        if(isInsert) {
            if(listView != null && listView.getVisibility() == View.INVISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(ArrayList list, int tag) {
        // The base class takes the list first; after that the hidden insert list is shown and
        // insertCopies is re-synced from dataList.
        super.onRequestSuccess(list, tag);

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null list, as parseList returns when the activity or main fragment is gone, leaves the
        // view and the copy untouched.
        if (list == null) {
            return;
        }
        if(isInsert) {
            if(listView != null && listView.getVisibility() == View.INVISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
        }
        if(insertCopies == null) {
            insertCopies = new Vector<>();
        }
        // The copy is rebuilt under its lock so the chat handlers never see it half-filled.
        if(dataList != null) {
            synchronized (insertCopies) {
                insertCopies.clear();
                insertCopies.addAll(dataList);
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter(Context mContext, ArrayList dataList,
                                            PullListView listview) {
        return new InsertAdapter(mContext, dataList, listview, isInsert);
    }
    @Override
    protected void onItemClick(final int position) {
        final InsertVO insertVO = dataList.get(position);

        if(isInsert) {
            // The chat gets the unread total of every other row, e.g. counts 3, 5, 2 and a click
            // on row 1 give 3 + 2 = 5.
            MCSApplication.getInstance().unreadNum.unreadNum = getUnreadCountExcluding(position);
            IntentUtils.startChatActivity(activity, buildChatParams(insertVO));
        } else {
            // Waiting mode first claims the fan through receiveFans; when checkCustomerLimit
            // returns true nothing happens.
            if (!UserInfoUtils.checkCustomerLimit(activity)) {
                activity.showProgressBar();
                RequestUtils.receiveFans(activity, insertVO.fansType, insertVO.openId,
                        insertVO.wellatraOpenId,insertVO.id, new RequestUtils.OnRequestOverListener() {

                            @Override
                            public void onRequestOver(boolean isSuccess, String msg) {
                                if(isSuccess) {
                                    activity.hideProgressBar();
                                    MCSApplication.getInstance().unreadNum.unreadNum = getUnreadCountExcluding(position);
                                    IntentUtils.startChatActivity(activity, buildChatParams(insertVO));
                                } else {
                                    // On failure the server message is shown and page 0 is
                                    // reloaded, dropping a fan that can no longer be claimed.
                                    activity.hideProgressBar();
                                    activity.showToast(msg);
                                    // 抢单失败时刷新列表
                                    requestData(0);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Copies a row's identity fields into the parameters the chat screen is started with;
     * isNeedBack is set to true.
     */
    public ChatParamsVO buildChatParams(InsertVO insertVO) {
        ChatParamsVO paramsVO = new ChatParamsVO();
        paramsVO.oppositeHxId = insertVO.hxId;
        paramsVO.nickName = insertVO.name;
        paramsVO.fansType = insertVO.fansType;
        paramsVO.wellatraOpenId = insertVO.wellatraOpenId;
        paramsVO.openId = insertVO.openId;
        paramsVO.token = insertVO.token;
        paramsVO.isNeedBack = true;

        return paramsVO;
    }

    @Override
    protected void onItemLongClick(final int position) {
        if(isInsert) {
            int[] strList;
            // A row already marked (isFlag) offers only close, others offer mark then close, so
            // index 0 means close for marked rows and mark for the rest. Long press does nothing
            // outside insert mode.
            if(dataList.get(position).isFlag) {
                strList = new int[] { R.string.close };
            } else {
                strList = new int[] { R.string.marker, R.string.close };
            }
            DialogUtils.showItemDialog(activity, strList, -1, new DialogUtils.OnDialogItemClickListener() {

                @Override
                public void onItemSelected(int which) {
                    switch (which) {
                        case 0:
                            final InsertVO vo = dataList.get(position);
                            // Index 0 re-checks isFlag to learn which of the two menus was shown.
                            if(vo.isFlag) {
                                deleteItem(position);
                            } else {
                                ChatUtils.addMarkInfo(activity, vo.fansType,
                                        vo.openId, vo.wellatraOpenId,vo.name,
                                        new RequestUtils.OnRequestOverListener() {

                                            @Override
                                            public void onRequestOver(boolean isSuccess,
                                                                      String msg) {
                                                // The progress bar is hidden on both outcomes; on
                                                // success the row is flagged locally and redrawn
                                                // without a reload.
                                                activity.hideProgressBar();
                                                if(isSuccess) {
                                                    vo.isFlag = true;
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    activity.showToast(msg);
                                                }
                                            }
                                        });
                            }

                            break;
                        case 1:
                            deleteItem(position);
                            break;
                    }
                }
            });
        }
    }

    public void deleteItem(final int position) {
        // Does nothing when position is not below the size of insertCopies.
        if (position < insertCopies.size()) {
            final InsertVO vo = dataList.get(position);
            activity.showProgressBar();
            ChatUtils
                    .batchDeleteFans(
                            activity,
                            vo.fansType,
                            vo.openId,
                            vo.wellatraOpenId,
                            vo.id,
                            new RequestUtils.OnRequestOverListener() {

                                @Override
                                public void onRequestOver(
                                        boolean isSuccess, String msg) {
                                    // On success the token leaves the application map, the row is
                                    // removed from dataList by reference, the copy is rebuilt and
                                    // connectedCount drops by one. The server message is shown on
                                    // both outcomes.
                                    if (isSuccess) {
                                        MCSApplication.getInstance().tokenExpiry.remove(vo.token);
                                        dataList.remove(vo);
                                        synchronized (insertCopies) {
                                            insertCopies.clear();
                                            insertCopies.addAll(dataList);
                                        }
                                        updateCount();
                                        adapter.notifyDataSetChanged();
                                        MicroClientServiceMainFragment.getInstance().connectedCount--;
                                        MicroClientServiceMainFragment.getInstance().refreshTabTitles();
                                    }
                                    activity.showToast(msg);
                                    activity.hideProgressBar();
                                }
                            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the llSearch id is handled; it opens the search screen.
        switch (v.getId()) {
            case R.id.llSearch:
                IntentUtils.startSearchActivity(activity);
                break;
        }
    }

    //////////////////////环信监听器////////////////////
    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        EMMessage message;
        message = (EMMessage) emNotifierEvent.getData();
        // Command messages carry list changes in the message object of the weiChat attribute;
        // plain new messages update a row.
        switch (emNotifierEvent.getEvent()) {
            case EventNewCMDMessage:
                try {
                    ChatMsgVO.InsertListChange insertListChange =ChatMsgVO.InsertListChange.buildFromJson(message.getJSONObjectAttribute("weiChat").optJSONObject("message"));
                    if (insertListChange != null && !TextUtils.isEmpty(insertListChange.actionType)) {
                        int opirateType = -1;
                        // actionType maps to 0 to 3; an unknown value stays -1 and matches no case
                        // below.
                        switch (insertListChange.actionType) {
                            case "insert":
                                opirateType = 0;
                                break;
                            case "close":
                                opirateType = 1;
                                break;
                            case "waitInsert":
                                opirateType = 2;
                                break;
                            case "waitClose":
                                opirateType = 3;
                                break;
                        }
                        // insert reloads the insert list; close drops tokens from the insert list;
                        // waitInsert only raises waitingCount on the waiting list; waitClose drops
                        // tokens from the waiting list. Each fragment ignores the actions of the
                        // other mode.
                        switch (opirateType) {
                            case 0:
                                if(isInsert) {
                                    requestData(0);
                                }
                                break;
                            case 1:
                             /*插入页需要删除(已关闭的)*/
                                if(isInsert) {
                                    // removeUsers matches userIdList entries against each row's
                                    // token.
                                    removeUsers(insertListChange.userIdList);
                                }
                                break;
                            case 2:
                              /*等待list不需要接待，只增加数量*/
                                if(!isInsert) {
                                    MicroClientServiceMainFragment.getInstance().waitingCount++;//当前等待粉丝列表数量加一
                                    MicroClientServiceMainFragment.getInstance().refreshTabTitles();//刷新粉丝列表标题
                                }
                                break;

                            case 3:
                            /*等待页beiclose 需要删除*/
                                if(!isInsert) {
                                    removeUsers(insertListChange.userIdList);
                                }
                                break;
                        }
                    }
                } catch (EaseMobException e) {
                    // If the attribute cannot be read the error is logged and the event dropped.
                    e.printStackTrace();
                }
                break;
            case EventNewMessage:
                // 收到新消息
                LogUtils.log("InsertFragment", "receive the event msg: " + emNotifierEvent.getEvent() + ",id : " + message.getMsgId());
                handleNewMessage(message);
                break;
        }
    }
    /**
     * 刷新列表中对应item
     */
    public void handleNewMessage(EMMessage message) {
        ChatMsgVO msgVO = ChatUtils.handleRecvMsg(message, false);
        if(msgVO != null) {
            // A transfer system message in insert mode causes a full reload instead of a row
            // update.
            if(isInsert && "system".equals(msgVO.msgType) && msgVO.systemVO != null
                    && msgVO.systemVO.systemType.equals("transfer")) {
                requestData(0);
            } else {
                // A message is applied only in the list its token belongs to: a token known to
                // hasToken goes to the insert list, an unknown one to the waiting list; the other
                // fragment returns here.
                if(MCSApplication.getInstance().hasToken(msgVO.token) && !isInsert ||
                        !MCSApplication.getInstance().hasToken(msgVO.token) && isInsert) {
                    return;
                } else {
                    updateItemWithMessage(msgVO.token, msgVO.content);
                }
            }
        }
    }
    /**
     * A null userInfoIds does nothing. Otherwise every copy row whose token is in the list is
     * removed and the tab count of this mode drops once per row, then dataList is rebuilt from the
     * copy on the UI thread.
     */
    public void removeUsers(ArrayList userInfoIds) {
        if(userInfoIds != null) {
            synchronized (insertCopies) {
            int length = insertCopies.size();
            try{
                // After a removal i and length step back so the row that moved into index i is
                // checked too, e.g. removing index 2 of 5 re-checks index 2 with length 4. An
                // exception stops the loop with the removals so far kept.
                for (int i = 0; i < length; i++) {
                    if (userInfoIds.contains(insertCopies.get(i).token)) {
                        MCSApplication.getInstance().tokenExpiry.remove(insertCopies.get(i).token);
                        if(isInsert) {
                            MicroClientServiceMainFragment.getInstance().connectedCount--;
                        } else {
                            MicroClientServiceMainFragment.getInstance().waitingCount--;
                        }
                        insertCopies.remove(i);
                        i--;
                        length--;
                    }
                }
            } catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch(ConcurrentModificationException e) {
                e.printStackTrace();
            }
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dataList.clear();
                    dataList.addAll(insertCopies);
                    adapter.notifyDataSetChanged();
                    if (MicroClientServiceMainFragment.getInstance() != null) {
                        MicroClientServiceMainFragment.getInstance().refreshTabTitles();
                    }
                }
            });
        }
    }
    public void updateItemWithMessage(String userInfoId, String msg) {
        boolean isInList = false;
        // An empty token does nothing.
        if(!TextUtils.isEmpty(userInfoId)) {
            synchronized (insertCopies) {
            int length = insertCopies.size();
            try{
                for (int i = 0; i < length; i++) {
                    LogUtils.log("InsertFragment", "mInsertCopyVOs.get(i).userInfoId:" + insertCopies.get(i).userInfoId
                            + ":userInfoId:" + userInfoId);
                    // The parameter is compared with each row's token. The first match gets count
                    // raised by one and msg as its preview, then moves to index 0.
                    if (userInfoId.equals(insertCopies.get(i).token)) {
                        insertCopies.get(i).count++;
                        insertCopies.get(i).msg = msg;
                        insertCopies.add(0, insertCopies.remove(i));
                        isInList = true;
                        break;
                    }
                }
            } catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            }
            // In waiting mode a token not in the copy reloads page 0 when fewer than 10 rows are
            // shown and returns; with 10 or more rows only the redraw below runs.
            if(!isInList) {
                if(!isInsert) {
                    if(dataList.size() < 10) {
                         requestData(0);
                        return;
                    }
                }
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // In insert mode each applied message sets the main activity's red dot,
                    // whether or not a row matched.
                    if(isInsert) {
                        ((MainActivity)activity).setRedDot(true);
                    }
                    dataList.clear();
                    dataList.addAll(insertCopies);
                    MicroClientServiceMainFragment instance = MicroClientServiceMainFragment.getInstance();
                    if(instance != null) {
                        instance.refreshTabTitles();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Sums count over all rows except index i; an i outside the list sums every row, and an empty
     * or null list gives 0.
     */
    public long getUnreadCountExcluding(int i) {
        long unreadSum = 0;
        if(dataList != null && dataList.size()>0) {
            for(int a = 0; a < dataList.size(); a++) {
                if(i != a) {
                    unreadSum += dataList.get(a).count;
                }
            }
        }
        return unreadSum;
    }
}
