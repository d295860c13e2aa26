/*
 * Shows one chat conversation by hosting a chat fragment chosen from serializable params in the
 * launching intent, and keeps the latest instance in a static field. Back presses, activity
 * results and finish are all forwarded to that fragment. When the params are missing, the screen
 * shows a toast and finishes at once. A new intent for a different user closes this screen and
 * starts another one.
 */
package com.wellatra.mcs.chat;

import android.content.Intent;
import android.os.Bundle;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.chat.fragment.ChatFragment;
import com.wellatra.mcs.chat.fragment.ChatHistoryFragment;
import com.wellatra.mcs.chat.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.wellatra.mcs.vo.ChatParamsVO;

/**
 * 聊天的activity
 *
 */
public class ChatActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
     * older screen's teardown cannot clear a newer one.
     */
    public static ChatActivity instance;
    private ChatFragment chatFragment;
    private ChatParamsVO chatParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        instance = this;
        chatParams = (ChatParamsVO) getIntent().getSerializableExtra("key_chat_params_vo");

        // 传入参数为空，直接结束
        if (chatParams == null) {
            // An empty params object is stored before finishing, so chatParams is never null for
            // methods that read it later.
            chatParams = new ChatParamsVO();
            showToast("获取聊天信息失败,请重试");
            finish();
            return;
        }

        // The history variant is chosen when the params ask for the date wheel, otherwise the
        // plain chat fragment.
        if (chatParams.isShowDateWheel) {
            chatFragment = new ChatHistoryFragment();
        } else {
            chatFragment = new ChatFragment();
        }
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment receives the full extras bundle, params included, and is placed into the
        // container view.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    /**
     * @return the chatParams
     */
    public ChatParamsVO getChatParams() {
        // Reads the fragment's own params, not this activity's field; the result is null after the
        // early finish, when no fragment was created.
        return (chatFragment != null) ? chatFragment.chatParams : null;
    }

    /**
     * @return the chatFragment
     */
    public ChatFragment getChatFragment() {
        return (chatFragment != null) ? chatFragment : null;
    }

    @Override
    protected void onDestroy() {
        // Reset only while this is still the latest chat screen, including the early finish caused
        // by missing params.
        boolean isLatest = instance == this;
        if (isLatest) {
            MCSApplication.getInstance().unreadNum.curChatToken = "";
        }
        super.onDestroy();
        // The static reference is dropped only after the base teardown has run.
        if (isLatest) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A matching user id, e.g. "a" and "a", keeps this screen; a null opposite id or another
        // user finishes it and relaunches with the new intent.
        if (chatParams.oppositeHxId != null && chatParams.oppositeHxId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void finish() {
        // The fragment is told first; it is null on the missing-params path, hence the check.
        if (chatFragment != null) {
            chatFragment.onActivityFinish();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left wholly to the fragment, and the default behaviour is not called
        // here.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 如果语音正在播放，退出界面会停止播放
        if (EaseChatRowVoicePlayClickListener.currentPlayListener != null && EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }
}
