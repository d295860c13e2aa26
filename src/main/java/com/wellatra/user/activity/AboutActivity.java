/*
 * An about screen that shows the app version and update state, and opens web pages, a dial action,
 * a contact call or the update flow. onCreate reads the UpdateVO from the application before
 * initUI, because initUI and onClick both read hasNew and mobile from it. Each click is routed by
 * view id in onClick.
 */
package com.wellatra.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.user.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout versionUpdateLayout;
    private LinearLayout helpLayout;
    private TextView serverItemsText;
    private TextView contactText;
    private TextView versionDescText;
    private TextView versionText;
    private View arrowVersionView;
    private UpdateVO updateVO;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        updateVO = MCSApplication.getInstance().getUpdateVO();
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setNaviBarColor(-1, getResources().getColor(R.color.font_black_little),false);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("关于示例");

        versionUpdateLayout = (LinearLayout) findViewById(R.id.llVersonUpdate);
        helpLayout = (LinearLayout) findViewById(R.id.llHelp);
        serverItemsText = (TextView) findViewById(R.id.tvServerItems);
        contactText = (TextView) findViewById(R.id.tvContactMe);
        versionDescText = (TextView) findViewById(R.id.tvVersionDes);
        versionText = (TextView) findViewById(R.id.tvVersion);
        arrowVersionView = findViewById(R.id.ivArrowVersion);
        helpLayout.setOnClickListener(this);
        serverItemsText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        findViewById(R.id.llComments).setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        // A hasNew of 0 replaces the version description and hides the new badge with INVISIBLE,
        // which keeps its space in the layout. Any other value leaves both as the layout defines
        // them.
        if (updateVO.hasNew == 0) {
            versionDescText.setText("已是最新版本");
            findViewById(R.id.tvNew).setVisibility(View.INVISIBLE);

        }
        // The label joins a fixed prefix with the installed version name from CommonUtils.
        versionText.setText("示例 V" + CommonUtils.getVersionName(this));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llVersonUpdate) {
            // With no new version, the update detail screen opens. Otherwise the update dialog is
            // shown through the application context, with isNeedToUpdateDetailView set on the
            // application's current UpdateVO.
            if (updateVO.hasNew == 0) {
                IntentUtils.openUpdateDetail(this, false, false);

            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
                UpdateVO update = MCSApplication.getInstance().getUpdateVO();
                update.isNeedToUpdateDetailView = true;
                DialogUtils.showUpdate(MCSApplication.getInstance(), null, update);
            }
        } else if (id == R.id.llHelp) {
            IntentUtils.openWebUrl(this, "http://app.vendor.example/productlist/product-list.html");

        } else if (id == R.id.llComments) {
            IntentUtils.dialNoNumber(this);

        } else if (id == R.id.tvServerItems) {
            IntentUtils.openWebUrl(this, "http://app.vendor.example/license.html");
        } else if (id == R.id.tvContactMe) {
            // An empty mobile is replaced with a fixed number in updateVO, so the confirm text and
            // the later dial both use it.
            if(TextUtils.isEmpty(updateVO.mobile)){
                updateVO.mobile = "4001234567";
            }
            DialogUtils.showNoticeWithSure(this, "确认拨打 " + updateVO.mobile, new DialogUtils.OnDialogSureClickListener() {

                @Override
                public void onSureClick() {
                    IntentUtils.dialPhone((Activity) AboutActivity.this, updateVO.mobile);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
