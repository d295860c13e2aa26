/*
 * Lets the user pick an express company for the current account. onCreate sets up the list and its
 * click handler, reads any previously chosen company from the intent, then requests every delivery
 * template for the account. A non-empty result is stored in expressCompanies and given to the
 * adapter together with the prior choice. Tapping a row returns that company under
 * "expressCompanyVO" with result code 1. An empty list shows the empty state, and a non-200 code
 * or a failed request shows the error state with a message.
 */
package com.wellatra.mcs.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.shop.ExpressCompanyAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.shop.ExpressCompanyVO;
import com.wellatra.mcs.vo.shop.ShopVO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递公司界面
 */

public class SelectExpressCompanyActivity extends BaseActivity {

    /*
     * 参数
     */
    private ExpressCompanyVO selectedCompany;        /* 选中项 */

    /*
     * View控件
     */
    private ListView listView;

    /**
     * 快递公司列表
     */
    private List<ExpressCompanyVO> expressCompanies;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_express_company);

        initNaviBar();
        // The click listener is attached before any data exists; rows appear only once
        // handleResponse sets the adapter.
        initListView();
        mStatusLayoutHelper.showLoading();

        Serializable serializable = getIntent().getSerializableExtra("expressCompanyVO");
        if (serializable != null) {
            // Read before the request is sent, so the adapter built from the response receives the
            // prior selection; it stays null without the extra.
            selectedCompany = (ExpressCompanyVO) serializable;
        }

        loadExpressCompanies();
    }

    /**
     * 初始化NaviBar
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(R.string.text_courier_company);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.listview_express_company);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list the adapter was given, so a row and its
                // company line up.
                ExpressCompanyVO expressCompanyVO = expressCompanies.get(position);
                // putExtra returns the launching intent, which carries the chosen company back as
                // the result.
                setResult(1, getIntent().putExtra("expressCompanyVO", expressCompanyVO));
                finish();
            }
        });
    }

    /**
     * 加载快递公司
     */
    public void loadExpressCompanies() {
        HttpProxy.newBuilder(this).url("orderService/API/getAllDeliveryTemplateByAId").param("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid).callback(new OkJsonParser() {

            @Override
            public Object onParse(String responseData) {
                return parseResponse(responseData);
            }

            @Override
            public void onSuccess(Object obj, int id) {
                handleResponse((ShopVO<List<ExpressCompanyVO>>) obj, id);
            }

            /**
             * 处理快递公司列表
             */
            public void handleResponse(ShopVO<List<ExpressCompanyVO>> expressCompanies, int id) {
                // A code of 200 leads to a list or the empty state; anything else shows the
                // server's prompt text as an error.
                if (expressCompanies != null && expressCompanies.getCode() == 200) {
                    if (expressCompanies.getData() != null && expressCompanies.getData() != null && expressCompanies.getData().size() != 0) { // 有快递公司时显示列表
                        // The parameter shadows the field of the same name, so the field is
                        // reached through SelectExpressCompanyActivity.this.
                        SelectExpressCompanyActivity.this.expressCompanies = expressCompanies.getData();
                        ExpressCompanyAdapter expressCompanyAdapter = new ExpressCompanyAdapter(SelectExpressCompanyActivity.this.expressCompanies, SelectExpressCompanyActivity.this, selectedCompany);
                        listView.setAdapter(expressCompanyAdapter);
                        mStatusLayoutHelper.showContent();
                    } else {
                        mStatusLayoutHelper.showEmpty();
                    }
                } else {
                    mStatusLayoutHelper.showError(expressCompanies.getPromptInfo());
                }
            }

            @Override
            public void onFailure(String errorMsg, int id) {
                LogUtils.debug("getExpressCompanyList", "error===================" + errorMsg + ":" + Thread.currentThread().getId());
                // Transport failures show the error state with the request's own message.
                mStatusLayoutHelper.showError(errorMsg);
            }

            /**
             * 解析数据
             */
            public ShopVO<List<ExpressCompanyVO>> parseResponse(String response) {
                LogUtils.debug("getExpressCompanyList", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                ShopVO<List<ExpressCompanyVO>> shopVO = new ShopVO<>();
                if (!TextUtils.isEmpty(response)) {
                    shopVO.parse(response);

                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject oringnaData = new JSONObject(response);
                            // has guards a missing key; getJSONArray still throws when "data" is
                            // present but not an array, and that case lands in the catch below.
                            boolean isHasData = oringnaData.has("data");
                            if (isHasData) {
                                JSONArray dataJosnArray = oringnaData.getJSONArray("data");
                                // An empty array leaves data unset, which handleResponse then
                                // shows as the empty state.
                                if (dataJosnArray != null && dataJosnArray.length() != 0) {
                                    Gson gson = new Gson();
                                    List<ExpressCompanyVO> expressCompanyVOArrayLis = gson.fromJson(dataJosnArray.toString(), new TypeToken<List<ExpressCompanyVO>>() {
                                    }.getType());
                                    shopVO.setData(expressCompanyVOArrayLis);
                                }
                            }
                        } catch (JSONException e) {
                            // On a JSON error the ShopVO keeps its code of 200 but no data, so
                            // handleResponse shows the empty state.
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }

        }).execute();
    }
}
