/*
 * Lists courier templates for the current account so the user can pick one and hand it back to the
 * calling screen. The overrides feed an AbsListActivity base: getUrl names the endpoint,
 * addAccountParams adds aId and shopId, parseResponse and parseItem turn the JSON into
 * ExpressCompanyVO objects, and createAdapter builds the list with any company already passed in
 * under "expressCompanyVO" as the current selection. Tapping a row puts the chosen company back
 * under that same key and finishes with result code 1.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.ExpressCompanyListAdapter;
import com.wellatra.multipleshop.ordermanager.vo.ExpressCompanyVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递公司选择页面
 * 
 *
 */
public class ExpressCompanyListActivity extends AbsListActivity
{

	/**
	 * Company passed in by the caller; stays null when the intent carries no such extra.
	 */
	private ExpressCompanyVO selectedCompany;

	@Override
	protected Object parseItem(JSONObject jsonObject)
	{
		return parseCompany(jsonObject);
	}

	@Override
	protected void onItemClick(Object item, int position)
	{
		finishWithCompany((ExpressCompanyVO) item, position);

	}

	@Override
	protected void initViews()
	{
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setNaviTitleRes(R.string.text_courier_company);
		mNaviBarHelper.setNaviRightText(getString(R.string.text_cancel));
		mNaviBarHelper.setNaviLeftIcon(-1);

		Serializable extra = getIntent().getSerializableExtra("expressCompanyVO");

		if (extra != null)
		{
			selectedCompany = (ExpressCompanyVO) extra;
		}

	}

	@Override
	protected String getUrl()
	{
		return "orderService/API/getAllDeliveryTemplateByAId";
	}

	protected ExpressCompanyVO parseCompany(JSONObject jsonObject)
	{
		// Gson maps the item's JSON text onto ExpressCompanyVO fields by name.
		return new Gson().fromJson(jsonObject.toString(), ExpressCompanyVO.class);
	}

	@Override
	protected void addAccountParams()
	{
		MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
		// Without account info, no aId or shopId is added to the request.
		if (msAccountInfo != null)
		{
			requestParams.put("aId", msAccountInfo.aId);
			requestParams.put("shopId", msAccountInfo.shopId);
		}

	}

	@Override
	protected AbsListAdapter createAdapter(Context context, List list)
	{
		return new ExpressCompanyListAdapter(context, list, selectedCompany);
	}

	protected void finishWithCompany(ExpressCompanyVO company, int position)
	{
		// The incoming intent is reused for the result, so its other extras go back to the caller
		// as well.
		setResult(1, getIntent().putExtra("expressCompanyVO", company));
		finish();
	}

	@Override
	protected ShopVO<List<ExpressCompanyVO>> parseResponse(String responseText)
	{

		// The data is preset to an empty list, so a blank, non-200 or malformed response still
		// returns a response with empty data.
		List<ExpressCompanyVO> bodyList = new ArrayList<>();
		ShopVO<List<ExpressCompanyVO>> baseResp = new ShopVO<>();
		baseResp.setData(bodyList);
		if (!StringUtils.isEmpty(responseText))
		{
			baseResp.parse(responseText);

			if (baseResp.getCode() == 200)
			{
				JSONArray jsonArray = null;
				JSONObject root;
				try
				{
					root = new JSONObject(responseText);

					// Items sit in the "data" array; parseItems adds them to bodyList, which is
					// already the response's data.
					jsonArray = root.getJSONArray("data");
					if (!ListUtils.isEmpty(jsonArray))
					{
						parseItems(jsonArray, bodyList);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}

		return baseResp;

	}
}
