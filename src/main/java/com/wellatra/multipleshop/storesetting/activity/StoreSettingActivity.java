/*
 * Shows one shop's settings and lets the user dial its phone, switch its trading state and share
 * it. onCreate takes the account from the application's user info, binds the views, and only when
 * an account exists requests the shop's base info. The response parser stores the result in
 * storeVo and seeds isStoreOpen, and onSuccess then fills the views through refreshUI. Tapping the
 * switch asks for confirmation and posts a status derived from isStoreOpen; on a true result
 * updateSwitchState flips the flag and the switch visuals. Sharing does nothing until storeVo has
 * loaded.
 */
package com.wellatra.multipleshop.storesetting.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.dialog.ShareDialog;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.QrCodeGenerateUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.utils.WeChatShareUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.multiplestore.StoreVo;
import com.wellatra.multipleshop.R;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView storeNameView,
            storeStatusView,
            storeTelView,
            openingTimeView,
            storeAddressView,
            tradeStatusView;

    private ImageView tradeSwitchView;

    /**
     * Local trading state: seeded from isNormalBusiness when info loads and inverted by
     * updateSwitchState after a successful toggle. It picks both the confirmation text and the
     * status code sent to the server.
     */
    private boolean isStoreOpen;

    /**
     * May be null; loadStoreInfo and toggleStoreStatus both need its aId and shopId.
     */
    private MSAccountInfo accountInfo;

    /**
     * Assigned only inside loadStoreInfo's parser, so it stays null until the first successful
     * load.
     */
    private StoreVo storeVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ms_activity_store_setting);

        accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;

        // Views must be bound before loadStoreInfo, because its success path calls refreshUI,
        // which writes to them.
        initUI();

        // Without an account no request is made, the views keep their layout defaults and the
        // share button stays inert.
        if (accountInfo != null){
            loadStoreInfo();
        }

    }

    @Override
    protected void initUI() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setTitle("门店设置");
        mNaviBarHelper.setBackIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setRightText("分享", Color.parseColor("#0092FF"));

        storeNameView = findViewById(R.id.tv_storeName);
        storeStatusView = findViewById(R.id.tv_storeStatus);
        storeTelView = findViewById(R.id.tv_storeTel);
        openingTimeView = findViewById(R.id.tv_openingTime);
        storeAddressView = findViewById(R.id.tv_storeAddress);
        tradeStatusView = findViewById(R.id.tv_tradeStatus);
        tradeSwitchView = findViewById(R.id.iv_tradeSwitch);

        storeTelView.setOnClickListener(this);
        tradeSwitchView.setOnClickListener(this);
    }

    /**
     * Called only after parseResponse has stored a non-null storeVo. Opening time is shown on two
     * lines, hours then workdays, and the address parts are joined with no separator.
     */
    @Override
    protected void refreshUI() {
        storeNameView.setText(storeVo.shopName);

        // isOnBusiness is the enabled state; the separate isNormalBusiness drives the trading
        // label and the switch below.
        storeStatusView.setText(storeVo.isOnBusiness ? "启用" : "停用");

        storeTelView.setText(storeVo.tel);

        openingTimeView.setText(storeVo.businessTime + "\n" + storeVo.businessWorkdate);

        storeAddressView.setText(storeVo.locateProvinceName + storeVo.locateCityName + storeVo.locateDistrictName + storeVo.shopLocateDetail);

        tradeStatusView.setText(storeVo.isNormalBusiness ? "营业中" : "休息中");

        tradeSwitchView.setImageResource(storeVo.isNormalBusiness ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_storeTel) {
            // The number is read back from the view, so it is whatever refreshUI last wrote there.
            final String mobile = storeTelView.getText().toString();
            DialogUtils.showNoticeWithSure(this, "确认拨打 " + mobile, new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    IntentUtils.dialPhone(StoreSettingActivity.this, mobile);
                }
            });

        } else if (i == R.id.iv_tradeSwitch) {
            // The notice text is chosen from the current isStoreOpen, and the status request is
            // sent only after the user confirms.
            DialogUtils.showNoticeWithSure(this, isStoreOpen ? getResources().getString(R.string.close_store_notice) : getResources().getString(R.string.open_store_notice), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    toggleStoreStatus();
                }
            });
        }
    }

    /**
     * Takes the state before the toggle and sets the opposite. Example: true (open) gives the off
     * icon, isStoreOpen false and the resting label.
     */
    private void updateSwitchState(boolean isOpening) {
        if (isOpening) {
            tradeSwitchView.setImageResource(R.drawable.icon_switch_off);
            isStoreOpen = false;
            tradeStatusView.setText("休息中");
        } else {
            tradeSwitchView.setImageResource(R.drawable.icon_switch_on);
            isStoreOpen = true;
            tradeStatusView.setText("营业中");
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        // ShareDialog is built from the loaded shop data, so before loading the button does
        // nothing.
        if (storeVo != null){
            IDialog<ShareDialog.OnItemClickCall, Boolean> dialog = new ShareDialog(storeVo, this);
            dialog.show(StoreSettingActivity.this, new ShareDialog.OnItemClickCall() {
                @Override
                public void onSaveImage(Bitmap bmp) {
                    // The file name comes from the current millisecond time, so saves made at
                    // different moments get different names.
                    QrCodeGenerateUtils.saveBitmap(bmp, System.currentTimeMillis() + ".png");
                    showCustomToast(getString(R.string.text_save_qr_code_success));
                }

                @Override
                public void onShareToFriend(Bitmap bitmap) {
                    WeChatShareUtils.shareImageToSession(bitmap);
                }

                @Override
                public void onShareToWechat(Bitmap bitmap) {
                    WeChatShareUtils.shareImageToTimeline(bitmap);
                }

                @Override
                public void onCopyLink() {
                    // Copies the shop's URL as text instead of an image.
                    Util.copy(StoreSettingActivity.this, storeVo.shopUrl);
                }
            });
        }
    }

    /**
     * Shows the progress bar, then requests the shop's base info using the account's aId and its
     * shopId sent as "id".
     */
    private void loadStoreInfo() {
        showProgressBar();

        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", accountInfo.aId);
        map.put("id", accountInfo.shopId);
        HttpProxy.newBuilder(this)
                .setUrl("multiShopService/set/API/getShopBaseInfoById")
                .setParams(map)
                .setCallback(new Callback<StoreVo>() {

                    @Override
                    public void onSuccess(StoreVo response, int requestCode) {
                        hideProgressBar();
                        // The progress bar is hidden first in every case, then the method returns
                        // without touching views if the activity is finishing.
                        if (this == null || isFinishing()) {
                            return;
                        }

                        // response is the same object parseResponse stored in storeVo, so
                        // refreshUI reads it from the field.
                        if (response != null) {
                            refreshUI();
                        }
                    }

                    @Override
                    public void onFailure(String message, int requestCode) {
                        hideProgressBar();
                        if (this == null || isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public StoreVo parseResponse(String resultJson) {
                        if (resultJson != null) {
                            try {
                                final JSONObject object = new JSONObject(resultJson);
                                if (object.optInt("code") == 200) {
                                    JSONObject jsonObject = object.optJSONObject("data");
                                    storeVo = StoreVo.buildFromJson(jsonObject);
                                    isStoreOpen = storeVo.isNormalBusiness;
                                    return storeVo;
                                }else {
                                    // runOnUiThread runs the failure handler on the main thread,
                                    // immediately if the caller is already on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(object.optString("promptInfo"),0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }).enqueue();
    }

    /**
     * Requests the opposite of the current state; the view is updated only if the server reports
     * success.
     */
    private void toggleStoreStatus() {
        if (accountInfo == null) {
            return;
        }
        showProgressBar();

        HashMap<String, Object> map = new HashMap<>();
        map.put("aId", accountInfo.aId);
        map.put("shopId", accountInfo.shopId);
        // Open sends 2 to close the shop, closed sends 1 to open it.
        map.put("shopStatus", isStoreOpen ? 2 : 1);
        HttpProxy.newBuilder(this)
                .setUrl("multiShopService/set/API/modifyShopStatus")
                .setParams(map)
                .setCallback(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response, int requestCode) {
                        hideProgressBar();
                        if (this == null || isFinishing()) {
                            return;
                        }

                        // parseResponse never returns null, since every failure path returns
                        // false, so unboxing here gets a value.
                        if (response) {
                            // Passes the pre-toggle flag; updateSwitchState inverts it.
                            updateSwitchState(isStoreOpen);
                        }
                    }

                    @Override
                    public void onFailure(String message, int requestCode) {
                        hideProgressBar();
                        if (this == null || isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public Boolean parseResponse(String resultJson) {
                        if (resultJson != null) {
                            try {
                                final JSONObject object = new JSONObject(resultJson);
                                if (object.optInt("code") == 200) {
                                    JSONObject jsonObject = object.optJSONObject("data");
                                    return jsonObject.optBoolean("isSuccess");
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(object.optString("promptInfo"),0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                }).enqueue();
    }

}
