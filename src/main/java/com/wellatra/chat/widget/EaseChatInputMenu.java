/*
 * Stacks three parts vertically: a primary menu with the date wheel and the input bar, the
 * extension-action grid, and the emoticon grid. The two grids start hidden, and at most one is
 * open at a time. The primary menu's buttons send text, switch to press-to-talk, and open or close
 * the panels, forwarding user actions to one ChatInputMenuListener. init fills the emoticon grid
 * and then lets the chat parameters of the hosting ChatActivity choose between the input bar, the
 * date wheel or neither.
 */
package com.wellatra.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.domain.EaseEmojicon;
import com.wellatra.chat.domain.EaseEmojiconGroupEntity;
import com.wellatra.chat.utils.EaseSmileUtils;
import com.wellatra.chat.vo.ChatParamsVO;

import java.util.Collections;
import java.util.List;

/**
 * 聊天输入栏：文字输入与发送、按住说话、表情、扩展菜单；查看会话记录时换成日期轴
 */
public class EaseChatInputMenu extends LinearLayout {
    /**
     * Public so the chat screen can reach the date wheel and the edit field directly.
     */
    public PrimaryMenu chatPrimaryMenu;
    protected EaseChatExtendMenu extendMenu;
    protected GridLayout emojiconMenu;
    protected ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    /**
     * The order of addView sets the vertical order: primary menu on top, then the extension menu,
     * then the emoticons.
     */
    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chatPrimaryMenu = new PrimaryMenu(context);
        addView(chatPrimaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emojiconMenu = new GridLayout(context);
        // Six columns fit the default group of six emoticons in one row.
        emojiconMenu.setColumnCount(6);
        emojiconMenu.setVisibility(GONE);
        addView(emojiconMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * emojiconGroupList 为 null 时用默认表情组；点选表情交给 onEmojiconSelected
     */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        // A null list falls back to the built-in group; an empty list leaves the emoticon grid
        // empty.
        if (emojiconGroupList == null) {
            emojiconGroupList = Collections.singletonList(EaseSmileUtils.getDefaultGroup());
        }
        for (EaseEmojiconGroupEntity group : emojiconGroupList) {
            for (final EaseEmojicon emojicon : group.getEmojiconList()) {
                ImageView item = new ImageView(getContext());
                item.setImageResource(emojicon.getIcon());
                item.setContentDescription(emojicon.getEmojiText());
                item.setPadding(20, 20, 20, 20);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setChatInputMenuListener may be
                        // called before or after init.
                        if (listener != null) {
                            listener.onEmojiconSelected(emojicon);
                        }
                    }
                });
                emojiconMenu.addView(item);
            }
        }
        // Runs after the grids are built, because it may hide them when input is not allowed.
        chatPrimaryMenu.changeShowStyle();
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Items are passed to the extension menu in call order, so registration order is the order on
     * screen.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener l) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, l);
    }

    public PrimaryMenu getPrimaryMenu() {
        return chatPrimaryMenu;
    }

    /**
     * Hides both panels; the primary menu is left as it is.
     */
    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
        emojiconMenu.setVisibility(GONE);
    }

    /**
     * 扩展菜单或表情打开时先收起它并返回 false，否则返回 true（界面可以关闭）
     */
    public boolean onBackPressed() {
        // The first back press closes any open panel and reports false so the screen stays. A
        // later press, with nothing open, returns true.
        if (extendMenu.getVisibility() == VISIBLE || emojiconMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public void setEditText(String text) {
        chatPrimaryMenu.editText.setText(text);
        // The cursor is moved to the end of the new text; null text clears the field and skips the
        // selection.
        if (text != null) {
            chatPrimaryMenu.editText.setSelection(text.length());
        }
    }

    /**
     * An inner class, so its click handlers reach the outer listener and both panels directly.
     */
    public class PrimaryMenu extends LinearLayout {
        public DateWheel mDateWheel;
        public EditText editText;
        protected LinearLayout inputBar;
        protected TextView voiceButton, pushToSpeakView, faceButton, sendButton, moreButton;

        public PrimaryMenu(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // The wheel sits above the input bar and stays hidden until changeShowStyle shows it.
            mDateWheel = new DateWheel(context);
            mDateWheel.setVisibility(GONE);
            addView(mDateWheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            inputBar = new LinearLayout(context);
            addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            voiceButton = new TextView(context);
            voiceButton.setText(R.string.button_voice);
            editText = new EditText(context);
            pushToSpeakView = new TextView(context);
            pushToSpeakView.setId(R.id.tvPushToSpeak);
            pushToSpeakView.setText(R.string.button_pushtotalk);
            pushToSpeakView.setVisibility(GONE);
            faceButton = new TextView(context);
            faceButton.setText(R.string.button_expression);
            sendButton = new TextView(context);
            sendButton.setText(R.string.button_send);
            moreButton = new TextView(context);
            moreButton.setText("+");
            for (View v : new View[]{voiceButton, editText, pushToSpeakView, faceButton, sendButton, moreButton}) {
                v.setPadding(16, 16, 16, 16);
            }
            inputBar.addView(voiceButton);
            // The edit field and the press-to-talk strip both take the remaining width with weight
            // 1; the voice toggle keeps only one of them visible.
            inputBar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            inputBar.addView(pushToSpeakView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            inputBar.addView(faceButton);
            inputBar.addView(sendButton);
            inputBar.addView(moreButton);

            sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = editText.getText().toString();
                    // Whitespace-only text is not sent. The untrimmed text is what gets sent.
                    if (!TextUtils.isEmpty(content.trim()) && listener != null) {
                        // The field is cleared before the callback runs. With no listener the text
                        // stays in the field.
                        editText.setText("");
                        listener.onSendMessage(content);
                    }
                }
            });
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the extension menu closes the emoticons, so at most one panel is
                    // open.
                    emojiconMenu.setVisibility(GONE);
                    extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            });
            faceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule the other way: showing emoticons hides the extension menu.
                    extendMenu.setVisibility(GONE);
                    emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            });
            voiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between typing and press-to-talk; the button label always names the
                    // mode a tap would switch to.
                    boolean toVoice = pushToSpeakView.getVisibility() != VISIBLE;
                    pushToSpeakView.setVisibility(toVoice ? VISIBLE : GONE);
                    editText.setVisibility(toVoice ? GONE : VISIBLE);
                    voiceButton.setText(toVoice ? R.string.button_keyboard : R.string.button_voice);
                }
            });
            pushToSpeakView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Without a listener the touch is not consumed.
                    return listener != null && listener.onVoiceTouch(v, event);
                }
            });
        }

        /**
         * 会话记录显示日期轴，只读会话隐藏输入栏，其余显示输入栏
         */
        public void changeShowStyle() {
            // Outside a ChatActivity there are no params, so the input bar shows and the wheel
            // stays hidden.
            ChatParamsVO params = getContext() instanceof ChatActivity ? ((ChatActivity) getContext()).getChatParams() : null;
            boolean dateWheel = params != null && params.isShowDateWheel;
            // isShowDateWheel true shows the wheel and hides input. With the wheel off, input
            // shows only when isShowNormalChat is true, so a read-only chat shows neither.
            boolean canInput = params == null || (!params.isShowDateWheel && params.isShowNormalChat());
            mDateWheel.setVisibility(dateWheel ? VISIBLE : GONE);
            inputBar.setVisibility(canInput ? VISIBLE : GONE);
            if (!canInput) {
                // Panels are closed along with the input bar, so none stays open without the bar
                // above it.
                hideExtendMenuContainer();
            }
        }
    }

    /**
     * onVoiceTouch gets every touch on the press-to-talk strip; its return value decides whether
     * the touch is consumed.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onVoiceTouch(View v, MotionEvent event);

        void onEmojiconSelected(EaseEmojicon emojicon);
    }
}
