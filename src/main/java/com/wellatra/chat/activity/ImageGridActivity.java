/*
 * Opens the system video gallery as soon as the activity is created and looks up the picked item's
 * file path and duration through the content resolver. It returns them to the caller as "path" and
 * "dur" and then closes. The caller gets a RESULT_OK result only when the lookup finds a row;
 * otherwise the activity finishes with the default cancelled result.
 */
package com.wellatra.chat.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.wellatra.base.activity.base.BaseActivity;

/**
 * 选择一段视频：打开系统视频库，返回 "path" 与 "dur"（毫秒）
 */
public class ImageGridActivity extends BaseActivity {
    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start, so recreating the activity (for example on
        // rotation) does not open a second picker over the first.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The column indexes follow the projection order: 0 is the file path and 1
                        // is the duration in milliseconds.
                        setResult(RESULT_OK, new Intent().putExtra("path", cursor.getString(0)).putExtra("dur", cursor.getInt(1)));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Runs on every result, including a cancel or an empty cursor. In those cases setResult
        // was never called, so the caller sees a cancelled result.
        finish();
    }
}
