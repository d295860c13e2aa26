/*
 * Downloads the file attached to a chat message and then lets the user open it. The target file is
 * named after the last path segment of the message's file URL and lives in the app's "file"
 * directory. Download progress drives the progress bar. On completion the status text is replaced
 * by an open button, and on error any partly written file is deleted. Tapping the button opens the
 * file with an external handler and closes the page.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.util.FileUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.chat.ui.EaseBaseActivity;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.Progress;

import java.io.File;

/**
 * 下载文件并显示的页面
 */
public class EaseShowNormalFileActivity extends EaseBaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    
    private File file;
    private Button openButton;
    private TextView statusText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        openButton = (Button) findViewById(R.id.btn_openFile);
        statusText = (TextView) findViewById(R.id.textView);
        openButton.setOnClickListener(this);
        
        ChatMsgVO messageBody = (ChatMsgVO) getIntent().getSerializableExtra("msgbody");
        
        // The name comes from the URL path. For example, a URL ending in "/a/report.pdf" saves as
        // report.pdf, so different URLs with the same last segment share one local file.
        file = new File(PathUtils.getFilesPathIn(this, "file"), new File(messageBody.fileVo.url).getName());
        downloadFile(messageBody);
    }
    
    public void downloadFile(final ChatMsgVO chatMsgVO) {
        
        HttpProxy.newBuilder(this)
                .downloadUrl(chatMsgVO.fileVo.url)
                .fileName("" + file.getName())
                .saveDir(PathUtils.getFilesPathIn(this, "file"))
                .downloadListener(new DownloadListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // 先乘后除，避免整数除法在下载完成前一直得到0
                        progressBar.setProgress((int)(progress.getCurrentBytes() * 100L / progress.getTotalBytes()));
                    }
                    
                    @Override
                    public void onComplete(File response) {
                        statusText.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bar is reset to 0 once the download finishes.
                                progressBar.setProgress(0);
                            }
                        });
                    }
                    
                    @Override
                    public void onError(Exception e) {
                        if (e != null)
                            Log.e("###", "offline file transfer error:" + e.getMessage());
                        // Removes the partial download so a broken file is not left under the
                        // final name.
                        File file = EaseShowNormalFileActivity.this.file;
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }).executeDownload();
        
    }
    
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_openFile) {
            try {
                FileUtils.openFile(file, this); // 打开文件
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page finishes whether or not opening the file threw.
            finish();
            
        }
    }
}
