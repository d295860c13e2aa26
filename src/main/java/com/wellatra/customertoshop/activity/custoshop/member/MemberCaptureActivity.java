/*
 * Looks up a member from a scanned code and opens that member's detail screen. onScanned sends the
 * scanned text to getMemberInfoPagelistAndTotal, and showLoading covers rl_content with a progress
 * overlay meanwhile. initViews removes the overlay once a response or an error arrives. A match
 * opens the first member's detail and closes the scanner; no match asks whether to keep scanning;
 * an error shows a toast and resumes scanning.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.widget.LoadingView;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.MemberVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCaptureActivity extends CaptureActivity {
    private RelativeLayout contentLayout;
    /**
     * Inflated once by showLoading, then added to or removed from contentLayout. Its visibility
     * tells whether it is currently shown.
     */
    private View progressView;
    private LoadingView loadingView;


    @Override
    public void onScanned(String result) {
        // Each scan searches from page 1, with the scanned text in the info parameter.
        searchMember(1, result);
    }

    @Override
    public String getTipText() {
        return getResources().getString(R.string.text_scan_qr);
    }

    @Override
    public String getInputCodeText() {
        return "";
    }

    private void searchMember(int pageIndex, String qrCode) {
        showLoading(false);
        // Searches with 10 results per page and ascOrDesc 1, passing the account id as aId; only
        // the first result is used afterwards.
        HttpProxy.with(this).setUrl("kldMembercardService/API/getMemberInfoPagelistAndTotal").addParam("aId", Long.valueOf(MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid))
                .addParam("pageSize", Integer.valueOf(10)).addParam("pageIndex", Integer.valueOf(pageIndex)).addParam("ascOrDesc", Integer.valueOf(1)).addParam("info", qrCode)
                .setCallback(new Callback() {
                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseMembers(responseTxt);
                    }

                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        List<MemberVO> list = (List<MemberVO>) response;
                        this.onMembersLoaded(list, requestCode);
                    }

                    public void onMembersLoaded(List<MemberVO> response, int requestCode) {
                        initViews();
                        if (response == null || response.size() == 0) {
                            // When no member matches, 继续查询 runs onPause and then onResume on this
                            // activity to restart scanning. Dismissing the dialog closes the
                            // scanner.
                            DialogUtils.showDismissableDialog(MemberCaptureActivity.this, "", "无此会员，请确认", "继续查询", "返回", false,
                                    new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            MemberCaptureActivity.this.onPause();
                                            MemberCaptureActivity.this.onResume();
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    MemberCaptureActivity.this.finish();
                                }
                            });
                        } else {
                            IntentUtils.openMemberDetail(MemberCaptureActivity.this, response.get(0).memberCardNo, response.get(0).phone);
                            MemberCaptureActivity.this.finish();
                        }

                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        initViews();
                        CustomToast.show(MemberCaptureActivity.this, error, Toast.LENGTH_SHORT);
                        // After an error the scanner is paused and resumed so another code can be
                        // read.
                        MemberCaptureActivity.this.onPause();
                        MemberCaptureActivity.this.onResume();
                    }

                    // Returns an empty list for a non-200 code, missing data or items, or invalid
                    // JSON, and onMembersLoaded treats that as no member found.
                    public List<MemberVO> parseMembers(String responseTxt) {
                        List<MemberVO> memberVOs = new ArrayList<MemberVO>();
                        try {
                            JSONObject jsonObject = new JSONObject(responseTxt);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (dataJson != null) {
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (itemArray != null && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            memberVOs.add(MemberVO.buildFromJson(itemArray.optJSONObject(i)));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return memberVOs;
                    }
                }).execute();
    }

    /**
     * Inflates the overlay once and caches rl_content. The overlay is added only while it is
     * hidden, so repeated calls never add it twice. If rl_content is absent, the method returns
     * without showing anything. With cancelable true, tapping the overlay hides it.
     */
    public void showLoading(boolean cancelable) {

        if (progressView == null) {
            progressView = getLayoutInflater().inflate(R.layout.custom_progress_base, null, false);
            loadingView = (LoadingView) progressView.findViewById(R.id.prsImageView);
            progressView.setVisibility(View.GONE);
        }
        if (contentLayout == null) {
            contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        }
        if (contentLayout == null) {
            return;
        }
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            contentLayout.addView(progressView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (loadingView != null) {
                loadingView.startExecuteAnimation();
            }
            if (cancelable) {
                progressView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initViews();
                    }
                });
            }
        }
    }

    /**
     * Hides and detaches the overlay. It does nothing when the overlay was never created or is
     * already hidden, so every callback can call it without checking first.
     */
    public void initViews() {
        if (contentLayout == null || progressView == null) {
            return;
        }
        if (progressView.getVisibility() == View.GONE) {
            return;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            contentLayout.removeView(progressView);
        }
    }


}
