/*
 * Hosts the tab pages as embedded activities in a FrameLayout through the LocalActivityManager,
 * replacing the container's content on each tab change. While resumed it sits in
 * SingleSocketService's shared listener list, so each incoming chat message recounts the badge;
 * onPause takes it off again. The badge is the sum, over the current account's locked customers,
 * of MsgDB's unread count for each customer's openid. The other socket events arrive here but do
 * nothing.
 */
package com.hs.wellatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hs.wellatra.childactivities.ChildMessageActivity;
import com.hs.wellatra.childactivities.ChildSettingActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.view.TabView;

/**
 * The main screen: the tab bar and the page of the chosen tab (conversations, settings). The
 * conversations tab carries the number of unread chat messages of the locked customers.
 */
public class WellatraMainGroupActivity extends WellatraGroupBaseActivity implements TabView.OnTabChangeListener,
		SingleSocketService.SocketMsgHandler {
	private FrameLayout container;
	private TabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_main_group_layout);
		container = (FrameLayout) findViewById(R.id.hs_main_container);
		tabView = (TabView) findViewById(R.id.hs_main_tabview);
		tabView.setOnTabChangeListener(this);
		// The conversations page is the one shown on creation.
		tab1();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only between resume and pause, so only the visible main screen gets socket
		// callbacks; the recount here picks up messages that arrived while it was paused.
		SingleSocketService.list.add(this);
		updateUnreadCount();
	}

	@Override
	protected void onPause() {
		SingleSocketService.list.remove(this);
		super.onPause();
	}

	private void show(String id, Intent intent) {
		// Cleared first, so if the new page fails to start the container is empty rather than
		// still showing the previous tab.
		container.removeAllViews();
		try {
			// The page is keyed by a fixed id; with SINGLE_TOP the manager can hand the intent to
			// a page already started under that id instead of creating a new one.
			View view = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
			container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		} catch (RuntimeException e) {
			LogUtil.d("page not available: " + intent.getComponent());
		}
	}

	/** Unread chat messages of the current account's locked customers, on the first tab. */
	private void updateUnreadCount() {
		// With no current account the badge keeps whatever it showed before.
		User user = UserCenter.getInstance(this).getUser();
		if (user == null) {
			return;
		}
		MsgDB msgDB = new MsgDB(this);
		int count = 0;
		// Example: two locked customers with 3 and 2 unread messages give a badge of 5.
		for (LockCustomer customer : new LockCustomersDB(this).getLockCustomers(user.getAid())) {
			count += msgDB.getUnReadCount(user.getAid(), user.getId(), customer.getOpenid());
		}
		tabView.setTab1Count(count);
	}

	@Override
	public void tab1() {
		show("message", new Intent(this, ChildMessageActivity.class));
	}

	/** The second tab's page is not part of this program. */
	@Override
	public void tab2() {
		container.removeAllViews();
	}

	@Override
	public void tab3() {
		show("setting", new Intent(this, ChildSettingActivity.class));
	}

	@Override
	public void single_message(Chats item) {
		// The whole count is taken again from the database rather than incremented.
		updateUnreadCount();
	}

	@Override
	public void wellatra_msg(WellatraMessage wellatraMessage) {
	}

	@Override
	public void member_msg(WellatraMessage wellatraMessage) {
	}

	@Override
	public void order_msg(WellatraMessage wellatraMessage) {
	}

	@Override
	public void queue_changed() {
	}

	@Override
	public void off_line() {
	}
}
