/*
 * Shows the settings for one customer, whose openid comes from the launching intent. onCreate
 * loads that customer's LockCustomer record for the current user's aid before initView fills the
 * header, the mark text and two switches. The first switch is kept only in the local TopDB. The
 * second switch is read from the server on every onResume and written back on each toggle, and it
 * is reverted when the write fails. onResume also reloads the tags, and a row click opens a
 * detail, tag, history or handover screen.
 */
package com.hs.wellatra.chatting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetIsNoticeJSON;
import com.hs.wellatra.json.GetWeTagsByOpenIdJSON;
import com.hs.wellatra.json.SetIsNoticeJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.GetIsNoticeURL;
import com.hs.wellatra.url.GetWeTagsByOpenIdURL;
import com.hs.wellatra.url.SetIsNoticeURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.hs.wellatra.view.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 聊天设置
 */
public class ChatSettingActivity extends WellatraBaseActivity implements View.OnClickListener{

    /**
     * Read again from userCenter on every onResume, because the aid and id it holds go into each
     * request.
     */
    private User user;
    private UserCenter userCenter;

    private TopDB topDB;
    private LockCustomersDB lockCustomersDB;
    /**
     * Loaded in onCreate before initView and reloaded on every onResume; initView, the click
     * handlers and every request read its openid and other fields.
     */
    private LockCustomer lockCustomer;
    /**
     * Progress dialog shown while a SetIsNotice request is pending and dismissed in setCallback.
     */
    private Dialog dialog;

    private RoundedImageView headIcon;
    private TextView nickname;
    private TextView vipinfo;
    private TextView beizhu;
    private TextView biaoqian;

    private SwitchButton zdtlSwitchButton;
    private SwitchButton xxxtzSwitchButton;

    /**
     * The "openid" intent extra, used with the user's aid to look up lockCustomer in
     * LockCustomersDB.
     */
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatsetting_layout);

        userCenter = UserCenter.getInstance(this);
        user = userCenter.getUser();

        openid = getIntent().getStringExtra("openid");

        lockCustomersDB = new LockCustomersDB(this);
        // Must run before initView, which reads lockCustomer's icon, names, vip and mark.
        lockCustomer = lockCustomersDB.getItemByOpenId(user.getAid(), openid);

        topDB = new TopDB(this);

        initView();
    }

    /**
     * Asks the server for this customer's tag names; tagCallback writes the result into biaoqian.
     */
    private void refreshTags(){
        String url = GetWeTagsByOpenIdURL.generate(user.getAid(), lockCustomer.getOpenid());
        HttpRequest.get(url,tagCallback);
    }

    /**
     * On status 200 with at least one tag, joins the names with commas; for example ["a","b"]
     * builds "a,b," and the trailing comma is dropped to give "a,b". An empty list, another status
     * or a failure leaves the current text unchanged.
     */
    private HttpCallback tagCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("tags response:"+response);
            if (GetWeTagsByOpenIdJSON.statusCode(response) == 200){
                List<String> tags = GetWeTagsByOpenIdJSON.getTagNames(response);
                if (tags.size() > 0){
                    StringBuilder sb = new StringBuilder();
                    for (String string : tags){
                        sb.append(string).append(",");
                    }
                    // Removes the comma that the loop adds after the last name; this is safe here
                    // only because the list has at least one name.
                    sb.deleteCharAt(sb.length()-1);

                    String biaoqian_text = "";
                    if (!Util.isEmpty(sb.toString())){
                        biaoqian_text = sb.toString();
                    }

                    biaoqian.setText(""+biaoqian_text);
                }
            }
        }

        @Override
        public void failure() {

        }
    };

    /**
     * Reloads user and lockCustomer so each return to the foreground starts from the stored
     * record, then refreshes the tags and the notice flag.
     */
    @Override
    protected void onResume() {
        user = userCenter.getUser();
        lockCustomer = lockCustomersDB.getItemByOpenId(user.getAid(), openid);

        refreshTags();

        // httpCallback applies the server's notice flag to the second switch.
        String url = GetIsNoticeURL.generate(user.getAid(),user.getId(),lockCustomer.getOpenid());
        HttpRequest.get(url,httpCallback);
        LogUtil.d("onResume GetIsNoticeURL->url:"+url);
        super.onResume();
    }

    /**
     * On status 200, sets the second switch to the server value and records that value in
     * lastBoolean. The listener is detached first so that this setChecked does not send a
     * SetIsNotice request back to the server.
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("onResume->success:"+response);
            if (GetIsNoticeJSON.statusCode(response) == 200){
                xxxtzSwitchButton.setOnCheckedChangeListener(null);
                if (GetIsNoticeJSON.isNotice(response)){
                    xxxtzSwitchButton.setChecked(true);
                    lastBoolean = true;
                }else{
                    xxxtzSwitchButton.setChecked(false);
                    lastBoolean = false;
                }
                xxxtzSwitchButton.setOnCheckedChangeListener(xxxtzOnCheckedChangeListener);
            }
        }

        @Override
        public void failure() {
            LogUtil.d("onResume->failure");
        }
    };

    /**
     * Wires the back button and the row clicks to onClick, fills the header from lockCustomer,
     * sets the first switch from TopDB and creates the progress dialog.
     */
    private void initView(){
        ((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);

        ((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.liaotianshezhi));

        findViewById(R.id.chatsetting_head_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_zdlt_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_xxxtz_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_bz_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_bq_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_ckltjl_layout).setOnClickListener(this);
        findViewById(R.id.chatsetting_zjdh_layout).setOnClickListener(this);

        headIcon = (RoundedImageView) findViewById(R.id.chatsetting_headicon);
        String iconUrl = lockCustomer.getHeadimageurl();
        // The placeholder image is set first and is replaced only when the customer has a
        // non-empty icon URL.
        headIcon.setImageResource(R.drawable.icon_mengmei);
        if (!Util.isEmpty(iconUrl)){
            ImageLoader.getInstance().displayImage(iconUrl, headIcon);
        }

        nickname = (TextView) findViewById(R.id.chatsetting_name);
        String nameText = lockCustomer.getNickname();
        // A markname that is non-empty and not the literal text "null" is shown first, with the
        // nickname after it in grey parentheses. For example, markname "A" and nickname "B" give
        // "A (B)" with "(B)" in grey, rendered through Html.fromHtml.
        if (!Util.isEmpty(lockCustomer.getMarkname()) && !lockCustomer.getMarkname().equals("null")){
            nameText = lockCustomer.getMarkname()+"<font color='#c0c0c0'>" + " ("+nameText+")" + "</font>";
        }
        nickname.setText(Html.fromHtml(nameText));

        vipinfo = (TextView) findViewById(R.id.chatsetting_vipinfo);
        if (!Util.isEmpty(lockCustomer.getVip())){
            vipinfo.setVisibility(View.VISIBLE);
            vipinfo.setText(lockCustomer.getVip());
        }else{
            vipinfo.setVisibility(View.GONE);
        }

        zdtlSwitchButton = (SwitchButton) findViewById(R.id.chatsetting_zdlt_switch);
        xxxtzSwitchButton = (SwitchButton) findViewById(R.id.chatsetting_xxxtz_switch);

        // The first switch is checked exactly when this openid is in the aid's top list. It is set
        // before its listener is attached, so this initial state is not written back to TopDB.
        List<String> topList = topDB.list(user.getAid());
        if (topList.contains(lockCustomer.getOpenid())){
            zdtlSwitchButton.setChecked(true);
        }else{
            zdtlSwitchButton.setChecked(false);
        }
        zdtlSwitchButton.setOnCheckedChangeListener(zdtlOnCheckedChangeListener);
        // The second switch's real state arrives later, from httpCallback in onResume.
        xxxtzSwitchButton.setOnCheckedChangeListener(xxxtzOnCheckedChangeListener);

        beizhu = (TextView) findViewById(R.id.chatsetting_bz);
        biaoqian = (TextView) findViewById(R.id.chatsetting_bq);

        // The same empty and literal "null" check as for markname; otherwise the mark line is
        // blanked.
        if (!Util.isEmpty(lockCustomer.getMark()) && !lockCustomer.getMark().equals("null")){
            beizhu.setText(""+lockCustomer.getMark());
        }else{
            beizhu.setText("");
        }

        dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
    }

    /**
     * The back button finishes the screen and the head row passes only the openid. The other rows
     * pass the whole lockCustomer as the "item" extra, and only the mark row is started for a
     * result, which comes back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.common_toplayout_left:
                ifinish();
                break;
            case R.id.chatsetting_head_layout:
                intent = new Intent(this,CustomerDetailActivity.class);
                intent.putExtra("openid",lockCustomer.getOpenid());
                iStartActivity(intent);
                break;
            case R.id.chatsetting_bz_layout:
                intent = new Intent(this,CustomerBZActivity.class);
                intent.putExtra("item",lockCustomer);
                iStartActivityForResult(intent);
                break;
            case R.id.chatsetting_bq_layout:
                intent = new Intent(this,CustomerTagActivity.class);
                intent.putExtra("item",lockCustomer);
                iStartActivity(intent);
                break;
            case R.id.chatsetting_ckltjl_layout:
                intent = new Intent(this,ChattingHistoryActivity.class);
                intent.putExtra("item",lockCustomer);
                iStartActivity(intent);
                break;
            case R.id.chatsetting_zjdh_layout:
                intent = new Intent(this,ChattingChangeActivity.class);
                intent.putExtra("item",lockCustomer);
                iStartActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2001 is handled, whatever the requestCode. The "bz" extra replaces the
        // markname in the header in the same format initView uses, and "bzmsg" replaces the mark
        // line.
        if (resultCode == 2001){
            String bzText = data.getStringExtra("bz");

            String nameText = lockCustomer.getNickname();
            // Unlike initView, there is no check for the literal "null" here; only emptiness
            // decides.
            if (!Util.isEmpty(bzText)){
                nameText = bzText + "<font color='#c0c0c0'>" + " ("+nameText+")" + "</font>";
            }
            nickname.setText(Html.fromHtml(nameText));

            String bzMsgText = data.getStringExtra("bzmsg");
            if (Util.isEmpty(bzMsgText)){
                bzMsgText = "";
            }
            beizhu.setText(""+bzMsgText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds or removes this openid in TopDB for the user's aid, locally and with no network call.
     */
    private CompoundButton.OnCheckedChangeListener zdtlOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                topDB.add(user.getAid(),lockCustomer.getOpenid());
            }else{
                topDB.delete(user.getAid(),lockCustomer.getOpenid());
            }
        }
    };

    /**
     * Holds the second switch's state before the latest user toggle, so that setCallback can
     * restore it when the write fails.
     */
    private boolean lastBoolean = false;
    private CompoundButton.OnCheckedChangeListener xxxtzOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // For example, if the user turns the switch off, isChecked is false and lastBoolean
            // becomes true, the value a failed request restores.
            lastBoolean = !isChecked;
            String url = SetIsNoticeURL.generate(user.getAid(),user.getId(),isChecked?"true":"false",lockCustomer.getOpenid());
            HttpRequest.get(url,setCallback);
            if (dialog != null){
                dialog.show();
            }
        }
    };

    /**
     * Dismisses the dialog, then on a non-200 status or a failed request puts the switch back to
     * lastBoolean. The listener is detached during the revert so that it does not send another
     * request.
     */
    private HttpCallback setCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("setCallback"+response);
            if (dialog != null){
                dialog.dismiss();
            }
            if (SetIsNoticeJSON.statusCode(response) != 200){
                xxxtzSwitchButton.setOnCheckedChangeListener(null);
                xxxtzSwitchButton.setChecked(lastBoolean);
                xxxtzSwitchButton.setOnCheckedChangeListener(xxxtzOnCheckedChangeListener);
            }
        }

        @Override
        public void failure() {
            if (dialog != null){
                dialog.dismiss();
            }
            xxxtzSwitchButton.setOnCheckedChangeListener(null);
            xxxtzSwitchButton.setChecked(lastBoolean);
            xxxtzSwitchButton.setOnCheckedChangeListener(xxxtzOnCheckedChangeListener);
        }
    };
}
