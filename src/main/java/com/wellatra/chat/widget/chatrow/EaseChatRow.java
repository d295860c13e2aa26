/*
 * Base chat-list row that builds its layout through subclass hooks and fills in the parts shared
 * by message rows: timestamp, avatar, nickname, bubble background, send status and clicks. The
 * constructor calls onInflatView and then onFindViewById once. setUpView can be called again on
 * the same row with a new message and position, and runs setUpBaseView, then onSetUpView, then
 * wires the listeners. Received and sent messages are told apart by isFransSend, and a missing
 * avatar on a received message is fetched from the database in the background.
 */
package com.wellatra.chat.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.util.DateUtils;
import com.wellatra.chat.ChatConstants;
import com.wellatra.chat.adapter.EaseMessageAdapter;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.chat.widget.EaseChatMessageList;
import com.wellatra.network.ImageLoaderProxy;

import java.util.Date;
import java.util.HashMap;

public abstract class EaseChatRow extends LinearLayout {
    protected static final String TAG = EaseChatRow.class.getSimpleName();

    protected LayoutInflater inflater;
    protected Activity activity;
    protected Context context;
    protected EaseMessageAdapter adapter;
    protected ChatMsgVO message;
    protected int position;
    protected TextView percentageView;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected TextView timestamp;
    protected TextView deliveredView;
    protected TextView ackedView;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;
    protected HashMap<String, String> avatarMap;

    /**
     * The casts need an Activity context and an EaseMessageAdapter, or they throw
     * ClassCastException. initView runs inside this super constructor, before any subclass field
     * initializers, so the hooks can rely only on message, position, adapter and inflater, which
     * are assigned above.
     */
    public EaseChatRow(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = (EaseMessageAdapter) adapter;
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflation must come first because the lookups below search the inflated children; a view
        // that a layout lacks comes back null, and later code checks most of them.
        onInflatView();
        timestamp = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        usernickView = (TextView) findViewById(R.id.tv_userid);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);

        onFindViewById();
    }

    /**
     * 点击参数传递
     */
    public void setUpView(ChatMsgVO message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        if (timestamp != null) {
            // The first row always shows its time, and a message that once showed its time keeps
            // the flag, so it shows it again when rebound. Other rows hide the time when
            // DateUtils.isCloseEnough says it is near the previous message's, and show it when it
            // is not or when there is no previous message.
            if (position == 0 || message.isShowTime) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.timestamp)));
                timestamp.setVisibility(View.VISIBLE);
                message.isShowTime = true;
            } else {
                ChatMsgVO prevMessage = adapter.getMessage(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.timestamp,
                        prevMessage.timestamp))
                    timestamp.setVisibility(View.GONE);
                else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.timestamp)));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }
        if (message.isFransSend) {
            // 接收的消息
            if (TextUtils.isEmpty(message.fromAvatar)) {
                if (avatarMap == null)
                    avatarMap = new HashMap<String, String>();
                message.fromAvatar = avatarMap.get(message.userInfoId);
                if (TextUtils.isEmpty(message.fromAvatar)) {
                    // The database lookup runs off the main thread; doInBackground reads the
                    // message field when the task runs, so it uses whichever message is bound at
                    // that moment.
                    new AsyncTask<Void, Void, ContactsVO>() {
                        @Override
                        protected ContactsVO doInBackground(Void... voids) {
                            // 查询数据库
                            return DBUtils.queryContactsVO(message.userInfoId);
                        }

                        @Override
                        protected void onPostExecute(ContactsVO contactsVO) {
                            cacheAvatar(contactsVO);
                        }

                        // Ignores a missing contact or an empty avatar; otherwise stores the
                        // avatar under the contact's userInfoId and asks the adapter to refresh,
                        // so a later setUpBaseView can find it in the map.
                        private void cacheAvatar(ContactsVO vo) {
                            if (vo == null || TextUtils.isEmpty(vo.avatar)) {
                                return;
                            }
                            avatarMap.put(vo.userInfoId,vo.avatar);
                            adapter.notifyDataSetChanged();
                        }
                    }.execute();
                }
            }
            if (userAvatarView != null) {
                ImageLoaderProxy.withContext(context).load(message.fromAvatar)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resizeWidth(ChatConstants.smallIconSize)
                        .resizeHeight(ChatConstants.smallIconSize)
                        .cornerRadius(ChatConstants.smallIconSize)
                        .placeholder(R.drawable.defualt_avatar)
                        .circle(true)
                        .into(userAvatarView);
            }
            if (usernickView != null) {
                usernickView.setText(message.fromName);
            }
        } else {
            // 发送的消息
            ImageLoaderProxy.withContext(context).load(message.fromAvatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resizeWidth(ChatConstants.smallIconSize)
                    .resizeHeight(ChatConstants.smallIconSize)
                    .cornerRadius(ChatConstants.smallIconSize)
                    .placeholder(R.drawable.defualt_avatar_self)
                    .circle(true)
                    .into(userAvatarView);
        }
        // adapter is declared as EaseMessageAdapter, so this test fails only when it is null.
        if (adapter instanceof EaseMessageAdapter) {
            // 显示用户昵称
            if (userAvatarView != null) {
                if (adapter.isShowAvatar())
                    userAvatarView.setVisibility(View.VISIBLE);
                else
                    userAvatarView.setVisibility(View.GONE);
            }
            if (usernickView != null) {
                if (adapter.isShowUserNick())
                    usernickView.setVisibility(View.VISIBLE);
                else
                    usernickView.setVisibility(View.GONE);
            }
            // 设置自己发送消息的背景
            if (!message.isFransSend) {
                // When the adapter supplies no drawable, the bubble keeps the background from its
                // layout.
                if (adapter.getMyBubbleBg() != null) {
                    bubbleLayout.setBackgroundDrawable(adapter.getMyBubbleBg());
                }
            } else {
                // 设置别人发送消息的背景
                if (message.isFransSend && adapter.getOtherBubbleBg() != null) {
                    bubbleLayout.setBackgroundDrawable(adapter.getOtherBubbleBg());
                }
            }
        }
    }


    /**
     * 设置点击监听事件
     */
    private void setClickListener() {
        // On a bubble click the item listener gets the first chance, and the row's own
        // onBubbleClick runs only when the listener returns false; with no listener nothing
        // happens.
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        if (!itemClickListener.onBubbleClick(message)) {
                            onBubbleClick();
                        }
                    }
                }
            });

            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    // Long clicks are always reported as consumed, so no normal click follows
                    // them.
                    return true;
                }
            });
        }

        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }

        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only received messages open a profile, and the second argument is always 0.
                    if (itemClickListener != null && message.isFransSend) {
                        itemClickListener.onUserAvatarClick(message.fansId, 0);
                    }
                }
            });
        }

    }

    /**
     * 发送状态：0、1 发送中，2 成功，3 失败（显示重发图标）
     */
    protected void handleSendMessage() {
        // Any other status, such as 2 or 5, hides both views; INVISIBLE keeps their layout space,
        // so the bubble does not shift when the status changes.
        if (progressBar != null) {
            progressBar.setVisibility(message.status == 0 || message.status == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(message.status == 3 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Must inflate the row's layout into the row itself; it runs from the constructor, before any
     * view is looked up.
     */
    protected abstract void onInflatView();

    /**
     * Looks up the subclass views after the shared ones have been found.
     */
    protected abstract void onFindViewById();

    /**
     * Fills in the subclass views for the current message, after the shared parts and before the
     * listeners are set.
     */
    protected abstract void onSetUpView();

    /**
     * 气泡被点击，各个子EaseChatRow实现该方法
     */
    protected abstract void onBubbleClick();
}
