package com.wellatra.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.network.Callback;

import org.json.JSONObject;

/**
 * 检查新版本：请求版本信息，保存到 update_info，有新版本时弹出升级对话框
 */
public class UpdateCheckService extends Service {

    /** Backend path of the version check (the version sent is the common field appVersion). */
    public static final String PATH = "userService/API/checkVersion";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HttpProxy.newBuilder(this).setPath(PATH).setCallback(new Callback<UpdateVO>() {
            @Override
            public UpdateVO parseResponse(String responseTxt) {
                try {
                    JSONObject jo = new JSONObject(responseTxt);
                    return jo.optInt("code") == 200 ? UpdateVO.buildBeanFromJson(jo.optJSONObject("data")) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(UpdateVO vo, int requestCode) {
                MCSApplication.getInstance().setUpdateVO(vo);
                SharedPreferencesUtils.saveString("update_info", UpdateVO.toJson(vo));
                if (vo.hasNew == 1) {
                    DialogUtils.showUpdate(UpdateCheckService.this, UpdateCheckService.this, vo);
                }
                stopSelf();
            }

            @Override
            public void onFailure(String error, int requestCode) {
                stopSelf();
            }
        }).executeIfNetworkAvailable();
        return START_NOT_STICKY;
    }
}
