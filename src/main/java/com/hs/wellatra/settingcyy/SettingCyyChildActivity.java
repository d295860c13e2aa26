/*
 * Adds, edits or deletes one quick reply. A tap on done checks the text and the group and goes to
 * add or change. The delete button goes to delete. Each of these either writes CyyDB at once and
 * closes, or in sync mode sends a GET and shows the progress dialog. The matching callback then
 * writes CyyDB only on a 200 status. The chosen group comes back through onActivityResult.
 */
package com.hs.wellatra.settingcyy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.AddQuickReplyJSON;
import com.hs.wellatra.json.ChangeQuickReplyJSON;
import com.hs.wellatra.json.DelQuickReplyJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.AddQuickReplyURL;
import com.hs.wellatra.url.ChangeQuickReplyURL;
import com.hs.wellatra.url.DelQuickReplyURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.ToastUtil;

/**
 * 常用语设置：添加、编辑常用语. Without an "item" extra a reply is added; with one (and its "group")
 * the reply is changed or deleted. Its group is picked on SettingCyyGroupChooseActivity. As with
 * the groups, a reply goes to the server when sync is on (for a change or delete: when the reply
 * is a synced one, type 1), and the local copy follows only after the server answers 200.
 */
public class SettingCyyChildActivity extends WellatraBaseActivity implements View.OnClickListener {
	private User user;
	private boolean isSyncOnline = false;
	private CyyDB cyyDBManager;
	private CyyItem cyyItem;
	private CyyGroup cyyGroup;
	private EditText editText;
	private TextView groupText;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_cyy_child_layout);
		user = UserCenter.getInstance(this).getUser();
		if (user == null) {
			ifinish();
			return;
		}
		isSyncOnline = user.getSet_sync_pc() == 1;
		cyyDBManager = new CyyDB(this);
		// Both are null when the screen is opened from the add button. A tap on an existing reply
		// sets both.
		cyyItem = (CyyItem) getIntent().getSerializableExtra("item");
		cyyGroup = (CyyGroup) getIntent().getSerializableExtra("group");

		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.setting_changyongyushezhi));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(
				cyyItem == null ? R.string.cyy_add_child : R.string.cyy_edit_child));
		((TextView) findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		findViewById(R.id.cyy_child_group_layout).setOnClickListener(this);
		View delete = findViewById(R.id.cyy_child_delete);
		delete.setOnClickListener(this);
		// The button is shown only when editing, so delete() runs only with cyyItem set.
		delete.setVisibility(cyyItem == null ? View.GONE : View.VISIBLE);

		editText = (EditText) findViewById(R.id.cyy_child_text);
		groupText = (TextView) findViewById(R.id.cyy_child_group);
		if (cyyItem != null) {
			editText.setText(cyyItem.getDetail());
		}
		if (cyyGroup != null) {
			groupText.setText(cyyGroup.getDetail());
		}

		// One dialog serves all three requests. A touch outside does not close it while a request
		// is pending.
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked group replaces the current one on screen only; nothing is saved until done is
		// tapped.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			cyyGroup = (CyyGroup) data.getSerializableExtra("item");
			groupText.setText(cyyGroup.getDetail());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.cyy_child_group_layout:
			iStartActivityForResult(new Intent(this, SettingCyyGroupChooseActivity.class));
			break;
		case R.id.common_toplayout_right:
			// Trimmed first, so text of only spaces counts as empty. Empty text is reported before
			// a missing group.
			String text = editText.getText().toString().trim();
			if (text.length() == 0) {
				ToastUtil.showShort(this, getResources().getString(R.string.bukeyiweikong));
			} else if (cyyGroup == null) {
				ToastUtil.showShort(this, getResources().getString(R.string.cyy_choose_group));
			} else if (cyyItem == null) {
				add(text);
			} else {
				change(text);
			}
			break;
		case R.id.cyy_child_delete:
			delete();
			break;
		}
	}

	private void add(String text) {
		cyyItem = new CyyItem();
		// The id is the time in whole seconds; for example 1,700,000,000,123 ms gives
		// 1,700,000,000.
		cyyItem.setId((int) (System.currentTimeMillis() / 1000));
		cyyItem.setAid(user.getAid());
		cyyItem.setKfid(user.getId());
		cyyItem.setDetail(text);
		cyyItem.setParentid(cyyGroup.getId());
		// addtime keeps milliseconds, while the id above keeps seconds.
		cyyItem.setAddtime(System.currentTimeMillis() + "");
		if (isSyncOnline) {
			cyyItem.setType(1);
			// isFolder 0 with the group's id as parent marks this as a reply. The local row, with
			// the id made above, is added only by addCallback after a 200 status.
			HttpRequest.get(AddQuickReplyURL.generate(user.getAid(), user.getId(), text, cyyGroup.getId(), 0), addCallback);
			dialog.show();
		} else {
			// A local reply is stored at once and the screen closes without a server call.
			cyyItem.setType(0);
			cyyDBManager.addChild(cyyItem);
			ifinish();
		}
	}

	private void change(String text) {
		// The item is changed in memory before the request, so a retry after a failure sends the
		// same new values.
		cyyItem.setDetail(text);
		cyyItem.setParentid(cyyGroup.getId());
		// Replies of type 0 are changed only locally even in sync mode, and so are type 1 replies
		// while sync is off.
		if (cyyItem.getType() == 1 && isSyncOnline) {
			// The reply keeps its current sort value.
			HttpRequest.get(ChangeQuickReplyURL.generate(cyyItem.getId(), user.getAid(), text, cyyGroup.getId(), cyyItem.getSort()), updateCallback);
			dialog.show();
		} else {
			cyyDBManager.updateChild(cyyItem);
			ToastUtil.showShort(this, getResources().getString(R.string.yibaochun));
			ifinish();
		}
	}

	private void delete() {
		// Same rule as change(): only a synced reply, with sync on, goes to the server.
		if (cyyItem.getType() == 1 && isSyncOnline) {
			HttpRequest.get(DelQuickReplyURL.generate(cyyItem.getId(), user.getAid()), deleteCallback);
			dialog.show();
		} else {
			cyyDBManager.deleteChild(cyyItem);
			ToastUtil.showShort(this, getResources().getString(R.string.yishanchu));
			ifinish();
		}
	}

	private HttpCallback addCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			dialog.dismiss();
			if (AddQuickReplyJSON.statusCode(response) == 200) {
				// The reply is stored locally only after the server accepts it.
				cyyDBManager.addChild(cyyItem);
				ifinish();
			} else {
				// the screen stays as an add screen for a retry
				cyyItem = null;
				ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.chulishibai));
			}
		}

		@Override
		public void failure() {
			dialog.dismiss();
			// Clearing the item sends the next done tap down the add path again, with a fresh item
			// and a new id.
			cyyItem = null;
			ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.chulishibai));
		}
	};

	private HttpCallback updateCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			dialog.dismiss();
			if (ChangeQuickReplyJSON.statusCode(response) == 200) {
				// The local row is updated only after the server accepts the change; otherwise the
				// screen stays open for a retry.
				cyyDBManager.updateChild(cyyItem);
				ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.yibaochun));
				ifinish();
			} else {
				ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.baocunshibai));
			}
		}

		@Override
		public void failure() {
			dialog.dismiss();
			ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.baocunshibai));
		}
	};

	private HttpCallback deleteCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			dialog.dismiss();
			if (DelQuickReplyJSON.statusCode(response) == 200) {
				// The local row is deleted only after the server accepts; on failure the screen
				// stays open.
				cyyDBManager.deleteChild(cyyItem);
				ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.yishanchu));
				ifinish();
			} else {
				ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.shanchushibai));
			}
		}

		@Override
		public void failure() {
			dialog.dismiss();
			ToastUtil.showShort(SettingCyyChildActivity.this, getResources().getString(R.string.shanchushibai));
		}
	};
}
