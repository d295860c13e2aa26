/*
 * Shows the version history in a horizontal strip, the update notes of the chosen version and,
 * depending on intent extras, a download prompt. onCreate builds the UI, starts the version
 * request and creates the scroll helper. The helper's position listener and the popup in onClick
 * both call checkVersion, so only one entry stays marked, and both put that entry's notes in the
 * text view. The server response is parsed inside the callback into a padded list that is shared
 * with the helper and the popup.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.vo.UpdateDetailVO;
import com.wellatra.network.Callback;
import com.wellatra.user.R;
import com.wellatra.user.common.VersionHorientalScrollHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDetailActivity extends BaseActivity implements View.OnClickListener {


	private TextView updateInfoView;
	private TextView updateContentView;

	private VersionHorientalScrollHelper versionScrollHelper;

	private ArrayList<UpdateDetailVO> versions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_detail);

		initUI();

		requestVersions(1);

		versionScrollHelper = new VersionHorientalScrollHelper(this);

		versionScrollHelper.setPositionChangeListener(new VersionHorientalScrollHelper.OnPositionChangeListener() {

			@Override
			public void onPositionChanged(int position) {
				checkVersion(position);
				// This relies on versions already being loaded by onVersionsReceived.
				updateContentView.setText(versions.get(position).updateContent);
			}
		});
	}

	/**
	 * Sets isCheck only at position and clears it everywhere else. A position outside 0..size-1
	 * leaves every entry unchecked.
	 */
	public void checkVersion(int position){
		for(int i=0;i<versions.size();i++){
			if(i == position){
				versions.get(i).isCheck = true;
			}else{
				versions.get(i).isCheck = false;
			}
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		mNaviBarHelper.init();
		mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitle("版本信息");

		updateContentView = (TextView) findViewById(R.id.tvUpdateContent);
		findViewById(R.id.ivShowAllVersion).setOnClickListener(this);
		updateInfoView= (TextView) findViewById(R.id.tvUpdateInfo);

		// isDownLoading wins over isHasNewVersion. When neither is set, the info text's whole
		// parent row is hidden and the download button gets no listener.
		if(getIntent().getBooleanExtra("isDownLoading",false)){
			updateInfoView.setText("正在下载新版本，请稍等…");
			findViewById(R.id.btnDownload).setVisibility(View.GONE);
		}else if(getIntent().getBooleanExtra("isHasNewVersion",false)){
			updateInfoView.setText("您还不是最新版本，请下载最新版。");
			findViewById(R.id.btnDownload).setOnClickListener(this);
		}else{
			((View)updateInfoView.getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * 请求版本列表
	 */
	public  void requestVersions(int requestType){
		// Only type 1 is handled; any other value shows no progress bar and sends nothing.
		switch (requestType){
			case 1:
				showProgressBar(false);
				HttpProxy.newBuilder(this)
						.url("userService/API/queryVersions")
						.callback(new  Callback<ArrayList<UpdateDetailVO>>() {
							@Override
							public ArrayList<UpdateDetailVO> parseResponse( String responseTxt) {
								return parseVersions(responseTxt);
							}

							@Override
							public void onSuccess(ArrayList<UpdateDetailVO> results, int flag) {
								onVersionsReceived(results,flag);
							}
							public void  onVersionsReceived(ArrayList<UpdateDetailVO> results, int flag){
								// Results that arrive after the activity has started finishing are
								// dropped.
								if(this == null||isFinishing())
									return;
								// A null result comes from bad JSON, a non-200 code or a missing
								// data object. It goes to onFailure, which closes the screen.
								if(results == null) {
									onFailure("数据异常",flag);
									return;
								}
								hideProgressBar();
								versions = results;
								versionScrollHelper.setData(versions);
								if (!versions.isEmpty()) {
									// Selects the second-last entry, which after parseVersions'
									// padding is the last real version. For example, server items
									// [A,B,C] become [blank,C,B,A,blank]; size 5 gives index 3,
									// which is A.
									versions.get(versions.size()-2).isCheck = true;
									updateContentView.setText(versions.get(versions.size()-2).updateContent);
								}
								updateContentView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onFailure(String errorMsg, int flag) {
								if(this == null||isFinishing())
									return;
								hideProgressBar();
								showToast(errorMsg);
								// Every failure closes this screen after showing the toast.
								UpdateDetailActivity.this.finish();
							}
							public  ArrayList<UpdateDetailVO> parseVersions(final String responseTxt) {
								try {
									final JSONObject datas = new  JSONObject(responseTxt);
									if (datas == null)
										return null;
									// Only code 200 yields a list. A missing or empty items array
									// gives an empty list, not null, so the screen stays open with
									// no selection.
									if (datas.optInt("code") == 200) {
										final ArrayList<UpdateDetailVO> temps = new  ArrayList<UpdateDetailVO>();
										final JSONObject jobjData = datas.optJSONObject("data");
										if(jobjData == null)
											return null;
										final JSONArray jsonArray = jobjData.optJSONArray("items");
										if ((jsonArray != null)
												&& (jsonArray.length() > 0)) {
											int length = jsonArray.length();
											// A blank entry pads each end, and items are added in
											// reverse server order.
											temps.add(new UpdateDetailVO());
											for (int i = length-1; i >= 0; i--) {
												temps.add(UpdateDetailVO.buildBeanFromJson(jsonArray.optJSONObject(i)));
											}
											temps.add(new UpdateDetailVO());
										}
										return temps;
									} else {
										// onFailure updates views, so it is posted to the UI
										// thread with the server's promptInfo as the message.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												onFailure(datas.optString("promptInfo"), 0);
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return null;
							}
						})
						.execute();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ivShowAllVersion) {
			// versions stays null until the response arrives. A pick updates the check flags, the
			// notes and the strip position together.
			PopuWindowUtils.showVersionPopup(this,versions, new PopuWindowUtils.OnPopupItemClickLister() {
				@Override
				public void onItemSelected(int position) {
					checkVersion(position);
					updateContentView.setText(versions.get(position).updateContent);
					versionScrollHelper.selectPosition(position);
				}
			});

		} else if (i == R.id.btnDownload) {
			// The URL comes from the application's update object. Hiding the button afterwards
			// stops a second download from starting on this screen.
			IntentUtils.startDownloadService(this, MCSApplication.getInstance().getUpdateVO().url);
			updateInfoView.setText("正在下载新版本，请稍等…");
			findViewById(R.id.btnDownload).setVisibility(View.GONE);

		}
	}
}
