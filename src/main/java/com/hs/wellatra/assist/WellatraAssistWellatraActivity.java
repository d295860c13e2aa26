/*
 * Drives the settings screen for one assistant account of the logged-in user, and closes at once
 * if no one is logged in. Two flags on the User, set_assit_wm and set_assit_wm_news, decide the
 * status text, the icon, the label of the on/off button, whether the clean, top and new rows show,
 * and the state of the notice switch. The pin switch only writes to the local TopDB under the
 * user's aid. The notice switch and the on/off button each send a SetPushMsgStateURL request that
 * carries both flags. On a status of 200 the handler flips the matching User flag and saves it
 * through UserCenter.updateUser.
 */
package com.hs.wellatra.assist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.chatting.WellatraChatWellatraActivity;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.SetPushMsgStateJSON;
import com.hs.wellatra.location.WellatraMapViewActivity;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.SetPushMsgStateURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.CleanUtil;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.ShareUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.view.ConfirmCallback;
import com.hs.wellatra.view.ConfirmDialog;
import com.hs.wellatra.view.SwitchButton;

/**微信助手-微盟*/
public class WellatraAssistWellatraActivity extends WellatraBaseActivity implements View.OnClickListener {

	/**
	 * Rows that refresh_status_view shows only while set_assit_wm is 1.
	 */
	private RelativeLayout clean_layout,top_layout,new_layout;
	/**
	 * Local pinned list, read and written per user aid under the key "openid_ofweimob2".
	 */
	private TopDB topDB;
	private SwitchButton topSwitchButton,newSwitchButton;
	private Dialog dialog;
	private ConfirmDialog function1ConfirmDialog,cleanConfirmDialog;
	private TextView on_off_button,status;
	private UserCenter userCenter;
	private User user;
	private Drawable ICON_ON,ICON_OFF;
	/**
	 * Last server-confirmed states. Each request sends one of these next to the new value for the
	 * other flag, so the flag that is not being changed is sent unchanged.
	 */
	private boolean last_newmsg_status=false,last_function_status=false;
	/**微信助手-微盟*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_wellatra_layout);
		userCenter=UserCenter.getInstance(this);
		// Without a login no views or fields are set up, so none of the listeners below can be
		// reached.
		if(!userCenter.isLogin()){
			ifinish();
		}else{
			user=userCenter.getUser();
			topDB=new TopDB(this);
			// initView must run before refresh_status_view, because the refresh writes to the
			// views it looks up.
			initView();
			refresh_status_view();
		}
	}
	private void initView(){
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.weimobxiaoxi));
		((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.xiangxiziliao));
		((ImageView)findViewById(R.id.common_toplayout_right)).setImageResource(R.drawable.icon_share);
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		findViewById(R.id.wellatra_detail_function_1).setOnClickListener(this);
		findViewById(R.id.wellatra_detail_function_2).setOnClickListener(this);
		findViewById(R.id.wellatra_detail_function_3).setOnClickListener(this);
		findViewById(R.id.wellatra_detail_function_clean).setOnClickListener(this);
		findViewById(R.id.wellatra_detail_function_onoff).setOnClickListener(this);
		clean_layout=(RelativeLayout)findViewById(R.id.wellatra_detail_function_clean);
		top_layout=(RelativeLayout)findViewById(R.id.wellatra_detail_function_top);
		new_layout=(RelativeLayout)findViewById(R.id.wellatra_detail_function_new);
		on_off_button=(TextView)findViewById(R.id.wellatra_detail_function_onoff_text);
		topSwitchButton=(SwitchButton)findViewById(R.id.wellatra_detail_function_top_switch);
		// The checked state is set before the listener is attached, so this first setChecked does
		// not write back to TopDB.
		if(topDB.list(user.getAid()).contains("openid_ofweimob2"))
			topSwitchButton.setChecked(true);
		else 
			topSwitchButton.setChecked(false);
		topSwitchButton.setOnCheckedChangeListener(topCheckedChangeListener);
		newSwitchButton=(SwitchButton)findViewById(R.id.wellatra_detail_function_new_switch);
		newSwitchButton.setOnCheckedChangeListener(newCheckedChangeListener);	
		// Both confirm dialogs are built once and reused on every click; type 1 is passed as it
		// stands.
		function1ConfirmDialog=new ConfirmDialog(this, 1, function1Callback);
		function1ConfirmDialog.setText(getResources().getString(R.string.about_call_info), getResources().getString(R.string.boda), getResources().getString(R.string.quxiao));
		cleanConfirmDialog=new ConfirmDialog(this, 1, cleanCallback);
		cleanConfirmDialog.setText(getResources().getString(R.string.qingkongweimobxiaoxi), getResources().getString(R.string.queding), getResources().getString(R.string.quxiao));
		dialog=DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
		status=(TextView)findViewById(R.id.wellatra_detail_status);
		// Icons load once; refresh_status_view sets their bounds, which setCompoundDrawables needs
		// before it can draw them.
		ICON_OFF=getResources().getDrawable(R.drawable.icon_pushmsg_btn_del);
		ICON_ON=getResources().getDrawable(R.drawable.icon_pushmsg_btn_yes);
	}
	/**
	 * Copies both User flags into the last_* fields and then redraws the screen from them; it runs
	 * once at start and again after each successful on/off request.
	 */
	private void refresh_status_view(){
		last_function_status=user.getSet_assit_wm()==1;
		last_newmsg_status=user.getSet_assit_wm_news()==1;
		if(user.getSet_assit_wm()==1){
			status.setText(getResources().getString(R.string.yikaiqi));
			ICON_ON.setBounds(0, 0, ICON_ON.getMinimumWidth(), ICON_ON.getMinimumHeight());
			status.setCompoundDrawables(ICON_ON, null, null, null);
			clean_layout.setVisibility(View.VISIBLE);
			new_layout.setVisibility(View.VISIBLE);
			top_layout.setVisibility(View.VISIBLE);
			on_off_button.setText(getResources().getString(R.string.tingyong));
			on_off_button.setTextColor(getResources().getColor(R.color.red));
		}else {
			status.setText(getResources().getString(R.string.weikaiqi));
			ICON_OFF.setBounds(0, 0, ICON_OFF.getMinimumWidth(), ICON_OFF.getMinimumHeight());
			status.setCompoundDrawables(ICON_OFF, null, null, null);
			clean_layout.setVisibility(View.GONE);
			new_layout.setVisibility(View.GONE);
			top_layout.setVisibility(View.GONE);
			on_off_button.setText(getResources().getString(R.string.qiyonggaign));
			on_off_button.setTextColor(getResources().getColor(R.color.tab_selected));
		}
		if(user.getSet_assit_wm_news()==1){
			// The listener is removed during setChecked, otherwise the programmatic change would
			// fire newCheckedChangeListener and send a request the user never made.
			newSwitchButton.setOnCheckedChangeListener(null);
			newSwitchButton.setChecked(true);
			newSwitchButton.setOnCheckedChangeListener(newCheckedChangeListener);
		}else {
			newSwitchButton.setOnCheckedChangeListener(null);
			newSwitchButton.setChecked(false);
			newSwitchButton.setOnCheckedChangeListener(newCheckedChangeListener);
		}	
	}
	/**置顶状态改变事件*/
	private CompoundButton.OnCheckedChangeListener topCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Pinning is local only: no request is sent and no progress dialog is shown.
			if(isChecked){
				topDB.add(user.getAid(),"openid_ofweimob2");	
			}else{
				topDB.delete(user.getAid(),"openid_ofweimob2");
			}
		}
	};
	/**新消息是否提醒状态改变事件*/
	private CompoundButton.OnCheckedChangeListener newCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Any toggle, by the user or a programmatic one with the listener attached, goes
			// straight to the server.
			set_news_status_over_line(isChecked);
		}
	};	
	//set---------------------------------------------------------
	private void set_news_status_over_line(boolean IsNotice){
		// The requested notice value is sent with last_function_status, so the on/off state is not
		// changed by this request.
		String url=SetPushMsgStateURL.generate(user.getAid(), user.getId(), "Wellatra", IsNotice, last_function_status);
		HttpRequest.get(url,set_news_http_callback);
		if(dialog!=null)dialog.show();
	}
	private HttpCallback set_news_http_callback=new HttpCallback() {
		@Override
		public void success(String arg0) {
			if(dialog!=null)dialog.dismiss();
			int status_code=SetPushMsgStateJSON.statusCode(arg0);
			// The new value is found by flipping last_newmsg_status, not by reading the requested
			// value. For example, if last is false, the flag is set to 1 and last becomes true.
			if(status_code==200){
				if(last_newmsg_status){
					user.setSet_assit_wm_news(0);
				}else{
					user.setSet_assit_wm_news(1);
				}
				userCenter.updateUser(user);
				last_newmsg_status=user.getSet_assit_wm_news()==1;
			}else{
				// For any status other than 200, the switch goes back to the last confirmed value,
				// with the listener detached so no request is sent again.
				newSwitchButton.setOnCheckedChangeListener(null);
				newSwitchButton.setChecked(last_newmsg_status);
				newSwitchButton.setOnCheckedChangeListener(newCheckedChangeListener);
			}
		}
		@Override
		public void failure() {
			if(dialog!=null)dialog.dismiss();
			// A network failure gets the same rollback as a status that is not 200.
			newSwitchButton.setOnCheckedChangeListener(null);
			newSwitchButton.setChecked(last_newmsg_status);
			newSwitchButton.setOnCheckedChangeListener(newCheckedChangeListener);
		}
	};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.wellatra_detail_function_1:
			function1ConfirmDialog.show();
			break;
		case R.id.wellatra_detail_function_2:
			Intent intent=new Intent(this,WellatraChatWellatraActivity.class);
			iStartActivity(intent);
			break;
		case R.id.wellatra_detail_function_3:
			Intent intent2=new Intent(this,WellatraMapViewActivity.class);
			iStartActivity(intent2);
			break;
		case R.id.wellatra_detail_function_clean:
			cleanConfirmDialog.show();
			break;
		case R.id.wellatra_detail_function_onoff:
			// Asks the server for the opposite of the last confirmed function state; the screen
			// changes only once the request succeeds.
			set_onoff_status_over_line(!last_function_status);
			break;
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			ShareUtil.share(this);
			break;
		default:
			break;
		}	
	}
	private ConfirmCallback function1Callback=new ConfirmCallback() {
		@Override
		public void second() {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
			startActivity(intent);
		}		
		@Override
		public void frist() {}
		@Override
		public void dismiss() {}
	};
	private ConfirmCallback cleanCallback=new ConfirmCallback() {
		@Override
		public void second() {
			// The clean runs only on the device, through CleanUtil; no server request is made.
			CleanUtil.cleanWellatraMessage(WellatraAssistWellatraActivity.this);
			ToastUtil.showShort(WellatraAssistWellatraActivity.this, getResources().getString(R.string.yiqingkong));
		}		
		@Override
		public void frist() {}
		@Override
		public void dismiss() {}
	};
	//set--------------------------------------------------------
	private void set_onoff_status_over_line(boolean UseType){
		// Mirror of set_news_status_over_line: the current notice value is sent unchanged with the
		// requested function state.
		String url=SetPushMsgStateURL.generate(user.getAid(), user.getId(), "Wellatra", last_newmsg_status, UseType);
		HttpRequest.get(url,set_onoff_http_callback);
		if(dialog!=null)dialog.show();
	}
	private HttpCallback set_onoff_http_callback=new HttpCallback() {
		@Override
		public void success(String arg0) {
			if(dialog!=null)dialog.dismiss();
			int status_code=SetPushMsgStateJSON.statusCode(arg0);
			if(status_code==200){
				// Flips the flag relative to last_function_status. refresh_status_view then
				// updates that field, so the next button press asks for the opposite again.
				if(last_function_status){
					user.setSet_assit_wm(0);
				}else{
					user.setSet_assit_wm(1);
				}
				userCenter.updateUser(user);
				refresh_status_view();
			}		
		}	
		@Override
		public void failure() {
			// Nothing is rolled back here, because the view was never changed before the request.
			if(dialog!=null)dialog.dismiss();	
		}
	};
}
