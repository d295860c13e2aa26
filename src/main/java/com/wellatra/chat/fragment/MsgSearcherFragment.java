/*
 * Searches chat messages stored in the local database by keyword and lists the matches.
 * requestData is empty, so results come only from performSearch. The arguments set by newInstance
 * choose the mode. With showTreeItem true there is no search header, and the list is a compact
 * summary at most three rows tall. With it false, a search bar header is added, filled with the
 * passed keyword and searched at once, and the search can be narrowed to one sender by fromId.
 * Each search runs the query on a background AsyncTask, then replaces dataList and calls
 * onDataLoaded on the main thread.
 */
package com.wellatra.chat.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.widget.SearchBar;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.activity.ContactsAndMsgSearcherActivity;
import com.wellatra.chat.adapter.MsgSearcherAdapter;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.utils.EmptyViewUtils;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.vo.MsgSearcherVO;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 消息查找窗口类
 */
public class MsgSearcherFragment extends BaseListFragment<MsgSearcherVO> {

	/**
	 * Mode flag read from the arguments in onCreateView, before super builds the list, adapter and
	 * header that depend on it.
	 */
	private boolean showTreeItem;
	/**
	 * The last non-empty search text. It is passed on when a grouped result opens a per-sender
	 * search.
	 */
	public String keyWord;
	/**
	 * When set in list mode, the query is limited to messages from this sender.
	 */
	private String fromId;
	private SearchBar searchBar;

	@Override
	protected boolean isPullToRefresh() {
		return true;
	}

	/**
	 * 不需要load more
	 */
	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// keyWord and fromId are read only in list mode. In tree mode they stay null even
			// though newInstance stores them.
			showTreeItem = bundle.getBoolean("key_show_tree_item");
			if (!showTreeItem) {
				keyWord = bundle.getString("key_word");
				fromId = bundle.getString("from_id");
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 输入的结果
		if (!showTreeItem && searchBar != null) {
			// The search starts only when initHeader built the search bar. search ignores a null
			// or empty keyword.
			searchBar.et_search.setText(keyWord);
			search(keyWord);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected View createEmptyView() {
		return EmptyViewUtils.createEmptyView(activity);
	}

	/**
	 * 无导航栏
	 */
	@Override
	protected boolean hasNaviBar() {
		return false;
	}

	/**
	 * create contactsAndMsgSearchFragment instance
	 * 
	 * @param showTreeItem
	 *            是否是一级目录，之所以显示item的一级目录是因为adpater里面会判断 适应item显示的样式
	 * @param keyWord
	 *            关键字
	 * @param fromId
	 *            点击进来从哪里
	 */
	public static MsgSearcherFragment newInstance(boolean showTreeItem, String keyWord, String fromId) {
		// All three values go into the argument Bundle, so they are restored with the fragment and
		// read back in onCreateView.
		MsgSearcherFragment msgSearcherFragment = new MsgSearcherFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_show_tree_item", showTreeItem);
		args.putString("key_word", keyWord);
		args.putString("from_id", fromId);
		msgSearcherFragment.setArguments(args);
		return msgSearcherFragment;
	}

	// ---------- 顶部搜索框相关 --------------------
	/**
	 * listView顶部的
	 */
	@Override
	protected void initHeader() {
		super.initHeader();
		if (!showTreeItem) {
			// The search header is added only in list mode. In tree mode searchBar stays null.
			View view = View.inflate(activity, R.layout.header_search_msg, null);
			searchBar = (SearchBar) view.findViewById(R.id.searchBar);
			searchBar.setOnSearchClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener casts its view to EditText, so it relies on SearchBar passing
					// its input field to the click listener.
					search(((EditText) v).getText().toString());
				}
			});
			listView.addHeaderView(view);
		}
	}

	/**
	 * 执行搜索操作
	 */
	public void search(String text) {
		// Empty or null text is ignored, which keeps the previous keyword and results.
		if (!TextUtils.isEmpty(text)) {
			this.keyWord = text;
			performSearch(text);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDataLoaded() {
		if (showTreeItem) {
			// 调整高度
			android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) listView
					.getLayoutParams();
			int size = dataList.size();
			// Caps the list at three 66dp rows. For example, 5 results give 3 × 66dp = 198dp, 2
			// results give 132dp, and 0 results give a height of 0.
			layoutParams.height = DisplayUtils.dp2px(activity, 66) * (size > 3 ? 3 : size);
			listView.setLayoutParams(layoutParams);
		}
		// The adapter is notified before super.onDataLoaded runs.
		adapter.notifyDataSetChanged();
		super.onDataLoaded();

		if (activity instanceof ContactsAndMsgSearcherActivity) {
			// 显示数量
			((ContactsAndMsgSearcherActivity) activity).updateSearchResults(dataList.size(), -1);
		}
	}
	
	/**
	 * 在后台线程查询本地数据库，结果刷新到列表
	 */
	private void performSearch(final String query) {
		// query is captured as a final value, so a later search with new text starts a separate
		// task and does not change this one.
		new AsyncTask<Void, Void, ArrayList<MsgSearcherVO>>() {
			@Override
			protected ArrayList<MsgSearcherVO> doInBackground(Void... params) {
				return queryMessages(params);
			}
			@Override
			protected void onPostExecute(ArrayList<MsgSearcherVO> results) {
				showResults(results);
			}
			protected ArrayList<MsgSearcherVO> queryMessages(Void... params) {
				// Tree mode and list mode with an empty fromId search all messages. Only list mode
				// with a fromId narrows the search to that sender.
				return showTreeItem ? DBUtils.searchChatMsgVOs(query) : (TextUtils.isEmpty(fromId) ? DBUtils
						.searchChatMsgVOs(query) : DBUtils.searchChatMsgVOsByFromId(fromId, query));
			}
			protected void showResults(ArrayList<MsgSearcherVO> results) {
				// Called from onPostExecute, so it runs on the main thread, where changing
				// dataList and the adapter is allowed.
				super.onPostExecute(results);
				// A null result is treated as no matches, so the previous results are cleared
				// either way.
				if (results == null) {
					dataList.clear();
					onDataLoaded();
				} else {
					dataList.clear();
					dataList.addAll(results);
					onDataLoaded();
				}
			}
		}.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseListAdapter<MsgSearcherVO, ?> createAdapter(Context context, ArrayList<MsgSearcherVO> baseVOs,
			PullListView listview) {
		return new MsgSearcherAdapter(this, context, baseVOs, listview, showTreeItem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onItemClick(int position) {
		MsgSearcherVO vo = dataList.get(position);
		// A result grouping several messages opens a per-sender search with the same keyword, and
		// does nothing without a sender id. A single message opens the chat positioned at that
		// message's time.
		if (vo.count > 1) {
			if(!TextUtils.isEmpty(vo.fransId)){
				ChatIntentUtils.startMsgSearchActivity(activity, vo.fransId, keyWord);
			}
		} else {
			ChatParamsVO chatParamsVO = new ChatParamsVO();
			chatParamsVO.nickName = vo.contactsVO.name;
			chatParamsVO.msgTimeLocation = vo.time;
			chatParamsVO.isShowHistoryData = true;
			chatParamsVO.fansType = vo.fansType;
			// fansType 1 passes fransId as openId; every other type passes it as wellatraOpenId.
			if (chatParamsVO.fansType == 1) {
				chatParamsVO.openId = vo.fransId;
			} else {
				chatParamsVO.wellatraOpenId = vo.fransId;
			}
			ChatIntentUtils.startChatActivity(activity, chatParamsVO);
		}
	}

	/**
	 * Left empty because the search reads only the local database on a background task.
	 */
	@Override
	protected void requestData(int requstType) {
		// sub thread, local query, don't need webserivce
	}
}
