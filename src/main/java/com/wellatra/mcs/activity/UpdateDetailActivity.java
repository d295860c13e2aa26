/*
 * Shows the release notes of past versions and, when the launching intent asks for it, a download
 * prompt for a newer version. loadVersions fetches the list, pads it with an empty entry at each
 * end and hands it to a horizontal scroll helper. Both the scroll helper and the show-all popup
 * change the selection through selectVersion and then show that entry's updateContent. The
 * download button starts a download of the url in the application's update info and then hides
 * itself.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.VersionHorientalScrollHelper;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.vo.UpdateDetailVO;
import com.wellatra.network.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新详细信息界面
 */
public class UpdateDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ArrayList<UpdateDetailVO> versions;
	private TextView contentText;
	private VersionHorientalScrollHelper scrollHelper;
	private TextView infoText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_detail);
		initUI();
		loadVersions(1);
		scrollHelper = new VersionHorientalScrollHelper(this);
		scrollHelper
				.setOnPositionChangeListener(new VersionHorientalScrollHelper.OnPositionChangeListener() {

					@Override
					public void onPositionChange(int positon) {
						selectVersion(positon);
						contentText.setText(versions.get(positon).updateContent);
					}
				});
	}

	/**
	 * Leaves exactly one entry flagged, the one at position, and clears all the others, including
	 * the two padding entries; a position outside the list clears every flag.
	 */
	public void selectVersion(int position) {
		for (int i = 0; i < versions.size(); i++) {
			if (i == position)
				versions.get(i).isCheck = true;
			else
				versions.get(i).isCheck = false;
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setCenterTitle("版本信息");

		contentText = (TextView) findViewById(R.id.tvUpdateContent);
		findViewById(R.id.ivShowAllVersion).setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.tvUpdateInfo);

		// isDownLoading takes precedence over isHasNewVersion. With neither extra set, the whole
		// info row (the parent of infoText) is hidden and the download button gets no listener.
		if (getIntent().getBooleanExtra("isDownLoading", false)) {
			infoText.setText("正在下载新版本，请稍等…");
			findViewById(R.id.btnDownload).setVisibility(View.GONE);
		} else if (getIntent().getBooleanExtra("isHasNewVersion", false)) {
			infoText.setText("您还不是最新版本，请下载最新版。");
			findViewById(R.id.btnDownload).setOnClickListener(this);
		}else{
			((View)infoText.getParent()).setVisibility(View.GONE);
		}
	}

	public void loadVersions(int type) {
		switch (type) {
		case 1:
			showProgressBar(false);
			HttpProxy.newBuilder(this).setUrl("userService/API/queryVersions")
					.setCallback(new Callback() {

						@Override
						public Object parseResponse(String jsonString) {
							return parseVersions(jsonString);
						}

						@Override
						public void onSuccess(
								Object dataVo, int requestId) {
							onVersionsLoaded((ArrayList) dataVo, requestId);
						}

						// Any failure ends the screen after the toast unless the activity is
						// already finishing.
						@Override
						public void onFailure(String reason, int requestId) {
							if (UpdateDetailActivity.this != null
									&& !isFinishing()) {
								hideProgressBar();
								showToast(reason);
								finish();
							}
						}

						public void onVersionsLoaded(
								ArrayList<UpdateDetailVO> vos, int requestId) {
							if (UpdateDetailActivity.this != null
									&& !isFinishing()) {
								// A null list comes from a JSON error, a missing data object or a
								// non-200 code, and is reported as a data error.
								if (vos == null) {
									onFailure("数据异常", requestId);
									return;
								}
								hideProgressBar();
								versions = vos;
								scrollHelper.setData(versions);
								if (!versions.isEmpty()) {
									// The padded list is either empty or holds at least three
									// entries, so size - 2 is the last real entry, which is the
									// first item of the server's array. For items A, B, C the list
									// is blank, C, B, A, blank, and index 3 selects A.
									versions.get(versions.size() - 2).isCheck = true;
									contentText.setText(versions.get(versions.size() - 2).updateContent);
								}
								contentText.setVisibility(View.VISIBLE);
							}
						}

						public ArrayList<UpdateDetailVO> parseVersions(
								String jsonString) {
							try {
								final JSONObject datas = new JSONObject(
										jsonString);
								if (datas == null)
									return null;
								int code = datas.optInt("code");
								if (code == 200) {
									ArrayList<UpdateDetailVO> temps = new ArrayList<UpdateDetailVO>();
									JSONObject jobjData = datas.optJSONObject("data");
									if(jobjData == null) return null;
									JSONArray jsonArray = jobjData.optJSONArray("items");
									// Entries are added in the reverse of server order between the
									// two empty objects, so the real versions sit at indices 1 to
									// length. An empty items array returns an empty list with no
									// padding.
									if (jsonArray != null && jsonArray.length() > 0) {
										int length = jsonArray.length();
										//插入前置对象
										temps.add(new UpdateDetailVO());
										for (int i = length - 1; i >= 0; i--) {
											temps.add(UpdateDetailVO
													.buildBeanFromJson(jsonArray
															.optJSONObject(i)));
										}
										//添加后置对象
										temps.add(new UpdateDetailVO());
									}
									return temps;
								} else {
									// On a non-200 code, the failure with the server's promptInfo
									// is posted to the UI thread, and the method returns null.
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

					}).request();

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShowAllVersion:
			// A popup choice updates the flags and the text just as a scroll change does, and also
			// scrolls the strip to the same position, which keeps both selectors in step.
			PopuWindowUtils.showVersionPopup(this, versions,
					new PopuWindowUtils.OnPopupItemClickLister() {

						@Override
						public void onItemSelected(int positon) {
							selectVersion(positon);
							contentText.setText(versions.get(positon).updateContent);
							scrollHelper.scrollToPosition(positon);
						}
					});
			break;
		case R.id.btnDownload:
			// The url is read from the application's update info at click time; afterwards the
			// screen shows the same downloading state that the isDownLoading extra produces.
			IntentUtils.startDownload(UpdateDetailActivity.this, MCSApplication.getInstance().getUpdateInfo().url);
			infoText.setText("正在下载新版本，请稍等…");
			findViewById(R.id.btnDownload).setVisibility(View.GONE);
			break;
		}
	}

}
