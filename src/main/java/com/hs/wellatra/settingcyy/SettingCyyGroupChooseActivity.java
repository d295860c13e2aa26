/*
 * Shows the current account's groups from CyyDB and returns the one the user picks to the calling
 * screen. The list is rebuilt on every resume: type 1 groups when the user's set_sync_pc value is
 * 1, type 0 groups otherwise. Tapping a row marks it by setting its sort to 200, and the right
 * button hands that marked group back as the "item" extra with RESULT_OK.
 */
package com.hs.wellatra.settingcyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.CyyChooseGroupAdapter;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语设置：选择分组
 */
public class SettingCyyGroupChooseActivity extends WellatraBaseActivity implements OnClickListener{
	private User user;
	private boolean isSyncOnline = false;
	private ListView listView;
	/**
	 * Shared with the adapter; it is cleared and refilled in place, so the adapter keeps working
	 * on the same list object.
	 */
	private List<CyyGroup> groups;
	private CyyChooseGroupAdapter adapter;
	
	private int aid;
	private CyyDB cyyDBManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyy_addchild_choosegroup_layout);
		cyyDBManager = new CyyDB(SettingCyyGroupChooseActivity.this);
		user = UserCenter.getInstance(SettingCyyGroupChooseActivity.this).getUser();
		aid = user.getAid();
		isSyncOnline = user.getSet_sync_pc()==1;
		initView();
	}
	
	@Override
	protected void onResume() {
		// groups is created in initView during onCreate, which runs before the first onResume, so
		// it is not null here.
		if(groups.size() > 0){
			groups.clear();
		}
		
		// Reloading from CyyDB on each resume means groups changed by other screens appear on
		// return; the type argument matches the one the add screen stores for the same sync
		// setting.
		if(isSyncOnline){
			groups.addAll(cyyDBManager.listGroups(aid , 1));
		}else{
			groups.addAll(cyyDBManager.listGroups(aid , 0));
		}

		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.common_toplayout_left);
		titleView.setText(getResources().getString(R.string.setting_changyongyushezhi));
		titleView = (TextView) findViewById(R.id.common_toplayout_title);
		titleView.setText(getResources().getString(R.string.fenzu));
		titleView = (TextView) findViewById(R.id.common_toplayout_right);
		titleView.setText(getResources().getString(R.string.wancheng));
		
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.cyy_addchild_choosegroup_listview);
		listView.setOnItemClickListener(onItemClickListener);
		groups = new ArrayList<CyyGroup>();
		adapter = new CyyChooseGroupAdapter(SettingCyyGroupChooseActivity.this, groups);
		listView.setAdapter(adapter);
	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every row is reset to 0 first, so at most one group carries the 200 mark at a time.
			for(int i = 0 ; i < groups.size() ; i++){
				groups.get(i).setSort(0);
			}
			// sort 200 marks the selected group
			groups.get(position).setSort(200);
			
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;

		case R.id.common_toplayout_right:
			// If no row has been tapped, no group has sort 200, and the button does nothing and
			// leaves the screen open.
			for(int i = 0 ; i < groups.size() ; i++){
				//筛选出选中的Bean
				if(groups.get(i).getSort() == 200){
					Intent intent = new Intent();
					// The key "item" is the same one the edit screen reads its CyyGroup from.
					intent.putExtra("item", groups.get(i));
					setResult(RESULT_OK, intent);
					ifinish();
				}
			}
			break;
		}
	}
}
