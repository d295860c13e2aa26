/*
 * Shows one day's traffic figures for an account: the day itself and the inside and outside PV and
 * UV values. onCreate reads the account id and the day from the launching Intent, binds the views
 * and calls loadDetail, which sends the request. The parsed EverydayFlowAnalysesDataDetailVO is
 * passed to showData, which fills the five text views. A non-200 code or unreadable JSON ends in
 * onFailure, which shows a toast.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.RequestURL;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.vo.EverydayFlowAnalysesDataDetailVO;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailActivity extends BaseActivity {

    private long accountId;
    private String date;

    @Bind(R.id.tv_dateTime) TextView tv_dateTime;
    @Bind(R.id.tv_insideUV) TextView tv_insideUV;
    @Bind(R.id.tv_insidePV) TextView tv_insidePV;
    @Bind(R.id.tv_outsideUV) TextView tv_outsideUV;
    @Bind(R.id.tv_outsidePV) TextView tv_outsidePV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);

        // A missing aId extra becomes 0 and a missing date becomes null. loadDetail sends both to
        // the server unchanged.
        accountId = getIntent().getLongExtra("aId", 0);
        date = getIntent().getStringExtra("date");

        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getString(R.string.data_detail));


        loadDetail();
    }

    private void loadDetail() {
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("aId", accountId);
        reqParams.put("date", date);

        HttpProxy.newBuilder(this).setUrl(RequestURL.DATA_DETAIL)
                .setParams(reqParams)
                .setCallback(new Callback<EverydayFlowAnalysesDataDetailVO>() {
                    @Override
                    public EverydayFlowAnalysesDataDetailVO parseResponse(String responseStr) {
                        EverydayFlowAnalysesDataDetailVO entity = null;
                        try {
                            final JSONObject jObj = new JSONObject(responseStr);
                            int code = jObj.optInt("code");
                            // Only code 200 produces a result. Any other code, including a missing
                            // one that reads as 0, reports promptInfo through onFailure on the UI
                            // thread and returns null.
                            if (code == 200) { //正常返回
                                entity = EverydayFlowAnalysesDataDetailVO.buildFromJson(jObj.optJSONObject("data"));
                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(jObj.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The message is copied into a final local so that the Runnable can
                            // capture it.
                            final String errorMsg = e.getMessage();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(errorMsg, 0);
                                }
                            });
                        }

                        return entity;
                    }

                    @Override
                    public void onSuccess(EverydayFlowAnalysesDataDetailVO obj, int requestCode) {
                        // A null result has already been reported by onFailure, so nothing more is
                        // shown here; a finishing activity is also left alone.
                        if (obj == null || isFinishing()) return;

                        showData(obj);
                        
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);
                    }
                }).execute();
    }

    /**
     * 展示数据的详情
     */
    private void showData(EverydayFlowAnalysesDataDetailVO entity) {
        String[] fields = null;
        try {
            // Keeps only the text before the first space, so "<day> <time>" shows "<day>". If
            // there is no space, or dataDate is null (the exception is swallowed), the raw value
            // is shown.
            fields = entity.dataDate.split(" ");
        } catch (Exception e) {
        }

        if (fields != null && fields.length > 1)
            tv_dateTime.setText(fields[0]);
        else
            tv_dateTime.setText(entity.dataDate);
        tv_insidePV.setText(String.valueOf(entity.internalPv));// 站内pv
        tv_insideUV.setText(String.valueOf(entity.internalUv));// 站内uv
        tv_outsidePV.setText(String.valueOf(entity.externalPv));//站外pv
        tv_outsideUV.setText(String.valueOf(entity.externalUv));// 站外uv
    }
}
