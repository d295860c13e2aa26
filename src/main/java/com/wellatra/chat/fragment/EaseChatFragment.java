/*
 * Runs a chat screen for a single peer. On activity creation it reads chat parameters from the
 * activity intent or the fragment arguments, then builds the title bar, message list and input
 * menu. It then creates a ChatSendHelper that does the text, image, voice and resend work, and
 * loads the first page of history through the pull-to-refresh listener: local when
 * isShowHistoryData is set, otherwise from the network. It is registered as a Hyphenate message
 * listener from onCreate to onDestroy. Incoming messages for this conversation are appended on the
 * UI thread, and command messages can close the screen or re-enable normal chat. Extend menu
 * clicks go first to an optional EaseChatFragmentHelper, which may consume them.
 */
package com.wellatra.chat.fragment;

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

import com.easemob.easeui.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.NetWorkUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.ChatSendHelper;
import com.wellatra.chat.EaseUI;
import com.wellatra.chat.activity.ImageGridActivity;
import com.wellatra.chat.domain.EaseEmojicon;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.ChatNetRequestUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.EaseCommonUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.widget.EaseChatExtendMenu;
import com.wellatra.chat.widget.EaseChatInputMenu;
import com.wellatra.chat.widget.EaseChatMessageList;
import com.wellatra.chat.widget.EaseVoiceRecorderView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.common.widget.CustomToast;

import java.io.File;
import java.util.List;

/**
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 */
@SuppressLint("ResourceAsColor")
public class EaseChatFragment extends BaseFragment implements EMMessageListener {
    /**
     * Created in onActivityCreated. Its null state tells a later onActivityCreated whether the
     * chat parameters were already read for this instance.
     */
    protected ChatSendHelper chatSendHelper;
    /**
     * When true, "close" command messages are skipped in onCmdMessageReceived.
     */
    protected boolean isClosed;

    /**
     * 客户(对方)参数相关信息
     */
    public ChatParamsVO chatParams;
    /**
     * EaseChatFragmentHelper 通知会话状态
     */
    protected EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Set from getArguments() in initChatParams and used for "userId" when the intent carries no
     * serialized ChatParamsVO.
     */
    protected Bundle fragmentArgs;
    /**消息列表*/
    public EaseChatMessageList messageList;
    // 输入按钮栏
    public EaseChatInputMenu inputMenu;

    // 控制键盘是否显示
    protected InputMethodManager inputMethodManager;

    /**
     * Obtained from the activity in initViews, so it is null until views are set up.
     */
    protected ClipboardManager clipboardManager;
    /**
     * Target file for the camera capture started in takePhoto. Its URI is handed to the camera app
     * as EXTRA_OUTPUT under request code 2.
     */
    protected File cameraFile;
    /**
     * Handles press-to-speak touches from the input menu; a finished recording is sent through
     * chatSendHelper.sendVoice.
     */
    protected EaseVoiceRecorderView voiceRecorderView;

    /**
     * The pull list inside messageList. Pulling it down runs the history loading set up in
     * initRefreshListener.
     */
    public PullListView listView;
    /**
     * Holds the message whose bubble was last long-pressed, set in onBubbleLongClick.
     */
    protected ChatMsgVO currentMessage;
    /**
     * One listener instance is shared by every extend menu item. It is created in initViews just
     * before registerExtendMenuItems, which would otherwise register a null listener.
     */
    protected MyItemClickListener itemClickListener;

	protected Dialog dialog;

	/**分页下标*/
	public int startPage = 1;

    protected Handler handler = new Handler();
    /**是否还有更早的会话记录*/
    public boolean hasMore = true;
	public int pageSize = 20;
    /**
     * Titles, icons and orders are parallel arrays read at the same index in
     * registerExtendMenuItems. All three must have the same length, or the loop throws
     * ArrayIndexOutOfBoundsException on the shorter one.
     */
    protected int[] attachMenuTitles = {R.string.attach_reply_quickly, R.string.attach_picture, R.string.attach_video, R.string.attach_take_pic, R.string.attach_material_library, R.string.attach_recommend_goods};
    protected int[] attachMenuIcons = {R.drawable.ease_chat_quick_reply_selector, R.drawable.ease_chat_image_selector, R.drawable.ease_chat_video_selector, R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_material_lib_selector, R.drawable.ease_chat_goods_selector};
	/**
	 * The values match the ids MyItemClickListener.onClick switches on: quick reply 6, picture 3,
	 * video 2, take picture 1, material library 4, recommended goods 5. Changing one here without
	 * the switch sends the item to another action.
	 */
	protected int[] attachMenuOrder = {6, 3, 2, 1, 4, 5};

    public long firstSeqId = 1L;
    public long lastSeqId = 1L;
	/**
	 * Computed once per instance from the application context, so it does not depend on the
	 * fragment being attached.
	 */
	public final int paddingPx = DisplayUtils.dp2px(MCSApplication.getInstance(), 50);

	@Override
	public int getLayoutId() {
		return R.layout.ease_fragment_chat;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Chat parameters are read only once per fragment instance; a second onActivityCreated
		// (for example after a view re-creation) finds chatSendHelper set and only sets up the new
		// views. The order matters: initViews reads chatParams for the title bar, and
		// ChatSendHelper needs the messageList found by initViews.
		if (chatSendHelper == null) {
			initChatParams();
		} else {
			// The new message list starts empty, so loading starts again from the first page.
			startPage = 1;
			hasMore = true;
		}
		// 显示聊天布局
		initViews();
		// A fresh helper is built on every call so it holds the messageList just found by
		// initViews rather than one from a destroyed view.
		chatSendHelper = new ChatSendHelper(baseActivity, this, messageList, chatParams);
		initChatData();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Prefers the serialized "key_chat_params_vo" intent extra; otherwise builds parameters with
	 * only the peer id from the "userId" argument. In that case getArguments() must be non-null.
	 * With no network the screen is forced into history-only mode, which later makes the refresh
	 * listener load local messages instead of network ones.
	 */
	public void initChatParams() {
		fragmentArgs = getArguments();

		if (baseActivity.getIntent().hasExtra("key_chat_params_vo")) {
			chatParams = (ChatParamsVO) baseActivity.getIntent().getSerializableExtra("key_chat_params_vo");
		} else {
			chatParams = new ChatParamsVO();
			chatParams.oppositeHxId = fragmentArgs.getString("userId");
		}
		//判断是否有网络连接
		if (!NetWorkUtils.isNetworkConnected(baseActivity)) {
			//如果没有网络连接，只显示会话记录
			chatParams.isShowHistoryData = true;
		}

		// The callback re-applies the title once ChatUtils has finished processing the parameters,
		// for example after the nickname becomes known.
		ChatUtils.handleChatParams(chatParams, new ChatUtils.OnHandleOverListener() {
			@Override
			public void onHandleOver() {
				updateTitle();
			}
		});
		if (chatParams == null) {
			chatParams = new ChatParamsVO();
		}

		//记录当前会话的Token
		MCSApplication.getInstance().mUnreadNumVO.curChatToken = chatParams.token;


		// Offline users get no server request and no right title button. -1 is what this class
		// passes wherever no right image should show.
		if (!MCSApplication.getInstance().getUserInfo().isOffline) {
			ChatNetRequestUtils.requestChatParams(baseActivity, chatParams, new ChatNetRequestUtils.OnRequestOverListener() {
				@Override
				public void onRequestOver(boolean isNeedReLayout) {
					onChatRequestFinished(isNeedReLayout);
				}
			});
		} else {
			titleBar.setRightImage(-1);
		}
	}

	/**
	 * Called when the server parameter request completes. The title bar menu is only rebuilt when
	 * the request reports that the layout changed.
	 */
	public void onChatRequestFinished(boolean isNeedReLayout) {
		if (isNeedReLayout) {
			updateTitleBarMenu();
		}
	}

	/**
	 * 更新TitleBar上按钮
	 */
	public void updateTitleBarMenu() {
		// Decision order: offline hides the button. Before initViews has built inputMenu nothing
		// changes. In date-wheel mode the contacts icon shows only if isShowContactsBtn is set.
		// Normal chat shows the more icon, and anything else hides it. Unlike initTitleBar, every
		// online branch sets the image explicitly.
		if (MCSApplication.getInstance().getUserInfo().isOffline) {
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
	 * Initial title bar state. In date-wheel mode it shows contacts without checking
	 * isShowContactsBtn, and when no branch matches the right image is left as it was.
	 */
	private void initTitleBar() {
		titleBar.setLeftImage(R.drawable.arrow_left_white);
		titleBar.setUnreadNum(MCSApplication.getInstance().mUnreadNumVO.unreadNum);
		//显示联系人或更多按钮
		if (MCSApplication.getInstance().getUserInfo().isOffline) {
			titleBar.setRightImage(-1);
		} else if (chatParams.isShowDateWheel) {
			titleBar.setRightImage(R.drawable.contacts_it);
		} else if (chatParams.isShowNormalChat()){
			titleBar.setRightImage(R.drawable.more);
		}
	}

	/**
	 * init views
	 */
	protected void initViews() {
		initTitleBar();
		voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
		messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
		listView = messageList.getListView();
		itemClickListener = new MyItemClickListener();
		inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
		// Extend items are registered before inputMenu.init so they exist when the menu is
		// initialised.
		registerExtendMenuItems();
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceRecorderCallback;

			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public boolean onVoiceTouch(View v, MotionEvent event) {
				// The recorder callback is built on the first touch and reused for every later
				// press in this listener.
				if (voiceRecorderCallback == null) {
					voiceRecorderCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
						@Override
						public void onVoiceRecorded(String voiceFilePath, int voiceTimeLength) {
							chatSendHelper.sendVoice(voiceFilePath, voiceTimeLength);
						}
					};
				}
				// The recorder view decides whether the touch is consumed and reports finished
				// recordings through the callback.
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, voiceRecorderCallback);
			}


			@Override
			public void onEmojiconSelected(EaseEmojicon emojiconSelected) {
				// A selected emoji is sent as an expression message, with its identity code as the
				// code and its value as the name.
				sendNameCardMessage(emojiconSelected.getIdentityCode(), emojiconSelected.getValue());
			}
		});
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Keeps the soft keyboard hidden when the window first shows, so the message list is
		// visible on entry.
		baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * init chat view data
	 */
	protected void initChatData() {
		// Order: title, login check, list, then the refresh listener, which immediately loads the
		// first page. A forwarded message is sent last, after the list exists.
		updateTitle();
		// 未登录时重新登录一次
		loginHuanxinIfNeeded();
		// message list layout
		initMessageList();
		// refresh chat list
		initRefreshListener();
		// A forward id in the arguments means another conversation's message is re-sent here as
		// soon as the screen opens.
		String forward_msg_id = getArguments().getString("forward_msg_id");
		if (forward_msg_id != null) {
            // 发送消息
			handleForwardMessage(forward_msg_id);
		}
	}

	public void updateTitle() {
        //标题显示对方昵称
        titleBar.setTitle(chatParams.nickName);
    }

	protected void registerExtendMenuItems() {
		for (int i = 0; i < attachMenuTitles.length; i++) {
			inputMenu.registerExtendMenuItem(attachMenuTitles[i], attachMenuIcons[i], attachMenuOrder[i], itemClickListener);
		}
	}

	/**
	 * Logs in again with the account stored in the user info whenever the chat SDK reports no
	 * active login.
	 */
	protected void loginHuanxinIfNeeded() {
		//未登录时重新登录一次
		if (!ChatUtils.isChatLoggedIn()) {
			ChatUtils.loginChat(baseActivity, MCSApplication.getInstance().getUserInfo().hxAccount, MCSApplication.getInstance().getUserInfo().hxPassWord, false, null);
		}
	}

	/**
	 * The list is keyed by the peer's chat id, falling back to openId when that id is null or
	 * empty. It starts at the current startPage.
	 */
	protected void initMessageList() {
		//聊天的userId
		if (!TextUtils.isEmpty(chatParams.oppositeHxId)) {
			messageList.init(chatParams.oppositeHxId, startPage);
		} else {
			messageList.init(chatParams.openId, startPage);
		}
		setMessageListListener();
		// Returning false lets the list still scroll; the touch only closes the keyboard and the
		// extend menu.
		messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				inputMenu.hideExtendMenuContainer();
				return false;
			}
		});
	}

	/**
	 * 设置消息列表回调
	 */
	protected void setMessageListListener() {
		// Bubble callbacks are routed as written: a long press stores currentMessage and calls
		// onMessageSelected, while a plain click calls the helper's onMessageLongClick and returns
		// its result. Without a helper a click returns false.
		messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
			@Override
			public void onUserAvatarClick(String username, int fransType) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onAvatarClick(username, fransType);
				}
			}

			@Override
			public void onResendClick(final ChatMsgVO message) {
                // Resending happens only after the user confirms the dialog.
                DialogUtils.showTitledNoticeDialog(baseActivity, baseActivity.getResources().getString(R.string.confirm_resend),
                        baseActivity.getResources().getString(R.string.resend),
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                resendMessage(message);
                            }
                        });
			}

			@Override
			public void onBubbleLongClick(ChatMsgVO message) {
				currentMessage = message;
				if(chatFragmentHelper != null){
					chatFragmentHelper.onMessageSelected(message);
				}
			}

            @Override
            public boolean onBubbleClick(final ChatMsgVO message) {
                if (chatFragmentHelper != null){
                    return chatFragmentHelper.onMessageLongClick(message);
                }
                return false;
            }
        });
    }

    /**
     * One refresh routine serves both pull-to-refresh and the initial load, which is run directly
     * at the end. When hasMore is false it stops the spinner and shows a toast instead of loading.
     * The fragment itself is passed to the ChatUtils loaders. Load-more at the bottom does
     * nothing.
     */
    protected void initRefreshListener() {
        //下拉到顶拉取历史数据
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
					if (!hasMore) {
						listView.stopRefresh();
                        baseActivity.showToast(getResources().getString(
                                R.string.no_more_messages));
                        return;
                    }
                    if (chatParams.isShowHistoryData) {
						ChatUtils.loadLocalMessages(baseActivity, EaseChatFragment.this);
                    } else {
						ChatUtils.loadNetMessages(baseActivity, EaseChatFragment.this);
                    }
                }
            };
        listView.setPullListViewListener(new PullListView.IPullListViewListener() {
            @Override
            public void onRefresh() {
                onRefreshListener.onRefresh();
            }

            @Override
            public void onLoadMore(int position) {}
        });
        onRefreshListener.onRefresh();
        //离线状态
        if (MCSApplication.getInstance().getUserInfo().isOffline) {
            // For an offline user a tip dialog is shown whose confirm button finishes the
            // activity.
            DialogUtils.showTipDialog(baseActivity,
                    baseActivity.getString(R.string.offline_unoperate),
                    baseActivity.getResString(R.string.sure),
                    new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            baseActivity.finish();
                        }
                    });
        }
    }

	/**
	 * 在列表中填充一条消息
	 */
	public void addNoticeMessage(String notice) {
		// Null or empty notices are ignored. Others are appended as a "transfer" message at the
		// end of the adapter list, since adding at size() is an append, and then the adapter is
		// refreshed.
		if (!TextUtils.isEmpty(notice)) {
			ChatMsgVO noticeMsgVO = new ChatMsgVO();
			noticeMsgVO.msgType = "transfer";
			noticeMsgVO.content = notice;
			messageList.messageAdapter.messages.add(messageList.messageAdapter.messages.size(), noticeMsgVO);
			messageList.messageAdapter.refresh();
		}
	}

	/**
	 * Registering here and unregistering in onDestroy ties the listener and the pushed activity to
	 * the fragment's lifetime.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置当前聊天页面
		EaseUI.getInstance().pushActivity(getActivity());
		// 开启消息监听
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	@Override
	public void onDestroy() {
		// 移除消息监听
		EMClient.getInstance().chatManager().removeMessageListener(this);

		//移除当前聊天页面
		EaseUI.getInstance().popActivity(getActivity());
		super.onDestroy();
	}

    /**
     * handle the received message
     *
     * @param messages
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        //收到消息
        if (messages == null) {
            return;
        }
        // Messages are handled one at a time. A null list is ignored.
        for (EMMessage message : messages) {
            LogUtils.info("EaseChatFragment", "receive the event msg: ,id : " + message.getMsgId());
            handleReceivedMessage(message);
        }
    }

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
		if (messages == null) {
			return;
		}
		// Each command message is parsed from its "weiChat" attribute's "message" object. A
		// HyphenateException from one message is printed and the loop moves on to the next. Null
		// results, empty action types and action types other than "close" and "insert" are
		// skipped.
		for (EMMessage cmdMsg : messages) {
			try {
				ChatMsgVO.InsertListChange vo = ChatMsgVO.InsertListChange.buildFromJson(cmdMsg.getJSONObjectAttribute("weiChat").optJSONObject("message"));
				if (vo == null || TextUtils.isEmpty(vo.actionType)) {
					continue;
				}
				switch (vo.actionType) {
					// The screen closes only when the closed-user list contains this chat's token.
					// The toast and finish run on the UI thread.
					case "close":
						//此会话不是已关闭会话
						if (vo.userIdList == null || isClosed) {
							continue;
						}
						//关闭客户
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

					// When this chat's token is in the list, the screen leaves check-only mode on
					// the UI thread. It broadcasts a list refresh, clears isOnlyCheckMsg and
					// isShowContactsBtn, and rebuilds the title menu. For example, in date-wheel
					// mode the contacts icon then disappears.
					case "insert":
						//取列表中有的用户
						if (vo.userIdList.contains(chatParams.token)) {
							baseActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									//刷新联系人列表
									if (chatParams != null) {
										BroadCastUtilNews.sendBroadcast("action_refresh_list");
										chatParams.isOnlyCheckMsg = false;
										chatParams.isShowContactsBtn = false;
										//初始化UI
										updateTitleBarMenu();
									}
								}
							});
						}
						break;
				}
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
		// Delivery and read receipts both just redraw the whole list.
		messageList.refresh();
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
		messageList.refresh();
	}

	@Override
	public void onMessageChanged(EMMessage emMessage, Object o) {

	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {

	}

	/**
	 * handle the received message
	 */
	public void handleReceivedMessage(EMMessage message) {
        //判断属否为当前会话的元消息
        String username = null;
        //若为群组会话，则获取对方username (message.getTo())
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            // In group and room chats the conversation id is the recipient, while in single chat
            // it is the sender.
            username = message.getTo();
        } else {
            // 若为单聊会话，则获取对方username (message.getFrom())
            username = message.getFrom();
        }
        // A message belongs to this screen if either its token matches chatParams.token or the
        // sender/room matches oppositeHxId; one match is enough.
        final ChatMsgVO vo = ChatUtils.buildChatMsgVO(message, false);
        // 如果是当前会话的消息，刷新聊天页面
		if (vo.token.equals(chatParams.token) || username.equals(chatParams.oppositeHxId)) {
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageList.refreshSelectLastWithUiThread(vo);
				}
			});
		} else {
			// 如果消息不是和当前聊天ID的消息(左上角消息栏显示未读数量)
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The shown number is the stored count plus one; the stored count is not
					// changed here. With a stored count of 3, one or two messages from other chats
					// both show 4.
					titleBar.setUnreadNum(MCSApplication.getInstance().mUnreadNumVO.unreadNum + 1L);
				}
			});
		}
	}

	public void onBackPressed() {
		// The activity finishes only when the input menu returns true; false leaves it open.
		if (inputMenu.onBackPressed()) {
			getActivity().finish();
		}
	}

	/**
	 * 发送文本消息
     *
     * @param content
     *          message content
     */
    protected void sendTextMessage(String content) {
		chatSendHelper.sendText(content);
	}

	/**
	 * 发送选中表情生成的消息
     */
    protected void sendNameCardMessage(String productCode, String productName) {
		// Expression messages are built for oppositeHxId and sent straight through the SDK rather
		// than through chatSendHelper.
		EMMessage message = EaseCommonUtils.createExpressionMessage(chatParams.oppositeHxId, productName, productCode);
		sendEMMessage(message);
    }

	/**
	 * 发送图片消息
     *
     * @param imagePath
     *          imagePath of image
     */
    protected void sendImageMessage(String imagePath) {
		chatSendHelper.sendImage(imagePath);
    }

    /**
     * Sends through the Hyphenate chat manager, then scrolls the list to the newest message.
     */
    protected void sendEMMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /**
     * 重发消息
     *
     * @param message
     */
    public void resendMessage(ChatMsgVO message) {
		chatSendHelper.resendMessage(message);
    }

    /**
     * Resolves a content URI through the DATA column of the media store. An empty cursor, a null
     * path or the literal string "null" shows "can't find pictures". When the query returns no
     * cursor, the URI's path is treated as a file path and checked for existence.
     */
    protected void handleImageSelected(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        String filePath = null;
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                baseActivity.showToast(R.string.cant_find_pictures);
                return;
            }
            int columnIndex = cursor.getColumnIndex(projection[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            if (filePath != null && !filePath.equals("null")) {
                sendImageMessage(filePath);
            } else {
				baseActivity.showToast(R.string.cant_find_pictures);
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                CustomToast.show(getActivity(), R.string.cant_find_pictures);
            } else {
                sendImageMessage(file.getAbsolutePath());
            }
        }
    }

    /**
     * capture new image
     */
    protected void takePhoto() {
        // Needs a mounted SD card. The file is named from the current chat user and the current
        // millisecond time, for example user plus the time plus ".jpg", inside the cache image
        // directory.
        if (!EaseCommonUtils.isSdCardMounted()) {
            CustomToast.show(getActivity(), R.string.sd_card_does_not_exist);
            return;
        }
        cameraFile = new File(PathUtils.getCacheImgDir(baseActivity), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
		LogUtils.debug("EaseChatFragment", "PathUtil.getInstance().getCacheImgDir():"+ PathUtils.getCacheImgDir(baseActivity) + ":" + EMClient.getInstance().getCurrentUser() + ":cameraFile:" + cameraFile);
        //noinspection ResultOfMethodCallIgnored
        cameraFile.getParentFile().mkdirs();
        // The camera writes the photo to cameraFile; the result comes back under request code 2.
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                2);
    }

    /**
     * select image from gallery
     */
    protected void pickImage() {
        Intent intent;
        // Below API 19 a generic image chooser is used; from API 19 the gallery is picked from the
        // external media store. Both use request code 3.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, the exception is printed and nothing is shown to
            // the user.
            e.printStackTrace();
        }

    }

    // 隐藏键盘
    protected void hideKeyboard() {
        // Skips the call when the window is already in the hidden state. It needs a focused view
        // to supply the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 把转发的消息发出去
     *
     * @param forward_msg_id
     */
    protected void handleForwardMessage(String forward_msg_id) {
        // Text is re-sent as text. An image is re-sent only when its local file exists; when the
        // file is missing the method returns before the chat room check. Other message types send
        // nothing.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                sendTextMessage(content);
                break;
            case IMAGE:
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        sendImageMessage(filePath);
                    } else {
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // When the forwarded message came from a chat room, that room is left after sending.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }

    }


    /**
     * chat fragment helper
     */
    public interface EaseChatFragmentHelper {
		/**
		 * 头像点击
		 */
		void onAvatarClick(String username, int fransType);

		/**
		 * 消息被选中
		 */
		void onMessageSelected(ChatMsgVO message);

		/**
		 * 消息长按
		 */
		boolean onMessageLongClick(ChatMsgVO message);

		/**
		 * 扩展菜单按钮点击
		 *
		 * @param itemId id of menu
		 * @param view   view
		 * @return 返回true时不再执行默认处理
		 */
		boolean onExtendMenuItemClick(int itemId, View view);
	}


	/**
	 * A null helper means every avatar, bubble and extend menu event falls back to the defaults in
	 * this class.
	 */
	public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

		@Override
		public void onClick(int itemId, View view) {
			// A helper returning true consumes the click, and the default action below is skipped.
			if (chatFragmentHelper != null) {
				if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
					return;
				}
			}
			switch (itemId) {
				case 1://拍照
					takePhoto();
					break;
				case 2://小视频
					// Video opens ImageGridActivity under request code 5.
					Intent intent = new Intent(getActivity(), ImageGridActivity.class);
					startActivityForResult(intent, 5);
					break;
				case 3://相册
					pickImage();
					break;
				case 4:// 素材库
					if (chatParams != null) {
						ChatIntentUtils.startChatExtendPage(baseActivity, 1, false, chatParams.openId);
					}
					break;
				case 5://推荐商品
					// Recommended goods passes the peer's openId when parameters exist and null
					// otherwise.
					if (chatParams != null) {
						ChatIntentUtils.startChatExtendPage(baseActivity, 4, true, chatParams.openId);
					}else {
						ChatIntentUtils.startChatExtendPage(baseActivity, 4, true, null);
					}
					break;
				case 6://快捷回复
					ChatIntentUtils.startChatExtendPageByType(baseActivity, 6);
					break;
				default:
					break;
			}
		}
	}
}
