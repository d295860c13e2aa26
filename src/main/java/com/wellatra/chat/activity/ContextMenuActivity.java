/*
 * Shows a long-press menu whose layout depends on the message type, and returns the chosen action
 * to the caller as a result code.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.easeui.R;
import com.wellatra.chat.vo.ChatMsgVO;

/**
 * 上下文菜单页面(长按菜单)
 */
public class ContextMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatMsgVO message = (ChatMsgVO) getIntent().getSerializableExtra("message");
        // The "message" extra must be present. Image-text types and unknown types fall back to the
        // image menu.
        switch (message.msgType) {
            case "text"://[文本类型]
                setContentView(R.layout.em_context_menu_for_text);
                break;
            case "image"://[图片类型]
                setContentView(R.layout.em_context_menu_for_image);
                break;
            case "img_txt_single"://[图文类型]
            case "img_txt_multi":
                setContentView(R.layout.em_context_menu_for_image);
                break;
            case "voice"://[语音类型]
                setContentView(R.layout.em_context_menu_for_voice);
                break;
            case "video"://[视频类型]
                setContentView(R.layout.em_context_menu_for_video);
                break;
            default:
                setContentView(R.layout.em_context_menu_for_image);
                break;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the menu views do not consume close the menu with no result set.
        finish();
        return true;
    }
    
    /**
     * Result codes: 1 copy, 2 delete, 3 forward, 4 revoke. The caller must use the same numbers.
     */
    public void copy(View view) {
        setResult(1);
        finish();
    }
    
    public void delete(View view) {
        setResult(2);
        finish();
    }
    
    public void forward(View view) {
        setResult(3);
        finish();
    }
    
    public void revoke(View view) { //撤销
        setResult(4);
        finish();
    }
}
