/*
 * Lists quick-reply groups in an expandable list. Each time the screen shows, show() reads the
 * stored groups and replies of the current mode from CyyDB. In sync mode a server fetch is also
 * started, and on a 200 answer the fetched copy is written to CyyDB and show() reads it again.
 * Taps and long presses pass the tapped reply or group as extras to the edit screens. Those
 * screens change the data, and it is reloaded when this screen resumes.
 */
package com.hs.wellatra.settingcyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.CyyAdapter;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.AppQuickReplyFolderAndAllJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.AppQuickReplyFolderAndAllURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语设置：the quick-reply groups, each opening to its replies. With set_sync_pc 1 the groups and
 * replies are the server's (CyyDB type 1), fetched again each time the screen shows; otherwise
 * they are the local ones (type 0). A tap on a reply edits it, a long press on a group edits the
 * group; the buttons add a group or a reply.
 */
public class SettingCyyActivity extends WellatraBaseActivity implements View.OnClickListener {
	private User user;
	private boolean isSyncOnline = false;
	private CyyDB cyyDBManager;
	private ExpandableListView listView;
	/**
	 * groups and childs run in parallel: childs.get(i) holds the replies of groups.get(i). They
	 * are final and are refilled in place before notifyDataSetChanged.
	 */
	private final List<CyyGroup> groups = new ArrayList<CyyGroup>();
	private final List<List<CyyItem>> childs = new ArrayList<List<CyyItem>>();
	private CyyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_cyy_layout);
		user = UserCenter.getInstance(this).getUser();
		if (user == null) {
			ifinish();
			return;
		}
		// Read only once at creation, so a change of the sync setting takes effect the next time
		// the screen is created.
		isSyncOnline = user.getSet_sync_pc() == 1;
		cyyDBManager = new CyyDB(this);

		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.shezhi));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.setting_changyongyushezhi));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.setting_cyy_addgroup).setOnClickListener(this);
		findViewById(R.id.setting_cyy_addchild).setOnClickListener(this);

		listView = (ExpandableListView) findViewById(R.id.setting_cyy_listview);
		adapter = new CyyAdapter(this, groups, childs);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// the list opens or closes the group after this; the arrow follows
				groups.get(groupPosition).setExpanding(!parent.isGroupExpanded(groupPosition));
				// false lets the list do its own expanding or collapsing after the flag is set.
				return false;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				iStartActivity(new Intent(SettingCyyActivity.this, SettingCyyChildActivity.class)
						.putExtra("item", childs.get(groupPosition).get(childPosition))
						.putExtra("group", groups.get(groupPosition)));
				// true consumes the tap, so the list does nothing more with it.
				return true;
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The long-press position counts rows of the flat list, so it is turned into a
				// packed group/child position. A long press on a reply returns false and opens
				// nothing.
				long packed = listView.getExpandableListPosition(position);
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					return false;
				}
				iStartActivity(new Intent(SettingCyyActivity.this, SettingCyyGroupEditActivity.class)
						.putExtra("item", groups.get(ExpandableListView.getPackedPositionGroup(packed))));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (user == null) {
			return;
		}
		// what is stored shows at once; the server's copy replaces it when it arrives
		show();
		if (isSyncOnline) {
			// Runs on every resume, including the return from an edit screen, so server changes
			// made there show up here.
			HttpRequest.get(AppQuickReplyFolderAndAllURL.generate(user.getAid(), user.getId()), syncCallback);
		}
	}

	/** The stored groups and replies of the current mode. */
	private void show() {
		// Type 1 holds the server's copies and type 0 the local ones.
		int type = isSyncOnline ? 1 : 0;
		groups.clear();
		groups.addAll(cyyDBManager.listGroups(user.getAid(), type));
		childs.clear();
		// Replies are read for the groups just loaded, which is why groups is filled first.
		childs.addAll(cyyDBManager.listChilds(user.getAid(), groups, type));
		for (int i = 0; i < groups.size(); i++) {
			// The arrow flag is rebuilt from the list's expanded state by index, so it follows the
			// position and not the group if the order changes.
			groups.get(i).setExpanding(listView.isGroupExpanded(i));
		}
		adapter.notifyDataSetChanged();
	}

	private HttpCallback syncCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			// The status is read from the body, so an HTTP 2xx answer carrying any other status
			// still ends in the failure toast.
			if (AppQuickReplyFolderAndAllJSON.statusCode(response) == 200) {
				// The fetched data is written to the database and the screen reads it back, so the
				// screen always shows what is stored.
				cyyDBManager.addGroups(AppQuickReplyFolderAndAllJSON.parseGroups(response));
				cyyDBManager.addChilds(AppQuickReplyFolderAndAllJSON.parseChilds(response));
				show();
			} else {
				ToastUtil.showShort(SettingCyyActivity.this, getResources().getString(R.string.huoqushibai));
			}
		}

		@Override
		public void failure() {
			ToastUtil.showShort(SettingCyyActivity.this, getResources().getString(R.string.huoqushibai));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.setting_cyy_addgroup:
			iStartActivity(new Intent(this, SettingCyyGroupAddActivity.class));
			break;
		case R.id.setting_cyy_addchild:
			// a reply belongs to a group
			if (groups.isEmpty()) {
				ToastUtil.showShort(this, getResources().getString(R.string.cyy_add_group_first));
			} else {
				// With no extras, the reply screen opens in add mode.
				iStartActivity(new Intent(this, SettingCyyChildActivity.class));
			}
			break;
		}
	}
}
