/*
 * Plays a voice message's local file when its bubble is tapped and stops it on a second tap. The
 * three static fields are shared by every listener, so at most one voice plays across all rows:
 * onClick stops whatever currentPlayListener is playing before starting its own file.
 * stopPlayVoice runs on a tap or when playback completes; it resets the shared state and redraws
 * the list through the adapter.
 */
package com.wellatra.chat.widget.chatrow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.easemob.easeui.R;
import com.wellatra.chat.adapter.EaseMessageAdapter;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatMsgVO;

/**
 * 语音消息的点击：播放本地语音（再点停止），收到的语音播放后记为已读
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {
    /**
     * The listener whose file is playing now; onClick calls stopPlayVoice on it, and it may belong
     * to another row.
     */
    public static EaseChatRowVoicePlayClickListener currentPlayListener;
    public static boolean isPlaying;
    public static String playMsgId;

    private final ChatMsgVO message;
    private final ImageView voiceIconView;
    private final ImageView iv_read_status;
    private final EaseMessageAdapter adapter;
    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;

    public EaseChatRowVoicePlayClickListener(EaseChatRowVoice row, ChatMsgVO message, ImageView v, ImageView iv_read_status,
                                             EaseMessageAdapter adapter, Activity activity) {
        this.message = message;
        this.voiceIconView = v;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
    }

    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Resets the icon to the still frame for the message's direction, whether or not an
        // animation ran.
        voiceIconView.setImageResource(message.isFransSend ? R.drawable.ease_chatfrom_voice_playing_f3 : R.drawable.ease_chatto_voice_playing_f3);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        // notifyDataSetChanged makes the list rebuild its rows after the shared state has been
        // cleared.
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        playMsgId = message.localMsgId;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare runs synchronously, so a file that cannot be read fails here and lands in
            // the catch, which clears the shared state again.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            voiceIconView.setImageResource(message.isFransSend ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
            // A received message heard for the first time is marked read, its unread indicator is
            // hidden, and the message is written back through DBUtils.
            if (message.isFransSend && !message.isRead) {
                message.isRead = true;
                if (iv_read_status != null) {
                    iv_read_status.setVisibility(View.INVISIBLE);
                }
                DBUtils.insertChatMsgVO(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            playMsgId = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compares ids before stopping, because stopPlayVoice clears playMsgId. A tap on the
            // playing message therefore only stops it, while a tap on another message stops the
            // old one and starts the new one.
            boolean same = playMsgId != null && playMsgId.equals(message.localMsgId);
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        String localUrl = message.voiceVO == null ? null : message.voiceVO.localUrl;
        if (!TextUtils.isEmpty(localUrl)) {
            playVoice(localUrl);
        }
    }
}
