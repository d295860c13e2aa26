/*
 * Shows the stored chat history with one customer, ten messages to a page, and supports paging,
 * text search, voice playback, image and news viewing, and clearing the history. initView reads
 * the message count from MsgDB, loads every page into historys up front, and binds the
 * ChattingAdapter to currentList. refresh then copies the page selected by page into currentList
 * and updates the title and paging icons. The search watcher scans the in-memory pages and hides
 * the page list while results show. Tapping a result jumps back to that message's page and row.
 * The playback handlers share playingPage so that a stop or finish event marks the right message.
 */
package com.hs.wellatra.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.ChattingAdapter;
import com.hs.wellatra.adapters.HistoryResultAdapter;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.HistoryResultItem;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.image.ImageViewerActivity;
import com.hs.wellatra.media.SoundPlayer;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.ConfirmCallback;
import com.hs.wellatra.view.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录
 *
 */
public class ChattingHistoryActivity extends WellatraBaseActivity implements View.OnClickListener {

	private InputMethodManager imm;
	
	private MsgDB msgDB;

	private SoundPlayer soundPlayer;

	private User user;

	/**
	 * Taken from the "item" intent extra in onCreate; its openid selects which conversation is
	 * loaded and cleared.
	 */
	private LockCustomer lockCustomer;
	/**
	 * The adapter keeps this exact list object, so refresh refills it in place; assigning a new
	 * list here would leave the adapter showing stale rows.
	 */
	private List<Chats> currentList = new ArrayList<Chats>();

	/**
	 * Every page loaded at startup, indexed by page number, so search and paging never query the
	 * database again.
	 */
	private List<List<Chats>> historys = new ArrayList<List<Chats>>();
	private int page = 0;// 从0开始
	/**
	 * Number of pages, used with page + 1 to build the "(n/total)" title.
	 */
	private int sun_page = 0;
	private int sum_count = 0;
	/**
	 * Page the current voice clip was started from; positions reported by the player are indexed
	 * into this page, not into page, since the user may page away during playback.
	 */
	private int playingPage = 0;
	private ChattingAdapter adapter;
	private int aid;
	private int cid;
	private String openid;
	private ConfirmDialog confirmDialog;
	// ------------------------------UI
	private LinearLayout buttomLayout;

	private ImageView historyBackAll, historyBack, historyTowards, historyTowardsAll, historyDelete;

	private EditText searchText;
	private ListView listView;
	private ListView resultListview;

	private HistoryResultAdapter historyResultAdapter;

	private List<HistoryResultItem> historyItems;

	private UserCenter userCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_history_layout);
		
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		lockCustomer = (LockCustomer) getIntent().getSerializableExtra("item");
		
		// aid, cid and openid together key every MsgDB query in this screen.
		aid = user.getAid();
		cid = user.getId();
		openid = lockCustomer.getOpenid();

		// Must exist before initView, which reads the count and pages from it.
		msgDB = new MsgDB(this);
		soundPlayer = SoundPlayer.getInstance(this);
		
		initView();

	}

	/**
	 * 消息记录搜索监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String textKey = searchText.getText().toString();
			// Clearing the search restores the page list and the paged title but leaves
			// historyItems as is, which the result click handler relies on.
			if (s == null || s.equals("") || Util.isEmpty(textKey)) {
				listView.setVisibility(View.VISIBLE);
				buttomLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.liaotianjilu)
						+ "(" + (page + 1) + "/" + sun_page + ")");
				resultListview.setVisibility(View.GONE);
				if (currentList.size() > 0)
					listView.setSelection(0);
				return;
			}
			if(currentList == null){
				LogUtil.d("【【【【What the fuck....");
			}
			// With an empty current page the search does nothing; otherwise every loaded page is
			// scanned, not just the shown one.
			if (currentList.size() >= 1) {
				listView.setVisibility(View.GONE);
				buttomLayout.setVisibility(View.GONE);
				((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.liaotianjilu));
				resultListview.setVisibility(View.VISIBLE);
				if (historyItems.size() > 0) {
					historyItems.clear();
				}
				for (int i = 0; i < historys.size(); i++) {
					for (int j = 0; j < historys.get(i).size(); j++) {
						Chats chats = historys.get(i).get(j);
						// Only text messages match, using a case-sensitive substring test; e.g.
						// "Hi" finds "Hi there" but not "hi there".
						if (chats.getMsgtype().equals("text") && !Util.isEmpty(chats.getContent()) && chats.getContent().contains(s)) {
							HistoryResultItem historyResultItem = new HistoryResultItem();

							String headUrl = "";
							String username = "";
							// io_type 1 rows take the customer's name and io_type 2 rows take the
							// signed-in user's name; any other type leaves name and head image
							// empty.
							if (chats.getIo_type() == 1) {
								headUrl = chats.getFansheadurl();
								username = lockCustomer.getNickname();
								historyResultItem.setIotype(1);
							}
							if (chats.getIo_type() == 2) {
								headUrl = chats.getCustomerServiceHeadUrl();
								username = user.getNickNme();
								historyResultItem.setIotype(2);
							}

							historyResultItem.setHeadimg(headUrl);
							historyResultItem.setMessage(chats.getContent());
							historyResultItem.setTitle(username);
							historyResultItem.setTime(chats.getEvent());

							// Page and row indexes are kept so a tapped result can be located
							// again in historys.
							historyResultItem.setPage(i);
							historyResultItem.setPosition(j);
							historyItems.add(historyResultItem);

						}
					}
				}
				historyResultAdapter.notifyDataSetChanged();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 点击搜索结果
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Emptying the search box fires the watcher, which shows the page list again before
			// the page is switched.
			searchText.setText("");
			page = historyItems.get(position).getPage();
			refresh();
			LogUtil.d("position:" + historyItems.get(position).getPosition());
			// The row is selected after a short delay so the adapter has applied the new page's
			// rows first; historyItems still holds the result because clearing the search does not
			// clear it.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.setSelection(historyItems.get(position).getPosition());
					
				}
			}, 10);
		}
	};

	private void initView() {

		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.liaotianjilu));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);

		searchText = (EditText) findViewById(R.id.common_search_edit);
		searchText.addTextChangedListener(textWatcher);

		buttomLayout = (LinearLayout) findViewById(R.id.chat_history_buttomlayout);
		historyBackAll = (ImageView) findViewById(R.id.history_backall);
		historyBack = (ImageView) findViewById(R.id.history_back);
		historyTowards = (ImageView) findViewById(R.id.history_towards);
		historyTowardsAll = (ImageView) findViewById(R.id.history_towardsall);
		historyDelete = (ImageView) findViewById(R.id.history_delete);

		historyBackAll.setOnClickListener(this);
		historyBack.setOnClickListener(this);
		historyTowards.setOnClickListener(this);
		historyTowardsAll.setOnClickListener(this);
		historyDelete.setOnClickListener(this);

		confirmDialog = new ConfirmDialog(this, 1, callback);
		confirmDialog.setText(getResources().getString(R.string.qingkongxiaoxijilu), getResources().getString(R.string.qinkong),
				getResources().getString(R.string.quxiao));

		listView = (ListView) findViewById(R.id.chathistory_listview);
		resultListview = (ListView) findViewById(R.id.chathistory_resultlistview);

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
						if (imm != null) {
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
				return false;
			}
		});
		resultListview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
						if (imm != null) {
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
				return false;
			}
		});
		resultListview.setOnItemClickListener(onItemClickListener);

		historyItems = new ArrayList<HistoryResultItem>();
		historyResultAdapter = new HistoryResultAdapter(this, historyItems);
		resultListview.setAdapter(historyResultAdapter);

		listView.setVisibility(View.VISIBLE);
		resultListview.setVisibility(View.GONE);

		// Set after the touch listeners above, which check it for null before hiding the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 每页10条
		sum_count = msgDB.getCount(aid, cid, openid);
		// Each page holds 10 messages, rounded up, so 25 messages give 2 full pages and 1 partial
		// page, and sun_page is 3. With no messages sun_page stays 0, so no adapter is created here
		// and refresh, called later by the page buttons, has no page to show.
		sun_page = (sum_count / 10);
		if (sum_count % 10 != 0) {
			sun_page = sun_page + 1;
		}
		if (sun_page > 0) {
			for (int i = 0; i < sun_page; i++) {
				List<Chats> list = new ArrayList<Chats>();
				// Page i is fetched with the customer's head image URL, so every row on the page
				// carries it.
				list.addAll(msgDB.page(i, user.getAid(), user.getId(), lockCustomer.getOpenid(), lockCustomer.getHeadimageurl()));
				historys.add(list);
			}
			adapter = new ChattingAdapter(this, currentList);
			adapter.setOnItemClicker(onItemClicker);
			listView.setAdapter(adapter);
			// Shows page 0 on entry; with no messages this block is skipped and the list has no
			// adapter.
			refresh();

		}

	}

	/**
	 * Renders the page given by page: sets the title, picks the paging icons, and swaps that
	 * page's messages into currentList.
	 */
	private void refresh() {
		LogUtil.d("sum_count:" + sum_count);
		LogUtil.d("sun_page:" + sun_page);
		LogUtil.d("page:" + page);
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.liaotianjilu) + "(" + (page + 1)
				+ "/" + sun_page + ")");
		historyBackAll.setImageResource(R.drawable.icon_history_backall_1);
		historyBack.setImageResource(R.drawable.icon_history_back_1);
		historyTowards.setImageResource(R.drawable.icon_history_forward_1);
		historyTowardsAll.setImageResource(R.drawable.icon_history_forwardall_1);
		historyDelete.setImageResource(R.drawable.icon_history_delete_1);

		// At most 10 messages means a single page, so all four arrow icons take their _2 variant;
		// otherwise page 0 sets the back pair to _2 and the last page sets the forward pair to _2.
		if (sum_count < 11) {
			historyBackAll.setImageResource(R.drawable.icon_history_backall_2);
			historyBack.setImageResource(R.drawable.icon_history_back_2);
			historyTowards.setImageResource(R.drawable.icon_history_forward_2);
			historyTowardsAll.setImageResource(R.drawable.icon_history_forwardall_2);
			historyDelete.setImageResource(R.drawable.icon_history_delete_1);
		} else {

			if (page == 0) {
				historyBackAll.setImageResource(R.drawable.icon_history_backall_2);
				historyBack.setImageResource(R.drawable.icon_history_back_2);
				historyTowards.setImageResource(R.drawable.icon_history_forward_1);
				historyTowardsAll.setImageResource(R.drawable.icon_history_forwardall_1);
				historyDelete.setImageResource(R.drawable.icon_history_delete_1);
			}
			if (page == sun_page - 1) {
				historyBackAll.setImageResource(R.drawable.icon_history_backall_1);
				historyBack.setImageResource(R.drawable.icon_history_back_1);
				historyTowards.setImageResource(R.drawable.icon_history_forward_2);
				historyTowardsAll.setImageResource(R.drawable.icon_history_forwardall_2);
				historyDelete.setImageResource(R.drawable.icon_history_delete_1);
			}
		}



		if (currentList.size() > 0) {
			currentList.clear();
		}
		// Keeps the index in range; with no messages sun_page is 0, so the next-page and last-page
		// buttons set page to -1 and this leaves currentList empty.
		if (page >= 0 && page < historys.size()) {
			currentList.addAll(historys.get(page));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * On finish or error the clip's message gets event key "2" again, the same value set when a
	 * clip is stopped, and the list is redrawn.
	 */
	private SoundPlayer.SoundPlayCallback soundPlayCallback = new SoundPlayer.SoundPlayCallback() {

		@Override
		public void onOver(int position) {
			historys.get(playingPage).get(position).setEventKey("2");
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(int position) {
			historys.get(playingPage).get(position).setEventKey("2");
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.history_backall:// 最前页
			page = 0;
			refresh();
			break;
		case R.id.history_back:// 上页
			// Both directions clamp to the valid range; e.g. with 3 pages on page 2, next-page
			// gives 3, which is reset to 2.
			page--;
			if (page < 0) {
				page = 0;
			}
			refresh();
			break;
		case R.id.history_towards:// 下页
			page++;
			if (page >= sun_page - 1) {
				page = sun_page - 1;
			}
			refresh();
			break;
		case R.id.history_towardsall:// 最后页
			page = sun_page - 1;
			refresh();
			break;
		case R.id.history_delete:// 清空
			confirmDialog.show();
			break;
		case R.id.common_toplayout_left:
			ifinish();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击事件接口
	 */
	private ChattingAdapter.OnItemClicker onItemClicker = new ChattingAdapter.OnItemClicker() {

		@Override
		public void onClickSound(int position) {
			// 客户的语音消息
			if (historys.get(page).get(position).getIo_type() == 1) {
				// Only one clip plays at a time. The clip that is playing, if any, is stopped and
				// its key reset to "2" before the new one gets "1". The returned index is a
				// position on the page the playing clip was started from.
				int stop_position = soundPlayer.isPlaying();
				if (stop_position != -1) {
					soundPlayer.stop();
					historys.get(playingPage).get(stop_position).setEventKey("2");
				}
				playingPage = page;
				soundPlayer.play(position, historys.get(page).get(position).getContent(), soundPlayCallback);
				historys.get(page).get(position).setEventKey("1");
			}
			// 客服发送的声音文件
			if (historys.get(page).get(position).getIo_type() == 2) {
				// Same stop-then-play sequence as above, but the content names a file under the
				// app's sound folder on external storage and plays through playLocal.
				int stop_position = soundPlayer.isPlaying();
				if (stop_position != -1) {
					soundPlayer.stop();
					historys.get(playingPage).get(stop_position).setEventKey("2");
				}
				playingPage = page;
				String filePath = Environment.getExternalStorageDirectory() + "/wellatra/sound/"
						+ historys.get(page).get(position).getContent();
				soundPlayer.playLocal(position, filePath, soundPlayCallback);
				historys.get(page).get(position).setEventKey("1");
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onClickImage(int position) {
			// 显示大图
			Intent imageviewerIntent = new Intent(ChattingHistoryActivity.this, ImageViewerActivity.class);
			Chats item = historys.get(page).get(position);
			// Status 2 or 4 opens the viewer in type 2 with the picture URL; any other status
			// opens type 3 with the stored image URI.
			if (item.getStatus() == 2 || item.getStatus() == 4) {

				imageviewerIntent.putExtra("type", 2);
				imageviewerIntent.putExtra("imageUrl", item.getPicUrl());// 网络图
			} else { // 未发送
				imageviewerIntent.putExtra("type", 3);
				imageviewerIntent.putExtra("imageUri", item.getImageUri());// 本地图

			}
			startActivity(imageviewerIntent);

		}

		@Override
		public void onClickError(int position) {
		}

		@Override
		public void onClickNews(int position) {
			Intent newsIntent = new Intent(ChattingHistoryActivity.this, NewsActivity.class);
			// The news screen takes a LockCustomer2 built from the current customer, plus the
			// tapped message itself.
			LockCustomer2 lockCustomer2 = Util.lockCustomer_2(lockCustomer);
			newsIntent.putExtra("item", lockCustomer2);
			newsIntent.putExtra("chats", (Serializable) historys.get(page).get(position));
			iStartActivity(newsIntent);
		}

	};
	/**
	 * 确认删除对话框回调
	 * 
	 */
	private ConfirmCallback callback = new ConfirmCallback() {
		@Override
		public void frist() {

		}

		@Override
		public void second() {// --删除
			// Removes the stored rows for this conversation, then empties each loaded page; the
			// page lists stay in historys, so page 0 remains a valid index.
			msgDB.delete_by_openid(user.getAid(), user.getId(), lockCustomer.getOpenid());
			ToastUtil.showShort(ChattingHistoryActivity.this, getResources().getString(R.string.yiqingkong));

			if (historys.size() > 0) {
				for (List<Chats> item : historys) {
					if (item != null && item.size() > 0) {
						item.clear();
					}
				}
			}
			// With these values refresh titles the screen "(1/1)", takes the single-page icon
			// branch and shows an empty page.
			sum_count = 0;
			sun_page = 1;
			page = 0;
			refresh();
		}

		@Override
		public void dismiss() {

		}
	};

}
