/*
 * Shows a looping loading animation: two stacked image views flip through a four-image cycle with
 * rotation animators, while a third image below them runs a scale animation. startExecuteAnimation
 * resets the images and starts the first pair. Each time the enter rotation set ends while
 * animationing is true, the listener advances mImageIndex, loads the next image into one view and,
 * after 150 ms, restarts with the two rotation sets swapped between mTopIv and mDownIv.
 * stopAnimation clears the flag, drops the pending restart and cancels all three sets. The
 * one-argument constructor skips init, so its animators stay null and start returns at once.
 */
package com.wellatra.base.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.base.R;

/**
 * 功能：多图旋转Loading切换
 */

public class LoadingView extends RelativeLayout {
    /**
     * 默认间隔时间
     */
    private final static int DELYED_DURATION = 150;



    /**
     * Carries the delayed restart, and it is bound to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler();

    /**
     * True from startExecuteAnimation until stopAnimation. It blocks a second start and stops the
     * end listener from scheduling further runs.
     */
    private boolean animationing;


    /**
     * 顶层Imageview
     */
    private ImageView mTopIv;


    /**
     * 底层Imageview
     */
    private ImageView mDownIv;


    /**
     * 缩小后显示的ImageView
     */
    private ImageView mBottomIv;

    private AnimatorSet mRotationEnterAset;
    private AnimatorSet mRotationOutAset;

    private AnimatorSet mScaleSmallAset;

    /**
     * These defaults are replaced in init by the pull images when the pull attribute is true.
     */
    private int[] mImageArray = {R.drawable.ic_loading_one, R.drawable.ic_loading_two, R.drawable.ic_loading_three, R.drawable.ic_loading_four};

    private int mScaleImage = R.drawable.ic_loading_five;

    /**
     * executeAnimation flips this flag on every run. After a run with the enter set on mTopIv it
     * is false, so the listener reloads mTopIv; otherwise it reloads mDownIv.
     */
    private boolean mInitStatus = true;

    /**
     * 当前图片下标
     */
    private int mImageIndex;

    private int mMarginBottom;


    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Attributes are read by index 0 and 1, so their order in the LoadingView styleable
        // decides which is pull (default true) and which is the extra bottom margin (default 0).
        boolean pull = ta.getBoolean(0, true);
        mMarginBottom = ta.getDimensionPixelSize(1,0);
        ta.recycle();

        if(pull){
            mImageArray = new int[]{R.drawable.ic_pull_one, R.drawable.ic_pull_two, R.drawable.ic_pull_three, R.drawable.ic_pull_four};
            mScaleImage = R.drawable.ic_pull_five;
        }

        // Fixed ids 1, 2 and 3 let the BELOW rule below refer to mTopIv inside this
        // RelativeLayout.
        mTopIv = getImageView(context, 1);
        mDownIv = getImageView(context, 2);
        mBottomIv = getImageView(context, 3);
        mBottomIv.setImageResource(mScaleImage);
        RelativeLayout.LayoutParams mBottomLp = (LayoutParams) mBottomIv.getLayoutParams();
        mBottomLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.page_margin_one);
        mBottomLp.addRule(BELOW, mTopIv.getId());
        initAnimation(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds mMarginBottom pixels of empty height under the measured content.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + mMarginBottom);
    }

    private ImageView getImageView(Context context, int id){
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iv.setId(id);
        setCameraDistance(iv);
        return iv;
    }

    @TargetApi(12)
    private void setCameraDistance(ImageView  imageView){
        // Scaled by screen density: density 2.0 gives 32000 pixels.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        imageView.setCameraDistance(scale);
    }
    /**
     * 初始化动画
     * @param context 上下文
     */
    private void initAnimation(Context context){
        mRotationEnterAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_rotation_enter);

        mRotationOutAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_rotation_out);

        mScaleSmallAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_scale);

        // Only the scale set gets a fixed target; executeAnimation re-targets the two rotation
        // sets on every run.
        mScaleSmallAset.setTarget(mBottomIv);

        mRotationEnterAset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // An AnimatorSet also ends when it is cancelled. stopAnimation clears the flag
                // before cancelling, so that end does not queue another run.
                if(animationing){
                    mImageIndex++;
                    // With four images, index 3 becomes 4 and wraps to 0.
                    if(mImageIndex >= mImageArray.length){
                        mImageIndex = 0;
                    }

                    if(!mInitStatus){
                        mTopIv.setImageResource(mImageArray[mImageIndex]);
                    } else {
                        mDownIv.setImageResource(mImageArray[mImageIndex]);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When mInitStatus is false, the out set runs on mTopIv and the enter
                            // set on mDownIv; when true, the pairing is reversed.
                            executeAnimation(mInitStatus,!mInitStatus ? mRotationOutAset : mRotationEnterAset,
                                    !mInitStatus ?  mRotationEnterAset : mRotationOutAset);
                        }
                    }, DELYED_DURATION);
                }
            }
        });
    }

    /**
     * 出发动画执行
     * @param initStatus 记录执行那一对动画，true 执行 mRotationEnterAset 和 mRotationOutAset 两个动画组合
     *                                  false 执行 mRotationOutAset 和 mRotationEnterAset 两个动画组合
     * @param animationSetOne 动画组1
     * @param animationSetTwo 动画组2
     */
    private void executeAnimation(boolean initStatus, AnimatorSet animationSetOne, AnimatorSet animationSetTwo){
        // Returns without flipping mInitStatus if any of the three sets is missing.
        if(animationSetOne == null || animationSetTwo == null || mScaleSmallAset == null) return;
        animationSetOne.setTarget(mTopIv);
        animationSetOne.start();
        animationSetTwo.setTarget(mDownIv);
        // An exception from the second rotation or the scale start is printed and swallowed, and
        // the flag still flips below.
        try{
            animationSetTwo.start();
            mScaleSmallAset.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        mInitStatus = !initStatus;
    }

    public void startExecuteAnimation(){
        if(animationing || null == mRotationEnterAset) return;
        // Cancels a run left over from an earlier cycle before the images are reset.
        if(mRotationEnterAset.isRunning()){
            stopAnimation();
        }
        animationing = true;
        mInitStatus = true;
        initImageView();
        executeAnimation(mInitStatus, mRotationEnterAset, mRotationOutAset);
    }

    /**
     * 初始化 动画需要图片
     */
    private void initImageView(){
        // Children are re-added in order, with mDownIv before mTopIv so the top image draws over
        // it, and mBottomIv last.
        removeAllViews();
        mImageIndex = 0;
        mTopIv.setImageResource(mImageArray[mImageIndex]);
        // The index is left at 1, so the first end callback loads image 2.
        mImageIndex++;
        mDownIv.setImageResource(mImageArray[mImageIndex]);
        addView(mDownIv);
        addView(mTopIv);

        addView(mBottomIv);
    }



    public void stopAnimation(){
        animationing = false;
        // A null token removes every pending callback, including a restart already queued.
        mHandler.removeCallbacksAndMessages(null);
        // Returns here when init never ran, as with the one-argument constructor.
        if (mRotationEnterAset == null) return;
        mRotationEnterAset.cancel();
        mRotationOutAset.cancel();
        mScaleSmallAset.cancel();
    }
}
