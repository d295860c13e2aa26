/*
 * Builds one of several prompts in a shared title, message and two-button layout, chosen by the
 * int extra "type" and filled from other extras. Cancel closes the screen in every case, while the
 * sure button's action depends on the type. The update prompt starts a download and closes only
 * for an optional update, and the notice hides the sure button. The three receipt types share
 * showPrintReceipt, which runs a type-specific print job and then closes.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.utils.DialogActivityBase;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.custoshop.PrintCouponVO;

/**
 * The dialog screen opened by IntentUtils, by its int extra "type": 1 new version, 2 forced logout
 * (DialogActivityBase), 3 after the merchant stub of a payment, 4 after the merchant stub of a
 * member recharge, 5 notice, 6 after the merchant stub of a coupon write-off. Types 3, 4 and 6
 * offer to print the customer stub.
 */
public class DialogActivity extends DialogActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvNotice = (TextView) findViewById(R.id.tvNotice);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvSure = (TextView) findViewById(R.id.tvSure);
        // Set before the switch so cancel closes the screen whatever the type; type 1 and type 5
        // only relabel it, and a forced update hides it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once for types 3 and 4; type 6 prints from its "vo" extra instead.
        final String printStr = getIntent().getStringExtra("printStr");
        // With no "type" extra the default 1 takes the update branch, which needs an "updateVO"
        // extra; a type with no case here gets no text or sure action from this method.
        switch (getIntent().getIntExtra("type", 1)) {
            case 1:
                final UpdateVO updateVO = (UpdateVO) getIntent().getSerializableExtra("updateVO");
                tvTitle.setText("发现新版本 " + updateVO.version);
                tvNotice.setText(updateVO.description);
                tvSure.setText("立即更新");
                tvCancel.setText("以后再说");
                // A forced update has no way out but the download.
                if (updateVO.isForceUp == 1) {
                    tvCancel.setVisibility(View.GONE);
                }
                // For a forced update the download starts but the dialog stays open, so the user
                // cannot get past it; otherwise it closes.
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.startDownloadService(DialogActivity.this, updateVO.url);
                        if (updateVO.isForceUp != 1) {
                            finish();
                        }
                    }
                });
                break;
            case 3:
                showPrintReceipt(tvTitle, tvNotice, tvCancel, tvSure, new Runnable() {
                    @Override
                    public void run() {
                        WeiPosHelper.printOrderReceiptJson(printStr);
                    }
                });
                break;
            case 4:
                showPrintReceipt(tvTitle, tvNotice, tvCancel, tvSure, new Runnable() {
                    @Override
                    public void run() {
                        // The member extras are read when print is tapped, not when the dialog
                        // opens.
                        WeiPosHelper.printRechargeReceiptJson(printStr, getIntent().getStringExtra("menberName"),
                                getIntent().getStringExtra("menberLevel"), getIntent().getStringExtra("menberBalabce"),
                                getIntent().getStringExtra("menberPoints"));
                    }
                });
                break;
            case 5:
                tvTitle.setText("提示消息");
                tvNotice.setText(getIntent().getStringExtra("notice"));
                tvCancel.setText(getIntent().getStringExtra("cancelTxt"));
                // Only one button remains, labelled by the "cancelTxt" extra, and it just closes.
                tvSure.setVisibility(View.GONE);
                break;
            case 6:
                // Read before the Runnable so the coupon can be captured as a final local.
                final PrintCouponVO vo = (PrintCouponVO) getIntent().getSerializableExtra("vo");
                showPrintReceipt(tvTitle, tvNotice, tvCancel, tvSure, new Runnable() {
                    @Override
                    public void run() {
                        WeiPosHelper.printCoupon(vo);
                    }
                });
                break;
        }
    }

    /**
     * The merchant stub is printed: offers the customer stub.
     */
    private void showPrintReceipt(TextView tvTitle, TextView tvNotice, TextView tvCancel, TextView tvSure, final Runnable print) {
        // Cancel keeps the close handler set in onCreate; only the sure button gets the print job.
        tvTitle.setText("提示消息");
        tvNotice.setText("商户存根已打印，是否打印顾客存根？");
        tvCancel.setText("取消");
        tvSure.setText("打印");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print job is started before finish, so one print tap prints once and closes
                // the screen.
                print.run();
                finish();
            }
        });
    }
}
