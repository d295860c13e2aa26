/*
 * Fetches the current account's message types from pushMsgService/API/getMsgTypes, keeps those the
 * account may see, sorts them by order and lists them with their pending counts. The same request
 * runs on create, on pull-down and on each local "message_tip_action" broadcast, which
 * PushReceiver sends for new push messages. Each success replaces the whole list. Tapping a row
 * opens that type's list, and the result coming back lowers the row's count locally until the next
 * fetch.
 */
package com.wellatra.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.RedDotUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.message.R;
import com.wellatra.message.utils.MessageIntentUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心：各类消息及其未处理数，点击进入该类消息列表（CommonListActivity），返回时按 dealCount 减少该类的数
 */
public class CommonMsgListActivity extends BaseActivity implements PullListView.IPullListViewListener {
    private PullListView listView;
    /**
     * Shared with the adapter by reference, so clearing and refilling it, then notifying, redraws
     * the rows.
     */
    private ArrayList<CommonMsgVO> dataList = new ArrayList<CommonMsgVO>();
    private CommonMsgAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_msg_list);
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle("消息");
        listView = (PullListView) findViewById(R.id.lvCommonMsg);
        // Every type comes in one response, so there is no paging and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullListViewListener(this);
        adapter = new CommonMsgAdapter(this, dataList, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are counted after the pull header, so with one header view position 1 is
                // dataList index 0; taps on the header fall outside the range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < dataList.size()) {
                    MessageIntentUtils.openCommonList(CommonMsgListActivity.this, dataList.get(index));
                }
            }
        });
        BroadCastUtilNews.registerActivityReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterLiseter() {
            @Override
            public void onBroadcastReceived() {
                requestMsgTypes();
            }
        });
        // Only the first load shows the progress bar; both callbacks hide it and also stop a pull
        // refresh.
        showProgressBar();
        requestMsgTypes();
    }

    private void requestMsgTypes() {
        // Without a current account nothing is requested and the list keeps what it had.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        // A multi-store account's ids take precedence, and only that branch sends "mId".
        if (null != msAccountInfo) {// 多店铺
            params.put("aid", msAccountInfo.aId);
            params.put("cid", msAccountInfo.accountId);
            params.put("mId", msAccountInfo.shopId);
        } else {
            params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            params.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
        }
        // Account type one asks for "ztorder" messages and also sends its cusId as "ztshopsetId";
        // every other account asks for "common".
        params.put("msgType", UserInfoUtils.isAccountTypeOne() ? "ztorder" : "common");
        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ztshopsetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        HttpProxy.newBuilder(this).setUrl("pushMsgService/API/getMsgTypes").addParams(params)
                .setCallback(new Callback<ArrayList<CommonMsgVO>>() {
                    @Override
                    public ArrayList<CommonMsgVO> parseResponse(String responseTxt) {
                        // Parsing happens in the callback's parseResponse, and onSuccess receives
                        // the list it returns.
                        return parseMsgTypes(responseTxt);
                    }

                    @Override
                    public void onSuccess(ArrayList<CommonMsgVO> result, int requestCode) {
                        hideProgressBar();
                        listView.stopRefresh();
                        // Server counts overwrite any counts lowered locally in onActivityResult.
                        dataList.clear();
                        dataList.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        listView.stopRefresh();
                        // The rows already shown stay in place on failure.
                        showToast(error);
                    }
                }).execute();
    }

    /**
     * {code:200, data:[CommonMsgVO...]}：只留当前角色有权限的类型（自提点账户、多店铺不过滤），按 order 升序
     */
    private ArrayList<CommonMsgVO> parseMsgTypes(String responseTxt) {
        ArrayList<CommonMsgVO> list = new ArrayList<CommonMsgVO>();
        try {
            // A missing "data" array gives an empty list; invalid JSON is caught, keeping the rows
            // parsed so far, which is none when the top object itself fails.
            JSONArray array = new JSONObject(responseTxt).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                CommonMsgVO vo = CommonMsgVO.buildBeanFromJson(array.optJSONObject(i));
                // Null items are skipped; the permission check vo.isJurisdiction() applies only
                // when the account is neither type one nor multi-store.
                if (vo != null && (UserInfoUtils.isAccountTypeOne() || MCSApplication.getInstance().getUserInfo().msAccountInfo != null
                        || vo.isJurisdiction())) {
                    list.add(vo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(list, new Comparator<CommonMsgVO>() {
            @Override
            public int compare(CommonMsgVO o1, CommonMsgVO o2) {
                // Compares instead of subtracting, so large order values cannot overflow;
                // Collections.sort is stable, so orders 3, 1, 1 become 1, 1, 3 with the two 1s in
                // arrival order.
                return o1.order < o2.order ? -1 : (o1.order == o2.order ? 0 : 1);
            }
        });
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; only the presence of a CommonMsgVO extra
        // decides whether anything changes.
        if (data == null || !(data.getSerializableExtra("commonMsgVO") instanceof CommonMsgVO)) {
            return;
        }
        int dealCount = data.getIntExtra("dealCount", 0);
        // indexOf matches by CommonMsgVO.equals against the returned extra; no match, or a zero or
        // negative dealCount, leaves the counts alone.
        int index = dataList.indexOf(data.getSerializableExtra("commonMsgVO"));
        if (index >= 0 && dealCount > 0) {
            CommonMsgVO vo = dataList.get(index);
            // Clamped at zero: a count of 3 with a dealCount of 5 becomes 0, not -2.
            vo.count = Math.max(0, vo.count - dealCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        requestMsgTypes();
    }

    @Override
    public void onLoadMore(int type) {
    }

    private static class CommonMsgAdapter extends BaseListAdapter<CommonMsgVO, CommonMsgAdapter.Holder> {
        CommonMsgAdapter(Context context, ArrayList<CommonMsgVO> list, PullListView listView) {
            super(context, list, listView);
        }

        @Override
        protected View getItemView(Context context, CommonMsgVO vo) {
            // Each row is inflated from item_common_msg; bindItemView then looks up its four views
            // into the holder.
            return View.inflate(context, R.layout.item_common_msg, null);
        }

        @Override
        protected Holder createHolder(CommonMsgVO vo) {
            return new Holder();
        }

        @Override
        protected void bindItemView(Holder vh, View view, CommonMsgVO vo) {
            vh.ivLogo = (ImageView) view.findViewById(R.id.ivMsgLogo);
            vh.tvTitle = (TextView) view.findViewById(R.id.tvMsgTitle);
            vh.tvMsg = (TextView) view.findViewById(R.id.tvMsgContent);
            vh.tvCount = (TextView) view.findViewById(R.id.tvMsgCount);
        }

        @Override
        protected void setItemData(Holder vh, CommonMsgVO vo, int index) {
            ImageLoaderProxy.withContext(context).setUrl(vo.messageLogo).into(vh.ivLogo);
            vh.tvTitle.setText(vo.title);
            vh.tvMsg.setText(vo.msg);
            vh.tvCount.setText(RedDotUtils.formatCount(vo.count));
            // The badge is shown only for a positive count, so zero hides it whatever formatCount
            // returns.
            vh.tvCount.setVisibility(vo.count > 0 ? View.VISIBLE : View.GONE);
        }

        static class Holder {
            ImageView ivLogo;
            TextView tvTitle;
            TextView tvMsg;
            TextView tvCount;
        }
    }
}
