/*
 * Shows a list of courier companies and hands the one the user taps back to the screen that opened
 * it. Each JSON item from the list request is turned into an ExpressCompanyVO with Gson. The
 * company passed in under "expressCompanyVO" is stored and given to the adapter so the list can
 * mark it. Tapping a row returns that company with result code 1 and closes the screen.
 */
package com.wellatra.businessdistribution.order.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.AbsListActivity;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.adapter.ExpressCompanyListAdapter;
import com.wellatra.businessdistribution.order.vo.ExpressCompanyVO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ExpressCompanyListActivity extends AbsListActivity
{
    /**
     * Company the caller sent under "expressCompanyVO". It stays null when nothing was sent, and
     * the adapter then receives null.
     */
    private ExpressCompanyVO selectedCompany;

    @Override
    protected Object parseItem(JSONObject jsonObject)
    {
        return parseCompany(jsonObject);
    }

    @Override
    protected void onItemClick(Object obj, int position)
    {
        // The cast holds because parseItem builds every row object as an ExpressCompanyVO.
        onCompanySelected((ExpressCompanyVO) obj, position);
    }

    @Override
    protected void initViews()
    {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_courier_company);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftImage(-1);
    }

    @Override
    protected String getUrl()
    {
        return "fxOrderService/API/getCSCList";
    }

    @Override
    protected void handleIntent(Intent intent)
    {
        // OrderDeliveryActivity sends its current pick under this key, so a missing or null extra
        // simply leaves no company marked.
        Serializable serializable = intent.getSerializableExtra("expressCompanyVO");
        if (serializable != null)
        {
            selectedCompany = (ExpressCompanyVO) serializable;
        }
    }

    protected ExpressCompanyVO parseCompany(JSONObject jsonObject)
    {
        // Gson maps the item's JSON text onto ExpressCompanyVO fields by name. Keys with no
        // matching field are dropped.
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), ExpressCompanyVO.class);
    }

    @Override
    protected void addAccountParams()
    {
        // The distributor's aid, as the other distribution requests send it.
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        // The list request sends fid 0, as the detail load in OrderDeliveryActivity does. That
        // screen's deliver request sends 1.
        requestParams.put("fid", 0);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List listData)
    {
        return new ExpressCompanyListAdapter(context, listData, selectedCompany);
    }

    protected void onCompanySelected(ExpressCompanyVO companyVO, int position)
    {
        // OrderDeliveryActivity checks for request 0 with result 1 and reads this key. The
        // caller's own intent is reused as the result, so the old pick under the same key is
        // overwritten by the new one.
        setResult(1, this.getIntent().putExtra("expressCompanyVO", companyVO));
        this.finish();
    }
}
