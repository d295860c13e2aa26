/*
 * Shows the shop home page: three order and coupon counters, a grid of shortcut cells, and a
 * navigation bar with scan, settings and message buttons. onActivityCreated binds the views once,
 * shows the progress bar and requests the statistics; onResume and becoming visible request them
 * again. The request callback parses the JSON into a MainPageMongShopVO and stores it in data, and
 * refreshUI copies its fields into the bound TextViews. Clicks on the counter rows and shortcut
 * cells open order or coupon screens, and a broadcast receiver refreshes the message tip. A
 * first-run popup is shown once, tracked in shared preferences.
 */
package com.wellatra.mcs.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.MainPageMongShopVO;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.activity.CloseOrderActivity;
import com.wellatra.shopbusiness.util.ShopIntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageMongShopFragment extends BaseFragment implements View.OnClickListener {

    private TextView numIncreaseOrderView;//新创建核销券数量
    private TextView mountDestroyOrderView; // 本月核销单数
    private TextView mountDestroyView; // 本月核销券数量
    /**
     * Created only in initNaviBar when an account is present, so it can be null; the broadcast
     * handler checks for that.
     */
    private MessageTipImageView messageTipView;

    /**
     * Latest parsed statistics; null until a request succeeds, and refreshUI does nothing while it
     * is null.
     */
    private MainPageMongShopVO data;


    public static MainPageMongShopFragment newInstance() {
        return new MainPageMongShopFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page_mong_shop;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFirstShowTip();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound only while the first counter is still null, so the bind, progress bar
        // and initial load happen once per fragment instance; the receiver is registered on every
        // call.
        if (this.numIncreaseOrderView == null){
            bindViews(getView());
            baseActivity.showProgressBar();
            loadStatistics(101);
        }
        registerMessageReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the statistics are requested again, on top of the
        // loads from onActivityCreated and onResume.
        if (isVisibleToUser) {
            loadStatistics(101);
        }
    }

    @Override
    protected void initNaviBar() {
        super.initNaviBar();
        // The title, scan, settings and message tip are set up only when a current account exists;
        // otherwise the bar keeps its defaults and messageTipView stays null.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
            naviBar.setTitle(MCSApplication.getInstance().getUserInfo().currentAccoutVO.name);
            naviBar.setLeftImage(R.drawable.scan);
            naviBar.setRightImage(R.drawable.set_white);
            messageTipView = new MessageTipImageView(baseActivity);
            // -2 is LayoutParams.WRAP_CONTENT, used for both width and height.
            messageTipView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            naviBar.setRightSecondView(messageTipView);
            messageTipView.ztUpdateStatus();
        }
    }

    @Override
    public void refreshUI() {
        // Skips when no statistics have arrived yet; otherwise copies the three strings from data
        // into the TextViews bound by bindViews.
        if (data != null){
            numIncreaseOrderView.setText(data.numIncreaseOrder);
            mountDestroyOrderView.setText(data.mountDestroyOrderNum);
            mountDestroyView.setText(data.mountDestroyMonth);
        }
    }

    /**
     * 将所有需要的条目项添加到自动换行控件里面去
     */
    private void addMenuItems(AutoLineBreakLayout autoLineBreakLayout) {
        if (autoLineBreakLayout != null) {
            autoLineBreakLayout.setEnableBorderLine(true);
            // Existing children are removed first, so calling this again does not duplicate cells.
            autoLineBreakLayout.removeAllViews();
            // Each cell is a square with a side of one third of the screen width, e.g. a 1080 px
            // screen gives 360 × 360 cells.
            int imgWidth = DisplayUtils.getScreenWidth(baseActivity) / 3;
            LinearLayout ll = null;
            TextView tv = null;
            ImageView imageView = null;
            // Four cells are added: indexes 0 and 1 are clickable shortcuts whose tags 0 and 1 are
            // read in onClick, and indexes 2 and 3 are blank Views with no listener.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    ll = (LinearLayout) baseActivity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                    autoLineBreakLayout.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                    imageView = (ImageView) ll.findViewById(R.id.ivIcon);
                    imageView.setImageResource(R.drawable.home_self_destory);
                    tv = (TextView) ll.findViewById(R.id.tvName);
                    tv.setText("自提核销");
                    ll.setTag(0);
                    ll.setOnClickListener(this);
                } else if (i == 1) {
                    ll = (LinearLayout) baseActivity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                    autoLineBreakLayout.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                    imageView = (ImageView) ll.findViewById(R.id.ivIcon);
                    imageView.setImageResource(R.drawable.home_coupon_destroy);
                    tv = (TextView) ll.findViewById(R.id.tvName);
                    tv.setText(baseActivity.getResources().getText(R.string.coupon_destroy));
                    ll.setTag(1);//优惠券核销
                    ll.setOnClickListener(this);
                } else {
                    View view = new View(baseActivity);
                    autoLineBreakLayout.addView(view, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a screen opened here refreshes the counts.
        loadStatistics(101);
    }

    @Override
    public void onClick(View v) {
        // The two counter rows are matched by id; any other clicked view falls to default, where
        // its tag picks the shortcut.
        switch (v.getId()){
            case R.id.llNewCreateDestroy:
                // Both counter rows open CloseOrderActivity only when the current role has
                // wangpuOrderStatistical, with position 0 for this row and 1 for the monthly row;
                // without the flag the click does nothing.
                if (MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuOrderStatistical) {
                    startActivity(new Intent(baseActivity, CloseOrderActivity.class).putExtra("position", 0));
                }
                break;
            case R.id.llMouthDestroy:
                if (MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuOrderStatistical) {
                    startActivity(new Intent(baseActivity, CloseOrderActivity.class).putExtra("position", 1));
                }
                break;
            default:
                // The tag is unboxed as an Integer: tag 0 opens CloseOrderActivity with no
                // position extra, tag 1 opens the coupon verification record, and any other value
                // does nothing.
                switch ((int)v.getTag()) {
                    case 0:
                        startActivity(new Intent(baseActivity, CloseOrderActivity.class));
                        break;
                    case 1:
                        ShopIntentUtils.openCouponVerificationRecord(baseActivity);
                        break;
                }
                break;
        }
    }

    private void bindViews(View view){
        numIncreaseOrderView = (TextView)view.findViewById(R.id.tvNumIncreaseOrder);
        mountDestroyOrderView = (TextView)view.findViewById(R.id.tvMountDestoryOrderNum);
        mountDestroyView = (TextView)view.findViewById(R.id.tvMountDestroy);
        //设置特殊字体
        Typeface typeFaceNum = Typeface.createFromAsset(baseActivity.getAssets(), "fonts/DINEngschrift-Alternate-num.ttf");
        numIncreaseOrderView.setTypeface(typeFaceNum);
        mountDestroyOrderView.setTypeface(typeFaceNum);
        //添加menu item列表
        AutoLineBreakLayout autoLineBreakLayout = (AutoLineBreakLayout) view.findViewById(R.id.ablMongShop);
        addMenuItems(autoLineBreakLayout);
        //设置item点击监听
        view.findViewById(R.id.llMouthDestroy).setOnClickListener(this);
        view.findViewById(R.id.llNewCreateDestroy).setOnClickListener(this);
    }

    protected void loadStatistics(int requestType){
        // Only request type 101 is handled; any other value sends nothing.
        switch (requestType){
            case 101:
                // Without a current account no request is sent; with one, the account's aid and
                // the user's cusId are sent as aId and ZTShopSetId.
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null){
                    HttpProxy.newBuilder(baseActivity)
                            .addParam("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid)
                            .addParam("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId)
                            .setPath("workbenchIndexService/API/getStatisticHX")
                            .setCallback(new Callback<MainPageMongShopVO>() {
                                @Override
                                public MainPageMongShopVO parseResponse(String response) {
                                    return parseBody(response);
                                }

                                @Override
                                public void onSuccess(final MainPageMongShopVO data, int code) {
                                    handleSuccess(data, code);
                                }


                                public void handleSuccess(MainPageMongShopVO data, int code) {
                                    // The result is dropped when the hosting activity is null or
                                    // finishing, so no view is touched after it closes.
                                    if (baseActivity != null && !baseActivity.isFinishing()) {
                                        baseActivity.hideProgressBar();
                                        MainPageMongShopFragment.this.data = data;
                                        refreshUI();
                                    }
                                }

                                @Override
                                public void onFailure(final String errorMsg, int code) {
                                    if(baseActivity != null && !baseActivity.isFinishing()) {
                                        baseActivity.hideProgressBar();
                                        baseActivity.showToast(errorMsg);
                                    }
                                }

                                // Returns null when the response code is not 200, when the data
                                // object is missing, or when the JSON fails to parse; on a non-200
                                // code the server's promptInfo is reported through onFailure with
                                // code 0.
                                public MainPageMongShopVO parseBody(String response) {
                                    MainPageMongShopVO data = null;
                                    try {
                                        final JSONObject datas = new JSONObject(response);
                                        int code = datas.optInt("code");
                                        if (code != 200) {
                                            // onFailure touches views and shows a toast, so it is
                                            // posted with runOnUiThread instead of being called
                                            // here directly.
                                            baseActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onFailure(datas.optString("promptInfo"), 0);
                                                }
                                            });
                                        } else {
                                            JSONObject dt = datas.optJSONObject("data");
                                            if (dt != null) {
                                                data = MainPageMongShopVO.buildBeanFromJson(dt);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return data;
                                }

                            })
                            .execute();
                }
                break;
        }
    }



    @Override
    protected void onNaviLeftClick(View v) {
        // The left navigation button opens the scan-to-verify screen, passing true as its flag.
        ShopIntentUtils.openCloseOrderScanQr(baseActivity, true);
    }

    @Override
    protected void onNaviRightSecondClick(View v) {
        // Uses the base package's IntentUtils, not the imported com.wellatra.mcs.utils one that
        // opens settings.
        com.wellatra.base.utils.IntentUtils.openCommonMessageList(baseActivity);
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.startSettings(baseActivity);
    }

    private void registerMessageReceiver() {
        // Each message_tip_action broadcast refreshes the tip icon's status, if initNaviBar
        // created it.
        BroadCastUtilNews.register(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onIntentReceived(Intent intent) {
                LogUtils.logInfo("mainPageMongShopFragment", "==========handleBroad===================");
                if (messageTipView != null) {
                    messageTipView.ztUpdateStatus();
                }
            }
        });
    }

    /**
     * Starts true so the first call reads the stored flag; once false, later calls skip the
     * preference lookup.
     */
    private boolean isFirstShow = true;
    /**
     * 优惠券相关新功能提示
     */
    public void showFirstShowTip() {
        if (isFirstShow) { //是否首次启动
            // Reads the saved flag, which defaults to true when it was never saved, e.g. on a
            // fresh install.
            isFirstShow = SharedPreferencesUtils.getBooleanOrDefault(baseActivity, "key_is_first_show_self_account_main", true);
            if (isFirstShow) {//是否首次启动
                // Cleared in memory and in preferences before the popup is posted, so the popup
                // appears at most once even if this runs again.
                isFirstShow = false;
                SharedPreferencesUtils.saveBoolean(baseActivity, "key_is_first_show_self_account_main", false); //已经不再是首次启动了
                // Posted, so the popup opens on a later pass, after the view is attached.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        PopuWindowUtils.showNewFunctionNotice(baseActivity, baseActivity.mFlContent, "优惠券核销", "核销到店客户的优惠券，方便快捷~", R.drawable.coupon_destroy_first_into_show, false);
                    }
                });
            }
        }
    }
}
