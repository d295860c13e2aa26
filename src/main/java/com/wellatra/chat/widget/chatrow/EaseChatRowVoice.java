/*
 * Renders a voice message row and fetches the audio when no local copy exists. onSetUpView shows
 * the duration with a margin that grows with length, and starts the play animation when the static
 * state of EaseChatRowVoicePlayClickListener marks this message as playing. It then calls
 * downloadVoice and shows either the unread mark and progress for received messages or the send
 * status for sent ones. downloadVoice sets status 1 while fetching, which isNeedLoad treats as
 * already loading. On success it stores the file path, sets status 2, saves the message and
 * refreshes the adapter.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.util.EMLog;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.network.DownloadListener;

import java.io.File;

/**
 * 语音类型
 */
public class EaseChatRowVoice extends EaseChatRowFile {

    private ImageView voiceImageView;
    private TextView voiceLengthView;
    private ImageView readStutausView;

    public EaseChatRowVoice(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) findViewById(R.id.tv_length);
        readStutausView = (ImageView) findViewById(R.id.iv_unread_voice);

    }

    @Override
    protected void onSetUpView() {

        // 时长最多显示60秒
        int len = message.voiceVO.time;
        // Durations above 60 are shown as 60, so the margin never exceeds the 60-second width.
        if (message.voiceVO.time > 60) {
            len = 60;
        }
        if (len > 0) {
            voiceLengthView.setText(len+"\"");
            voiceLengthView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceLengthView.getLayoutParams();
            // Received rows put the gap on the left of the length label, sent rows on the right.
            if (message.isFransSend) {
                layoutParams.leftMargin = getVoiceMargeLeft(len);
            } else {
                layoutParams.rightMargin = getVoiceMargeLeft(len);
            }
            voiceLengthView.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE keeps the label's space in the layout.
            voiceLengthView.setVisibility(View.INVISIBLE);
        }

        // playMsgId is checked for null before equals. Both it and isPlaying are static, so every
        // voice row shares them.
        if (EaseChatRowVoicePlayClickListener.playMsgId != null
                && EaseChatRowVoicePlayClickListener.playMsgId.equals(message.localMsgId) && EaseChatRowVoicePlayClickListener.isPlaying) {
            if (message.isFransSend) {
                voiceImageView.setImageResource(R.drawable.voice_from_icon);
            } else {
                voiceImageView.setImageResource(R.drawable.voice_to_icon);
            }
            // The drawable just set is cast to AnimationDrawable and started. Rows not playing
            // show the static f3 frame instead.
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
            voiceAnimation.start();
        }else {

            if (message.isFransSend) {
                voiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing_f3);
            } else {
                voiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing_f3);
            }

        }

        //下载当前语音消息
        downloadVoice();

        // downloadVoice has already run above, so a download it started has set status 1 and this
        // branch shows the progress bar.
        if (message.isFransSend) {
            if (message.isRead) {
                readStutausView.setVisibility(View.INVISIBLE);
            } else {
                readStutausView.setVisibility(View.VISIBLE);
            }

            EMLog.d(TAG, "it is receive msg");
            if (message.status == 1) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            voiceImageView.setVisibility(View.VISIBLE);
        } else {
            handleSendMessage();

        }
    }

    @Override
    protected void onBubbleClick() {
        if (!message.isRead) {
            if(message.isFransSend){
                voiceImageView.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is built for each click and run at once on the bubble, with the views and
        // adapter it needs.
        new EaseChatRowVoicePlayClickListener(this, message, voiceImageView, readStutausView, adapter, activity).onClick(bubbleLayout);
    }

    /**判断下载本地语音是否下载**/
    public boolean isNeedLoad(ChatMsgVO.VoiceVO vo){
        // Returns false for no data or status 1 (already loading). Returns true when localUrl is
        // empty or names no regular file, and false when the file is present.
        if (vo == null){
            return false;
        }
        if (message.status == 1){
            return false;
        }
        if (TextUtils.isEmpty(vo.localUrl)){
            return true;
        }
        File file = new File(message.voiceVO.localUrl);
        if (!file.exists() || !file.isFile()){
            return true;
        }
        return false;
    }

    /**下载语音**/
    public void downloadVoice(){
        if (isNeedLoad(message.voiceVO)){
            final ChatMsgVO loading = message;
            final int previousStatus = message.status;
            // Setting status 1 before the request makes later binds skip the download through
            // isNeedLoad.
            message.status = 1;
            // The file is named from the current time in milliseconds and saved under the app's
            // files path.
            HttpProxy.newBuilder(activity)
                    .url(message.voiceVO.url)
                    .fileName("" + System.currentTimeMillis())
                    .savePath(PathUtils.getFilesPath(activity))
                    .listener(new DownloadListener() {
                        @Override
                        public void onProgress(com.wellatra.network.Progress progress) {}

                        @Override
                        public void onComplete(File file) {
                            if (file != null){
                                message.voiceVO.localUrl = file.getAbsolutePath();
                                message.status = 2;
                                // The new local path and status are saved before the adapter
                                // refresh rebinds the rows.
                                DBUtils.insertChatMsgVO(message);
                                adapter.refresh();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The status goes back, so the next bind of the row tries again. The
                            // row is not rebound here, which would retry at once in a loop.
                            loading.status = previousStatus;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bar is hidden only if the row still holds the message
                                    // captured when the download began.
                                    if (message == loading) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }).download();
        }
    }

    private int getVoiceMargeLeft(int second){
        // Below 60 seconds the margin is second*2+4 dp, so 10 seconds gives 24 dp and 59 gives 122
        // dp. At 60 seconds it jumps to 130 dp.
        if (second>=60){
            return DisplayUtils.dip2px(activity, 130);
        } else {
            return DisplayUtils.dip2px(activity, second * 2 + 4);
        }
    }
}
