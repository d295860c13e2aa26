/*
 * Shows a press-to-talk recording overlay and turns touch events on a separate button into start,
 * cancel and send actions on an EaseVoiceRecorder. onPressToSpeakBtnTouch starts recording on
 * press and switches between the move-up and release-to-cancel hints while the pointer moves. On
 * release it either discards the take or stops it and hands the file path and length to the
 * callback. Messages on micImageHandler drive the mic animation and the seconds text, and a count
 * above 60 ends and sends the recording without a release. The isReleaseToCancel flag set by
 * showStatus is shared by the touch path and the handler, and a screen wake lock is held from
 * start until stop, discard or a failed start.
 */
package com.wellatra.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.chat.model.EaseVoiceRecorder;
import com.wellatra.chat.utils.EaseCommonUtils;
import com.wellatra.chat.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.CustomToast;

/**
 * 按住说话录制控件
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    private static final String TAG = "EaseVoiceRecorderView";
    protected Context context;
    protected LayoutInflater inflater;
    protected Drawable[] micImages;
    protected EaseVoiceRecorder voiceRecorder;

    protected PowerManager.WakeLock wakeLock;
    protected TextView recordingHint;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view; init hands it to the recorder. While the cancel state is showing it ignores every
     * message, so the cancel icon is not overwritten by an animation frame.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isReleaseToCancel)
                return;
            // For arg2 of 7 it shows micImages[7 % 3], which is micImages[1], and the text "7 S".
            // For 61 it resets the kept button and sends through the kept callback, both taken
            // from the first onPressToSpeakBtnTouch call.
            if (msg.arg2 > 60) {
                resetVoiceBtnStatus(vTouchVoiceBtn);
                handleSendVoice(recorderCallback);
            } else {
                try {
                    micImage.setImageDrawable(micImages[msg.arg2 % 3]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                recording_second.setText(msg.arg2 + " S");
            }
        }
    };
    protected ImageView micImage;
    private View vTouchVoiceBtn;
    private TextView tvReleaseToOver;
    private TextView recording_second;

    private EaseVoiceRecorderCallback recorderCallback;
    private boolean isReleaseToCancel;
    /**
     * Top margins in pixels used by showStatus: 13 dp for both the hint and the mic image in the
     * normal state, 20 dp for the hint and 30 dp for the image in the cancel state.
     */
    private int DP_13;
    private int DP_20;
    private int DP_30;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DP_13 = DisplayUtils.dpToPx(context, 13);
        DP_20 = DisplayUtils.dpToPx(context, 20);
        DP_30 = DisplayUtils.dpToPx(context, 30);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);

        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        recording_second = (TextView) findViewById(R.id.recording_second);
        // Looked up in the hosting Activity's view tree, not in this view, so context must be an
        // Activity or the cast throws ClassCastException. The result may be null here, which is
        // why each later use repeats the lookup.
        tvReleaseToOver = (TextView) ((Activity) context).findViewById(R.id.tvPushToSpeak);
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        // Three animation frames that the handler cycles through by taking the count modulo 3.
        micImages = new Drawable[] {getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.ease_record_animate_02),
                getResources().getDrawable(R.drawable.ease_record_animate_03),};
        // Keeps the screen on, dimmed, while recording; acquired in startRecording and released in
        // stopRecoding, discardRecording and on a failed start.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }


    /**
     * 按住说话listener
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {

        // Only the first view and callback ever passed are kept, and the handler's automatic send
        // past 60 uses these kept values rather than the arguments of later calls.
        if (vTouchVoiceBtn == null)
            vTouchVoiceBtn = v;
        if (this.recorderCallback == null)
            this.recorderCallback = recorderCallback;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // A voice message that is playing is stopped first, so playback and recording
                    // do not overlap.
                    if (EaseChatRowVoicePlayClickListener.isPlaying) {
                        EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    }
                    // The pressed state marks that a press started normally: if anything in this
                    // block throws, it is cleared, and the following ACTION_UP returns without
                    // sending or discarding.
                    v.setPressed(true);
                    startRecording();
                    if (tvReleaseToOver == null)
                        tvReleaseToOver = (TextView) ((Activity) context).findViewById(R.id.tvPushToSpeak);
                    tvReleaseToOver.setText(getResources().getString(R.string.button_realese_to_over));
                } catch (Exception e) {
                    v.setPressed(false);
                }
                if (tvReleaseToOver == null)
                    tvReleaseToOver = (TextView) ((Activity) context).findViewById(R.id.tvPushToSpeak);
                tvReleaseToOver.setText(getResources().getString(R.string.button_realese_to_over));
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A negative y means the pointer is above the top edge of the touched view, in
                // that view's coordinates, which switches to the cancel state; moving back down
                // restores the normal hint.
                if (event.getY() < 0){
                    showReleaseToCancelHint();
                }else {
                    showMoveUpToCancelHint();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!v.isPressed())
                    return true;
                resetVoiceBtnStatus(v);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    handleSendVoice(recorderCallback);
                }
                return true;
            // Any other action, such as ACTION_CANCEL, throws the recording away and returns
            // false, so the event is not reported as consumed.
            default:
                discardRecording();
                return false;
        }
    }

    /**
     * Restores the idle look: unpressed button, normal layout with isReleaseToCancel cleared, and
     * the push-to-talk label. A null view leaves everything unchanged.
     */
    public void resetVoiceBtnStatus(View v) {
        if (v != null) {
            v.setPressed(false);
            showStatus(true);
            if (tvReleaseToOver == null)
                tvReleaseToOver = (TextView) ((Activity) context).findViewById(R.id.tvPushToSpeak);
            tvReleaseToOver.setText(getResources().getString(R.string.button_pushtotalk));
        }
    }

    public void handleSendVoice(EaseVoiceRecorderCallback recorderCallback) {
        try {
            if (recorderCallback != null) {
                // Apart from the permission code 401, the length is capped at 60 and passed to the
                // callback when positive. A zero or
                // negative length is reported as too short. Nothing is stopped when the callback
                // is null.
                int length = stopRecoding();
                if (length > 60 && length != 401)
                    length = 60;
                if (length > 0 && length != 401) {
                    if (recorderCallback != null)
                        recorderCallback.onVoiceRecorded(getVoiceFilePath(), length);
                } else if (length == 401) {
                    CustomToast.show(context, R.string.Recording_without_permission);
                } else {
                    CustomToast.show(context, R.string.The_recording_time_is_too_short);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.show(context, R.string.send_failure_please);
        }

    }

    /**
     * true selects the normal state and false the cancel state. The flag set here is what stops
     * the handler from updating, and each margin check skips setLayoutParams, and the layout pass
     * it requests, when the margin already matches.
     */
    private void showStatus(boolean isGoInit) {
        if (isGoInit) {
            isReleaseToCancel = false;
            recording_second.setVisibility(View.VISIBLE);
            LayoutParams recordingHintlp = (LayoutParams) recordingHint.getLayoutParams();
            if (recordingHintlp.topMargin != DP_13) {
                recordingHintlp.topMargin = DP_13;
                recordingHint.setLayoutParams(recordingHintlp);
            }
            LayoutParams micImageLp = (LayoutParams) micImage.getLayoutParams();
            if (micImageLp.topMargin != DP_13) {
                micImageLp.topMargin = DP_13;
                micImage.setLayoutParams(micImageLp);
            }
        } else {
            isReleaseToCancel = true;
            recording_second.setVisibility(View.GONE);
            LayoutParams recordingHintlp = (LayoutParams) recordingHint.getLayoutParams();
            if (recordingHintlp.topMargin != DP_20) {
                recordingHintlp.topMargin = DP_20;
                recordingHint.setLayoutParams(recordingHintlp);
            }
            LayoutParams micImageLp = (LayoutParams) micImage.getLayoutParams();
            if (micImageLp.topMargin != DP_30) {
                micImageLp.topMargin = DP_30;
                micImage.setLayoutParams(micImageLp);
            }
            // Set after the flag is raised, so the handler does not replace the cancel icon with
            // an animation frame.
            micImage.setImageResource(R.drawable.cancel_send);
            if (tvReleaseToOver == null)
                tvReleaseToOver = (TextView) ((Activity) context).findViewById(R.id.tvPushToSpeak);
            tvReleaseToOver.setText(getResources().getString(R.string.button_realese_to_over));
        }
    }

    public void startRecording() {
        // Without mounted external storage no recording starts and nothing is thrown, so the
        // pressed state set by the caller stays set.
        if (!EaseCommonUtils.isSdCardMounted()) {
            CustomToast.show(context, R.string.Send_voice_need_sdcard_support);
            return;
        }
        try {
            wakeLock.acquire();
            setVisibility(View.VISIBLE);
            recordingHint.setText(context.getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            recording_second.setVisibility(View.VISIBLE);
            voiceRecorder.startRecording(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            setVisibility(View.INVISIBLE);
            CustomToast.show(context, R.string.recoding_fail);
        }
    }

    public void showReleaseToCancelHint() {
        recordingHint.setText(context.getString(R.string.release_to_cancel));
        recording_second.setVisibility(View.INVISIBLE);
        recordingHint.setBackgroundResource(R.drawable.ease_recording_text_hint_bg);
        showStatus(false);
    }

    public void showMoveUpToCancelHint() {
        showStatus(true);
        recordingHint.setText(context.getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        recording_second.setVisibility(View.VISIBLE);
    }

    public void discardRecording() {
        // The wake lock is released before the recorder is touched, so it is freed even if the
        // recorder throws. The overlay is hidden only when a recording was running, and exceptions
        // are dropped.
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the overlay and releases the wake lock before stopping, then returns the recorder's
     * result unchanged; handleSendVoice reads it as a length or as the 401 code.
     */
    public int stopRecoding() {
        setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecording();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    /**
     * Receives a finished recording from handleSendVoice, which calls it only with a positive
     * length other than 401, already capped at 60.
     */
    public interface EaseVoiceRecorderCallback {
        /**
         * 录音完毕
         *
         * @param voiceFilePath   录音文件路径
         * @param voiceTimeLength 录音时长
         */
        void onVoiceRecorded(String voiceFilePath, int voiceTimeLength);
    }
}
