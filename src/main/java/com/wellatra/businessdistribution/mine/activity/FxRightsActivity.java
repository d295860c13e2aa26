/*
 * Shows the logged-in distributor's rights: parent, level, type, star level and four QR code
 * counts. onCreate sets the layout and binds the views in initUI, then loadAgencyInfo posts aid
 * and fid to "fxNoticeService/API/getAgencyInfo". The callback's parseBody copies the reply into
 * the activity's fields and returns 200 on success. handleResponse then calls refreshUI, which
 * copies those fields into the views, so refreshUI reflects real data only after a successful
 * parse.
 */
package com.wellatra.businessdistribution.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.businessdistribution.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FxRightsActivity extends BaseActivity {
    private TextView parentDeliverView;
    private TextView gradeView;
    private TextView typeView;
    private TextView starsView;
    private TextView qrcodeAmountView;
    private TextView qrcodeUsedView;
    private TextView qrcodeDownView;
    private TextView qrcodeResidueView;

    /**
     * These fields are written by parseBody and read by refreshUI; they stay null or 0 until a
     * successful reply arrives.
     */
    private String parentName; //上级分销商
    private String rateName; //分销等级
    private String agencyType; //分销类型
    private String qrCode; //二维码字串
    private String levelName; //分销星级
    private int qrCodeTotal; //二维码总量
    private int qrCodeUsed; //已发放
    private int qrCodeSubCount; //下级分销数量
    private int qrCodeSurplus;  //剩余发放量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_rights_activity);
        initUI();
        loadAgencyInfo();
    }

    private void loadAgencyInfo() {
        // The progress bar shown here is hidden again in both handleResponse and onFailure, so
        // every outcome clears it.
        showProgressBar();

        // aid and fid come from the logged-in user's distributionVo, which must be non-null here.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        params.put("fid", MCSApplication.getInstance().getUserInfo().distributionVo.fid);

        HttpProxy.newBuilder(this).url("fxNoticeService/API/getAgencyInfo").params(params).callback(new com.wellatra.network.Callback() {
            @Override
            public Object parseResponse(String s) {
                return parseBody(s);
            }

            @Override
            public void onSuccess(Object o, int sessionId) {
                handleResponse((Integer) o, sessionId);
            }

            // Returns 200 only when the text parses as JSON, "code" is 200 and a "data" object is
            // present. Every other case, including malformed JSON, returns null. Missing keys
            // inside data fall back to the optString and optInt defaults instead of throwing.
            public Integer parseBody(String responseTxt) {
                // Skips parsing when the activity is finishing or there is no response text.
                if (this == null || isFinishing() || responseTxt == null)
                    return null;
                Integer result = null;
                try {
                    JSONObject resultObj = new JSONObject(responseTxt);
                    int code = resultObj.optInt("code");
                    if (code == 200) {
                        JSONObject data = resultObj.optJSONObject("data");
                        if (data != null) {
                            parentName = data.optString("parentName");
                            rateName = data.optString("rateName");
                            agencyType = data.optString("agencyType");
                            qrCode = data.optString("agencyQRCode");
                            levelName = data.optString("agencyLevelName");
                            qrCodeTotal = data.optInt("agencyQRCodeNum");
                            qrCodeUsed = data.optInt("agencyQRCodeUsed");
                            qrCodeSubCount = data.optInt("agencyQRCodeSubNum");
                            qrCodeSurplus = data.optInt("agencyQRCodeSurplusNum");
                            result = 200;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            public void handleResponse(Integer response, int sessionId) {
                hideProgressBar();
                // A null result covers parse failures and a finishing activity; the progress bar
                // has already been hidden above, so it never stays on screen.
                if (response == null)
                    return;
                if (response == 200) {
                    refreshUI();
                }
            }

            @Override
            public void onFailure(String error, int sessionId) {
                hideProgressBar();
                // No toast is shown once the activity is finishing.
                if (this == null || isFinishing())
                    return;
                showToast(error);
            }
        }).execute();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviTitle("分销权限");

        parentDeliverView = (TextView) findViewById(R.id.tv_parent_deliver);
        gradeView = (TextView) findViewById(R.id.tv_distribution_grade);
        typeView = (TextView) findViewById(R.id.tv_distribution_type);
        starsView = (TextView) findViewById(R.id.tv_distribution_stars);
        qrcodeAmountView = (TextView) findViewById(R.id.tv_qrcode_amount);
        qrcodeUsedView = (TextView) findViewById(R.id.tv_qrcode_used);
        qrcodeDownView = (TextView) findViewById(R.id.tv_qrcode_down);
        qrcodeResidueView = (TextView) findViewById(R.id.tv_qrcode_residue);
    }

    @Override
    protected void refreshUI() {
        parentDeliverView.setText(parentName);
        gradeView.setText(rateName);
        typeView.setText(agencyType);
        starsView.setText(levelName);
        // Counts get the "个" suffix, so a qrCodeSurplus of 5 shows as "5个".
        qrcodeResidueView.setText(qrCodeSurplus+"个");
        qrcodeUsedView.setText(qrCodeUsed+"个");
        qrcodeAmountView.setText(qrCodeTotal+"个");
        qrcodeDownView.setText(qrCodeSubCount+"个");
    }
}
