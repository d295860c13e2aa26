/*
 * Shows a paged list of message records for the current account, fetched from the server, and
 * opens a chat screen when a record is tapped. Each parsed record is also written to the local
 * database as a contact. Two broadcast receivers are registered in onCreate and removed in
 * onDestroy under the same action names. One keeps the navigation bar's unread count current, and
 * the other reloads the list on demand. Loading is allowed only while the user is not offline, and
 * no request is sent without a current account.
 */
package com.wellatra.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.db.DBUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.adapter.MsgHistoryAdapter;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.chat.vo.MsgHistoryVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聊天历史
 * 
 */
public class MsgHistoryFragment extends BaseListFragment {

	/**
	 * create msgHistoryFragment
	 * 
	 * @return {@link MsgHistoryFragment}
	 */
	public static MsgHistoryFragment newInstance() {
		return new MsgHistoryFragment();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action name strings here must match the ones passed to unregisterActivityReceiver in
		// onDestroy, or the receivers stay registered.
		BroadCastUtilNews.registerActivityReceiver(activity,
				"action_unread_num_increace",
				new BroadCastUtilNews.OnRisterLiseter() {
					@Override
					public void onBroadcastReceived() {
						// The unread value object may not be set yet, so the badge is updated only
						// when it exists.
						if (MCSApplication.getInstance().mUnreadNumVO != null) {
							navBar.setUnreadNum(MCSApplication.getInstance().mUnreadNumVO.unreadNum);
						}
					}
				});
		BroadCastUtilNews.registerActivityReceiver(activity,
				"action_refresh_list", new BroadCastUtilNews.OnRisterLiseter() {
					@Override
					public void onBroadcastReceived() {
						// Reuses request type 0, the only type that sends a request, so a refresh
						// broadcast re-runs the normal list query with the current pageIndex.
						requestData(0);
					}
				});
	}
	
	@Override
	public void onDestroy() {
		// Receivers are removed before super.onDestroy, while activity is still the same reference
		// used to register them.
		BroadCastUtilNews.unregisterActivityReceiver(activity, "action_unread_num_increace");
		BroadCastUtilNews.unregisterActivityReceiver(activity, "action_refresh_list");
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected View createEmptyView() {
		// Returns null instead of inflating when the host activity is gone or finishing.
		return activity != null && !activity.isFinishing() ? View.inflate(activity, R.layout.empty_view_img_txt,
				null) : null;
	}

	/**
	 * 初始化导航栏，标题，及页面右侧搜索按钮
	 */
	@Override
	protected void loadData() {
		super.loadData();
		initNavi();
		navBar.setTitle("消息记录");
		if (MCSApplication.getInstance().mUnreadNumVO != null) {
			navBar.setUnreadNum(MCSApplication.getInstance().mUnreadNumVO.unreadNum);
		}
		navBar.setRightIcon(R.drawable.search_white);
	}
	
	/**
	 * true登录成功，false登录失败
	 */
	@Override
	protected boolean canLoadData() {
		// A true result means the user is online.
		return !MCSApplication.getInstance().getUserInfo().isOffline;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void requestData(int requstType) {
		switch (requstType) {
		case 0:
			// Without a current account nothing is sent and no callback follows, so the list keeps
			// its previous contents.
			if(MCSApplication.getInstance().getUserInfo().currentAccoutVO != null){
				HashMap<String, Object> queryParams = new HashMap<String, Object>();
				queryParams.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
				queryParams.put("lockCusId", MCSApplication.getInstance().getUserInfo().cusId);
				String url = "kfService/API/getFansRecepListOfMsgRecord";
				// pageIndex comes from the base list fragment, and the page size is fixed at 10
				// records per request.
				queryParams.put("pageIndex", pageIndex);
				queryParams.put("pageSize", 10);
				HttpProxy.newBuilder(activity).setUrl(url).setParams(queryParams).setCallback(this).execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseVO parseBean(JSONObject jsonObject) {
		return parseMsgHistory(jsonObject);
	}

	protected MsgHistoryVO parseMsgHistory(JSONObject jsonObject) {
		return MsgHistoryVO.buildBeanFromJson(jsonObject);
	}
	
	/**
	 * {@inheritDoc} 写人数据库
	 */
	@Override
	protected ArrayList<MsgHistoryVO> parseList(JSONObject jobjData) {
		// A null or empty list skips the database step. Otherwise every record is converted to a
		// ContactsVO and inserted, and the list is returned unchanged.
		ArrayList<MsgHistoryVO> temps = super.parseList(jobjData);
		if (temps != null && temps.size() > 0) {
			for (int i = 0; i < temps.size(); i++) {
				DBUtils.insertContacts(ContactsVO.buildFromMsgHistoryVO(temps.get(i))); // insert to database
			}
		}
		return temps;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();
		adapter.notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs,
			PullListView listview) {
		return new MsgHistoryAdapter(context, baseVOs, listview);
	}

	/**
	 * {@inheritDoc} 顾客聊天
	 */
	@Override
	protected void onItemClick(int position) {
		ChatParamsVO vo = new ChatParamsVO();
		// The cast relies on dataList holding the MsgHistoryVO objects produced by parseBean.
		MsgHistoryVO mvo = (MsgHistoryVO) dataList.get(position);
		vo.oppositeHxId = mvo.hxId;
		vo.fansType = mvo.fromType;
		vo.openId = mvo.openId;
		vo.wellatraOpenId = mvo.wellatraOpenId;
		vo.nickName = mvo.name;
		vo.isShowDateWheel = true; // 消息记录进来的聊天界面显示历史消息的datePicker
		// When the contact cannot be messaged, the chat opens in view-only mode. Otherwise
		// isOnlyCheckMsg keeps its default value.
		if (!mvo.canContract) {
			vo.isOnlyCheckMsg = true;
		}
		ChatIntentUtils.startChatActivity(activity, vo);
	}

	/**
	 * 搜索按钮
	 */
	@Override
	protected void onNaviRightClick(View view) {
		super.onNaviRightClick(view);
		ChatIntentUtils.startContactsAndMsgSearchActivity(activity);
	}

}
