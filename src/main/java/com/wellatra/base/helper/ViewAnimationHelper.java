/*
 * Interpolates several integer values at once using one ValueAnimator that runs from 0 to 1.
 * startAnimation builds the animator and its callbacks without starting it, and start(duration)
 * then runs it. A new startAnimation cancels the previous animator first. The listener is read at
 * each callback, so it may be set before or after startAnimation.
 */
package com.wellatra.base.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * 数值动画：startAnimation 传入若干组起止值，start 按时长播放，每帧按组回调当前值
 */
public class ViewAnimationHelper {
    private ValueAnimator mAnimator;
    private OnAnimationListener mListener;

    public void startAnimation(final int... pairs) {
        // Cancelling a running animator makes it report onAnimationEnd to the listener before the
        // new one is built.
        cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // pairs is read as from, to, from, to; an odd trailing value is dropped by the
                // integer division.
                int[] values = new int[pairs.length / 2];
                for (int i = 0; i < values.length; i++) {
                    // For example, pairs (0, 100, 50, 0) at fraction 0.3 give 30 and 35. The
                    // fraction follows the animator's default accelerate-decelerate easing, not
                    // linear time.
                    values[i] = pairs[2 * i] + Math.round((pairs[2 * i + 1] - pairs[2 * i]) * fraction);
                }
                if (mListener != null) {
                    mListener.onAnimationUpdate(values);
                }
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) mListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) mListener.onAnimationEnd(animation);
            }
        });
    }

    public void setAnimationListener(OnAnimationListener listener) {
        mListener = listener;
    }

    public void start(long duration) {
        // Does nothing until startAnimation has built an animator; calling it again replays the
        // same pairs.
        if (mAnimator != null) {
            mAnimator.setDuration(duration);
            mAnimator.start();
        }
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public interface OnAnimationListener {
        void onAnimationUpdate(int[] offsets);

        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);
    }
}
