/*
 * Base scan screen: onCreate builds a title bar and a viewfinder overlay above a camera preview
 * surface, and onResume opens the camera as soon as the surface exists, either at once or from
 * surfaceCreated. Opening the camera creates a CaptureActivityHandler, which starts preview and
 * the decode loop. A decoded result comes back through handleDecode to the subclass's onScanned,
 * and scanning stays paused until resumePreview. onPause tears down in order, first the handler
 * and its decode thread, then the camera, and hasSurface links the surface callbacks to this
 * resume and pause cycle.
 */
package com.galtevik.zxing;

import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.zxing.camera.CameraManager;
import com.galtevik.zxing.decoding.CaptureActivityHandler;
import com.galtevik.zxing.view.ViewfinderView;
import com.galtevik.zxing.view.ViewfinderViewWxPay;
import com.google.zxing.Result;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.qrcodezxing.R;

import java.io.IOException;

/**
 * 扫码界面基类：摄像头预览、取景框、解码线程。识别出的文字交给子类的 onScanned；
 * 子类处理完（例如结果被拒绝）后调用 resumePreview 继续扫描。
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";

    /** 标题栏中间、右侧文字 */
    protected TextView centerTextView;
    protected TextView rightTextView;
    /** 在 super.onCreate 之前置为 true 时使用微信/支付宝收款的取景框（第三行提示为 getWxTip） */
    protected boolean useWxLayout;

    /**
     * Either the plain or the pay-style variant, chosen once in onCreate; the decode thread feeds
     * it result points through the handler's callback.
     */
    private ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;
    private SurfaceView surfaceView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it decides whether onResume can open
     * the camera directly or must wait for the surface callback.
     */
    private boolean hasSurface;

    /**
     * Handed to the viewfinder; here the click only finishes the activity.
     */
    public interface OnInputClickListener {
        void onClick(View v);
    }

    /** 识别出的文字 */
    public abstract void onScanned(String result);

    /** 取景框下方的提示 */
    public abstract String getTipText();

    /** 提示下方可点击的“手动输入”文字，点击后关闭扫码界面 */
    public abstract String getInputCodeText();

    /**
     * Read only when useWxLayout is true; the default null passes no third tip line.
     */
    public SpannableString getWxTip() {
        return null;
    }

    /** 视图初始化完成后调用，子类在此设置标题等 */
    protected void onViewsInitialized() {
    }

    /** 底部 ViewStub 的 id，子类需要底部栏时 inflate 它 */
    protected void inflateViewStub(int stubId) {
    }

    /**
     * Bound to rightTextView in onCreate; the default does nothing.
     */
    protected void onRightTextClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before any CameraManager.get(); passing the Application keeps the singleton's
        // context check from rebuilding it on each scan screen.
        CameraManager.init(getApplication());
        // 扫码界面占满窗口，用自己的标题栏盖在预览上
        setContentView(getLayoutInflater().inflate(R.layout.qr_activity_capture, null));
        surfaceView = (SurfaceView) findViewById(R.id.qr_preview_view);
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_content);
        if (useWxLayout) {
            ViewfinderViewWxPay wxView = new ViewfinderViewWxPay(this, null);
            wxView.setContent(getTipText(), getInputCodeText(), getWxTip());
            viewfinderView = wxView;
        } else {
            viewfinderView = new ViewfinderView(this, null);
            viewfinderView.setContent(getTipText(), getInputCodeText());
        }
        // MATCH_PARENT in fl_content lets the overlay cover the whole preview area.
        content.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView.setOnInputClickListener(new OnInputClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerTextView = (TextView) findViewById(R.id.qr_tv_center);
        rightTextView = (TextView) findViewById(R.id.qr_tv_right);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTextClick(v);
            }
        });
        findViewById(R.id.qr_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both hooks run after every view lookup above, so overrides may use centerTextView,
        // rightTextView and the viewfinder.
        onViewsInitialized();
        inflateViewStub(R.id.qr_vs_bottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera reopens at once; otherwise registering
        // this callback defers opening to surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped before closeDriver so the decode loop ends before the camera is
        // released; clearing it makes initCamera build a fresh handler, with a new decode thread,
        // on resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // A callback registered in onResume whose surface never appeared is removed, leaving only
        // the next onResume's registration.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    /**
     * The handler is created only after the camera opens; on failure a toast appears and handler
     * stays null, so resumePreview and the handler stop in onPause do nothing.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeat creation callbacks are ignored while the flag is set, so the camera is opened
        // once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset; the camera itself is released in onPause.
        hasSurface = false;
    }

    /** 解码线程识别成功（主线程） */
    public void handleDecode(Result result) {
        // Only the text is passed on; the handler has already stopped requesting frames, so
        // nothing more is decoded until resumePreview.
        onScanned(result.getText());
    }

    /** 继续扫描下一个码 */
    public void resumePreview() {
        // Does nothing if the camera failed to open or after onPause.
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Called by the handler each time a new decode round starts.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
}
