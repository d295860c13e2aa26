/*
 * Lists return addresses and lets the user pick one for the calling activity. loadData first tries
 * a serializable list stored in the host intent under "AddressRefundGoodsVOs". If that list is
 * missing or empty, it requests the shop addresses from rtnService/API/getAllShopsAddress and
 * passes this fragment as the callback. selectedId comes from the arguments set in newInstance,
 * and it decides which entry starts checked in both paths. A row click checks that row, returns it
 * under "addressRefundGoodsVO" with RESULT_OK and finishes the host.
 */
package com.wellatra.shopbusiness.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.AddressRefundGoodsAdapter;
import com.wellatra.shopbusiness.vo.AddressRefundGoodsVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货地址列表
 */
public class AddressRefundGoodsFragment extends BaseListFragment<AddressRefundGoodsVO> {

    /**当前选中地址的id**/
    private long selectedId;


    @Override
    protected BaseVO buildVO(JSONObject jsonObject) {
        return parseItem(jsonObject);
    }

    @Override
    public Object parseResponse(String responseTxt) {
        return parseListResponse(responseTxt);
    }

    /**
     * The id is stored under "id". onCreate reads it back into selectedId, which both loadData and
     * parseItem compare against.
     */
    public static AddressRefundGoodsFragment newInstance(long id){
        AddressRefundGoodsFragment fragment=new AddressRefundGoodsFragment();
        Bundle bundle=new Bundle();
        bundle.putLong("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (null!=bundle){
            // Without arguments selectedId stays 0, so in the intent-list path only an entry whose
            // id is 0 gets checked.
            selectedId= bundle.getLong("id");
        }
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        initNaviBar();
        naviBar.init();
        naviBar.setLeftIcon(R.drawable.icon_shop_back);
        naviBar.setTitle("退货地址");
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    protected void loadData(int callbackID) {
        // Only callback ID 0 loads anything. Any other ID leaves the list untouched.
        switch (callbackID) {
            case 0:
                // Clearing first makes each load replace the list rather than append to it.
                dataList.clear();
                ArrayList<AddressRefundGoodsVO> temps=null;
                try{
                    // An OutOfMemoryError while reading the extra is caught and printed, which
                    // leaves temps null so the network path runs instead.
                    temps=(ArrayList<AddressRefundGoodsVO>) baseActivity.getIntent().getSerializableExtra("AddressRefundGoodsVOs");
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
                if (temps !=null && temps.size()>0){
                    dataList.addAll(temps);
                    int size=dataList.size();
                    // The loop marks exactly the entry or entries whose id equals selectedId. For
                    // example, with ids 5, 7 and 9 and selectedId 7, only the second entry is
                    // checked.
                    for (int i = 0; i <size ; i++) {
                        if (dataList.get(i).id==selectedId){
                            dataList.get(i).isCheck=true;
                        }else{
                            dataList.get(i).isCheck=false;
                        }
                    }
                    notifyListChanged();
                    // This path makes no request, so completion and hiding the progress bar happen
                    // here directly.
                    onLoadComplete();
                    baseActivity.hideProgressBar();
                }else{
                    // The request is tied to the current account's aid and sends orderType 0. The
                    // response comes back through the callback set here.
                    HttpProxy.with(baseActivity).addParam("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid)
                            .addParam("orderType",0)
                            .setUrl("rtnService/API/getAllShopsAddress").setCallback(this).execute();
                }

            break;
        }
    }

    @Override
    public ArrayList<AddressRefundGoodsVO> parseListResponse(String responseTxt) {
        ArrayList<AddressRefundGoodsVO> VOList = null;
        LogUtils.logInfo("onParseData================", "responseTxt===================" + responseTxt+":"+Thread.currentThread().getId());
        try {
            final JSONObject datas=new JSONObject(responseTxt);
            if (null != datas) {
                // Any code other than 200 returns null and shows promptInfo. The message is posted
                // with runOnUiThread so it reaches the UI thread from whatever thread runs the
                // parsing.
                if (datas.optInt("code") != 200) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(datas.optString("promptInfo"), 0);
                        }
                    });
                } else {
                    VOList = parseList(datas, "data");
                }
            }
        } catch (JSONException e) {
            // A malformed response body also ends in a null result.
            e.printStackTrace();
        }
        return VOList;
    }

    protected AddressRefundGoodsVO parseItem(JSONObject jsonObject) {
        // selectedId is passed along so each item parsed from the server can be marked against the
        // current selection.
        return AddressRefundGoodsVO.buildBeanFromJson(jsonObject,selectedId);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList listData, PullListView listView) {
        return new AddressRefundGoodsAdapter(context, listData, listView);
    }

    @Override
    protected void onListItemClick(int position) {
        // The check state is updated before the result is set, so the returned item carries
        // isCheck true.
        updateCheckState(position);
        listAdapter.notifyDataSetChanged();
        baseActivity.setResult(Activity.RESULT_OK,new Intent().putExtra("addressRefundGoodsVO",dataList.get(position)));
        baseActivity.finish();
    }

    /**更新选中状态**/
    public void updateCheckState(int position){
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                dataList.get(i).isCheck = true;
            } else {
                dataList.get(i).isCheck = false;
            }
        }
    }
}
