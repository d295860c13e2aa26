/*
 * Shows a read-only chat history with a date wheel (time axis) tied to the message list.
 * initRefreshListener builds the date popup and hooks list scrolling and pull-to-refresh. It then
 * calls initDateWheel, which loads the days that have messages on a background thread and opens
 * the latest selected day. Scrolling the list moves the wheel to the day of the first visible
 * message, and stopping the wheel on a selected day reloads that day's messages; both paths share
 * dates and dateTimestamps. The right navigation button can ask the server to re-open the
 * conversation, which detaches the scroll sync.
 */
package com.wellatra.chat.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.DateItemVO;
import com.wellatra.base.vo.DateScopeVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.utils.ChatDBUtils;
import com.wellatra.chat.utils.ChatRequestUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.PopuWindowChatDateHelper;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.widget.DateWheel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天-历史消息查看
 */
public class ChatHistoryFragment extends ChatFragment {
    /**
     * Day entries shown on the wheel, null until the background query in initDateWheel finishes;
     * positions in this list are the wheel's values.
     */
    public ArrayList<DateItemVO> dates;
    /**
     * Filled by the DB query in queryDateItems; its dateText then sets the first day of the built
     * list.
     */
    public DateScopeVO dateScope = new DateScopeVO();// 时间起止范围
    /**
     * Per-day timestamps from the local DB, cleared and refilled on each query and handed to the
     * wheel together with dates; it is written on the background thread.
     */
    public HashMap<String, Long> dateTimestamps = new HashMap<String, Long>();
    /**
     * Popup that shows the day label while scrolling; created in initRefreshListener and dismissed
     * in onDestroy.
     */
    private PopuWindowChatDateHelper mPopuWindowChatDateHelper;


    // ====================================聊天界面公共逻辑================================================


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void initChatParams() {
        super.initChatParams();
    }

    @Override
    public void onChatRequestFinished(boolean isNeedReLayout) {
        // Only history mode is handled here, so in normal chat nothing happens. When the user may
        // only read messages, the right button is hidden by passing -1; otherwise the base class
        // decides.
        if (!chatParams.isShowNormalChat()) {
            if (chatParams.isOnlyCheckMsg) {// 只看聊天记录
                naviBar.setRightText(-1);
            } else {
                super.onChatRequestFinished(isNeedReLayout);
            }
        }
    }

    @Override
    protected void onNaviRightClick(View v) {
        // Offline users get no action at all.
        if (!MCSApplication.getInstance().getUserInfo().isOffline) {
            final ChatActivity ca = (ChatActivity) activity;
            // The re-reception path is taken only while the contacts button or the date wheel is
            // shown and the chat is not read-only; any other state falls back to the normal chat
            // button.
            if ((ca.getChatParams().isShowContactsBtn || ca.getChatParams().isShowDateWheel) && !ca.getChatParams().isOnlyCheckMsg) {
                // The request is sent only when checkUserLimit returns false.
                if (!UserInfoUtils.checkUserLimit(activity)) { // 检查权限
                    ca.showProgressBar();
                    ChatRequestUtils.requestReReception(activity, ca.getChatParams(), new RequestUtils.OnRequestOverListener() {// 发起重新接待请求
                        @Override
                        public void onRequestOver(boolean isSuccess, String msg) {
                            // The progress bar is hidden first so it goes away on both success and
                            // failure.
                            ca.hideProgressBar();
                            if (isSuccess) {// 重新接待成功
                                // Removing the listener stops list scrolling from moving the date
                                // wheel now that the chat is live again.
                                listView.setOnCustomScrollListener(null);// 移除滚动监听
                                chatParams.isShowDateWheel = false;// 不再显示时间轴
                                BroadCastUtilNews.sendLocalBroadcast("action_refresh_list");// 刷新正在聊天的列表
                                // Clearing these flags makes the next onNaviRightClick take the
                                // normal chat path, and updateTitleBarMenu redraws the menu from
                                // them.
                                ChatParamsVO vo = ca.getChatParams();// 恢复相关标示
                                vo.isOnlyCheckMsg = false;
                                vo.isShowContactsBtn = false;
                                ca.getChatFragment().updateTitleBarMenu();
                            } else {// 没能成功重新回话
                                ca.showToast(msg);
                            }
                        }
                    });
                }
            } else {// 普通聊天逻辑
                super.onNaviRightClick(v);
            }
        }
    }

    @Override
    protected void initRefreshListener() {
        // The helper is bound to the wheel inside the input menu, so inputMenu must already be
        // built when this runs.
        mPopuWindowChatDateHelper = new PopuWindowChatDateHelper(activity, inputMenu.chatPrimaryMenu.mDateWheel);
        listView.setPullLoadEnable(true);
        listView.supportAutoLoad(true);// 加载更多

        // 监听时间轴,同步时间移动监听
        listView.setOnCustomScrollListener(new PullListView.OnCustomScrollListener() {
            @Override
            public void onCustomScrollStateChanged(AbsListView view, int scrollState) {
                // Syncing happens only when scrolling stops and the day list has arrived; before
                // that dates is null.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && dates != null) {// 停止移动,同步时间轴上的时间
                    int index = listView.getFirstVisiblePosition();// 获取当前第一个可见消息
                    // The first visible position is clamped into the message range. For example,
                    // with 20 messages a position of 25 becomes 19, and a negative one becomes 0.
                    if (index > messageList.messageAdapter.messages.size() -1 ){// 越界处理
                        index = messageList.messageAdapter.messages.size() -1;
                    }
                    if ( index < 0 ){
                        index = 0;
                    }
                    // The message timestamp is formatted with dayFormat and matched against the
                    // wheel labels. This gives the wheel position of that day, or -1 when the day
                    // is not in the list.
                    int value = indexOfDate(DateUtils.dayFormat.format(messageList.messageAdapter.messages.get(index).timestamp));// 根据当前可见消息获取时间

                    try {
                        mPopuWindowChatDateHelper.showDate(dates.get(value).label);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    // The wheel is moved to the same position so the list, popup and wheel show
                    // one day.
                    inputMenu.chatPrimaryMenu.mDateWheel.setValueIndex(value);// 同步时间轴

                }
            }

            @Override
            public void onCustomScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        PullListView.IPullListViewListener iPullListViewListener = new PullListView.IPullListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down with no older messages left only stops the refresh and shows a
                // toast; otherwise older history is loaded with the load-more flag false.
                if (!hasMore) {
                    listView.stopRefresh();
                    activity.showToast(getResources().getString(R.string.no_more_messages));
                } else {
                    ChatUtils.loadHistoryMessages(activity, ChatHistoryFragment.this, false, null, false);
                }
            }

            @Override
            public void onLoadMore(int maxItemsCount) {
                // Auto load at the end passes true with no day filter.
                ChatUtils.loadHistoryMessages(activity, ChatHistoryFragment.this, true, null, false);
            }
        };

        listView.setPullListViewListener(iPullListViewListener);

        initDateWheel();

        // Offline users get no right-hand button, matching onNaviRightClick, which ignores them.
        if (MCSApplication.getInstance().getUserInfo().isOffline){
            naviBar.setRightText(-1);
        }
    }

    public void initDateWheel() {
        // Without the wheel view no listener is set and no dates are loaded, so dates stays null.
        if (inputMenu != null && inputMenu.chatPrimaryMenu != null && inputMenu.chatPrimaryMenu.mDateWheel != null) {
            inputMenu.chatPrimaryMenu.mDateWheel.setValueChangeListener(new DateWheel.OnValueChangeListener() {
                @Override
                public void onValueChange(float currentValue, boolean isStop) {// 0-size, float=0-size*1.00
                    // Values outside 0..size-1 are ignored. Inside that range the float is
                    // truncated to a position, so 3.8 selects dates.get(3).
                    if (currentValue < 0 || currentValue > dates.size() - 1) {//越界控制
                        return;
                    }

                    String date = null;
                    if ((int) currentValue < dates.size() && currentValue >= 0) {// 数组越界处理
                        date = dates.get((int) currentValue).label;// 获取当前日期
                    }

                    // Messages are reloaded only when the wheel comes to rest on a day marked
                    // selected; while it moves, only the popup label changes.
                    if (isStop && dates.get((int) currentValue).selected) {// 获取这一天消息
                        loadMessagesForDate(date);
                    }

                    if (mPopuWindowChatDateHelper != null) {// 改变时间数据
                        mPopuWindowChatDateHelper.showDate(date);
                    }

                }
            });

            // The DB query runs in doInBackground and the result is applied in onPostExecute on
            // the main thread, so dates is assigned only there.
            new AsyncTask<Void, Void, ArrayList<DateItemVO>>() {
                @Override
                protected ArrayList<DateItemVO> doInBackground(Void... params) {
                    return loadDatesInBackground(params);
                }

                @Override
                protected void onPostExecute(ArrayList<DateItemVO> vos) {
                    applyDates(vos);
                }

                protected ArrayList<DateItemVO> loadDatesInBackground(Void... params) {
                    return queryDateItems();
                }

                protected void applyDates(ArrayList<DateItemVO> vos) {
                    if (vos != null) {
                        dates = vos;
                        if (dates != null) {

                            // With no selected day found, history loads without a date (last flag
                            // true) and the wheel opens on the last day. Otherwise that day is
                            // loaded and the wheel opens on it: for 10 days with day 7 selected,
                            // the call is initViewParam(7, 9, ...).
                            int initValue = findLatestDateIndex();
                            if (initValue == -1) {
                                ChatUtils.loadHistoryMessages(activity, ChatHistoryFragment.this, false, null, true);
                                inputMenu.chatPrimaryMenu.mDateWheel.initViewParam(dates.size() - 1, dates.size() - 1, dates, dateTimestamps);
                            } else {
                                loadMessagesForDate(dates.get(initValue).label);//获取最大date显示
                                inputMenu.chatPrimaryMenu.mDateWheel.initViewParam(initValue, dates.size() - 1, dates, dateTimestamps);
                            }

                        }
                    }
                }
            }.execute();

        }
    }


    public void loadMessagesForDate(String date) {//重新加载数据
        // Loads with the load-more flag true and the day label as filter; both the initial load
        // and a wheel stop come through here.
        ChatUtils.loadHistoryMessages(activity, this, true, date, false);
    }


    // =====================================工具类方法===============================================


    private ArrayList<DateItemVO> queryDateItems() {
        // The map is cleared first so days from an earlier query do not linger. The DB call gets
        // the fan id and the current time in milliseconds as a string, and it fills dateScope for
        // the list build.
        dateTimestamps.clear();
        dateTimestamps.putAll(ChatDBUtils.queryServiceIdsByDate(chatParams.getFransId(), "" + System.currentTimeMillis(), dateScope));
        return DateUtils.buildDatesSince(dateTimestamps, dateScope.dateText, dateScope);
    }



    /**
     * Scans from the end down to position 1 for a day marked selected and returns its position. It
     * returns -1 when none is found in that range and 0 while dates is null.
     */
    public int findLatestDateIndex() {// 返回最新时间的-数组索引
        if (dates != null) {
            int size = dates.size();
            for (int i = size - 1; i > 0; i--) {
                if (dates.get(i).selected) {
                    return i;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Linear search by exact label; returns -1 when the label is absent and 0 while dates is null.
     */
    public int indexOfDate(String date) {
        if (dates != null) {
            int size = dates.size();
            for (int i = 0; i < size; i++) {
                if (dates.get(i).label.equals(date)) {
                    return i;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }


    @Override
    public void onDestroy() {
        // The wheel is recycled and the popup dismissed before the base class tears down.
        if (inputMenu != null && inputMenu.chatPrimaryMenu.mDateWheel != null) {
            inputMenu.chatPrimaryMenu.mDateWheel.recycle();
        }
        if (mPopuWindowChatDateHelper != null) {
            mPopuWindowChatDateHelper.dismissPopup();
        }
        super.onDestroy();
    }


}
