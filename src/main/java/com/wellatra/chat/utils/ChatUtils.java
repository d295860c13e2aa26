/*
 * Holds static helpers used across the chat screens. One group parses incoming Hyphenate messages
 * into ChatMsgVO, saves them to the local store and counts unread ones. Another sends marking,
 * removal and read-clearing requests to the customer-service endpoints with the current account's
 * ids. A third fills chat message lists page by page. loadNetMessages pulls a page from the server
 * and falls back to loadLocalMessages when the request or parsing fails; that method and
 * loadHistoryMessages read the local store. All three go through showOlderMessages, which prepends
 * a page and keeps the scroll position. The list state they change (startPage, hasMore, the
 * adapter's message list) is owned by the fragment passed in.
 */
package com.wellatra.chat.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.chat.EaseUI;
import com.wellatra.chat.adapter.MsgSearcherAdapter;
import com.wellatra.chat.fragment.ChatHistoryFragment;
import com.wellatra.chat.fragment.EaseChatFragment;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.network.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 聊天模块的工具：聊天账号的在线状态、收到消息的解析与保存、客户的标记与移除
 */
public class ChatUtils extends com.wellatra.base.utils.ChatUtils {

    /**
     * 聊天账号已登录且连接着
     */
    public static boolean isChatOnline() {
        // Delegates to the inherited base-class check.
        return isChatLoggedIn();
    }

    /**
     * 设为离线时立即退出聊天账号
     */
    public static void logoutChatNow() {
        // Logs out only when a session exists. No callback is passed, so the outcome is not
        // reported.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, null);
        }
    }

    /**
     * 把收到的消息转成 ChatMsgVO；token 为 null 时用空串
     */
    public static ChatMsgVO buildChatMsgVO(EMMessage message, boolean isRead) {
        // buildBeanFromMsg can return null for a message it cannot turn into a bean; that null is
        // passed back to the caller unchanged.
        ChatMsgVO vo = ChatMsgVO.buildBeanFromMsg(message);
        if (vo != null) {
            if (vo.token == null) {
                vo.token = "";
            }
            vo.isFransSend = true;
            // OR-ing keeps a read flag that the message already carries; the isRead argument can
            // set the flag but never clears it.
            vo.isRead = vo.isRead || isRead;
            vo.status = 2;
        }
        return vo;
    }

    /**
     * 解析收到的消息并存入本地消息库
     */
    public static ChatMsgVO handleReceivedMsg(EMMessage message, boolean isRead) {
        // Only a non-null bean is written to the store. The bean is returned so the caller can
        // pass it to increaseUnreadIfNeeded.
        ChatMsgVO vo = buildChatMsgVO(message, isRead);
        if (vo != null) {
            DBUtils.insertChatMsgVO(vo);
        }
        return vo;
    }

    /**
     * 聊天列表和聊天界面都不在前台时（它们自己显示未读数），收到的消息计入未读数并通知消息记录页
     */
    public static void increaseUnreadIfNeeded(ChatMsgVO vo) {
        // The global counter goes up by one per message and the broadcast tells the message-record
        // page to refresh its badge.
        if (vo != null && !EaseUI.getInstance().hasForegroundActivies()) {
            MCSApplication.getInstance().mUnreadNumVO.unreadNum++;
            BroadCastUtilNews.sendBroadcast("action_unread_num_increace");
        }
    }

    /**
     * 会话列表中显示的消息摘要
     */
    public static String getMsgSummary(ChatMsgVO vo) {
        // A missing bean or type gives an empty summary.
        if (vo == null || vo.msgType == null) {
            return "";
        }
        // Media types map to fixed labels, for example "voice" gives "[语音]". Any other type, plain
        // text included, shows the raw content, which may still hold emoji codes such as "[微笑]".
        switch (vo.msgType) {
            case "image":
                return "[图片]";
            case "voice":
                return "[语音]";
            case "video":
                return "[视频]";
            case "goods":
                return "[商品]";
            case "img_txt_single":
            case "img_txt_multi":
                return "[图文]";
            case "file":
                return "[文件]";
            default:
                return vo.content;
        }
    }

    /**
     * 标记客户：输入标记内容后提交
     */
    public static void addMarkInfo(final Activity activity, int fansType, final String openId, final String wellatraOpenId,
                                   String name, final RequestUtils.OnRequestOverListener listener) {
        // Nothing is sent until the user confirms the dialog. The typed text is posted as the mark
        // together with the current account's aId and the customer's open ids.
        ChatDialogUtils.createFlagDialog(activity, name, new DialogUtils.onDialogInputSureClickListener() {
            @Override
            public void onInputSure(String input) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                map.put("mark", input);
                CommonUtils.putOpenIds(map, openId, wellatraOpenId);
                RequestUtils.postRequest(activity, "kfService/API/addOrUpdateFansMark", map, listener);
            }
        });
    }

    /**
     * 结束与客户的会话，把客户从已接入列表移除；id 为 -1 时不传
     */
    public static void batchDeleteRecepFans(Activity activity, int fansType, String openId, String wellatraOpenId, long id,
                                            RequestUtils.OnRequestOverListener listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        map.put("fromType", fansType);
        // -1 marks a missing record id, so the "id" parameter is left out of the request.
        if (id != -1L) {
            map.put("id", id);
        }
        CommonUtils.putOpenIds(map, openId, wellatraOpenId);
        RequestUtils.postRequest(activity, "kfService/API/batchDeleteRecepFans", map, listener);
    }

    public interface OnHandleOverListener {
        void onHandleOver();
    }

    /**
     * 聊天参数缺昵称时从本地联系人补上
     */
    public static void handleChatParams(final ChatParamsVO params, final OnHandleOverListener listener) {
        // Returns without calling the listener when there is nothing to do: no params, a nickname
        // already set, or no fan id to look up.
        if (params == null || !TextUtils.isEmpty(params.nickName) || TextUtils.isEmpty(params.getFransId())) {
            return;
        }
        // The contact lookup runs off the main thread; onPostExecute runs back on the main thread,
        // so the listener may update views.
        new AsyncTask<Void, Void, ContactsVO>() {
            @Override
            protected ContactsVO doInBackground(Void... voids) {
                return DBUtils.queryContactsVO(params.getFransId());
            }

            @Override
            protected void onPostExecute(ContactsVO contactsVO) {
                // The listener fires only when a local contact with a non-empty name exists;
                // otherwise the params stay as they were and no callback comes.
                if (contactsVO != null && !TextUtils.isEmpty(contactsVO.name)) {
                    params.nickName = contactsVO.name;
                    if (listener != null) {
                        listener.onHandleOver();
                    }
                }
            }
        }.execute();
    }

    /**
     * 按是否已被自己接待、能否联系更新聊天模式；有变化时返回 true
     */
    public static boolean updateContactFlags(ChatParamsVO params, boolean recep, boolean canContract) {
        // canContract false gives read-only with no contact button, whatever recep is. canContract
        // true and recep false gives input allowed plus the contact button. canContract true and
        // recep true gives input allowed with no button.
        boolean onlyCheck = !canContract;
        boolean showContacts = canContract && !recep;
        // The change is computed before the fields are overwritten, so the caller can tell whether
        // to redraw the input area.
        boolean changed = params.isOnlyCheckMsg != onlyCheck || params.isShowContactsBtn != showContacts;
        params.isOnlyCheckMsg = onlyCheck;
        params.isShowContactsBtn = showContacts;
        return changed;
    }

    /**
     * 从服务器分页拉取更早的聊天记录（每页 fragment.pageSize 条，按时间先后），插到列表顶部
     */
    public static void loadNetMessages(final BaseActivity activity, final EaseChatFragment fragment) {
        // Requests page startPage of size pageSize for this customer; startPage advances only
        // after a successful parse.
        final ChatParamsVO params = fragment.chatParams;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        map.put("pageIndex", fragment.startPage);
        map.put("pageSize", fragment.pageSize);
        CommonUtils.putOpenIds(map, params.openId, params.wellatraOpenId);
        HttpProxy.newBuilder(activity).setUrl("kfService/API/getMsgList").setParams(map).setCallback(new Callback<ArrayList<ChatMsgVO>>() {
            @Override
            public ArrayList<ChatMsgVO> parseResponse(String responseTxt) {
                ArrayList<ChatMsgVO> list = new ArrayList<ChatMsgVO>();
                try {
                    JSONObject all = new JSONObject(responseTxt);
                    // A non-200 code or broken JSON makes the parser return null, which onSuccess
                    // treats as a failure and answers from the local store.
                    if (all.optInt("code") != 200) {
                        return null;
                    }
                    JSONObject data = all.optJSONObject("data");
                    JSONArray array = data == null ? null : data.optJSONArray("list");
                    // The array null check sits in the loop condition, so a response with no data
                    // or no list parses to an empty list instead of null.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        ChatMsgVO vo = ChatMsgVO.buildBeanFromServerMsg(array.optJSONObject(i));
                        if (vo != null) {
                            // Each parsed message is tagged with the conversation's oppositeHxId
                            // from the chat params.
                            vo.oppositeHxId = params.oppositeHxId;
                            list.add(vo);
                        }
                    }
                } catch (JSONException e) {
                    return null;
                }
                return list;
            }

            @Override
            public void onSuccess(ArrayList<ChatMsgVO> result, int requestCode) {
                fragment.listView.stopRefresh();
                if (result == null) {
                    ChatUtils.loadLocalMessages(activity, fragment);
                    return;
                }
                // A full page means there may be more: with pageSize 20, 20 items sets hasMore and
                // 12 clears it.
                fragment.hasMore = result.size() >= fragment.pageSize;
                fragment.startPage++;
                showOlderMessages(fragment, result);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                // On a network failure the refresh spinner is stopped and older messages come from
                // the local store instead.
                fragment.listView.stopRefresh();
                ChatUtils.loadLocalMessages(activity, fragment);
            }
        }).execute();
    }

    /**
     * 从本地消息库读取比列表中最早一条更早的消息
     */
    public static void loadLocalMessages(BaseActivity activity, EaseChatFragment fragment) {
        ArrayList<ChatMsgVO> messages = fragment.messageList.messageAdapter.messages;
        // Reads messages older than the oldest one shown. With an empty list, Long.MAX_VALUE is
        // used as the bound so the newest page comes back.
        String before = messages.isEmpty() ? String.valueOf(Long.MAX_VALUE) : String.valueOf(messages.get(0).timestamp);
        ArrayList<ChatMsgVO> result = DBUtils.queryChatMsgVOsWithLimit(fragment.chatParams.getFransId(), before, String.valueOf(fragment.pageSize));
        if (result == null) {
            result = new ArrayList<ChatMsgVO>();
        }
        // Same full-page rule as the network path; a null result was turned into an empty list, so
        // hasMore becomes false.
        fragment.hasMore = result.size() >= fragment.pageSize;
        fragment.listView.stopRefresh();
        showOlderMessages(fragment, result);
    }

    /**
     * 会话记录（本地消息库）：有 date 时换成那一天的全部消息；否则 isInit 时换成最近一页，
     * 下拉（isMore 为 false）在顶部加更早的一页，上拉（isMore 为 true）在底部加更新的消息
     */
    public static void loadHistoryMessages(BaseActivity activity, ChatHistoryFragment fragment, boolean isMore, String date, boolean isInit) {
        ArrayList<ChatMsgVO> messages = fragment.messageList.messageAdapter.messages;
        String fansId = fragment.chatParams.getFransId();
        // Both pull indicators are stopped up front, so every branch below leaves the list idle.
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        // A date, an initial load or an empty list replaces the whole list. Otherwise isMore picks
        // between appending newer messages and prepending older ones.
        if (!TextUtils.isEmpty(date) || isInit || messages.isEmpty()) {
            ArrayList<ChatMsgVO> result = null;
            if (!TextUtils.isEmpty(date)) {
                try {
                    // Parsing uses the device's default time zone, so dayStart is local midnight
                    // of that date.
                    long dayStart = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
                    // The range covers one whole day: the upper bound is dayStart + 86,400,000 −
                    // 1, the last millisecond before the next midnight. The null limit returns
                    // every message in the range. A date that fails to parse leaves result null,
                    // and the list is then shown empty.
                    result = DBUtils.queryChatMsgVOsInRange(fansId, String.valueOf(dayStart + 24L * 3600 * 1000 - 1), String.valueOf(dayStart), null);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                result = DBUtils.queryChatMsgVOsWithLimit(fansId, String.valueOf(Long.MAX_VALUE), String.valueOf(fragment.pageSize));
                fragment.hasMore = result != null && result.size() >= fragment.pageSize;
            }
            // Clearing first makes showOlderMessages treat this as a first page and scroll to the
            // newest message.
            messages.clear();
            showOlderMessages(fragment, result == null ? new ArrayList<ChatMsgVO>() : result);
        } else if (isMore) {
            // Starts one millisecond after the newest shown message, so that message is not
            // fetched and added again. The list is known to be non-empty here because the empty
            // case was handled above.
            ArrayList<ChatMsgVO> result = DBUtils.queryChatMsgVOsSince(fansId, String.valueOf(messages.get(messages.size() - 1).timestamp + 1));
            if (result != null) {
                messages.addAll(result);
            }
            // Newer messages go to the bottom, so no scroll correction is needed.
            fragment.messageList.messageAdapter.notifyDataSetChanged();
        } else {
            // Uses the oldest shown message's timestamp as the upper bound for the next older
            // page.
            ArrayList<ChatMsgVO> result = DBUtils.queryChatMsgVOsWithLimit(fansId, String.valueOf(messages.get(0).timestamp), String.valueOf(fragment.pageSize));
            fragment.hasMore = result != null && result.size() >= fragment.pageSize;
            showOlderMessages(fragment, result == null ? new ArrayList<ChatMsgVO>() : result);
        }
    }

    /**
     * result 按时间先后（本地库也这样返回）；插到列表顶部，首页时滚到最后
     */
    private static void showOlderMessages(EaseChatFragment fragment, ArrayList<ChatMsgVO> result) {
        // result must be in time order, oldest first, because it is inserted as a block at index 0
        // ahead of the messages already shown.
        ArrayList<ChatMsgVO> messages = fragment.messageList.messageAdapter.messages;
        // Whether the list was empty has to be read before the insert.
        boolean firstPage = messages.isEmpty();
        messages.addAll(0, result);
        if (firstPage) {
            fragment.messageList.refreshSelectLast();
        } else {
            fragment.messageList.messageAdapter.notifyDataSetChanged();
            // Keeps the message that was on top still on top: after 15 older messages are
            // inserted, it sits at position 15, which is selected.
            fragment.listView.setSelection(result.size());
        }
    }

    /**
     * 离开聊天时告诉服务器该客户的消息已读
     */
    public static void clearUnreadCount(int type, String openId, String wellatraOpenId) {
        // With no current account the request is skipped, since aid could not be read.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        map.put("type", type);
        CommonUtils.putOpenIds(map, openId, wellatraOpenId);
        // Uses the application context and no listener, so the request still goes out after the
        // chat screen is gone and its result is not handled.
        RequestUtils.postRequest(MCSApplication.getInstance(), "kfService/API/clearUnreadCount", map, null);
    }

    /**
     * 从本地联系人补上搜索结果的名字与头像
     */
    public static void refreshContactInfo(final MsgSearcherAdapter adapter, final String fansId, final ContactsVO contactsVO) {
        // The lookup runs in the background. The found name and avatar are written into the given
        // contactsVO in place, and the adapter is told to redraw.
        new AsyncTask<Void, Void, ContactsVO>() {
            @Override
            protected ContactsVO doInBackground(Void... voids) {
                return DBUtils.queryContactsVO(fansId);
            }

            @Override
            protected void onPostExecute(ContactsVO vo) {
                // When no local contact matches, the bean and the list stay as they were.
                if (vo != null) {
                    contactsVO.name = vo.name;
                    contactsVO.avatar = vo.avatar;
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
}
