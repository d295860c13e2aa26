/*
 * Fetches one day's traffic figures for an account and fills five text views with the date and the
 * inside and outside UV and PV counts. onCreate reads the "aId" extra (0 when absent) and the
 * "date" extra, binds views with ButterKnife, then loadDetail sends the request through HttpProxy.
 * parseResponse turns the body into an EverydayFlowAnalysesDataDetailVO and reports bad codes or
 * malformed JSON through onFailure on the UI thread. onSuccess hands a non-null result to
 * showDetail unless the activity is finishing.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.vo.EverydayFlowAnalysesDataDetailVO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailActivity extends BaseActivity {

    private long aId;
    private String date;

    /**
     * Filled by ButterKnife.bind in onCreate through DataDetailActivity_ViewBinding, which assigns
     * these fields directly. They must therefore stay non-private and non-final.
     */
    @BindView(R.id.confirm)
    TextView tv_dateTime;
    @BindView(R.id.rl_content)
    TextView tv_insideUV;
    @BindView(com.wellatra.shopbusiness.R.id.rl_bar)
    TextView tv_insidePV;
    @BindView(com.wellatra.shopbusiness.R.id.imageview_left)
    TextView tv_outsideUV;
    @BindView(com.wellatra.shopbusiness.R.id.textview_right)
    TextView tv_outsidePV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_data_detail);

        aId = getIntent().getLongExtra("aId", 0);
        date = getIntent().getStringExtra("date");

        // Must follow setContentView so the views exist, and precede loadDetail, whose result is
        // written into these fields.
        ButterKnife.bind(this);
        mNaviBarHelper.setTitle(getString(com.wellatra.shopbusiness.R.string.data_detail));

        loadDetail();
    }

    private void loadDetail() {
        HashMap params = new HashMap();
        params.put("aId", aId);
        params.put("date", date);
        HttpProxy.with(DataDetailActivity.this).url(RequestURL.trfcDetailByDateUrl).params(params).callback(new
                Callback() {
            @Override
            public Object parseResponse(String responseTxt) {
                return parseDetail(responseTxt);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                showResponse((EverydayFlowAnalysesDataDetailVO) response, requestCode);
            }

            @Override
            public void onFailure(String exception, int requestCode) {
                // Reached both from HttpProxy and from parseDetail's posted runnables; it hides
                // the progress bar, then toasts the text it was given.
                hideProgressBar();
                showToast(exception);
            }

            public void showResponse(EverydayFlowAnalysesDataDetailVO response, int requestCode) {
                // The isFinishing check keeps a late response from updating a screen that is
                // closing.
                if (response != null && !isFinishing()) {
                    showDetail(response);
                }
            }

            // A non-200 code posts onFailure to the UI thread with the server's promptInfo and
            // returns null. A malformed body does the same with the parse error.
            public EverydayFlowAnalysesDataDetailVO parseDetail(String responseTxt) {
                // Stays null on every failure path. If such a null still reaches onSuccess,
                // showResponse ignores it, because onFailure has already reported the problem.
                EverydayFlowAnalysesDataDetailVO detail = null;
                try {
                    final JSONObject json = new JSONObject(responseTxt);
                    // optInt yields 0 when "code" is missing, so a body without a code is treated
                    // as a failure.
                    if (json.optInt("code") == 200) {
                        detail = EverydayFlowAnalysesDataDetailVO.buildFromJson(json.optJSONObject("data"));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // json is final so that this runnable can read promptInfo from it
                                // after parseDetail has moved on.
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final String errorMsg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(errorMsg, 0);
                        }
                    });
                }
                return detail;
            }
        }).execute();
    }

    /**
     * A dataDate containing a space, such as a day followed by a time, shows only the part before
     * the first space; one without a space shows whole. A null dataDate makes split throw, the
     * exception is swallowed, and null is passed to setText.
     */
    private void showDetail(EverydayFlowAnalysesDataDetailVO response) {
        String[] dates = null;
        try {
            dates = response.dataDate.split(" ");
        } catch (Exception e) {
            // dataDate may be missing; fall back to the raw value below
        }
        if (dates != null && dates.length > 1) {
            tv_dateTime.setText(dates[0]);
        } else {
            tv_dateTime.setText(response.dataDate);
        }
        // String.valueOf makes setText receive text; an int passed directly would be read as a
        // resource id.
        tv_insidePV.setText(String.valueOf(response.internalPv));
        tv_insideUV.setText(String.valueOf(response.internalUv));
        tv_outsidePV.setText(String.valueOf(response.externalPv));
        tv_outsideUV.setText(String.valueOf(response.externalUv));
    }
}
