/*
 * Fills a video chat row with a thumbnail, the length as minutes and seconds and, for messages
 * sent from this side, the upload percentage. Tapping the bubble opens the video's url in the
 * video player activity.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 视频消息：缩略图、时长，上传中显示进度；点击播放
 */
public class EaseChatRowVideo extends EaseChatRow {

    private ImageView imageView;
    private TextView timeLengthView;

    public EaseChatRowVideo(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_video : R.layout.ease_row_sent_video, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.chatting_content_iv);
        timeLengthView = (TextView) findViewById(R.id.chatting_length_iv);
        percentageView = (TextView) findViewById(R.id.percentage);
    }

    @Override
    protected void onSetUpView() {
        ChatMsgVO.VideoVO video = message.videoVO;
        if (video == null) {
            return;
        }
        // A non-empty local thumbnail path is used before the remote url.
        String thumb = TextUtils.isEmpty(video.thumbnailPath) ? video.thumbnailUrl : video.thumbnailPath;
        ImageLoaderProxy.withContext(context).load(thumb).placeholder(R.drawable.defualt_logo).into(imageView);
        // The value is split by 60 into minutes and seconds: 125 gives 2 and 5, shown as "02:05".
        // Minutes are not capped, so 6000 shows "100:00".
        timeLengthView.setText(String.format("%02d:%02d", video.time / 60, video.time % 60));
        if (!message.isFransSend) {
            handleSendMessage();
            if (percentageView != null) {
                // The percentage shows only while status is 1 and a progress text exists; the text
                // itself is set either way.
                boolean uploading = message.status == 1 && !TextUtils.isEmpty(message.progress);
                percentageView.setVisibility(uploading ? View.VISIBLE : View.GONE);
                percentageView.setText(message.progress + "%");
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        // Without a video, or with an empty url, the tap does nothing.
        if (message.videoVO != null && !TextUtils.isEmpty(message.videoVO.url)) {
            ChatIntentUtils.startVideoViewActivity(activity, message.videoVO.url);
        }
    }
}
