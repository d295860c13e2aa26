/*
 * Sets up the Hyphenate chat client once per process and wires the app's behaviour into it. init
 * only proceeds when EaseUI.init reports success; it then installs the settings and notification
 * providers, loads the notification settings model, initialises preferences and the profile
 * manager, and registers the connection listener. Registering the connection listener also
 * registers the message listener, which is the last step and marks the helper as initialized.
 * Incoming messages go to the EaseUI notifier and to the unread counter, so delivery works only
 * after init has run.
 */
package com.wellatra.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.chat.notify.EaseNotifier;
import com.wellatra.chat.parse.UserProfileManager;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.EaseCommonUtils;
import com.wellatra.common.utils.CommonUtils;

import java.util.List;

/**
 * Process-wide singleton, created lazily by getInstance; all state lives in this one object.
 */
public class HxInitHelper {
    private static HxInitHelper instance = null;
    
    /**
     * Created and registered by registerMessageListener; stays null until init succeeds.
     */
    protected EMMessageListener messageListener = null;
    
    private Context appContext;
    private EaseUI easeUI;
    private EMConnectionListener connectionListener;
    private UserProfileManager userProfileManager;
    
    /*消息通知设置的数据模型*/
    private DemoModel demoModel = null;
    
    /**
     * Set once by setInitialized at the end of the listener setup and never reset here.
     */
    private boolean initialized = false;
    
    private HxInitHelper() {
    }
    
    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized HxInitHelper getInstance() {
        if (instance == null) {
            instance = new HxInitHelper();
        }
        return instance;
    }
    
    /**
     * 初始化入口
     */
    public void init(Context context) {
        LogUtils.logInfo("#######", "CommonUtils.isApkDebugable()1r" + CommonUtils.getLogEnabled());
        // All of the setup below is skipped when EaseUI.init returns false, leaving every field
        // null.
        if (EaseUI.getInstance().init(context)) {
            appContext = context;
            EMClient.getInstance().setDebugMode(CommonUtils.getLogEnabled());     //debug模式
            easeUI = EaseUI.getInstance();
            // The providers only read demoModel when their callbacks are invoked, so it can be
            // assigned on the next line without breaking them.
            setEaseUiProviders();
            demoModel = new DemoModel(context);
            initHook();
            PreferenceManager.init(context);
            getUserProfileManager().initOnce(context);
            // Must come last: it also registers the message listener, which uses the notifier set
            // up above.
            registerConnectionListener();
        }
    }
    
    private void initHook() {
    }
    
    //set providers
    protected void setEaseUiProviders() {
        // Installs an empty profile provider, so only its default behaviour applies.
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
        });
        
        // Each setting is read from demoModel on every call, so changes to the stored settings
        // take effect without re-registering.
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            
            @Override
            public boolean isSpeakerOpened() {
                return demoModel.getSettingMsgSpeaker();
            }
            
            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return demoModel.getSettingMsgVibrate();
            }
            
            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return demoModel.getSettingMsgSound();
            }
            
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                boolean allowed;
                // A null message asks only for the global notification switch.
                if (message == null) {
                    allowed = demoModel.getSettingMsgNotification();
                } else {
                    // 判断是否是黑名单
                    if (demoModel.getSettingMsgNotification()) {
                        String chatusename;
                        // In a one-to-one chat the peer is the sender; for other chat types the
                        // target id is used instead.
                        if (message.getChatType() == EMMessage.ChatType.Chat) {
                            chatusename = message.getFrom();
                        } else {
                            chatusename = message.getTo();
                        }
                        int chatuserType = 0;
                        List<String> blackList = null;
                        allowed = chatuserType == 0 || !blackList.contains(chatusename);
                    } else {
                        allowed = false;
                    }
                }
                return allowed;
            }
        });
        
        //设置通知内容提供者
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            
            // No @Override annotation, but getDisplayedText calls this method to build its prefix.
            public String getSenderName(EMMessage message) {
                return UserInfoUtils.getSenderName(message);
            }
            
            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }
            
            @Override
            public String getDisplayedText(EMMessage message) {
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                // Produces "sender: digest". For example, sender "Ann" and digest "Hello" give
                // "Ann: Hello".
                return getSenderName(message) + ": " + ticker;
            }
            
            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // Each notification tap launches the app's main activity by class name, whatever
                // the message is.
                return IntentUtils.createIntent(appContext, "com.wellatra.mcs.activity.MainActivity");
            }
        });
        
    }
    
    /**
     * 设置连接监听
     */
    protected void registerConnectionListener() {
        connectionListener = new EMConnectionListener() {
            
            @Override
            public void onDisconnected(int error) {
            }
            
            @Override
            public void onConnected() {
                //已经连接到服务器
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);
        
        registerMessageListener();
    }
    
    protected void registerMessageListener() {
        messageListener = new EMMessageListener() {
            
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Each message first triggers a notification, then is converted and counted toward
                // the unread total.
                if (messages != null) {
                    for (EMMessage message : messages) {
                        getNotifier().onNewMsg(message);
                        
                        //环信未读数增长
                        ChatUtils.increaseUnreadIfNeeded(ChatUtils.handleReceivedMsg(message, false));
                    }
                }
            }
            
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
            
            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }
            
            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                // Marks each delivered message locally; a null list is ignored.
                if (message != null) {
                    for (EMMessage m : message) {
                        m.setDelivered(true);
                    }
                }
            }
            
            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }
            
            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        setInitialized();
    }
    
    /**
     * 获取消息通知类
     */
    public EaseNotifier getNotifier() {
        // Returns null until init has succeeded.
        return easeUI == null ? null : easeUI.getNotifier();
    }
    
    /**
     * Lazily created, and not synchronized.
     */
    public UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }
    
    public synchronized void setInitialized() {
        if (!initialized) initialized = true;
    }
}
