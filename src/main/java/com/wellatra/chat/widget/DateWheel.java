/*
 * Extends SeekBar so each step stands for one day on the chat-history date axis. It reports itself
 * as its own change listener: a drag sends positions with isStop false, and releasing the thumb
 * sends the final position with isStop true. Positions set from code are not reported.
 */
package com.wellatra.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.wellatra.base.vo.DateItemVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会话记录的日期轴：每格一天，拖动时报告当前位置，松手时报告停下的位置
 */
public class DateWheel extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnValueChangeListener listener;
    private ArrayList<DateItemVO> dates;
    private HashMap<String, Long> dateTimestamps;

    public DateWheel(Context context) {
        this(context, null);
    }

    public DateWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar listens to itself; calling setOnSeekBarChangeListener from outside would replace
        // this and stop all reports.
        setOnSeekBarChangeListener(this);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void initViewParam(int initValue, int maxValue, ArrayList<DateItemVO> dates, HashMap<String, Long> dateTimestamps) {
        this.dates = dates;
        this.dateTimestamps = dateTimestamps;
        // A negative maxValue is clamped to 0, leaving a single step.
        setMax(Math.max(maxValue, 0));
        // Position changes made from code arrive with fromUser false, so they are not sent to the
        // listener.
        setProgress(initValue);
    }

    public void setValueIndex(int index) {
        setProgress(index);
    }

    /**
     * Drops the listener and data so the bar no longer holds on to the screen that set them.
     */
    public void recycle() {
        listener = null;
        dates = null;
        dateTimestamps = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported mid-drag, and each one has isStop false.
        if (fromUser && listener != null) {
            listener.onValueChange(progress, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the final position with isStop true even when the thumb did not move.
        if (listener != null) {
            listener.onValueChange(getProgress(), true);
        }
    }

    /**
     * Positions are whole steps passed as float.
     */
    public interface OnValueChangeListener {
        void onValueChange(float currentValue, boolean isStop);
    }
}
