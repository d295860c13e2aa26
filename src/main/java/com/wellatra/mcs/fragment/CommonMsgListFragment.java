package com.wellatra.mcs.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.CommonMsgListAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.db.DBUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.NoficationUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.CommonMsgVO;
import com.wellatra.mcs.vo.GeTuiMessageVO;
import com.wellatra.mcs.vo.PowerAccountRole;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面中的公共消息界面
 */
public class CommonMsgListFragment extends BaseListFragment {
    /**
     * Read once when the fragment is constructed, so a later role change is not seen here; null is
     * allowed and is handled like a manager in mergeWithLocal.
     */
    PowerAccountRole accountRole = MCSApplication.getInstance().getUserInfo().getCurAccountRole();

    @Override
    public void onDataLoaded(Object datas, int action) {
        // Forwards to the ArrayList overload below; anything that is not an ArrayList fails the
        // cast.
        onDataLoaded((ArrayList)datas, action);
    }

    @Override
    protected BaseVO parseVO(JSONObject jobjItem) {
        return parseMsg(jobjItem);
    }

    public static CommonMsgListFragment newInstance() {
        return new CommonMsgListFragment();
    }

    @Override
    protected void setupNavBar() {
        super.setupNavBar();
        showNaviBar();
        naviBar.setTitle("消息");
        naviBar.setLeftIcon(R.drawable.arrow_left_white);
    }

    @Override
    protected void onNaviLeftClick(View view) {
        IntentUtils.goBack((Activity) activity);
        super.onNaviLeftClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void requestData(int action) {
        switch (action) {
        // Only action 0 sends a request, and only when a current account is set; otherwise nothing
        // is loaded.
        case 0:
            HashMap<String, Object> params = new HashMap<>();

            if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("cid", MCSApplication.getInstance().getUserInfo().cusId);

                // Type-one accounts ask for "ztorder" messages and also send cusId a second time
                // as ztshopsetId.
                params.put("msgType", UserInfoUtils.isTypeOneAccount() ? "ztorder" : "common");
                if (UserInfoUtils.isTypeOneAccount()) {
                    String ztshopsetId = MCSApplication.getInstance().getUserInfo().cusId;
                    params.put("ztshopsetId", ztshopsetId);
                }
                HttpProxy.newBuilder(activity)
                        .url("pushMsgService/API/getMsgTypes")
                        .params(params)
                        .callback(this)
                        .execute();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected JSONObject wrapListData(JSONObject objData) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // optJSONArray yields null when "data" is missing or not an array, and org.json stores
            // no "list" key for a null value.
            obj.put("list", objData.optJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    protected CommonMsgVO parseMsg(JSONObject obj) {
        return CommonMsgVO.buildBeanFromJson(obj);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList objs, PullListView listView) {
        return new CommonMsgListAdapter(context, objs, listView);
    }

    @Override
    protected void onItemClick(int position) {
        final CommonMsgVO vo = (CommonMsgVO)dataList.get(position);
        if (vo != null) {
            IntentUtils.startCommonMsg(activity, vo);
        }
    }

    /**
     * 合并远程数据与本地数据
     */
    @Override
    protected ArrayList<CommonMsgVO> mergeWithLocal(JSONObject jobjData,String namelist) {
        ArrayList<CommonMsgVO> remoteList = super.mergeWithLocal(jobjData,namelist);
        ArrayList<CommonMsgVO> localList = DBUtils.queryAllCommonMsgs();

        // Decided once before the loop: when the cache starts empty, every remote item is inserted
        // and the remote list itself is returned.
        boolean isEmpty = (null == localList || localList.size() == 0);

        for (CommonMsgVO CSOVO : remoteList) {
            if (isEmpty) {// 本地数据为空则直接插入
                DBUtils.insertCommonMsg(CSOVO);
            } else {
                // contains and indexOf match through CommonMsgVO.equals, not by reference.
                if (localList.contains(CSOVO)) {
                    final CommonMsgVO localTemp = localList.get(localList.indexOf(CSOVO));
                    // The database is written only when fields differ, but the cached object is
                    // always brought up to date.
                    if (localTemp.isFieldChange(CSOVO)) {
                        DBUtils.updateCommonMsg(CSOVO);
                    }
                    localTemp.updateField(CSOVO);
                } else {
                    DBUtils.insertCommonMsg(CSOVO);
                    // New remote items are appended, and cached items missing from the remote list
                    // stay in the result.
                    localList.add(CSOVO);
                }
            }
        }

        // Type-one accounts get the merged list unsorted and unfiltered.
        if (UserInfoUtils.isTypeOneAccount()) {
            return isEmpty ? remoteList : localList;
        } else {
            // 排序
            ArrayList<CommonMsgVO> resultCommonMsgList = isEmpty ? remoteList : localList;
            resultCommonMsgList = sortByOrder(resultCommonMsgList);

            if (ListUtils.isEmpty(resultCommonMsgList)) {
                resultCommonMsgList = new ArrayList<CommonMsgVO>();
            } else {
                ArrayList<CommonMsgVO> resultCommonMsgVOArrayList = new ArrayList<CommonMsgVO>();
                for (CommonMsgVO vo : resultCommonMsgList) {
                    // Managers, or users with no role, keep every item that passes isJurisdiction.
                    if (accountRole == null || accountRole.isManager) {
                        if (vo.isJurisdiction()) {
                            resultCommonMsgVOArrayList.add(vo);
                        }
                    } else {
                        if (!StringUtils.isEmptyText(vo.messagetype) && StringUtils.isEqual(vo.messagetype, "wellatra")) {
                            resultCommonMsgVOArrayList.add(vo);
                            // Other users keep only the first "wellatra" item, so the result has at
                            // most one entry.
                            break;
                        }
                    }
                }

                resultCommonMsgList = resultCommonMsgVOArrayList;

            }

            return resultCommonMsgList;
        }
    }

    /**
     * Sorts the given list in place by ascending order and returns that same list.
     */
    private ArrayList<CommonMsgVO> sortByOrder(ArrayList<CommonMsgVO> resultCommonMsgVOArrayList) {
        Collections.sort(resultCommonMsgVOArrayList, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                return compareByOrder((CommonMsgVO)arg0, (CommonMsgVO)arg1);
            }

            public int compareByOrder(CommonMsgVO cmVO, CommonMsgVO cmVO1) {
                int order1 = cmVO.order;
                int order2 = cmVO1.order;
                // Comparing avoids the overflow that subtracting two ints could cause; equal
                // orders keep their relative position because Collections.sort is stable.
                return order1 > order2 ? 1 : (order1 == order2 ? 0 : -1);
            }

        });
        return resultCommonMsgVOArrayList;
    }

    @Override
    public void onDataLoaded(ArrayList datas, int action) {
        super.onDataLoaded(datas, action);
        // After a load, every notification is cleared and the unread total is recomputed from the
        // list.
        NoficationUtils.cancelAllNotifications();
        MCSApplication.getInstance().setUnreadCount(countMessages());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The action string must match the one used in registerBroadcast, or the receiver is left
        // registered.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "message_tip_action");
    }

    /**
     * 计算总的消息未读数
     */
    private int countMessages() {
        int count = 0;
        if (dataList != null && dataList.size() != 0) {
            for (CommonMsgVO item : dataList) {
                count += item.count;
            }
        }
        return count;
    }

    /**
     * 更新指定的消息未读数
     */
    public boolean updateMessageCount(String msgType, int count, String msg, boolean isAdd) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }
        boolean isFind = false;
        for (CommonMsgVO item : dataList) {
            if (StringUtils.isEqual(item.messagetype, msgType)) {
                isFind = true;
                item.setMessageCount(count, isAdd);
                // Message text is stored in memory and in the database only for wellatra messages
                // when adding.
                if (item.isWeimoMessage() && isAdd) {
                    item.msg = msg;
                    ContentValues cv = new ContentValues();
                    cv.put("column_commonmsg_msg", msg);
                    DBUtils.updateCommonMsgByType(item.messagetype, cv);
                }
                break;
            }
        }
        if (isFind && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return isFind;
    }

    /**
     * 注册广播消息
     */
    private void registerBroadcast() {
        BroadCastUtilNews.registerFragmentReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onReceive2(Intent intent) {
                if (intent != null && intent.getSerializableExtra("getuiMessage") != null) {
                    GeTuiMessageVO vo = (GeTuiMessageVO)intent.getSerializableExtra("getuiMessage");
                    boolean isFind = updateMessageCount(vo.getType(), vo.getMessageCount(), vo.getGeTuiPrompt(), true);


                    // An unknown message type is not in the list, so the whole list is requested
                    // again.
                    if (!isFind) {
                        reload();
                    }

                }

            }
        });
    }

}
