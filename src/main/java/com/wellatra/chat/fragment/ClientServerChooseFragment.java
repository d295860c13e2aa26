/*
 * Lists the service accounts that are online, ten per page, and transfers the current fan to the
 * one tapped. The base list fragment calls requestData to fetch pages and parseItem to turn each
 * JSON object into a row. Tapping a row opens an input dialog for an optional remark. The transfer
 * is then posted with the fan's ids from the hosting activity's intent. When the server answers
 * with code 200, the app returns to the main screen.
 */
package com.wellatra.chat.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.adapter.ClientServerChooseAdapter;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.ClientServerChooseVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接待转移-选择客服fragment界面
 */

public class ClientServerChooseFragment extends BaseListFragment<ClientServerChooseVO> {


    @Override
    protected BaseVO parseItem(JSONObject jsonObject) {
        return buildItem(jsonObject);
    }

    public static ClientServerChooseFragment newInstance() {
        return new ClientServerChooseFragment();
    }

    @Override
    protected void initNaviBar() {
        super.initNaviBar();
        showNaviBar();
        naviBar.setNaviTitle(R.string.roll_out_chat);
        naviBar.setLeftIcon(R.drawable.arrow_left_white);
    }

    @Override
    protected View createEmptyView() {
        // For a missing or finishing activity no view is inflated and null is returned.
        if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            return View.inflate(activity, R.layout.empty_view_simple_txt, null);
        }
    }

    protected ClientServerChooseVO buildItem(JSONObject jobj) {
        return ClientServerChooseVO.buildBeanFromJson(jobj);
    }

    @Override
    protected void requestData(int requestType) {
        // Only request type 0 fetches data; other types do nothing.
        switch (requestType) {
            case 0:
                // Without a current account no request is sent, so the list keeps its current
                // rows.
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                    HashMap map = new HashMap();
                    map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
                    // pageIndex comes from the base class; the page size is fixed at 10.
                    map.put("pageIndex", "" + pageIndex);
                    map.put("pageSize", "10");
                    // This fragment is passed as the callback, so the base class handles the reply
                    // and builds rows through parseItem.
                    HttpProxy
                            .newBuilder(activity)
                            .url("kfService/API/getOnLineAccountList")
                            .params(map)
                            .callback(this)
                            .execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseListAdapter createAdapter(Context ct, ArrayList data, PullListView listView) {
        return new ClientServerChooseAdapter(ct, data, listView);
    }

    @Override
    protected void onItemClick(final int position) {
        // The dialog opens only for a position inside dataList.
        if (dataList != null && dataList.size() > position && position >= 0) {
            DialogUtils.showInputDialog(activity, dataList.get(position).name, new DialogUtils.onDialogInputSureClickListener() {
                @Override
                public void onInputSure(String input) {
                    // The row is read inside the callback, so it is whatever sits at that position
                    // when the user confirms.
                    final ClientServerChooseVO svo = dataList.get(position);
                    HashMap params = activity.addCommonParams(false);

                    // An empty remark is left out of the request rather than sent as an empty
                    // value.
                    if (!TextUtils.isEmpty(input)) {
                        params.put("outRemark", input);
                    }

                    // The chat parameters come from the hosting activity's intent. Their openId
                    // and wellatraOpenId identify the fan being transferred.
                    final ChatParamsVO cvo = (ChatParamsVO) activity.getIntent().getSerializableExtra("chatParamsVO");
                    // inCusId and inCusName name the receiving account; outCusId and outCusName
                    // name the current user.
                    params.put("inCusId", svo.cusId);
                    params.put("inCusName", svo.name);
                    params.put("outCusId", MCSApplication.getInstance().getUserInfo().cusId);
                    params.put("outCusName", MCSApplication.getInstance().getUserInfo().serviceName);
                    CommonUtils.putOpenIds(params, cvo.openId, cvo.wellatraOpenId);
                    activity.showProgressBar();
                    HttpProxy
                            .newBuilder(activity)
                            .url("kfService/API/transferFans")
                            .params(params)
                            .callback(new Callback<String>() {
                                @Override
                                public String parseResponse(String response) {
                                    return response;
                                }

                                @Override
                                public void onSuccess(String response, int requestCode) {
                                    try {
                                        // The progress bar is hidden before parsing so it is
                                        // cleared even when the JSON is bad.
                                        activity.hideProgressBar();
                                        JSONObject datas = new JSONObject(response);
                                        // Any code other than 200, including a missing code that
                                        // optInt reads as 0, goes through onFailure with the
                                        // server's promptInfo as the toast text.
                                        if (datas.optInt("code") != 200) {
                                            onFailure(datas.optString("promptInfo"), 0);
                                        } else {
                                            activity.showToast(datas.optString("promptInfo"));
                                            // On success the server's message is shown and the
                                            // main activity is opened.
                                            IntentUtils.openMainActivity(activity);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A parse error is reported the same way as a server
                                        // failure, with the exception message as toast text.
                                        onFailure(e.getMessage(), 0);
                                    }
                                }

                                @Override
                                public void onFailure(String error, int requestCode) {
                                    activity.hideProgressBar();
                                    activity.showToast(error);
                                }
                            })
                            .execute();

                }
            });
        }
    }


}
