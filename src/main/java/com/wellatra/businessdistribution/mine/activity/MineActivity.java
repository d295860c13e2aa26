/*
 * Shows the current distributor account page and sends its menu rows to other screens. onCreate
 * reads the logged-in user's DistributionVo. Only when it is non-null does the activity bind
 * views, register itself as the click listener for seven rows and fill them through refreshUI;
 * otherwise the layout shows without data or click handling. The cache size is computed on a
 * background AsyncTask, and clearing runs another task that reloads the size afterwards. Switching
 * accounts comes back through onActivityResult, which rereads the account and refreshes the views.
 */
package com.wellatra.businessdistribution.mine.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.CacheManagerUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.businessdistribution.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar width and height in pixels, converted from 60dp in onCreate and used for the circular
     * logo in refreshUI.
     */
    private int avatarSize;//头像图片的大小
    private DistributionVo distributionVo;//分销商账户信息

    private RelativeLayout accountManagerLayout;//账户管理布局
    private ImageView avatarView;//当前账户下正营销主体图标
    private TextView storeNameView;//当前账户下正营销主体名称
    private TextView accountTypeView;//账户类型
    private TextView accountStatusView;//账户状态
    private TextView distributionIdView;//分销商id
    private TextView userNameView;//分销商昵称
    private TextView distributionNameView;//分销商名称
    private TextView validDateView;//有效日期
    private LinearLayout fxRightsLayout;//分销权限
    private TextView loginTelView;//登录手机号
    private TextView accountTypeNameView;//账户类型名称
    private LinearLayout msgSettingLayout;//消息设置
    private LinearLayout clearCacheLayout;//清除缓存
    private TextView cacheSizeView;//缓存大小
    private LinearLayout aboutLayout;//关于
    private LinearLayout suggestionLayout;//意见反馈
    private LinearLayout logoutLayout;//退出登录

    /**
     * Request code for the account chooser; onActivityResult matches it together with result code
     * 2000.
     */
    private int requestCodeAccountSwitch=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_activity_mine);
        // avatarSize has to be computed before refreshUI runs, because refreshUI sizes the logo
        // with it.
        avatarSize= DisplayUtils.dp2px(this,60);
        distributionVo=MCSApplication.getInstance().getUserInfo().distributionVo;
        if(distributionVo!=null){
            initUI();
            setClickListeners();
            refreshUI();
        }
    }

    private void setClickListeners() {
        accountManagerLayout.setOnClickListener(this);
        fxRightsLayout.setOnClickListener(this);
        msgSettingLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setStyle(getResources().getColor(R.color.bg_main),-1,false);
        mNaviBarHelper.setNaviLeftIcon(R.drawable.arrow_left_white);
        mNaviBarHelper.setNaviTitle("我的");
        mNaviBarHelper.setNaviRightIcon(com.wellatra.base.R.drawable.msg);

        accountManagerLayout= (RelativeLayout) findViewById(R.id.rl_AcountManager);
        avatarView= (ImageView) findViewById(R.id.iv_Avatar);
        storeNameView= (TextView) findViewById(R.id.tv_storeName);
        accountTypeView= (TextView) findViewById(R.id.tv_AccountType);
        accountStatusView= (TextView) findViewById(R.id.tv_AccountStatus);
        distributionIdView= (TextView) findViewById(R.id.tv_distributionId);
        userNameView= (TextView) findViewById(R.id.tv_userName);
        distributionNameView= (TextView) findViewById(R.id.tv_distributionName);
        validDateView= (TextView) findViewById(R.id.tv_validDate);
        fxRightsLayout= (LinearLayout) findViewById(R.id.ll_fxRights);
        loginTelView= (TextView) findViewById(R.id.tv_login_tel);
        accountTypeNameView= (TextView) findViewById(R.id.tv_AccountType_Name);
        msgSettingLayout= (LinearLayout) findViewById(R.id.ll_msg_setting);
        clearCacheLayout= (LinearLayout) findViewById(R.id.ll_clearCache);
        cacheSizeView= (TextView) findViewById(R.id.tv_CacheSize);
        aboutLayout= (LinearLayout) findViewById(R.id.ll_aboutWM);
        suggestionLayout= (LinearLayout) findViewById(R.id.ll_suggestion);
        logoutLayout= (LinearLayout) findViewById(R.id.ll_loginOut);
        // Starting the cache size load here lets it show once the views exist; the result goes to
        // cacheSizeView when the task finishes.
        loadCacheSize();//获取缓存大小
    }

    @Override
    protected void refreshUI() {
        // Loads the logo as a circle of avatarSize pixels, showing defualt_logo until it arrives.
        ImageLoaderProxy.withContext(this).load(distributionVo.logo).width(avatarSize).height(avatarSize).circle(true).placeholder(R.drawable.defualt_logo).into(avatarView);
        // storeNameView and distributionNameView both display deliverId.
        storeNameView.setText(distributionVo.deliverId);
        accountTypeView.setText(distributionVo.isDeliverDesc);
        accountStatusView.setText(distributionVo.stateDesc);
        // fid is converted to a String by concatenation before being shown.
        distributionIdView.setText(""+distributionVo.fid);
        userNameView.setText(distributionVo.nickname);
        distributionNameView.setText(distributionVo.deliverId);
        loginTelView.setText(distributionVo.username);
        // Shows the validity as start~end, with each timestamp formatted by
        // DateUtils.timestampToDate.
        validDateView.setText(DateUtils.timestampToDate(distributionVo.startTime)+"~"+DateUtils.timestampToDate(distributionVo.endTime));
        accountTypeNameView.setText(distributionVo.accountType);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.rl_AcountManager) {
            // The chooser opens only when the user has at least two distributor accounts; a null
            // list or a single account shows a toast instead.
            if(MCSApplication.getInstance().getUserInfo().distributionVos!=null&&MCSApplication.getInstance().getUserInfo().distributionVos.size()>=2) {
                Intent intent = new Intent();
                // Targets are named by class-name strings, so a renamed or absent activity only
                // fails at runtime when the row is tapped.
                intent.setClassName(this, "com.wellatra.user.activity.DistributionChooseActivity");
                intent.putExtra("sourceName", "MineActivity");
                startActivityForResult(intent, requestCodeAccountSwitch);
            }else{
                showToast("暂无更多分销商!");
            }
        } else if (vid == R.id.ll_fxRights) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.wellatra.businessdistribution.mine.activity.FxRightsActivity");
            startActivity(intent);
        } else if (vid == R.id.ll_msg_setting) {

        } else if (vid == R.id.ll_clearCache) {
            // The cache is cleared only after the user confirms in the dialog.
            DialogUtils.showNoticeWithSure(this, "是否确认清除所有缓存？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    clearCache();
                }
            });
        } else if (vid == R.id.ll_aboutWM) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.wellatra.user.activity.AboutActivity");
            startActivity(intent);
        } else if (vid == R.id.ll_suggestion) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.wellatra.user.activity.MineSuggestActivity");
            startActivity(intent);
        } else if (vid == R.id.ll_loginOut) {

        }
    }
    /**
     * Each call starts a new AsyncTask. onPostExecute checks cacheSizeView for null because that
     * view is only assigned in initUI.
     */
    private void loadCacheSize(){
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... params) {
                return CacheManagerUtils.getTotalCacheSize(MCSApplication.getInstance());
            }
            @Override
            protected void onPostExecute(String size) {
                if(cacheSizeView!=null){
                    cacheSizeView.setText(size);
                }
            }
        }.execute();
    }

    /**
     * Clears the cache off the main thread. onPostExecute then shows a toast and calls
     * loadCacheSize again, so the displayed size reflects the cleared cache.
     */
    private void clearCache(){
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                CacheManagerUtils.clearAllCache(MCSApplication.getInstance());
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                showToast("清除成功");
                loadCacheSize();
            }
        }.execute();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2000 from the chooser counts as a switch. The new account is reread
        // from the application's user info, so the chooser must have updated it before returning.
        if(requestCode==requestCodeAccountSwitch&&resultCode==2000){
            distributionVo=MCSApplication.getInstance().getUserInfo().distributionVo;
            refreshUI();
            showToast("切换成功!");
        }
    }
}
