package com.wellatra.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.vo.UnReadMessageVO;
import com.wellatra.network.Callback;

/**
 * 轮询未读消息数：每次结果写入 MCSApplication 并发出 "message_tip_action" 广播，直到服务停止
 */
public class QueryUnReadMessageService extends Service {

    /** Backend path of the unread count ({code:200, data:{count}}). */
    public static final String PATH = "pushMsgService/API/getUnReadMsgCount";
    public static final long INTERVAL_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            queryOnce();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(query);
        handler.post(query);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(query);
        super.onDestroy();
    }

    private void queryOnce() {
        HttpProxy.newBuilder(this).setPath(PATH).addParam("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid)
                .setCallback(new Callback<UnReadMessageVO>() {
                    @Override
                    public UnReadMessageVO parseResponse(String responseTxt) {
                        return new UnReadMessageVO(responseTxt);
                    }

                    @Override
                    public void onSuccess(UnReadMessageVO vo, int requestCode) {
                        if (vo.getCode() == 200) {
                            MCSApplication.getInstance().setUnReadMessgeCount(vo.getCount());
                            BroadCastUtilNews.sendLocalBroadcast("message_tip_action");
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                    }
                }).executeIfNetworkAvailable();
    }
}
