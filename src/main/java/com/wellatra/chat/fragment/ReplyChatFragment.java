/*
 * Lists quick-reply texts fetched from the server and returns the tapped one to the calling
 * activity. newInstance stores whether to load common or personal replies, and onCreate reads that
 * flag back. requestData then sends it as type 2 or 1 along with the user and account ids. A tap
 * sets RESULT_OK with the reply's detail text under the key "reply" and finishes the host
 * activity.
 */
package com.wellatra.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.adapter.ReplyChatAdapter;
import com.wellatra.chat.vo.ReplyChatVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ReplyChatFragment extends BaseListFragment {

	/**
	 * Stays false, which means personal replies, when the fragment has no arguments.
	 */
	private boolean isCommonReply;

	@Override
	protected BaseVO parseBean(JSONObject jsonObject) {
		return parseReplyChat(jsonObject);
	}

	public static ReplyChatFragment newInstance(boolean isCommonReply) {
		ReplyChatFragment instance = new ReplyChatFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_common_reply", isCommonReply);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isCommonReply = bundle.getBoolean("key_is_common_reply");
		}
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	protected void requestData(int requstType) {
		switch (requstType) {
		case 0:
			// Both the user info and its current account must exist. Otherwise no request is sent
			// and the list stays as it was.
			if (MCSApplication.getInstance().getUserInfo() != null
					&& MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
				String url = "kfService/API/getQuickReplyContentList";
				HashMap<String, Object> queryParams = new HashMap<String, Object>();
				queryParams.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
				queryParams.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
				if (isCommonReply) {
					queryParams.put("type", 2); // 公共回复
				} else {
					queryParams.put("type", 1); // 只查询专用回复
				}
				HttpProxy.newBuilder(activity).setUrl(url).setParams(queryParams).setCallback(this).execute();
			}
			break;
		default:
			break;
		}
	}

	protected ReplyChatVO parseReplyChat(JSONObject jsonObject) {
		return ReplyChatVO.buildBeanFromJson(jsonObject);
	}

	@Override
	protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs,
			PullListView listview) {
		return new ReplyChatAdapter(context, baseVOs, listview);
	}

	@Override
	protected void onItemClick(int position) {
		// The cast relies on dataList holding ReplyChatVO objects from parseBean. Finishing the
		// activity closes both reply pages together.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("reply", ((ReplyChatVO) dataList.get(position)).detail));
		activity.finish();
	}
}
