/*
 * Shows the About screen: the app version, plus entry points to update checking, comments, a help
 * page, the service agreement and a phone contact. onCreate takes the shared UpdateVO from
 * MCSApplication, and its hasNew flag decides both the version label and what a tap on the update
 * row does.
 */
package com.wellatra.mcs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.UpdateVO;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    // ll版本更新
    private LinearLayout versionUpdateLayout;
    // ll帮助
    private LinearLayout helpLayout;
    // tv服务协议
    private TextView serverItemsView;
    // tv联系我
    private TextView contactView;
    // tv版本描述
    private TextView versionDesView;
    // tv版本号
    private TextView versionView;
    // 更新对话框
    private Dialog dialog;
    // 升级vo
    private UpdateVO updateInfo;
    // 向箭头
    private View arrowVersionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Fetched before initUI, which dereferences updateInfo. getUpdateInfo never returns null,
        // so no null check is needed there.
        updateInfo = MCSApplication.getInstance().getUpdateInfo();
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setColors(-1, getResources().getColor(R.color.font_black_little), false);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("关于" + getResString(R.string.app_name));
        versionUpdateLayout = (LinearLayout) findViewById(R.id.llVersonUpdate);
        helpLayout = (LinearLayout) findViewById(R.id.llHelp);
        serverItemsView = (TextView) findViewById(R.id.tvServerItems);
        contactView = (TextView) findViewById(R.id.tvContactMe);
        versionDesView = (TextView) findViewById(R.id.tvVersionDes);
        versionView = (TextView) findViewById(R.id.tvVersion);
        arrowVersionView = findViewById(R.id.ivArrowVersion);
        helpLayout.setOnClickListener(this);
        serverItemsView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        findViewById(R.id.llComments).setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        // Only hasNew == 0 changes the label and hides the new marker; any other value keeps the
        // layout's own text and marker.
        if (updateInfo.hasNew == 0) {
            versionDesView.setText("已是最新版本");
            findViewById(R.id.tvNew).setVisibility(View.INVISIBLE);
        }
        versionView.setText(getResString(R.string.app_name) + " V" + CommonUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 版本更新
            case R.id.llVersonUpdate:
                // With no new version this opens the update screen. Otherwise it shows the update
                // dialog, built on the application context. isNeedToUpdateDetailView is set on the
                // shared cached UpdateVO, so later readers also see it set.
                if (updateInfo.hasNew == 0) {
                    IntentUtils.goToUpdate(this, false, false);
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    UpdateVO vo = MCSApplication.getInstance().getUpdateInfo();
                    vo.isNeedToUpdateDetailView = true;
                    DialogUtils.showUpdateDialog(MCSApplication.getInstance(), null, vo);
                }
                break;
            case R.id.llComments:
                IntentUtils.goToComments(this);
                break;

            //操作指南
            case R.id.llHelp:

                IntentUtils.goToWebView(this, "http://app.example/productlist/product-list.html");
                break;

            // 服务协议
            case R.id.tvServerItems:
                IntentUtils.goToWebView(this, "http://app.example/license.html");
                break;

            // 联系我
            case R.id.tvContactMe:
                // A blank mobile is replaced with a default number written into the shared cached
                // UpdateVO, so that number is kept for the rest of the process.
                if (TextUtils.isEmpty(updateInfo.mobile)) {
                    updateInfo.mobile = "4000000000";
                }
                // The call starts only after the user confirms, and the listener reads
                // updateInfo.mobile at click time.
                DialogUtils.showConfirmDialog(this, "确认拨打 " + updateInfo.mobile, new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        IntentUtils.callPhone(AboutActivity.this, updateInfo.mobile);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that no window stays attached to this
        // finishing activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
