/*
 * Shows the outcome of a cashier-desk payment by reusing the result layout of
 * VerificationResultActivity and branching on the inherited verification flag. The system back
 * key, the navigation back icon and the right operation button all go through readIntentExtras.
 * When verification is true, that opens the cashier desk for the next payment; otherwise it closes
 * the page so the payment can be tried again. The left operation button opens the main screen and
 * the navigation bar's right icon opens the collection record. On first creation with verification
 * true, a receipt may be printed from the posCardData extra.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.customertoshop.R;

/**
 * Description: 支付结果页面
 *
 */
public class PayResultActivity extends VerificationResultActivity {


    @Override
    protected void initViews() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        initResultViews();

        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        setupMemberView();
        mNaviBarHelper.setTitle(getResString(R.string.cashier_desk));
        mNaviBarHelper.setRightIcon(R.drawable.collection_money_record_white);

        // Only the failure case shows the bottom link row, and only its first child gets a click
        // handler, which opens a help web page.
        if (!verification) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.llBottomLink);
            ll.setVisibility(View.VISIBLE);
            ll.getChildAt(0).setOnClickListener(new
                                                                     View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v) {
                                                                             IntentUtils.openWebUrl(PayResultActivity.this,
                                                                                     "http://app.example/cashFail.html");
                                                                         }
                                                                     });
        }
    }


    @Override
    protected void initResultViews() {
        super.initResultViews();
        // The same button reads "continue collecting" when verification is true and "try again"
        // when it is false; either way it goes through readIntentExtras.
        rightOperationView.setText(verification ? getResources().getString
                (R.string.text_continue_pay_money) :
                getResources().getString
                        (R.string.text_try));
        // Replaces whatever handler the base class set, so the left button always leads to the
        // main screen.
        leftOperationView.setOnClickListener(new
                                                     View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             IntentUtils.openMainActivity(PayResultActivity.this);
                                                         }
                                                     });
        rightOperationView.setOnClickListener(new
                                                      View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              readIntentExtras();
                                                          }
                                                      });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Printing happens only on first creation and needs an initialized POS, a successful result,
        // a posCardData extra and the cashier-desk print switch turned on. If any one is missing,
        // nothing is printed.
        if (savedInstanceState == null && WeiPosUtils.isInitialized() && verification) {
            if (getIntent().hasExtra("posCardData") && MCSApplication.getInstance()
                    .getPrintSwitchVO().isOpenCrasherDeskSet) {
                // Prints the JSON string from the posCardData extra.
                WeiPosHelper.printOrderRecordJson(getIntent().getStringExtra("posCardData"));
            }
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        // Fully qualified because the imported IntentUtils is the base one, and the collection
        // record opener lives in the customertoshop package.
        com.wellatra.customertoshop.utils.IntentUtils.openCollectionMoneyRecord(PayResultActivity.this);
    }

    @Override
    protected void onNaviLeftClick(View view) {
        readIntentExtras();
    }


    /**
     * Serves as the shared target for back presses and the right button. It opens the cashier desk
     * when verification is true and finishes otherwise.
     */
    public void readIntentExtras() {
        //点击继续收银，点击重试
        if (verification) {
            //收银
            IntentUtils.openCrasherDesk(this);
        } else {
            // Closes this page so the user returns to whichever screen started it.
            finish();
        }
    }

    /**
     * 处理android系统返回操作和标题返回操作的处理逻辑保持一致
     */
    @Override
    public void onBackPressed() {
        readIntentExtras();
    }
}
