/*
 * Runs a one-to-one chat screen for the customer passed in as the "item" extra. It loads that
 * conversation from MsgDB into a list adapter and lets the user send text, inline emoji, sticker
 * images, picked or captured photos, picture-text news items and recorded voice. Every send fills
 * the one shared chatsItem template and hands it to the bound MessageSenderService once the
 * binding has arrived, then calls refresh, which rereads the whole conversation from the database
 * and marks it read. The buttomStatus field and setButtomStatus decide which bottom panel sits in
 * buttomLayout (common phrases, emoji tabs, tools or none) and whether the keyboard or the
 * hold-to-talk bar shows. While resumed, the activity is registered in MessageSenderService.list,
 * and its single_message, send_success and send_failure callbacks all end in refresh.
 */
package com.hs.wellatra.chatting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.ChatCyyAdapter;
import com.hs.wellatra.adapters.ChattingAdapter;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.RecentDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.CyyItem;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.TWItem;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.face.CirclePageIndicator;
import com.hs.wellatra.face.FacePageAdeapter;
import com.hs.wellatra.face.JazzyViewPager;
import com.hs.wellatra.face.JazzyViewPager.TransitionEffect;
import com.hs.wellatra.face.Tab1FaceAdapter;
import com.hs.wellatra.face.Tab2FaceAdapter;
import com.hs.wellatra.face.Tab3FaceAdapter;
import com.hs.wellatra.gif.GifView;
import com.hs.wellatra.image.ImageViewerActivity;
import com.hs.wellatra.media.AudioRecorder2Mp3Util;
import com.hs.wellatra.media.SoundPlayer;
import com.hs.wellatra.media.SoundRecorder;
import com.hs.wellatra.message.MessageSenderService;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.FaceUtil;
import com.hs.wellatra.utils.ImageUtils;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*聊天*/
public class WellatraChattingActivity extends WellatraBaseActivity implements View.OnClickListener,View.OnTouchListener,MessageSenderService.SendHandler{
	private EditText editText;
	private TextView textView;
	private CyyDB cyyDB;
	private MsgDB msgDB;
	private RecentDB recentDB;
	
	private ImageButton cyyBtn;
	private ImageButton faceBtn;
	private ImageButton twBtn;
	private ListView listView;
	private ChattingAdapter adapter;
	private InputMethodManager imm;
	/**
	 * Backing list handed to the adapter in initView; refresh clears and refills this same
	 * instance rather than replacing it, so the adapter and the click callbacks keep indexing the
	 * rows on screen.
	 */
	private List<Chats> list ;
	private LockCustomer2 lockCustomer2;
	/**
	 * One reusable outgoing-message template built in createChatsItem. Each send path overwrites
	 * only the fields its message type needs, so values such as stream, imageUri or the news
	 * fields from an earlier send stay on the object until a later send overwrites them.
	 */
	private Chats chatsItem;
	private boolean isSyncOnline = false;
	private String openid;
	private WindowManager.LayoutParams params;
	
	/**
	 * Null until onServiceConnected runs after bindService in onCreate; every send path checks for
	 * null and skips the send in that window, but still calls refresh.
	 */
	private MessageSenderService messageSenderService;
	
	private LockCustomersDB lockCustomersDB;
	private UserCenter userCenter;
	private User user;
	
	/**
	 * Current bottom-panel state, one of the BUTTOM_STATUS_ constants; onClick compares against it
	 * to decide whether a toolbar button opens or closes its panel.
	 */
	private int buttomStatus = BUTTOM_STATUS_TEXT;
	private final static int BUTTOM_STATUS_SHOW_CYY = 11;
	private final static int BUTTOM_STATUS_HIDDEN_CYY = 12;
	private final static int BUTTOM_STATUS_SHOW_FACE = 31;
	private final static int BUTTOM_STATUS_HIDDEN_FACE = 32;
	private final static int BUTTOM_STATUS_SHOW_TW = 41;
	private final static int BUTTOM_STATUS_HIDDEN_TW = 42;
	private final static int BUTTOM_STATUS_KEY_BROAD = 20;
	private final static int BUTTOM_STATUS_TEXT = 21;
	private final static int BUTTOM_STATUS_SOUND = 22;
	
	private FrameLayout buttomLayout;
	private LinearLayout mulitLayout; //多功能页面
	private LinearLayout cyyLayout; //常用语
	private LayoutInflater inflater;
	
	private boolean isRecording = false;
	private String soundTextName;
	private GifView recoderCancel;
	private GifView recordingGif;
	private RelativeLayout recoderDoing;
	private TextView recoderText;
	private SoundRecorder soundRecorder;
	private SoundPlayer soundPlayer;
	
	private TextView soundInput;
	/**
	 * Starts at 0 and becomes MSGTYPE_SOUND when the voice tool is picked; nothing in this class
	 * sets it back, so from then on onTouchEvent treats touches as hold-to-talk gestures.
	 */
	private int msgType = 0;
	private final static int MSGTYPE_SOUND = 4;
	
	/**
	 * Whether playback finishes or fails, the row at that position gets event key "2", the same
	 * stopped marker onClickSound uses, and the list is redrawn.
	 */
	private SoundPlayer.SoundPlayCallback soundPlayCallback = new SoundPlayer.SoundPlayCallback() {
		
		@Override
		public void onOver(int position) {
			list.get(position).setEventKey("2");
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onError(int position) {
			list.get(position).setEventKey("2");
			adapter.notifyDataSetChanged();
		}
	};
	
	private ChattingAdapter.OnItemClicker onItemClicker = new ChattingAdapter.OnItemClicker() {
		// Toggles voice playback. Tapping the row already playing stops it. Tapping another row
		// first stops whatever is playing and marks that row "2". Rows with io_type 1 play the
		// path held in getContent. Rows with io_type 2 play getBigPicUrl, but only once their
		// status is 2. A row that starts playing is marked "1".
		@Override
		public void onClickSound(int position) {
			
			if(list.get(position).getIo_type() == 1){
				int stop_position = soundPlayer.isPlaying();
				if(stop_position == position){//停止
					soundPlayer.stop();
					list.get(position).setEventKey("2");
					adapter.notifyDataSetChanged();
					return;
				}else{
					if(stop_position!=-1){
						soundPlayer.stop();
						list.get(stop_position).setEventKey("2");
					}
				}
				soundPlayer.play(position, list.get(position).getContent(), soundPlayCallback);
				list.get(position).setEventKey("1");
			}
			if(list.get(position).getIo_type() == 2){
				int stop_position = soundPlayer.isPlaying();
				if(stop_position == position){//停止
					soundPlayer.stop();
					list.get(position).setEventKey("2");
					adapter.notifyDataSetChanged();
					return;
				}else{
					if(stop_position!=-1){
						soundPlayer.stop();
						list.get(stop_position).setEventKey("2");
					}
				}
				// For io_type 2, any status other than 2 returns here after the previous row was
				// stopped, without the redraw at the end of the method.
				if(list.get(position).getStatus() != 2){
					return;
				}
				soundPlayer.play(position, list.get(position).getBigPicUrl(), soundPlayCallback);
				list.get(position).setEventKey("1");
			}
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onClickNews(int position) {
			// Passes both the customer and the tapped Chats row; the row is cast to Serializable
			// for putExtra.
			Intent newsIntent = new Intent(WellatraChattingActivity.this, NewsActivity.class);
			newsIntent.putExtra("item", lockCustomer2);
			newsIntent.putExtra("chats", (Serializable) list.get(position));
			iStartActivity(newsIntent);
		}
		
		@Override
		public void onClickImage(int position) {
			Intent imageviewerIntent = new Intent(WellatraChattingActivity.this, ImageViewerActivity.class);
			Chats item = list.get(position);
			// Status 2 or 4 opens the viewer in mode 2 on the remote getPicUrl; any other status
			// opens mode 3 on the local image URI stored when the photo was sent from this screen.
			if(item.getStatus() == 2 || item.getStatus() == 4){
				imageviewerIntent.putExtra("type", 2);
				imageviewerIntent.putExtra("imageUrl", item.getPicUrl());
			}else{
				imageviewerIntent.putExtra("type", 3);
				imageviewerIntent.putExtra("imageUri", item.getImageUri());
			}
			startActivity(imageviewerIntent);
		}
		
		@Override
		public void onClickError(int position) {
		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Pairs with bindService in onCreate; the same serviceConnection object must be passed
		// back.
		unbindService(serviceConnection);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellatra_chatting_layout);
		
		// The customer extra is required: the title, createChatsItem, refresh and the settings
		// screen all dereference lockCustomer2.
		lockCustomer2 = (LockCustomer2) getIntent().getSerializableExtra("item");
		lockCustomersDB = new LockCustomersDB(this);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		
		// Binding is asynchronous, so messageSenderService stays null until onServiceConnected,
		// and sends attempted before then are skipped.
		Intent msgQueueIntent = new Intent(WellatraChattingActivity.this, MessageSenderService.class);
		bindService(msgQueueIntent, serviceConnection, BIND_AUTO_CREATE);
		
		soundPlayer = SoundPlayer.getInstance(WellatraChattingActivity.this);
		cyyDB = new CyyDB(this);
		msgDB = new MsgDB(this);
		recentDB = new RecentDB(this);
		// Opening the chat records this customer in the recent-contacts table, stamped with the
		// current time.
		LockCustomer lockCustomer = Util.lockCustomer(lockCustomer2);
		lockCustomer.setTimestamp(System.currentTimeMillis());
		recentDB.add(lockCustomer);
		
		imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Order matters: initView creates list and adapter, which refresh needs.
		// initButtomHiddenViews inflates faceTextLayout, which initFaceLayout searches.
		// createChatsItem needs user and lockCustomer2 already loaded.
		initView();
		initButtomHiddenViews();
		initFaceLayout();
		createChatsItem();
	}
	
	private LinearLayout faceDLContent; // 动力表情内容区
	private LinearLayout faceJDContent; // 金典表情内容区
	private LinearLayout faceXTContent; // 星彤表情内容区
	private LinearLayout jdLayout; // tab JinDian back
	private LinearLayout dlLayout; // tab DongLi back
	private LinearLayout xtLayout; // tab XingTOng back
	private ImageView jdIcon; // tab JinDian icon
	private ImageView xtIcon; // tab XingTOng icon
	private ImageView dlIcon; // tab DongLi icon
	private TextView jdText; // tab 金典
	private TextView xtText; // tab 星彤
	private TextView dlText; // tab 动力
	private LinearLayout faceTextLayout;
	private TextView faceSend; // 表情发送按钮
	/**
	 * Builds the three emoji tabs inside faceTextLayout, each a JazzyViewPager of grid pages with
	 * a dot indicator. Tab 1 gets 6 pages, tab 2 gets 4 and tab 3 gets 13, since i runs from 0 to
	 * 12. Each page's adapter receives its page index. The key lists are copied from the FaceUtil
	 * maps in their iteration order, and the grid click handlers index into them by page and
	 * position.
	 */
	private void initFaceLayout() {
		faceJDContent = (LinearLayout) faceTextLayout.findViewById(R.id.facelayout_tab1_layout);
		faceDLContent = (LinearLayout) faceTextLayout.findViewById(R.id.facelayout_tab2_layout);
		faceXTContent = (LinearLayout) faceTextLayout.findViewById(R.id.facelayout_tab3_layout);
		jdLayout = (LinearLayout) faceTextLayout.findViewById(R.id.chatting_buttom_facelayout_jd);
		dlLayout = (LinearLayout) faceTextLayout.findViewById(R.id.chatting_buttom_facelayout_dl);
		xtLayout = (LinearLayout) faceTextLayout.findViewById(R.id.chatting_buttom_facelayout_xt);
		jdIcon = (ImageView) faceTextLayout.findViewById(R.id.face_jd_icon);
		dlIcon = (ImageView) faceTextLayout.findViewById(R.id.face_dl_icon);
		xtIcon = (ImageView) faceTextLayout.findViewById(R.id.face_xt_icon);
		jdText = (TextView) faceTextLayout.findViewById(R.id.face_jd_text);
		dlText = (TextView) faceTextLayout.findViewById(R.id.face_dl_text);
		xtText = (TextView) faceTextLayout.findViewById(R.id.face_xt_text);
		faceSend = (TextView) faceTextLayout.findViewById(R.id.chatting_buttom_facelayout_send);

		jdLayout.setOnClickListener(this);
		dlLayout.setOnClickListener(this);
		xtLayout.setOnClickListener(this);

		faceSend.setOnClickListener(this);
		
		Set<String> keySet1 = FaceUtil.getJDList().keySet();
		faceTab1Keys = new ArrayList<String>();
		faceTab1Keys.addAll(keySet1);
		
		faceTab1JazzyViewPager = (JazzyViewPager) faceTextLayout.findViewById(R.id.facetab1_jazzyviewpage);
		faceTab1CirclePageIndicator = (CirclePageIndicator) faceTextLayout.findViewById(R.id.facetab1_circlepage);
		List<View> lv1 = new ArrayList<View>();
		for (int i = 0; i < 6; i++) {
			lv1.add(getTab1GridView(i));
		}

		FacePageAdeapter adapter1 = new FacePageAdeapter(lv1, faceTab1JazzyViewPager);
		faceTab1JazzyViewPager.setAdapter(adapter1);
		faceTab1JazzyViewPager.setCurrentItem(faceTab1CurrentPage);

		// All three pagers use mEffects[0], the standard transition.
		faceTab1JazzyViewPager.setTransitionEffect(mEffects[0]);
		faceTab1CirclePageIndicator.setViewPager(faceTab1JazzyViewPager);
		adapter1.notifyDataSetChanged();
		// The listener is set on the indicator after setViewPager. onPageSelected keeps
		// faceTab1CurrentPage current, and the tab 1 grid handler multiplies that page by 20 to
		// find an emoji index.
		faceTab1CirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				faceTab1CurrentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		Set<String> keySet2 = FaceUtil.getDLList().keySet();
		faceTab2Keys = new ArrayList<String>();
		faceTab2Keys.addAll(keySet2);
		faceTab2JazzyViewPager = (JazzyViewPager) faceTextLayout.findViewById(R.id.facetab2_jazzyviewpage);
		faceTab2CirclePageIndicator = (CirclePageIndicator) faceTextLayout.findViewById(R.id.facetab2_circlepage);
		List<View> lv2 = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			lv2.add(getTab2GridView(i));
		}

		FacePageAdeapter adapter2 = new FacePageAdeapter(lv2, faceTab2JazzyViewPager);
		faceTab2JazzyViewPager.setAdapter(adapter2);
		faceTab2JazzyViewPager.setCurrentItem(faceTab2CurrentPage);

		faceTab2JazzyViewPager.setTransitionEffect(mEffects[0]);
		faceTab2CirclePageIndicator.setViewPager(faceTab2JazzyViewPager);
		adapter2.notifyDataSetChanged();
		// Keeps faceTab2CurrentPage current; the tab 2 grid handler multiplies it by 8.
		faceTab2CirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				faceTab2CurrentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		Set<String> keySet3 = FaceUtil.getXTList().keySet();
		faceTab3Keys = new ArrayList<String>();
		faceTab3Keys.addAll(keySet3);
		faceTab3JazzyViewPager = (JazzyViewPager) faceTextLayout.findViewById(R.id.facetab3_jazzyviewpage);
		faceTab3CirclePageIndicator = (CirclePageIndicator) faceTextLayout.findViewById(R.id.facetab3_circlepage);
		List<View> lv3 = new ArrayList<View>();
		for (int i = 0; i <= 12; i++) {
			lv3.add(getTab3GridView(i));
		}

		FacePageAdeapter adapter3 = new FacePageAdeapter(lv3, faceTab3JazzyViewPager);
		faceTab3JazzyViewPager.setAdapter(adapter3);
		faceTab3JazzyViewPager.setCurrentItem(faceTab3CurrentPage);

		faceTab3JazzyViewPager.setTransitionEffect(mEffects[0]);
		faceTab3CirclePageIndicator.setViewPager(faceTab3JazzyViewPager);
		adapter3.notifyDataSetChanged();
		// Keeps faceTab3CurrentPage current; the tab 3 grid handler multiplies it by 8.
		faceTab3CirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				faceTab3CurrentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	private List<CyyItem> localCyyList;
	private ChatCyyAdapter cyyAdapter;
	private ListView cyyListview;
	
	@Override
	protected void onResume() {
		// Repeats the title rule from initView on every resume: the remark name wins unless it is
		// empty or the literal text "null", otherwise the nickname is shown.
		String titleName = lockCustomer2.getNickname();
		if(!Util.isEmpty(lockCustomer2.getMarkname()) && !lockCustomer2.getMarkname().equals("null")){
			titleName = lockCustomer2.getMarkname();
		}
		((TextView)findViewById(R.id.common_toplayout_title)).setText(titleName);		
		refresh();
		// Reloads common phrases for the user's aid. When getSet_sync_pc is 1, the entries under
		// flag 1 are loaded, otherwise those under flag 0. The list is cleared and refilled in
		// place because cyyAdapter holds this instance.
		if(localCyyList != null){
			if(localCyyList.size() > 0){
				localCyyList.clear();
			}
			isSyncOnline = (user.getSet_sync_pc() == 1 ? true : false);
			if(isSyncOnline){
				localCyyList.addAll(cyyDB.listAllChilds(user.getAid(), 1));
			}else{
				localCyyList.addAll(cyyDB.listAllChilds(user.getAid(), 0));
			}
			cyyAdapter.notifyDataSetChanged();
		}
		// Registration lasts until onPause removes this same instance, so service callbacks reach
		// the screen only while it is resumed.
		MessageSenderService.list.add(this);
		super.onResume();
	}
	
	/**
	 * Inflates the three bottom panels without a parent; none is attached here, and
	 * setButtomStatus adds one at a time to buttomLayout.
	 */
	private void initButtomHiddenViews() {
		inflater = LayoutInflater.from(this);
		buttomLayout = (FrameLayout) findViewById(R.id.chatting_layout_buttom);
		
		mulitLayout = (LinearLayout) inflater.inflate(R.layout.chatting_buttom_multilayout, null);
		mulitLayout.findViewById(R.id.chatting_multi_zp).setOnClickListener(this);
		mulitLayout.findViewById(R.id.chatting_multi_pz).setOnClickListener(this);
		mulitLayout.findViewById(R.id.chatting_multi_yy).setOnClickListener(this);
		mulitLayout.findViewById(R.id.chatting_multi_tw).setOnClickListener(this);
		
		cyyLayout = (LinearLayout) inflater.inflate(R.layout.chatting_cyy_layout, null);
		cyyListview = (ListView)cyyLayout.findViewById(R.id.chatting_cyy_listview);
		// Starts empty; onResume fills it.
		localCyyList = new ArrayList<CyyItem>();
		cyyAdapter = new ChatCyyAdapter(WellatraChattingActivity.this, localCyyList);
		cyyListview.setAdapter(cyyAdapter);
		cyyListview.setOnItemClickListener(cyyOnItemClickListener);

		faceTextLayout = (LinearLayout) inflater.inflate(R.layout.chatting_buttom_facelayout, null);
	}
	
	@Override
	protected void onPause() {
		// Leaving the screen hides the keyboard, unregisters from the service list and stops any
		// voice that is still playing.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		MessageSenderService.list.remove(this);
		if(soundPlayer!=null){
			soundPlayer.stop();
		}
		super.onPause();
	}
	
	/**
	 * Fills the shared template with the fields every outgoing message carries: io_type 2, the
	 * agent's id, name, head URL and aid from user, and the customer's openid, head image, id and
	 * nickname. Text fields start as empty strings rather than null.
	 */
	private void createChatsItem() {
		chatsItem = new Chats();
		chatsItem.setIo_type(2);
		chatsItem.setContent("");
		chatsItem.setNews_title("");
		chatsItem.setNews_description("");
		chatsItem.setNews_image("");
		chatsItem.setFormat("");
		chatsItem.setStream("");
		chatsItem.setCustomerServiceId(user.getId());
		chatsItem.setCustomerServiceName(user.getName());
		chatsItem.setCustomerServiceHeadUrl(user.getHeadUrl());
		chatsItem.setAid(user.getAid());
		chatsItem.setFansheadurl(lockCustomer2.getHeadimageurl());
		chatsItem.setOpenid(lockCustomer2.getOpenid());
		chatsItem.setPicUrl("");
		chatsItem.setBigPicUrl("");
		chatsItem.setLoca_x("");
		chatsItem.setLoca_y("");
		chatsItem.setScale("");
		chatsItem.setLabel("");
		chatsItem.setReplyuserid(lockCustomer2.getId());
		chatsItem.setReplyyuername(lockCustomer2.getNickname());
	}

	/**
	 * Rereads the whole conversation for this aid, agent id and customer openid, then replaces the
	 * contents of list in place. It then marks each loaded row read one at a time. Because it runs
	 * after every send and every service callback, each call costs a full query plus one update
	 * per message.
	 */
	private void refresh() {
		List<Chats> db_msgs = msgDB.list(user.getAid(), user.getId(), lockCustomer2.getOpenid(), lockCustomer2.getHeadimageurl());
		if(list.size()>0){
			list.clear();
		}
		list.addAll(db_msgs);
		
		for (Chats chats : list) {
			msgDB.update_read_flag(chats);
		}
		
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		editText = (EditText) findViewById(R.id.chatting_msg);
		editText.addTextChangedListener(textWatcher);
		editText.setOnTouchListener(this);
		editText.setOnEditorActionListener(onEditorActionListener);
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.xiaoxi));
		String titleName = lockCustomer2.getNickname();
		if(!Util.isEmpty(lockCustomer2.getMarkname()) && !lockCustomer2.getMarkname().equals("null")){
			titleName = lockCustomer2.getMarkname();
		}
		((TextView)findViewById(R.id.common_toplayout_title)).setText(titleName);
		((ImageView)findViewById(R.id.common_toplayout_right)).setImageResource(R.drawable.icon_poeple_new);
		
		//识别按住讲话
		soundInput = (TextView)findViewById(R.id.chatting_msg_sound);
		// onTouch handles only the list and input ids and returns false, so it does nothing with
		// touches on this bar.
		soundInput.setOnTouchListener(WellatraChattingActivity.this);
		soundPopLayout = (LinearLayout)findViewById(R.id.sound_pop_layout);
		recoderCancel = (GifView) findViewById(R.id.recorder_tip_cancel);
		recordingGif = (GifView) findViewById(R.id.recording_gif);
		recordingGif.setGifImageType(GifView.GifImageType.SYNC_DECODER);
		recordingGif.setGifImage(R.drawable.icon_recording_news);
		recoderDoing = (RelativeLayout)findViewById(R.id.recorder_tip_doing);
		recoderText = (TextView)findViewById(R.id.recorder_tip_text);
		// Used only to delete a cancelled recording; the recording itself goes through
		// AudioRecorder2Mp3Util in start.
		soundRecorder = new SoundRecorder();
		
		cyyBtn = (ImageButton) findViewById(R.id.chatting_cyy);
		faceBtn = (ImageButton) findViewById(R.id.chatting_face);
		twBtn = (ImageButton) findViewById(R.id.chatting_tw);
		cyyBtn.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		twBtn.setOnClickListener(this);
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.chatting_listview);
		listView.setOnTouchListener(this);
		// Created once here; after that it is only cleared and refilled, since adapter and the row
		// callbacks index into this instance.
		list = new ArrayList<Chats>();
		adapter = new ChattingAdapter(this, list);
		adapter.setOnItemClicker(onItemClicker);
		listView.setAdapter(adapter);
	}
	
	private AdapterView.OnItemClickListener cyyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Tapping a common phrase appends its detail at the end of the input, not at the
			// cursor; it is not sent.
			editText.append(localCyyList.get(position).getDetail());
		}
	};
	
	/**
	 * First resets everything to the plain text-input look: input visible, voice bar gone and all
	 * three toolbar icons at their defaults. Each case then sets only what differs. Every case
	 * clears buttomLayout, so at most one panel is shown. A value outside the constants still gets
	 * the reset but leaves buttomStatus unchanged.
	 */
	public void setButtomStatus(int buttomStatus) {
		editText.setVisibility(View.VISIBLE);
		soundInput.setVisibility(View.GONE);
		cyyBtn.setImageResource(R.drawable.icon_cyy);
		faceBtn.setImageResource(R.drawable.icon_face);
		twBtn.setImageResource(R.drawable.icon_tw);
		switch (buttomStatus) {
		case BUTTOM_STATUS_SHOW_CYY:
			LogUtil.d("type : BUTTOM_STATUS_SHOW_CYY");
			this.buttomStatus = BUTTOM_STATUS_SHOW_CYY;
			cyyBtn.setImageResource(R.drawable.icon_chatting_cyy_back);
			buttomLayout.removeAllViews();
			buttomLayout.addView(cyyLayout);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case BUTTOM_STATUS_HIDDEN_CYY:
			LogUtil.d("type : BUTTOM_STATUS_HIDDEN_CYY");
			this.buttomStatus = BUTTOM_STATUS_HIDDEN_CYY;
			cyyBtn.setImageResource(R.drawable.icon_cyy);
			buttomLayout.removeAllViews();
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case BUTTOM_STATUS_SHOW_FACE:
			LogUtil.d("type : BUTTOM_STATUS_SHOW_FACE");
			this.buttomStatus = BUTTOM_STATUS_SHOW_FACE;
			faceBtn.setImageResource(R.drawable.icon_keybroad);
			buttomLayout.removeAllViews();
			buttomLayout.addView(faceTextLayout);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case BUTTOM_STATUS_HIDDEN_FACE:
			LogUtil.d("type : BUTTOM_STATUS_HIDDEN_FACE");
			this.buttomStatus = BUTTOM_STATUS_HIDDEN_FACE;
			faceBtn.setImageResource(R.drawable.icon_face);
			buttomLayout.removeAllViews();
			// Closing the emoji panel brings the keyboard back instead of leaving the bottom
			// empty; closing the tool panel does the same.
			imm.showSoftInput(editText, 0);
			break;
		case BUTTOM_STATUS_SHOW_TW:
			LogUtil.d("type : BUTTOM_STATUS_SHOW_TW");
			this.buttomStatus = BUTTOM_STATUS_SHOW_TW;
			twBtn.setImageResource(R.drawable.icon_keybroad);
			buttomLayout.removeAllViews();
			buttomLayout.addView(mulitLayout);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case BUTTOM_STATUS_HIDDEN_TW:
			LogUtil.d("type : BUTTOM_STATUS_HIDDEN_TW");
			this.buttomStatus = BUTTOM_STATUS_HIDDEN_TW;
			twBtn.setImageResource(R.drawable.icon_tw);
			buttomLayout.removeAllViews();
			imm.showSoftInput(editText, 0);
			break;
		case BUTTOM_STATUS_KEY_BROAD:
			LogUtil.d("type : BUTTOM_STATUS_KEY_BROAD");
			this.buttomStatus = BUTTOM_STATUS_KEY_BROAD;
			buttomLayout.removeAllViews();
			editText.setVisibility(View.VISIBLE);
			soundInput.setVisibility(View.GONE);
			imm.showSoftInputFromInputMethod(editText.getWindowToken(), 0);
			break;
		case BUTTOM_STATUS_TEXT:
			LogUtil.d("type : BUTTOM_STATUS_TEXT");
			this.buttomStatus = BUTTOM_STATUS_TEXT;
			buttomLayout.removeAllViews();
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			editText.setVisibility(View.VISIBLE);
			soundInput.setVisibility(View.GONE);
			break;
		case BUTTOM_STATUS_SOUND:
			LogUtil.d("type : BUTTOM_STATUS_SOUND");
			this.buttomStatus = BUTTOM_STATUS_SOUND;
			buttomLayout.removeAllViews();
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			editText.setVisibility(View.GONE);
			soundInput.setVisibility(View.VISIBLE);
			// In voice mode the tools button shows the keyboard icon; onClick treats this state
			// like an open tool panel, so the next tap returns to typing.
			twBtn.setImageResource(R.drawable.icon_keybroad);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//表情之金典
		case R.id.chatting_buttom_facelayout_jd:
			// Each tab click shows one content area and hides the other two. The selected tab gets
			// a light grey background, its selected icon and blue text; the others get white
			// backgrounds and grey text.
			faceJDContent.setVisibility(View.VISIBLE);
			faceDLContent.setVisibility(View.GONE);
			faceXTContent.setVisibility(View.GONE);
			jdLayout.setBackgroundColor(getResources().getColor(R.color.lightgrey));
			dlLayout.setBackgroundColor(getResources().getColor(R.color.white));
			xtLayout.setBackgroundColor(getResources().getColor(R.color.white));
			jdIcon.setBackgroundResource(R.drawable.bq1_1);
			dlIcon.setBackgroundResource(R.drawable.bq2_2);
			xtIcon.setBackgroundResource(R.drawable.bq3_2);
			jdText.setTextColor(getResources().getColor(R.color.blue));
			dlText.setTextColor(getResources().getColor(R.color.lightgrey));
			xtText.setTextColor(getResources().getColor(R.color.lightgrey));
			break;
		case R.id.chatting_buttom_facelayout_dl:
			faceJDContent.setVisibility(View.GONE);
			faceDLContent.setVisibility(View.VISIBLE);
			faceXTContent.setVisibility(View.GONE);
			jdLayout.setBackgroundColor(getResources().getColor(R.color.white));
			dlLayout.setBackgroundColor(getResources().getColor(R.color.lightgrey));
			xtLayout.setBackgroundColor(getResources().getColor(R.color.white));
			jdIcon.setBackgroundResource(R.drawable.bq1_2);
			dlIcon.setBackgroundResource(R.drawable.bq2_1);
			xtIcon.setBackgroundResource(R.drawable.bq3_2);
			jdText.setTextColor(getResources().getColor(R.color.lightgrey));
			dlText.setTextColor(getResources().getColor(R.color.blue));
			xtText.setTextColor(getResources().getColor(R.color.lightgrey));
			break;
		//表情之星彤
		case R.id.chatting_buttom_facelayout_xt:
			faceJDContent.setVisibility(View.GONE);
			faceDLContent.setVisibility(View.GONE);
			faceXTContent.setVisibility(View.VISIBLE);
			jdLayout.setBackgroundColor(getResources().getColor(R.color.white));
			dlLayout.setBackgroundColor(getResources().getColor(R.color.white));
			xtLayout.setBackgroundColor(getResources().getColor(R.color.lightgrey));
			jdIcon.setBackgroundResource(R.drawable.bq1_2);
			dlIcon.setBackgroundResource(R.drawable.bq2_2);
			xtIcon.setBackgroundResource(R.drawable.bq3_1);
			jdText.setTextColor(getResources().getColor(R.color.lightgrey));
			dlText.setTextColor(getResources().getColor(R.color.lightgrey));
			xtText.setTextColor(getResources().getColor(R.color.blue));
			break;
		//表情页面发送文字
		case R.id.chatting_buttom_facelayout_send:
			// Sends the raw input as a text message. Unlike the keyboard send action, this path
			// does not rewrite the "[/" and "/]" markers. Empty input only shows a toast.
			if(!isEdittextEmpty){
				chatsItem.setMsgtype("text");
				String text = editText.getText().toString();
				chatsItem.setContent(text);
				if(messageSenderService!=null){
					messageSenderService.send(chatsItem);
				}
				editText.setText("");
				refresh();
			}else{
				ToastUtil.showShort(WellatraChattingActivity.this,getResources().getString(R.string.xiaoxibunengweikong));
			}
			break;
		//从相册选择图片
		case R.id.chatting_multi_zp:
			ImageUtils.openLocalImage(WellatraChattingActivity.this);
			break;
		//拍照
		case R.id.chatting_multi_pz:
			ImageUtils.openCameraImage(WellatraChattingActivity.this);
			break;
		case R.id.chatting_multi_yy:
			setButtomStatus(BUTTOM_STATUS_SOUND);
			// Picking voice also sets msgType, which switches on the gesture handling in
			// onTouchEvent.
			msgType = MSGTYPE_SOUND;
			break;
		case R.id.chatting_multi_tw:
			Intent selectTWIntent = new Intent(WellatraChattingActivity.this, TWSelectActivity.class);
			iStartActivityForResult(selectTWIntent);
			break;
		//顶部按钮
		case R.id.common_toplayout_left:
			finish();
			// The slide-out animation is set right after finish so it replaces the default exit
			// transition.
			overridePendingTransition(R.anim.anim_finish_slide_enter, R.anim.anim_finish_slide_exit);
			break;
		case R.id.common_toplayout_right:
			Intent chatsettingIntent = new Intent(WellatraChattingActivity.this, ChatSettingActivity.class);
			chatsettingIntent.putExtra("openid", lockCustomer2.getOpenid());
			iStartActivity(chatsettingIntent);
			break;
		case R.id.chatting_cyy:
			LogUtil.d("buttomStatus:"+buttomStatus);
			// Toggle: a second tap on the phrases button closes the panel that the first tap
			// opened.
			if(buttomStatus == BUTTOM_STATUS_SHOW_CYY){
				setButtomStatus(BUTTOM_STATUS_HIDDEN_CYY);
			}else{
				setButtomStatus(BUTTOM_STATUS_SHOW_CYY);
			}
			break;
		case R.id.chatting_face:
			LogUtil.d("buttomStatus:"+buttomStatus);
			if(buttomStatus == BUTTOM_STATUS_SHOW_FACE){
				setButtomStatus(BUTTOM_STATUS_HIDDEN_FACE);
			}else{
				setButtomStatus(BUTTOM_STATUS_SHOW_FACE);
			}
			break;
		case R.id.chatting_tw:
			LogUtil.d("buttomStatus:"+buttomStatus);
			// The voice bar counts as an open tool panel here, so tapping returns to text input.
			if(buttomStatus == BUTTOM_STATUS_SHOW_TW||buttomStatus==BUTTOM_STATUS_SOUND){
				setButtomStatus(BUTTOM_STATUS_HIDDEN_TW);
			}else{
				setButtomStatus(BUTTOM_STATUS_SHOW_TW);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled first resets the bottom area to plain text input, before
		// the request code is examined.
		if(resultCode!=RESULT_CANCELED){
			setButtomStatus(BUTTOM_STATUS_TEXT);
			
			// This branch reads a "list" extra of TWItem. Each item is sent as its own "news"
			// message: the id goes in content, then the title, the image, the keyword as
			// description and the url in label. The list is reloaded after each send.
			if(requestCode == 203 && resultCode == 900){//选择图文回来了
				 if(data!=null){
					List<TWItem> twList = (List<TWItem>)data.getSerializableExtra("list");
					if (twList.size() > 0) {
						for (int i = 0; i < twList.size(); i++) {
							TWItem twItem = twList.get(i);
							chatsItem.setMsgtype("news");
							chatsItem.setContent(String.valueOf(twItem.getId()));
							chatsItem.setNews_title(twItem.getTitle());
							chatsItem.setNews_image(twItem.getPicurl());
							chatsItem.setNews_description(twItem.getKeyword());
							chatsItem.setLabel(twItem.getUrl());
							if(messageSenderService!=null){
								messageSenderService.send(chatsItem);
							}
							refresh();
						}
					}
				}
			}
			// Image results keep the URI for local display plus a stream string built from it. The
			// camera case reads the URI from ImageUtils.imageUriFromCamera rather than from data,
			// so it works even when data is null.
			switch (requestCode) {
			case 5001://拍照回来,解析照片上传
				if(ImageUtils.imageUriFromCamera!=null){
					chatsItem.setMsgtype("image");
					chatsItem.setImageUri(ImageUtils.imageUriFromCamera.toString());
					chatsItem.setStream(ImageUtils.getImageStringByUri(WellatraChattingActivity.this,ImageUtils.imageUriFromCamera,true));
					if(messageSenderService!=null){
						messageSenderService.send(chatsItem);
					}
					refresh();
				}
				break;
			case 5002://选取相册回来，上传
				if(data!=null&&data.getData()!=null){
					chatsItem.setMsgtype("image");
					chatsItem.setImageUri(data.getData().toString());
					chatsItem.setStream(ImageUtils.getImageStringByUri(WellatraChattingActivity.this,data.getData(),false));
					if(messageSenderService!=null){
						messageSenderService.send(chatsItem);
					}
					refresh();
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching the message list closes any panel and the keyboard. It then passes the same
		// event to onTouchEvent, where the voice gesture logic runs once msgType is voice.
		if(view.getId() == R.id.chatting_listview){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			buttomLayout.removeAllViews();
			setButtomStatus(BUTTOM_STATUS_TEXT);
			onTouchEvent(event);
		}
		if(view.getId() == R.id.chatting_msg){
			// Sets the text state by hand instead of calling setButtomStatus, which would hide the
			// keyboard for BUTTOM_STATUS_TEXT; here the keyboard is shown. Returning false lets
			// the input still take focus and place the cursor.
			buttomStatus = BUTTOM_STATUS_TEXT;
			cyyBtn.setImageResource(R.drawable.icon_cyy);
			faceBtn.setImageResource(R.drawable.icon_face);
			twBtn.setImageResource(R.drawable.icon_tw);
			imm.showSoftInput(editText, 0);
			buttomLayout.removeAllViews();
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hold-to-talk, compared in window coordinates against the top-left corner of soundInput.
		// A point counts as on the bar when it is right of the bar's left edge and below its top
		// edge, with no right or bottom limit. Pressing down on the bar only shows the popup.
		// Recording starts on the first move that lands on the bar, and isRecording keeps it from
		// restarting.
		if(msgType == MSGTYPE_SOUND){
			int[] recordLocation = new int[2];
			soundInput.getLocationInWindow(recordLocation);
			int record_x = recordLocation[0];
			int record_y = recordLocation[1];
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(event.getX()>record_x&&event.getY()>record_y){
					soundInput.setBackgroundResource(R.drawable.sound_input_backgroud_focus);
					soundPopLayout.setVisibility(View.VISIBLE);
				}
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE){
				// Moving above the bar's top shows the cancel prompt. For example, with the bar's
				// top at y 1700, a move to y 1650 shows the prompt, and a release there deletes
				// the file.
				if(event.getY()<record_y){
					recoderCancel.setVisibility(View.VISIBLE);
					recoderDoing.setVisibility(View.GONE);
					recoderText.setText(getResources().getString(R.string.skqxfs));
				}
				if(event.getX()>record_x&&event.getY()>record_y){
					soundInput.setBackgroundResource(R.drawable.sound_input_backgroud_focus);
					recoderCancel.setVisibility(View.GONE);
					recoderDoing.setVisibility(View.VISIBLE);
					recoderText.setText(getResources().getString(R.string.xshdqxfs));
					if(!isRecording){
						// Must stay equal to the mp3 file name given to AudioRecorder2Mp3Util in
						// start(), since the send path and the delete both look up this name under
						// /wellatra/sound.
						soundTextName = "recorder_for_mp3.mp3";
						start(soundTextName);
					}
				}
			}
			// Release always stops and converts the recording first. Above the bar the file is
			// deleted; on the bar it is sent as a "voice" message whose content is the file name.
			if(event.getAction() == MotionEvent.ACTION_UP){ //停止发送
				soundInput.setBackgroundResource(R.drawable.sound_input_backgroud);
				soundPopLayout.setVisibility(View.GONE);
				stop();
				if(event.getY()<record_y){
					soundRecorder.deleteFile(soundTextName);
				}
				if(event.getX()>record_x&&event.getY()>record_y){
					chatsItem.setMsgtype("voice");
					chatsItem.setContent(soundTextName);
					String filePath = Environment.getExternalStorageDirectory()+"/wellatra/sound/"+soundTextName;
					File file = new File(filePath);
					// Size is counted in thousands of bytes by integer division: 480,999 bytes
					// gives 480 and is sent, while 500,000 bytes gives 500 and only shows the
					// too-large toast. The list is refreshed in both cases.
					long size = file.length()/1000;
					LogUtil.d("sound file:"+filePath);
					LogUtil.d("sound filesize:"+size);
					if(size > 480){
						ToastUtil.showShort(WellatraChattingActivity.this, getResources().getString(R.string.yuyinwenjianguoda));
					}else{
						if(messageSenderService!=null){
							messageSenderService.send(chatsItem);
						}
					}
					refresh();
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Created on the first start and reused; its raw and mp3 paths are fixed under /wellatra/sound
	 * on external storage, and the mp3 name matches soundTextName.
	 */
	AudioRecorder2Mp3Util util = null;
	private void start(String name) {
		if (util == null){
			String filePath = Environment.getExternalStorageDirectory()+"/wellatra/sound";
			util = new AudioRecorder2Mp3Util(null, filePath+"/"+"recorder_for_raw.raw", filePath+"/"+"recorder_for_mp3.mp3");
		}
		util.startRecording();
		isRecording = true;
	}
	
	private void stop() {
		// Converts only when a recording was started, so a press and release with no move onto the
		// bar does nothing here.
		if (isRecording == true) {
			util.stopRecordingAndConvertFile();
			isRecording = false;
		}
	}

	private LinearLayout soundPopLayout;
	
	/**
	 * Keeps isEdittextEmpty in step with the input, so both send paths can refuse empty text
	 * without reading the field.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if(s.length() > 0){
				isEdittextEmpty = false;
			}else{
				isEdittextEmpty = true;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	private boolean isEdittextEmpty = true;
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			boolean handled = false;
			// The event can be null for IME actions, hence the null check before reading the key
			// code.
			if (actionId == EditorInfo.IME_ACTION_SEND|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				if(!isEdittextEmpty){
					chatsItem.setMsgtype("text");
					// Before sending, "[/" becomes "/" and "/]" is dropped, so "a[/x/]b" goes out
					// as "a/xb".
					String text = editText.getText().toString().replace("[/", "/").replace("/]", "");
					LogUtil.d(text);
					chatsItem.setContent(text);
					if(messageSenderService!=null){
						LogUtil.d("messageSenderService != null");
						messageSenderService.send(chatsItem);
					}else{
						LogUtil.d("messageSenderService null");
					}
					editText.setText("");
					refresh();
				}else{
					ToastUtil.showShort(WellatraChattingActivity.this,getResources().getString(R.string.xiaoxibunengweikong));
				}
				// Reported as handled even when the input was empty and only the toast was shown.
				handled = true;
			}
			return handled;
		}
	};
	
	private TransitionEffect mEffects[] = { TransitionEffect.Standard, TransitionEffect.Tablet, TransitionEffect.CubeIn, TransitionEffect.CubeOut,
			TransitionEffect.FlipVertical, TransitionEffect.FlipHorizontal, TransitionEffect.Stack, TransitionEffect.ZoomIn, TransitionEffect.ZoomOut,
			TransitionEffect.RotateUp, TransitionEffect.RotateDown, TransitionEffect.Accordion, };
	

	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes every ACTION_MOVE on an emoji grid so the grid never scrolls its own
				// items; down and up still pass through, so item clicks fire.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true; // 禁止滑动
				}
				return false; // 不禁止滑动
			}
		};
	}
	private JazzyViewPager faceTab1JazzyViewPager; // 可以切换效果的ViewPage第一个
	private CirclePageIndicator faceTab1CirclePageIndicator; // 第一个圆点
	private JazzyViewPager faceTab2JazzyViewPager; // 可以切换效果的ViewPage第二个
	private CirclePageIndicator faceTab2CirclePageIndicator; // 第二个圆点
	private JazzyViewPager faceTab3JazzyViewPager; // 可以切换效果的ViewPage第三个
	private CirclePageIndicator faceTab3CirclePageIndicator; // 第三个圆点
	/**
	 * Updated by each indicator's page listener and read by the grid click handlers to turn a page
	 * and position into a key index.
	 */
	private int faceTab1CurrentPage = 0; // ViewPage第一页当前页面位置
	private int faceTab2CurrentPage = 0; // ViewPage第二页当前页面位置
	private int faceTab3CurrentPage = 0; // ViewPage第三页当前页面位置
	private List<String> faceTab1Keys;
	private List<String> faceTab2Keys;
	private List<String> faceTab3Keys;

	/**
	 * Builds page i of the first tab as a 7-column grid. Position 20 on every page is the delete
	 * key. Any other position maps to emoji index page*20+position, so position 5 on page 2 is
	 * emoji 45.
	 */
	private GridView getTab1GridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new Tab1FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,View view, int position, long id) {
				// 第20个位置是删除键
				if (position == 20) {
					int selection = editText.getSelectionStart();
					String text = editText.getText().toString();
					// Removes one character before the cursor, or a whole bracketed code when the
					// text from one before the cursor to the end is exactly "]". That happens only
					// when the cursor follows a final "]". In that case everything from the last
					// "[" to the cursor is deleted: "hi[ab]" with the cursor at 6 becomes "hi".
					// Nothing happens with the cursor at position 0.
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2)) {
							int start = text.lastIndexOf("[");
							int end = selection;
							editText.getText().delete(start, end);
						} else {
							editText.getText().delete(selection - 1, selection);
						}
					}
				} else {
					int count = faceTab1CurrentPage*20+position;
					// The resource id and the key are both taken at index count, one from the
					// map's values and one from faceTab1Keys, which was copied from its keySet.
					// They pair up only if getJDList yields the same iteration order both times.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							((Integer) FaceUtil.getJDList().values().toArray()[count]).intValue());
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						// Scales the emoji to 40 by 40 pixels whatever its source size; an 80 by
						// 60 source gets widthScale 0.5 and heightScale about 0.667.
						int newHeight = 40;
						int newWidth = 40;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						// 压缩后图片的宽和高以及kB大小均会变化
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(
								WellatraChattingActivity.this, newBitmap);
						String emojiStr = faceTab1Keys.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);
						// The span covers the key from its "[" to its "]" inclusive, so the text
						// keeps the key string and only displays the picture. It is appended at
						// the end of the input, not at the cursor.
						spannableString.setSpan(imageSpan,
								emojiStr.indexOf('['),
								emojiStr.indexOf(']') + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						editText.append(spannableString);
					} else {
						// If the resource cannot be decoded, the key text is inserted at the
						// cursor instead, and the cursor is moved past it.
						String ori = editText.getText().toString();
						int index = editText.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index,faceTab1Keys.get(count));
						editText.setText(stringBuilder.toString());
						editText.setSelection(index + faceTab1Keys.get(count).length());
					}
				}
			}
		});
		return gv;
	}
	
	/**
	 * Tab 2 pages have 4 columns, and each tap immediately sends the key as a "faceimg" message
	 * rather than inserting it. The index is page*8+position, so position 5 on page 3 is key 29.
	 */
	private GridView getTab2GridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(4);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new Tab2FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,View view, int position, long id) {
				int count = faceTab2CurrentPage*8+position;
				String emojiStr = faceTab2Keys.get(count);
				chatsItem.setMsgtype("faceimg");
				chatsItem.setContent(emojiStr);
				if(messageSenderService!=null){
					messageSenderService.send(chatsItem);
				}
				refresh();
			}
		});
		return gv;
	}
	
	/**
	 * Same as tab 2, but over faceTab3Keys across the 13 pages built in initFaceLayout.
	 */
	private GridView getTab3GridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(4);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new Tab3FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,View view, int position, long id) {
				int count = faceTab3CurrentPage*8+position;
				String emojiStr = faceTab3Keys.get(count);
				chatsItem.setMsgtype("faceimg");
				chatsItem.setContent(emojiStr);
				if(messageSenderService!=null){
					messageSenderService.send(chatsItem);
				}
				refresh();
			}
		});
		return gv;
	}
	
	ServiceConnection serviceConnection = new ServiceConnection() {
		
		// On disconnect this only logs, so messageSenderService keeps its last value.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.d("ServiceConnection -> onServiceDisconnected()");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d("ServiceConnection -> onServiceConnected()");
			// The binder is cast to MessageSenderService.SenderBinder; from here on, the send
			// paths stop skipping.
			messageSenderService = ((MessageSenderService.SenderBinder)service).getService();
		}
	};
	
	@Override
	public void single_message(Chats chat) {
		// A message arrived while this screen is registered: reload from the database, then let
		// the base activity do its own handling.
		refresh();
		super.single_message(chat);
	}
	
	@Override
	public void send_success(Chats chats) {
		// A sent message changed state; the list is reloaded so the row shows the stored result.
		LogUtil.d("WellatraChattingActivity send_success()");
		refresh();
	}
	@Override
	public void send_failure(Chats chats) {
		// Failures are also shown only by reloading the stored rows; the message is not resent
		// here.
		LogUtil.d("WellatraChattingActivity send_failure()");
		refresh();
	}
}
