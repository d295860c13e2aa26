/*
 * Logs the results of a static call and two instance calls on A, then decodes the login_account
 * drawable into a Bitmap. It logs the bitmap's memory figures on create and on resume, shows a
 * toast, and kills its own process when destroyed.
 */
package com.wellatra.mcs.example.andFix.andfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.wellatra.base.utils.LogUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.example.andFix.test.A;

public class MainActivity extends Activity {

    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_view);
        Log.e("devlog", A.describe("good"));
        Log.e("devlog", "" + new A().combine("s1", "s2"));
        Log.e("devlog", "" + new A().getValue());

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_account);

        // Bitmap.getByteCount needs API 12 (HONEYCOMB_MR1), so this log runs only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Row bytes go through integer division by 1024 here, e.g. a 400-px ARGB_8888 row of
            // 1600 bytes logs 1.
            LogUtils.logInfo("devlog", "MainActivity" + bitmap.getRowBytes() / 1024 + ":config:" +  bitmap.getConfig() + ":" + bitmap.getByteCount());
        }
        Toast.makeText(this, "aaa", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo("devlog", "MainActivity" + bitmap.getRowBytes() + ":config:" +  bitmap.getConfig() + ":" + bitmap.getByteCount() + ":" + bitmap.getWidth() + ":" + bitmap.getHeight());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the normal destroy, the whole process is ended, so nothing in this app's process
        // outlives the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
