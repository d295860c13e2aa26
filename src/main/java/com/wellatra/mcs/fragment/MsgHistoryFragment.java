/*
 * Lists the current account's message history page by page, fetched from the kfService endpoint
 * ten items at a time, and writes each parsed entry into the local contacts database before the
 * list shows it. The title bar carries the unread count from MCSApplication's shared holder and a
 * search icon that opens message search. Two activity-level broadcasts keep the screen current:
 * one redraws the unread count and the other calls requestData(0). Both are removed in onDestroy.
 * Tapping an entry opens chat with that entry's identifiers.
 */
package com.wellatra.mcs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.MsgHistoryAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.db.ContactsVO;
import com.wellatra.mcs.common.db.DBUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.vo.MsgHistoryVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MsgHistoryFragment extends BaseListFragment<MsgHistoryVO> {

    @Override
    protected BaseVO parseBean(JSONObject jobjData) {
        return parseMsgHistory(jobjData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered on baseActivity rather than the fragment, so onDestroy
        // unregisters them there under the same action names.
        BroadCastUtilNews.registerActivityReceiver(baseActivity, "action_unread_num_increace", new BroadCastUtilNews.OnRisterLiseter() {
            @Override
            public void onEvent() {
                // If the holder is null, the displayed count stays as it is.
                if (MCSApplication.getInstance().unreadNum != null)
                    titleBar.setUnreadNum(MCSApplication.getInstance().unreadNum.unreadNum);
            }
        });
        BroadCastUtilNews.registerActivityReceiver(baseActivity, "action_refresh_list", new BroadCastUtilNews.OnRisterLiseter() {
            @Override
            public void onEvent() {
                requestData(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        BroadCastUtilNews.unregisterActivityReceiver(baseActivity, "action_unread_num_increace");
        BroadCastUtilNews.unregisterActivityReceiver(baseActivity, "action_refresh_list");
        super.onDestroy();
    }

    @Override
    protected View getEmptyView() {
        // Returns null instead of inflating when the activity is missing or finishing.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            return View.inflate(baseActivity, R.layout.empty_view_img_txt, null);
        } else {
            return null;
        }
    }

    public static MsgHistoryFragment newInstance() {
        return new MsgHistoryFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBaseViews();
        titleBar.setTitle("消息记录");
        if (MCSApplication.getInstance().unreadNum != null)
            titleBar.setUnreadNum(MCSApplication.getInstance().unreadNum.unreadNum);
        titleBar.setRightIcon(R.drawable.search_white);
    }

    @Override
    protected boolean isPullEnabled() {
        // Pull refresh is available only while the user is online.
        return !MCSApplication.getInstance().getUserInfo().isOffline;
    }

    @Override
    protected void requestData(int requestType) {
        switch (requestType) {
            case 0:
                // No request is made without a current account, because its aid is a required
                // parameter.
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                map.put("lockCusId", MCSApplication.getInstance().getUserInfo().cusId);
                String url = "kfService/API/getFansRecepListOfMsgRecord";
                // pageIndex comes from the base list fragment; the page size is fixed at 10.
                map.put("pageIndex", pageIndex);
                map.put("pageSize", 10);
                HttpProxy.newBuilder(baseActivity).url(url).params(map).callback(MsgHistoryFragment.this).execute();
                break;
        }
    }

    protected MsgHistoryVO parseMsgHistory(JSONObject jobjData) {
        return MsgHistoryVO.buildBeanFromJson(jobjData);
    }

    @Override
    protected ArrayList<MsgHistoryVO> parseList(JSONObject jobjData) {
        // Each entry of the parsed page is stored as a contact; null or empty pages pass through
        // unchanged.
        ArrayList<MsgHistoryVO> temps = super.parseList(jobjData);
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                DBUtils.insertContacts(ContactsVO.buildFromMsgHistoryVO(temps.get(i)));
            }
        }
        return temps;
    }

    @Override
    protected void refreshUI() {
        super.refreshUI();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseListAdapter<MsgHistoryVO> createAdapter(Context context, ArrayList<MsgHistoryVO> dataList, PullListView listview) {
        return new MsgHistoryAdapter(context, dataList, listview);
    }

    @Override
    protected void onItemClick(int position) {
        ChatParamsVO vo = new ChatParamsVO();
        MsgHistoryVO mvo = dataList.get(position);
        vo.oppositeHxId = mvo.hxId;
        vo.fansType = mvo.fromType;
        vo.openId = mvo.openId;
        vo.wellatraOpenId = mvo.wellatraOpenId;
        vo.nickName = mvo.name;
        vo.isShowDateWheel = true;
        // Entries with canContract false open the chat through isOnlyCheckMsg; the date wheel is
        // enabled for every entry.
        if (!mvo.canContract) {
            vo.isOnlyCheckMsg = true;
        }
        IntentUtils.startChat(baseActivity, vo);
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        IntentUtils.startMsgSearch(baseActivity);
    }
}
