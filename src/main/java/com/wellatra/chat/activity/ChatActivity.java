/*
 * Hosts a single chat conversation inside a fragment. The conversation parameters come as a
 * serializable extra; a history fragment is used when the date wheel is requested, and a normal
 * chat fragment otherwise. A static instance points to the most recent chat page. onNewIntent
 * keeps only one chat open: the same peer is reused, and any other peer finishes this page and
 * starts a new one. Back presses and activity results are forwarded to the fragment, and voice
 * playback stops when the page is hidden.
 */
package com.wellatra.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.ChatFragment;
import com.wellatra.chat.fragment.ChatHistoryFragment;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.widget.chatrow.EaseChatRowVoicePlayClickListener;

/**
 * 聊天页面，和某个人
 */
public class ChatActivity extends BaseActivity {
    private ChatParamsVO chatParams;
    private ChatFragment chatFragment;
    
    /**
     * Overwritten by each new chat page; onDestroy only clears it when it still points to this
     * page.
     */
    public static ChatActivity instance;
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.em_activity_chat);
        
        instance = this;
        
        chatParams = (ChatParamsVO) getIntent().getSerializableExtra("key_chat_params_vo");
        
        // A placeholder keeps chatParams non-null, so onNewIntent can still read oppositeHxId
        // while the page is finishing.
        if (chatParams == null) {
            chatParams = new ChatParamsVO();
            showToast("获取聊天信息失败,请重试");
            this.finish();
        } else {
            if (chatParams.isShowDateWheel) {  //是会话记录时用带滚动条的fragment
                chatFragment = new ChatHistoryFragment();
            } else {
                chatFragment = new ChatFragment();
            }
            // The fragment receives all of the intent's extras, including the serialized
            // parameters.
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }
    
    public ChatParamsVO getChatParams() {
        // Reads the fragment's own parameters, not this activity's field, so it gives null before
        // the fragment exists.
        return chatFragment != null ? chatFragment.chatParams : null;
    }
    
    public ChatFragment getChatFragment() {
        return chatFragment != null ? chatFragment : null;
    }
    
    @Override
    protected void onDestroy() {
        // Clears the current chat token, which marks that no chat is open any more, unless a newer chat page has taken over.
        boolean isCurrent = instance == this;
        if (isCurrent) {
            MCSApplication.getInstance().mUnreadNumVO.curChatToken = "";
        }
        super.onDestroy();
        if (isCurrent) {
            instance = null;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A new intent for the same peer is handled in place; a different or missing peer id
        // replaces the page.
        if (chatParams.oppositeHxId != null && chatParams.oppositeHxId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }
    
    @Override
    public void finish() {
        // sendNotice runs before super.finish, so the fragment can act while the activity is still
        // alive.
        if (chatFragment != null) {
            chatFragment.sendNotice();
        }
        super.finish();
    }
    
    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 停止语音播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback only if some voice row is both registered and currently playing.
        if (EaseChatRowVoicePlayClickListener.currentPlayListener != null && EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }
}
