/*
 * Holds a process-wide singleton that wires the chat SDK and its EaseUI layer into the app. init
 * sets the vendor push channel ids for debug or release builds and creates DemoModel. It then
 * installs providers that answer EaseUI's settings and notification queries from DemoModel,
 * registers a connection listener and a global event listener, and finally marks the SDK as inited
 * once. The event listener passes new messages to the notifier and the unread counter, and marks
 * messages delivered on delivery acks. When EaseUI.a().a(context) returns false, init returns at
 * once, leaving context, demoModel and easeUI null.
 */
package com.wellatra.mcs.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.util.EMLog;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.activity.MainActivity;
import com.wellatra.mcs.chat.notify.EaseNotifier;
import com.wellatra.mcs.chat.parse.UserProfileManager;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.List;

public class HxInitHelper {

	private static HxInitHelper instance = null;
	private DemoModel demoModel = null;
	private EMConnectionListener connectionListener;
	private UserProfileManager profileManager;

	/**
	 * EaseUI instance
	 */
	private EaseUI easeUI;
	/**
	 * init flag: test if the sdk has been inited before, we don't need to init
	 * again
	 */
	private boolean sdkInited = false;
	private Context context;
	/**
	 * the global EMEventListener
	 */
	protected EMEventListener eventListener = null;

	/**
	 * 是否声音提示
	 */
	private boolean notifySound = false;
	/**
	 * 是否震动提示
	 */
	private boolean notifyVibrate = false;
	private HashMap<String, String> contactMap;

	private HxInitHelper() {
		contactMap = new HashMap<String, String>();
	}

	/**
	 * Synchronized so two threads calling it first at the same time still share one instance; the
	 * private constructor makes this the only way to obtain one.
	 */
	public synchronized static HxInitHelper getInstance() {
		if (instance == null) {
			instance = new HxInitHelper();
		}
		return instance;
	}

	/**
	 * init helper
	 *
	 * @param context
	 *            application context
	 */
	public void init(Context context) {
		LogUtils.debug("#######","CommonUtils.isApkDebugable()1r"+ CommonUtils.isApkDebugable());
		// When this check fails, init stops before storing the context, so getNotifier and
		// getDemoModel return null afterwards.
		if (!EaseUI.a().a(context)) {
			return;
		}
		this.context = context;

		// 配置小米,华为厂商通道id
		if(CommonUtils.isApkDebugable()){
			EMChatManager.getInstance().setMipushConfig("<MI_PUSH_DEBUG_APP_ID>", "<MI_PUSH_DEBUG_APP_KEY>");
			EMChatManager.getInstance().setHuaweiPushAppId("<HUAWEI_PUSH_DEBUG_APP_ID>");
		}else{
			EMChatManager.getInstance().setHuaweiPushAppId("<HUAWEI_PUSH_RELEASE_APP_ID>");
			EMChatManager.getInstance().setMipushConfig("<MI_PUSH_RELEASE_APP_ID>", "<MI_PUSH_RELEASE_APP_KEY>");
		}

		//debug mode, you'd better set it to false, if you want release your App officially.
		EMChat.getInstance().setDebugMode(CommonUtils.isApkDebugable());
		// 初始化easeui
		easeUI = EaseUI.a();
		// Order matters: setupProviders needs easeUI, set on the line above. configChatOptions and
		// initSettingsAndConnection read demoModel, so it must be created before them.
		setupProviders();
		demoModel = new DemoModel(context);
		configChatOptions();
		PreferenceManager.a(context);
		getProfileManager().init(context);
		initSettingsAndConnection();
	}

	private void configChatOptions() {
		// 获取到EMChatOptions对象
		EMChatOptions options = (EMChatManager.getInstance()).getChatOptions();
		options.allowChatroomOwnerLeave(getDemoModel()
				.isChatroomOwnerLeaveAllowed());
	}

	protected void setupProviders() {
		easeUI.a(new EaseUI.EaseUserProfileProvider() {
		});

		easeUI.a(new EaseUI.EaseSettingsProvider() {

			@Override
			public boolean a() {
				return demoModel.getSettingMsgSpeaker();
			}

			@Override
			public boolean c(EMMessage message) {
				return demoModel.getSettingMsgVibrate();
			}

			@Override
			public boolean b(EMMessage message) {
				return demoModel.getSettingMsgSound();
			}

			@Override
			public boolean a(EMMessage message) {
				// A null message asks only for the global notification setting. Otherwise
				// notification also needs that setting on, and then checks the chat partner: the
				// sender for one-to-one chats, the recipient for other chat types.
				if(message == null){
					return demoModel.getSettingMsgNotification();
				}

				if(!demoModel.getSettingMsgNotification()){
					return false;
				}else{
					String chatUsename = null;
					List<String> notNotifyIds = null;
					if (message.getChatType() == EMMessage.ChatType.Chat) {
						chatUsename = message.getFrom();
					} else {
						chatUsename = message.getTo();
					}
					if (notNotifyIds == null || !notNotifyIds.contains(chatUsename)) {
						return true;
					}else{
						return false;
					}
				}

			}

		});
		easeUI.d().a(new EaseNotifier.EaseNotificationInfoProvider() {

			/**
			 * 发送者名称
			 */
			public String a(EMMessage message) {
				return UserInfoUtils.getSenderName(message);
			}

			@Override
			public int b(EMMessage message) {
				return 0;
			}

			@Override
			public String c(EMMessage message) {
				String ticker = EaseCommonUtils.getMessageDigest(message, context);
				// Ticker text joins the sender name and the message digest as "name: digest".
				return a(message)+": " + ticker;
			}

			@Override
			public Intent d(EMMessage message) {
				// Tapping the notification opens MainActivity, whatever the message.
				Intent instance = new Intent(context, MainActivity.class);
				return instance;
			}
		});
	}

	/**
	 *
	 * set global listener
	 */
	protected void initSettingsAndConnection() {
		notifySound = demoModel.isNotifySound();
		notifyVibrate = demoModel.isNotifyVibrate();
		connectionListener = new EMConnectionListener() {
			
			@Override
			public void onDisconnected(int error) {
			}

			@Override
			public void onConnected() {
			}
		};
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		// register message event listener
		registerMessageListener();
	}

	protected void registerMessageListener() {
		eventListener = new EMEventListener() {

			@Override
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = null;
				// message is set only when the event carries an EMMessage. For other events it
				// stays null, so the new-message and delivery-ack branches rely on those events
				// carrying a message.
				if(event.getData() instanceof EMMessage){
					message = (EMMessage)event.getData();
					LogUtils.debug("HxInitHelper","receive the event msg: " + event.getEvent()+",id : "+ message.getMsgId());
				}
				switch (event.getEvent()) {
					case EventNewMessage: // 普通消息
					{
						getNotifier().a(message);
						ChatUtils.increaseUnreadNum(ChatUtils.handleRecvMsg(message, false));
						break;
					}
					case EventOfflineMessage: {
						EMLog.d("HxInitHelper", "received offline messages");
						break;
					}
					case EventDeliveryAck: {
						// Marks the local message as delivered when the peer's delivery
						// acknowledgement arrives.
						message.setDelivered(true);
						break;
					}

					default:
						break;
				}
			}
		};

		EMChatManager.getInstance().registerEventListener(eventListener);
		// Called last, after both listeners are registered, so the SDK is flagged as inited only
		// once listening is in place.
		initSdkOnce();
	}

	public EaseNotifier getNotifier() {
		// Null until init has passed its early return and set easeUI.
		return easeUI == null ? null : easeUI.d();
	}

	public DemoModel getDemoModel() {
		return demoModel;
	}

	public void setUsername(String username) {
		demoModel.setCurrentUserName(username);
	}

	/**
	 * get profile manager object
	 * @return
	 */
	public UserProfileManager getProfileManager() {
		// Created on first use, so a caller that runs before init gets the same instance that init
		// later initializes.
		if(profileManager == null){
			profileManager = new UserProfileManager();
		}
		return profileManager;
	}

	synchronized public void initSdkOnce() {
		// The flag together with synchronized makes setAppInited run at most once per helper, even
		// if init runs again.
		if (!sdkInited) {
			EMChat.getInstance().setAppInited();
			sdkInited = true;
		}
	}

}
