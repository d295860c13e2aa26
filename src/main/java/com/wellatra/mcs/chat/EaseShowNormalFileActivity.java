/*
 * Shows a file from a chat message. On creation it reads the serialized message from the intent,
 * downloads the file it points at into the app's "file" directory, and shows progress on a bar.
 * The file field first holds a File built from the message URL, and its name becomes the download
 * target. A successful download swaps in the downloaded file and shows the open button. A click
 * hands that file to FileUtils.openFile and then closes the activity. A failed download removes
 * the same-named file from the download directory.
 */
package com.wellatra.mcs.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.util.FileUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.common.db.ChatMsgVO;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.Progress;

import java.io.File;

/**
 * download and show file
 *
 */
public class EaseShowNormalFileActivity extends EaseBaseActivity implements View.OnClickListener{

    /**
     * 打开文件
     */
    private Button openButton;
    private File file;
    private ProgressBar progressBar;
    private TextView fileNameView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ease_activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		openButton = (Button) findViewById(R.id.btn_openFile);
		fileNameView= (TextView) findViewById(R.id.textView);

		openButton.setOnClickListener(this);
        ChatMsgVO msgVO = (ChatMsgVO) getIntent().getSerializableExtra("msgbody");
		// file must be set before downloadFile, which names the download target after it; a
		// finished download replaces it with the downloaded file, which the click opens.
		file = new File(msgVO.fileVo.url);
		downloadFile(msgVO);

	}

	/**
	 * 下载文件
     */
	public void downloadFile(final ChatMsgVO message) {
		HttpProxy.newBuilder(this)
				.url(message.fileVo.url)
				.fileName("" + file.getName())
				.fileDir(PathUtils.getDirPath(this, "file"))
				.downloadListener(new DownloadListener() {
					@Override
					public void onProgress(Progress progress) {
						// Percentage of bytes received: 512 of 2048 bytes gives 512 * 100 / 2048 =
						// 25. Multiplying by 100L first keeps the product in long, and dividing
						// last stops integer division from dropping a partial value to 0.
						progressBar.setProgress((int) (progress.getCurrentBytes() * 100L / progress.getTotalBytes()));
					}

					@Override
					public void onSuccess(File file) {
						// Replaces the File built from the URL, so the open button acts on the
						// downloaded local copy rather than the remote path.
						EaseShowNormalFileActivity.this.file = file;
						fileNameView.setVisibility(View.GONE);
						openButton.setVisibility(View.VISIBLE);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(0);
							}
						});
					}

					@Override
					public void onError(Exception e) {
						if (e != null) {
							Log.e("###", "offline file transfer error:" + e.getMessage());
						}
						// On failure, any partial file in the download directory is deleted.
						File file = new File(PathUtils.getDirPath(EaseShowNormalFileActivity.this, "file"), EaseShowNormalFileActivity.this.file.getName());
						if (file.exists()) {
							file.delete();
						}
					}
				})
				.download();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_openFile:
			try {
				FileUtils.openFile(file, EaseShowNormalFileActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The activity closes after the open attempt, whether or not FileUtils.openFile threw.
			finish();

			break;
		}
	}
}
