/*
 * Lists online customer-service accounts page by page and transfers the current chat to the
 * account the user taps. BaseListFragment drives paging: it calls requestData with pageIndex,
 * receives the response through this fragment as the callback, and builds each row as a
 * ClientServerChooseVO through parseItem. A tap opens an input dialog for an optional remark.
 * Confirming posts the transfer, and the activity closes once the server reports code 200.
 */
package com.wellatra.mcs.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.ClientServerChooseAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.vo.ClientServerChooseVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientServerChooseFragment extends BaseListFragment {

    @Override
    protected BaseVO parseItem(JSONObject resultObj) {
        // Each list row is built by parseChooseVO from one JSON item.
        return parseChooseVO(resultObj);
    }


    public static ClientServerChooseFragment newInstance() {
        ClientServerChooseFragment clientServerChooseFragment = new ClientServerChooseFragment();
        return clientServerChooseFragment;
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        showNaviBar();
        naviBar.setTitleRes(R.string.roll_out_chat);
        naviBar.setLeftIcon(R.drawable.arrow_left_white);
    }

    @Override
    protected View createEmptyView() {
        // Without a live activity there is nothing to inflate against, so no empty view is
        // returned.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return View.inflate(activity, R.layout.empty_view_simple_txt, null);
    }

    /**
     * 转出聊天解析
     */
    protected ClientServerChooseVO parseChooseVO(JSONObject resultObj) {
        return ClientServerChooseVO.buildBeanFromJson(resultObj);
    }

    @Override
    protected void requestData(int requestId) {
        // Only request id 0 is handled; every other id is ignored. When there is no current
        // account, no request is sent at all.
        switch (requestId) {
            case 0: //获取在线微客服信息
                if(MCSApplication.getInstance().getUserInfo().currentAccoutVO==null){
                    break;
                }
                HashMap params = new HashMap<>();
                params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
                // Pages hold ten rows, and pageIndex is supplied by the base class.
                params.put("pageIndex", "" + pageIndex);
                params.put("pageSize", "10");
                HttpProxy.newBuilder(activity).setUrl("kfService/API/getOnLineAccountList").setParams(params).setCallback(this).request();
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listview) {
        return new ClientServerChooseAdapter(context, baseVOs, listview);
    }

    @Override
    protected void onListItemClick(final int position) {
        // Taps outside dataList are ignored; for example, position 5 on a four-item list returns
        // at once.
        if (dataList == null || dataList.size() <= position || position < 0) return;
        DialogUtils.showInputDialog(activity, dataList.get(position).name, new DialogUtils.onDialogInputSureClickListener() {//输入备注信息
            @Override
            public void onSure(String input) {
                ClientServerChooseVO svo = (ClientServerChooseVO) dataList.get(position);
                // Starts from the activity's common parameters and adds outRemark only when the
                // user typed something, so an empty input sends no remark.
                HashMap params = activity.addCommonParams(false);
                if (!TextUtils.isEmpty(input)) {
                    params.put("outRemark", input);
                }
                // The chat being transferred comes from the chatParamsVO intent extra, and
                // CommonUtils adds its openId and wellatraOpenId to the parameters.
                ChatParamsVO cvo = (ChatParamsVO) activity.getIntent().getSerializableExtra("chatParamsVO");
                params.put("inCusId", svo.cusId);
                params.put("inCusName", svo.name);
                params.put("outCusId", MCSApplication.getInstance().getUserInfo().cusId);
                params.put("outCusName", MCSApplication.getInstance().getUserInfo().serviceName);
                CommonUtils.addOpenIdParams(params, cvo.openId, cvo.wellatraOpenId);
                activity.showProgressBar();
                HttpProxy.newBuilder(activity).setUrl("kfService/API/transferFans").setParams(params).setCallback(new Callback<String>() {
                    @Override
                    public String parse(String responseTxt) {
                        // The raw response text goes straight to onSuccess, which parses it there.
                        return responseTxt;
                    }

                    @Override
                    public void onSuccess(String data, int requestId) {
                        try {
                            activity.hideProgressBar();
                            JSONObject result = new JSONObject(data);
                            // A missing code reads as 0 through optInt and is handled like any
                            // other non-200 code: onFailure shows promptInfo as a toast. On 200
                            // the prompt is shown and the activity is closed.
                            int code = result.optInt("code");
                            if (code != 200) {
                                onFailure(result.optString("promptInfo"), 0);
                            } else {
                                activity.showToast(result.optString("promptInfo"));
                                IntentUtils.closeActivity((Activity) activity);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON also ends in a toast, carrying the parser's message.
                            e.printStackTrace();
                            onFailure(e.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int requestId) {
                        activity.showToast(errorMsg);
                    }

                }).request();
            }
        });
    }


}
