/*
 * Lists the delivery templates of the current account as express companies and returns the one
 * tapped. onCreate shows the loading state, reads any previously chosen company from the extra
 * "expressCompanyVO" and passes it to the adapter, then starts loadExpressCompanies. The reply is
 * parsed in parseResponse, and onSuccess then shows the list, the empty state or an error. A tap
 * sends the chosen company back under the same extra with result code 1 and finishes.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.ExpressCompanyAdapter;
import com.wellatra.shopbusiness.vo.ExpressCompanyVO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectExpressCompanyActivity extends BaseActivity {

	private ListView expressListView;
	private List<ExpressCompanyVO> expressCompanies;
	private ExpressCompanyVO selectedCompany;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_express_company);
		
		initTitleBar();
		// The list listener is set before loading. It indexes expressCompanies, which is filled
		// only together with the adapter, so taps can only reach loaded items.
		initListView();
		
		mStatusLayoutHelper.showLoading();
		Serializable temp = getIntent().getSerializableExtra("expressCompanyVO"); 
		if(temp != null)
		{
			selectedCompany = (ExpressCompanyVO) temp;
		}
		loadExpressCompanies();
		
	}

	private void initTitleBar() {
		mNaviBarHelper.reset();
		mNaviBarHelper.setTitleRes(R.string.text_courier_company);
		mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
		mNaviBarHelper.setLeftIcon(-1);
	}

	private void initListView() {
		expressListView = (ListView) findViewById(R.id.listview_express_company);
		expressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				ExpressCompanyVO vo = expressCompanies.get(positon);
				// The chosen company is put on the launching intent and returned with result code
				// 1.
				setResult(1, getIntent().putExtra("expressCompanyVO", vo));
				finish();
			}
		});

	}

	public void loadExpressCompanies() {
		HttpProxy.newBuilder(this).setUrl("orderService/API/getAllDeliveryTemplateByAId").addParam("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid).setCallback(new OkJsonParser<ShopVO<List<ExpressCompanyVO>>>() {
			
			@Override
			public void onSuccess(ShopVO<List<ExpressCompanyVO>> result, int id) {
				// Code 200 with a null or empty list shows the empty state; any other code shows
				// the reply's promptInfo as an error.
				if (result != null && result.getCode() == 200) {
					if(result.getData()== null|| result.getData()==null || result.getData().size() == 0){
						mStatusLayoutHelper.showEmpty();
					}else {
						expressCompanies = result.getData();
						ExpressCompanyAdapter adapter = new ExpressCompanyAdapter(expressCompanies,SelectExpressCompanyActivity.this, selectedCompany);
						expressListView.setAdapter(adapter);
						mStatusLayoutHelper.showContent();
					}
				}else{
					mStatusLayoutHelper.showError(result.getPromptInfo());
				}
			}

			@Override
			public void onFailure(String msg, int code) {
				LogUtils.logInfo("getExpressCompanyList", "error===================" + msg + ":" + Thread.currentThread().getId());
				mStatusLayoutHelper.showError(msg);
			}

			@Override
			public ShopVO<List<ExpressCompanyVO>> parseResponse(String string) {
				LogUtils.logInfo("getExpressCompanyList", "onParseData===================" + string + ":" + Thread.currentThread().getId());
				ShopVO<List<ExpressCompanyVO>> expList= new ShopVO<List<ExpressCompanyVO>> ();
				// An empty body returns a ShopVO that parse never touched.
				if(!TextUtils.isEmpty(string)){

					expList.parse(string);
					// Bodies with code 200 are parsed a second time so that Gson can turn the
					// "data" array into ExpressCompanyVO objects.
					if(expList.getCode()==200){
						JSONObject bodyJs;
						try {
							bodyJs = new JSONObject(string);

							if (bodyJs.has("data")) {

								JSONArray dataJosnArray = bodyJs.getJSONArray("data");
								// When "data" is absent or empty, setData is skipped and the
								// result keeps whatever parse set. A JSONException, such as from a
								// "data" that is not an array, is only printed.
								if (dataJosnArray != null && dataJosnArray.length() != 0) {
									Gson gson = new Gson();
									java.lang.reflect.Type list = new TypeToken<List<ExpressCompanyVO>>(){}.getType();		//		解析成的List<ExpressCompanyVO>的类型
									List<ExpressCompanyVO> expressCompanyVOArrayLis = gson.fromJson(dataJosnArray.toString(), list);
									expList.setData(expressCompanyVOArrayLis);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}				
				}
				return expList;
			}

		}).execute();
	}
}
