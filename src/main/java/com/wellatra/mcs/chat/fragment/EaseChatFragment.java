/*
 * Runs one chat conversation screen. It reads the chat parameters, builds the title bar, message
 * list, input menu and voice recorder, then loads messages and keeps them current.
 * onActivityCreated does all setup once, in the order initChatParams, initViews, creating a
 * ChatSendHelper, then setupChat, because each step uses what the one before it built.
 * EMChatManager delivers incoming traffic to onEvent, which is registered in onCreate and
 * unregistered in onDestroy. Messages for this conversation are added to messageList; other
 * messages only raise the unread count in the title bar. Text, voice, image and resend go through
 * sendHelper, while expression messages go straight to EMChatManager. chatParams, the paging
 * counters and hasMoreMessages are shared with the ChatUtils loaders, which receive this fragment.
 */
package com.wellatra.mcs.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.chat.ChatSendHelper;
import com.wellatra.mcs.chat.EaseUI;
import com.wellatra.mcs.chat.ImageGridActivity;
import com.wellatra.mcs.chat.utils.ChatNetRequestUtils;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.chat.widget.EaseChatExtendMenu;
import com.wellatra.mcs.chat.widget.EaseChatInputMenu;
import com.wellatra.mcs.chat.widget.EaseChatMessageList;
import com.wellatra.mcs.chat.widget.EaseVoiceRecorderView;
import com.wellatra.mcs.common.db.ChatMsgVO;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.NetWorkUtils;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.io.File;
import java.util.List;

/**
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 * You need call setArguments to pass userId
 */
@SuppressLint("ResourceAsColor")
public class EaseChatFragment extends BaseFragment implements EMEventListener {

    /**
     * Computed once per instance from the application context, so it does not depend on the
     * fragment being attached.
     */
    public final int avatarSize = DisplayUtils.dp2px(MCSApplication.getInstance(), 50);
    protected static final String TAG = "EaseChatFragment";
    /**
     * Conversation type handed to messageList.init; a subclass can change it before
     * initMessageList runs.
     */
    protected int chatType = 1;

    protected Bundle chatArguments;

    protected EaseChatInputMenu inputMenu;

    protected InputMethodManager inputMethodManager;
    protected ClipboardManager clipboardManager;

    protected EaseVoiceRecorderView voiceRecorderView;

    public PullListView listView;

    public EaseChatMessageList messageList;

    protected EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    protected Handler handler = new Handler();
    /**
     * Output file handed to the camera intent by startCamera; it stays null until the camera has
     * been started at least once.
     */
    protected File cameraFile;

    /**
     * Read on every pull refresh; once false, a pull only stops the refresh and shows a toast. The
     * loaders receive this fragment and can flip it.
     */
    public boolean hasMoreMessages = true;
    protected int pageSize = 20;

    /**
     * Set to the last bubble tapped, before the helper's onMessageSelected is called, so the
     * helper can read it back.
     */
    protected ChatMsgVO selectedMessage;
    public ChatParamsVO chatParams;
    protected MyItemClickListener itemClickListener;

    /**
     * Once true, a "close" command message is ignored instead of finishing the activity.
     */
    protected boolean chatClosed;

    protected Dialog dialog;

    /**
     * Stays null until the first onActivityCreated finishes its setup; that null check is what
     * keeps setup from running twice.
     */
    protected ChatSendHelper sendHelper;

    /**
     * Two independent page counters, both starting at page 1; they are public state that the
     * ChatUtils loaders can read through the fragment reference.
     */
    public long pageNum = 1L;
    public long historyPageNum = 1L;

    @Override
    public int getLayoutId() {
        return R.layout.ease_fragment_chat;
    }

    /**
     * Setup runs only while sendHelper is null. The order is required: initTitleBar reads
     * chatParams, ChatSendHelper needs messageList from initViews, and setupChat fills that list
     * and may send a forwarded message through sendHelper. When sendHelper already exists, nothing
     * here runs, including the super call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (sendHelper == null) {
            initChatParams();
            initViews();
            sendHelper = new ChatSendHelper(baseActivity, this, messageList, chatParams);
            setupChat();
            super.onActivityCreated(savedInstanceState);
        }
    }

    /**
     * The serialized intent extra "key_chat_params_vo" takes priority. Otherwise a fresh
     * ChatParamsVO is built from the "userId" argument, so arguments must have been set for that
     * branch to work.
     */
    public void initChatParams() {
        chatArguments = getArguments();

        if (baseActivity.getIntent().hasExtra("key_chat_params_vo")) {
            chatParams = (ChatParamsVO) baseActivity.getIntent().getSerializableExtra("key_chat_params_vo");
        } else {
            chatParams = new ChatParamsVO();
            chatParams.oppositeHxId = chatArguments.getString("userId");
        }

        // Without a network, history mode is switched on, so the first pull refresh uses
        // loadHistoryMessages instead of loadMoreMessages.
        if (!NetWorkUtils.isNetworkConnected(baseActivity)) {
            chatParams.isShowHistoryData = true;
        }
        // When ChatUtils finishes processing the parameters it calls back into updateTitle, so the
        // title follows any nickname change.
        ChatUtils.handleChatParams(chatParams, new ChatUtils.OnHandleOverListener() {
            @Override
            public void onHandleOver() {
                updateTitle();
            }
        });

        if (chatParams == null) {
            chatParams = new ChatParamsVO();
        }
        // Publishes this conversation's token on the application-wide unreadNum object.
        MCSApplication.getInstance().unreadNum.curChatToken = chatParams.token;
        // Online users trigger a chat info request whose reply decides whether the header buttons
        // are rebuilt. Offline users get the right title bar image cleared, since -1 is the value
        // this class uses for "no image".
        if (!MCSApplication.getInstance().getUserInfo().isOffline) { // 非离线
            ChatNetRequestUtils.requestChatInfo(baseActivity, chatParams, new ChatNetRequestUtils.OnRequestOverListener() {

                @Override
                public void onRequestOver(boolean isNeedReLayout) {
                    relayoutIfNeeded(isNeedReLayout);
                }
            });
        } else {
            titleBar.setRightImage(-1);
        }
    }

    /**
     * Only redraws the header when the chat info reply asked for it; false leaves the header
     * untouched.
     */
    public void relayoutIfNeeded(boolean isNeedReLayout) {
        if (isNeedReLayout) {
            refreshHeaderButtons();
        }
    }

    /**
     * Offline always clears the right image. Online, it acts only after inputMenu exists. It first
     * restyles the primary menu, then picks the image. With the date wheel on, the contacts icon
     * shows only when isShowContactsBtn is true; for example, isShowDateWheel=true with
     * isShowContactsBtn=false gives -1. Otherwise a normal chat gets "more", and every other case
     * gets -1.
     */
    public void refreshHeaderButtons() {
        if (MCSApplication.getInstance().getUserInfo().isOffline) { // 离线
            titleBar.setRightImage(-1);
        } else if (inputMenu != null) {
            inputMenu.getPrimaryMenu().changeShowStyle();
            if (chatParams.isShowDateWheel) {
                if (chatParams.isShowContactsBtn) {
                    titleBar.setRightImage(R.drawable.contacts_it);
                } else {
                    titleBar.setRightImage(-1);
                }
            } else if (chatParams.isShowNormalChat()) {
                titleBar.setRightImage(R.drawable.more);
            } else {
                titleBar.setRightImage(-1);
            }
        }
    }


    /**
     * Unlike refreshHeaderButtons, date wheel mode here shows the contacts icon without checking
     * isShowContactsBtn. When no branch matches, the right image is left as it was instead of
     * being cleared.
     */
    private void initTitleBar() {
        titleBar.setLeftImage(R.drawable.arrow_left_white);
        titleBar.setUnreadCount(MCSApplication.getInstance().unreadNum.unreadNum);
        if (MCSApplication.getInstance().getUserInfo().isOffline) { // 离线
            titleBar.setRightImage(-1);
        } else if (chatParams.isShowDateWheel) {
            titleBar.setRightImage(R.drawable.contacts_it);
        } else if (chatParams.isShowNormalChat()) {
            titleBar.setRightImage(R.drawable.more);
        }
    }

    /**
     * Three parallel arrays read by the same index in registerExtendMenuItems, so they must stay
     * equal in length and matching in order. For example, index 1 pairs attach_picture with the
     * image selector and id 3, which MyItemClickListener maps to pickImage; index 3 pairs take_pic
     * with id 1, which maps to the camera.
     */
    protected int[] attachMenuTitles = {R.string.attach_reply_quickly, R.string.attach_picture,
            R.string.attach_video, R.string.attach_take_pic, R.string.attach_material_library, R.string.attach_recommend_goods};
    protected int[] attachMenuIcons = {R.drawable.ease_chat_quick_reply_selector,
            R.drawable.ease_chat_image_selector, R.drawable.ease_chat_video_selector,
            R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_material_lib_selector, R.drawable.ease_chat_goods_selector};
    protected int[] attachMenuIds = {6, 3, 2,
            1, 4, 5};

    /**
     * 初始化控件
     */
    protected void initViews() {
        // Must come after initChatParams, because the title bar decisions read chatParams.
        initTitleBar();
        // Views are looked up through getView(), so the layout from getLayoutId must already be
        // inflated when this runs.
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

        // message list layout
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);


        listView = messageList.getListView();

        // Created before registerExtendMenuItems, because that method hands this same listener to
        // every extend menu item.
        itemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItems();
        inputMenu.init(null);
        //聊天框输入监听
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            // Built on the first press-to-speak touch and reused for every later press.
            private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceCallback;

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                if (null == voiceCallback) {
                    voiceCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            sendHelper.sendVoiceMessage(voiceFilePath, voiceTimeLength);
                        }
                    };
                }
                // The recorder view interprets the touch gesture; a finished recording reaches
                // sendHelper with its file path and length.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, voiceCallback);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are sent by name and identity code, not as text.
                sendExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

        });

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the soft keyboard hidden when the chat window first appears.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 初始化数据
     */
    protected void setupChat() {
        // The message list is initialised before setupPullRefresh, because that method triggers a
        // load right away and the loaders fill this list.
        updateTitle();
        ensureHxLogin();
        // 初始化消息列表
        initMessageList();
        setupPullRefresh();
        // An optional "forward_msg_id" argument names an existing SDK message to re-send into this
        // chat once setup has finished.
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            // 转发消息处理
            handleForwardMessage(forward_msg_id);
        }
    }

    public void updateTitle() {
        titleBar.setTitle(chatParams.nickName);
    }

    /**
     * 注册菜单item
     */
    protected void registerExtendMenuItems() {
        // The loop length comes from attachMenuTitles only, so the icon and id arrays must be at
        // least as long.
        for (int i = 0; i < attachMenuTitles.length; i++) {
            inputMenu.registerExtendMenuItem(attachMenuTitles[i], attachMenuIcons[i],
                    attachMenuIds[i], itemClickListener);
        }
    }

    /**
     * 确保当前登陆的是环信
     */
    protected void ensureHxLogin() {
        // Logs in only when ChatUtils reports no connection, using the stored account and password
        // from the user info.
        if (!ChatUtils.isHxConnected()) { // 未连接
            ChatUtils.loginHx(baseActivity,
                    MCSApplication.getInstance().getUserInfo().hxAccount,
                    MCSApplication.getInstance().getUserInfo().hxPassWord,
                    false, null);
        }
    }

    /**
     * 初始化消息列表
     */
    protected void initMessageList() {
        // oppositeHxId is preferred; when it is null or empty, the conversation is keyed by openId
        // instead.
        if (!TextUtils.isEmpty(chatParams.oppositeHxId)) {
            messageList.init(chatParams.oppositeHxId, chatType);
        } else {
            messageList.init(chatParams.openId, chatType);
        }
        setMessageItemListener();

        // Any touch on the list closes the keyboard and the extend menu. Returning false lets the
        // list still scroll and handle item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
    }

    /**
     * 设置消息监听处理
     */
    protected void setMessageItemListener() {
        // Avatar, select and long-click events are passed to chatFragmentHelper when one is set.
        // Without a helper, a long click returns false and is not consumed.
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username, int fransType) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onUsernameClick(username, fransType);
                }
            }

            @Override
            public void onResendClick(final ChatMsgVO message) {
                // A resend happens only after the user confirms the dialog; cancelling sends
                // nothing.
                DialogUtils.showConfirmDialog(baseActivity, baseActivity.getResources().getString(R.string.confirm_resend),
                        baseActivity.getResources().getString(R.string.resend),
                        new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        resendMessage(message);
                    }
                });
            }

            @Override
            public void onBubbleClick(ChatMsgVO message) {
                selectedMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageSelected(message);
                }
            }

            @Override
            public boolean onBubbleLongClick(ChatMsgVO message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageLongClick(message);
            }
        });
    }

    protected void setupPullRefresh() {
        // There are three outcomes: no more messages stops the refresh and shows a toast; history
        // mode loads history pages; otherwise the next live page is loaded. For example, offline
        // start sets isShowHistoryData, so with hasMoreMessages still true the history loader
        // runs.
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!hasMoreMessages) {
                    listView.stopRefresh();
                    baseActivity.showToast(getResources().getString(R.string.no_more_messages));
                } else if (chatParams.isShowHistoryData) {
                    ChatUtils.loadHistoryMessages(baseActivity, EaseChatFragment.this);
                } else {
                    ChatUtils.loadMoreMessages(baseActivity, EaseChatFragment.this);
                }
            }
        };
        // Pulls on the list reuse the same refresh logic; pull state changes are ignored.
        listView.setPullListViewListener(new PullListView.IPullListViewListener() {
            @Override
            public void onRefresh() {
                onRefreshListener.onRefresh();
            }

            @Override
            public void onPullStateChanged(int pullReserveState) {
            }
        });

        // Called once directly so the first page loads at setup without the user pulling.
        onRefreshListener.onRefresh();
        // Offline users can only dismiss a single-button dialog, and confirming it finishes the
        // activity.
        if (MCSApplication.getInstance().getUserInfo().isOffline) { // 离线
            DialogUtils.showSingleButtonDialog(baseActivity, baseActivity.getString(R.string.offline_unoperate),
                    baseActivity.getResString(R.string.sure), new DialogUtils.OnDialogSureClickListener() {

                        @Override
                        public void onSureClick() {
                            baseActivity.finish();
                        }
                    });
        }
    }


    /**
     * 添加cmd消息
     *
     * @param cmdContent
     */
    public void addNoticeMessage(String cmdContent) {
        // Adds a local-only notice of type "transfer" and does not send it through the SDK. Null
        // or empty content adds nothing.
        if (!TextUtils.isEmpty(cmdContent)) {
            ChatMsgVO message = new ChatMsgVO();
            message.msgType = "transfer";
            message.content = cmdContent;
            // Inserting at index size() appends the notice as the last row, and refresh then
            // redraws the adapter.
            messageList.messageAdapter.dataList.add(messageList.messageAdapter.dataList.size(), message);
            messageList.messageAdapter.refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is pushed here and popped in onDestroy, so the two calls stay paired over
        // the fragment's life.
        EaseUI.getInstance().pushActivity(getActivity());
        // Only new-message and new-command events are requested here; this registration is matched
        // by the unregister call in onDestroy.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventNewCMDMessage
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the fragment while the rest of teardown
        // runs.
        EMChatManager.getInstance().unregisterEventListener(this);
        EaseUI.getInstance().popActivity(getActivity());
        super.onDestroy();
    }

    /**
     * 新消息回调
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // The message and command branches post their UI changes with runOnUiThread instead of
        // touching views directly.
        switch (event.getEvent()) {
            case EventNewMessage: { //收到新消息
                final EMMessage message = (EMMessage) event.getData();
                LogUtils.i(TAG, "receive the event msg: " + event.getEvent() + ",id : " + message.getMsgId());
                showReceivedMessage(message);
                break;
            }
            case EventDeliveryAck: //发送回执事件
            case EventReadAck: { //接收回执事件
                messageList.refresh();
                break;
            }
            // Each offline message goes through the same filtering as a live one, then the list is
            // redrawn once at the end.
            case EventOfflineMessage: { //收到离线消息
                List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
                int size = offlineMessages.size();
                for (int i = 0; i < size; i++) {
                    showReceivedMessage(offlineMessages.get(i));
                }
                messageList.refresh();
                break;
            }
            case EventNewCMDMessage: {
                //获取透传消息
                final EMMessage cmdMessage = (EMMessage) event.getData();
                try {
                    // The payload is read from attribute "weiChat", then its "message" object. The
                    // attribute lookup can throw EaseMobException, which is caught below and only
                    // printed. A null result or an empty actionType ends handling.
                    ChatMsgVO.InsertListChange vo = ChatMsgVO.InsertListChange.buildFromJson(cmdMessage.getJSONObjectAttribute("weiChat").optJSONObject("message"));
                    if (vo == null || TextUtils.isEmpty(vo.actionType)) {
                        break;
                    }
                    switch (vo.actionType) {
                        case "insert": {
                            // Acts only when this chat's token is in userIdList; for example,
                            // token "t1" with list ["t1","t2"] matches. It then broadcasts a list
                            // refresh, clears the only-check and contacts flags, and redraws the
                            // header buttons.
                            if (vo.userIdList != null && vo.userIdList.contains(chatParams.token)) {
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (chatParams != null) {
                                            BroadCastUtilNews.sendBroadcast2("action_refresh_list");
                                            //[只查看消息] 收到收客token 进入会话状态 （本地禁掉只查看消息状态）
                                            chatParams.isOnlyCheckMsg = false;
                                            chatParams.isShowContactsBtn = false;
                                            refreshHeaderButtons();
                                        }
                                    }
                                });
                            }
                            break;
                        }
                        case "close": {
                            // A missing list or an already-closed chat skips the command.
                            // Otherwise, if this chat's token is listed, the activity shows a
                            // toast and finishes.
                            if (vo.userIdList == null || chatClosed) {
                                break;
                            }
                            if (vo.userIdList.contains(chatParams.token)) {
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        baseActivity.showToast("该客人被关闭！");
                                        baseActivity.finish();
                                    }
                                });
                            }
                            break;
                        }
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 如果是当前会话的消息，刷新聊天页面
     *
     * @param message
     */
    public void showReceivedMessage(EMMessage message) {
        // Group and chat room messages are matched by recipient (the conversation id); single-chat
        // messages are matched by sender.
        String username;
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            username = message.getTo();
        } else {
            username = message.getFrom();
        }
        // The SDK message is converted to a ChatMsgVO first, because matching uses its token.
        ChatMsgVO vo = ChatUtils.handleRecvMsg(message, false);
        // A match on either the token or the opposite id counts as this conversation, and the
        // message is appended with the list scrolled to the end.
        if (vo.token.equals(chatParams.token) || username.equals(chatParams.oppositeHxId)) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //将消息添加到adapter修改数据
                    messageList.refreshSelectLastWithUiThread(vo);
                }
            });
        } else {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the stored unread count plus one for this message; the stored counter
                    // itself is not changed here.
                    titleBar.setUnreadCount(MCSApplication.getInstance().unreadNum.unreadNum + 1L);
                }
            });
        }
    }


    /**
     * handle the press of backbutton
     * 确保能回退
     */
    public void handleBackPressed() {
        // The activity closes only when the input menu's onBackPressed returns true; when it
        // returns false, the activity stays open.
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    protected void sendTextMessage(String content) {
        sendHelper.sendTextMessage(content);
    }

    /**
     * send expression
     *
     * @param emojiContent content of emoji
     */
    protected void sendExpressionMessage(String emojiContent, String emojiCode) {
        // Addressed to oppositeHxId and sent directly through EMChatManager rather than through
        // sendHelper.
        EMMessage message = EaseCommonUtils.createExpressionMessage(chatParams.oppositeHxId, emojiContent, emojiCode);
        sendEMMessage(message);
    }

    /**
     * if message attach video/image yourself, reimplement this method
     */
    protected void sendImageMessage(String imagePath) {
        sendHelper.sendImageMessage(imagePath);
    }

    // ========================================================================
    // ================================上传消息处理=============================
    // ========================================================================


    protected void sendEMMessage(EMMessage message) {
        // Sent with no status callback; the list is refreshed and scrolled to the last row
        // immediately.
        EMChatManager.getInstance().sendMessage(message, null);
        messageList.refreshSelectLast();
    }

    /**
     * resend message
     *
     * @param message
     */
    public void resendMessage(ChatMsgVO message) {
        sendHelper.resendMessage(message);
    }

    /**
     * send image from uri
     *
     * @param localUri 本地的图片资源
     */
    protected void sendImageFromUri(Uri localUri) {
        // The content resolver is asked for the file path column. A null cursor means the URI is
        // treated as a plain file path. An empty cursor, a null path or the literal "null" shows a
        // toast and sends nothing. The cursor is closed on every branch before returning or
        // sending.
        String cursor[] = {MediaStore.Images.Media.DATA};
        Cursor cursor2 = getActivity().getContentResolver().query(localUri, cursor, null, null, null);
        if (cursor2 != null) {
            if (!cursor2.moveToFirst()) {
                cursor2.close();
                baseActivity.showToast(R.string.cant_find_pictures);
                return;
            }
            int columnIndex = cursor2.getColumnIndex(cursor[0]);
            String filePath = cursor2.getString(columnIndex);
            cursor2.close();
            if (filePath == null || filePath.equals("null")) {
                baseActivity.showToast(R.string.cant_find_pictures);
                return;
            }
            sendImageMessage(filePath);
        } else {
            File file = new File(localUri.getPath());
            if (!file.exists()) {
                CustomToast.show(getActivity(), R.string.cant_find_pictures);
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * capture new image
     */
    protected void startCamera() {
        // Without external storage, only a toast is shown and the camera is not started.
        if (!EaseCommonUtils.isExitsSdcard()) {
            CustomToast.show(getActivity(), R.string.sd_card_does_not_exist);
            return;
        }

        // The file name joins the current SDK user, the current time in milliseconds and ".jpg",
        // which keeps successive shots apart. Parent directories are created before the intent
        // launches with request code 2.
        cameraFile = new File(PathUtils.getImageCacheDir(baseActivity), EMChatManager.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        LogUtils.d(TAG, "PathUtil.getInstance().getCacheImgDir():" + PathUtils.getImageCacheDir(baseActivity)
                + ":" + EMChatManager.getInstance().getCurrentUser() + ":cameraFile:" + cameraFile);
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)), 2);
    }


    /**
     * select file
     */
    protected void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软件盘
     */
    protected void hideKeyboard() {
        // The keyboard is hidden only when the window is not already in hidden mode and some view
        // has focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
        }
    }


    // ========================================================================
    // ============================转发消息=======================================
    // ========================================================================

    /**
     * handle forward message
     *
     * @param forward_msg_id
     */
    protected void handleForwardMessage(String forward_msg_id) {
        // Text is re-sent as text. An image is re-sent only when its local file still exists; a
        // missing file returns early, which also skips the chat room step below. Other message
        // types send nothing.
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 处理文字消息
                String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                // 发文字消息
                sendTextMessage(content);
                break;
            case IMAGE:
                // 处理图片消息
                String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // 发送图片
                        sendImageMessage(filePath);
                    } else {
                        return;
                    }
                }
                break;
            default:
                break;
        }

        // When the forwarded message came from a chat room, that room is left after forwarding.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * Can be set at any time; every callback site checks for null before using the helper.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }


    /**
     * 聊天页面事件回调
     */
    public interface EaseChatFragmentHelper {
        /**
         * 用户头像点击事件
         *
         * @param username
         */
        void onUsernameClick(String username, int fransType);

        /**
         * 消息长按事件
         */
        boolean onMessageLongClick(ChatMsgVO message);

        /**
         * 消息条监听
         */
        void onMessageSelected(ChatMsgVO message);

        /**
         * 扩展菜单点击事件
         */
        boolean onExtendMenuItemClick(int itemId, View view);
    }


    /**
     * Receives extend menu clicks by the ids from attachMenuIds. The helper gets first refusal,
     * and a true return means it consumed the click.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                return;
            }
            switch (itemId) {
                case 1: // 照相机
                    // Camera capture uses request code 2.
                    startCamera();
                    break;
                case 2: // 视频
                    // The video item opens ImageGridActivity with request code 5.
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 5);
                    break;
                case 3: // 图库选择图片
                    // The gallery picker uses request code 3.
                    pickImage();
                    break;
                case 4: // 素材库
                    // The material library needs chatParams and does nothing without it, while
                    // goods recommendation below still opens with a null openId.
                    if (chatParams != null) {
                        IntentUtils.startMaterialActivity(baseActivity, 1, false, chatParams.openId);
                    }
                    break;
                case 5: // 商品推荐
                    if (chatParams != null) {
                        IntentUtils.startMaterialActivity(baseActivity, 4, true, chatParams.openId);
                    } else {
                        IntentUtils.startMaterialActivity(baseActivity, 4, true, null);
                    }
                    break;
                case 6: // 快捷回复
                    // Quick reply is started with request code 6, the same value as its menu id.
                    IntentUtils.startQuickReplyActivity(baseActivity, 6);
                    break;
                default:
                    break;
            }
        }

    }

}
