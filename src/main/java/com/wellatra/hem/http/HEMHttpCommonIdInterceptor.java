/*
 * Blocks a post while the app's common id is empty. onHandleBlock then reports a block and starts
 * a throttled common-id refetch through HEMHttpHelper. Because isBlockNextAction always returns
 * true, HEMHttpClient.post drops the request without calling its callback.
 */
package com.wellatra.hem.http;

import android.text.TextUtils;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.util.HEMTestUtil;

/**
 * commonid拦截器处理
 */
public class HEMHttpCommonIdInterceptor implements HEMHttpInterceptor{
    @Override
    public boolean onHandleBlock() {
        //判断如果不满足请求条件，则直接返回
        if(isBlock()){
            onHandleLogic();
            return true;
        }
        return false;
    }

    public void onHandleLogic(){
        HEMHttpHelper.handleNetStatusCode(HEMHttpConstants.NetCode.COMMOND_ID_NOEFFECT);
    }

    @Override
    public boolean isBlockNextAction() {
        return true;
    }

    public boolean isBlock(){
        boolean isCommonIdNull = false;
        // commonid 为null
        if (TextUtils.isEmpty(HEMApp.getInstance().mCommonId)) {
            isCommonIdNull = true;
            HEMTestUtil.outMsg("请求网络数据 CommonId 为null 放弃请求：");
        }
        return isCommonIdNull;
    }
}
