/*
 * Lists the names of the accounts UserCenter holds, in list order, so a tapped row's position
 * indexes straight into the same list. A tap makes that account current, stops and restarts the
 * socket for it, and opens the main screen, clearing screens above an existing one.
 */
package com.hs.wellatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the public account to work in, among those of the last login. The chosen one becomes
 * current, the socket restarts for it and the main screen opens.
 */
public class WellatraUserSelectActivity extends WellatraBaseActivity implements AdapterView.OnItemClickListener {
	private List<User> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_user_select_layout);
		// Kept as a field because onItemClick maps the tapped position back to its User.
		users = UserCenter.getInstance(this).list();
		List<String> names = new ArrayList<String>();
		for (User user : users) {
			names.add(user.getName());
		}
		ListView listView = (ListView) findViewById(R.id.hs_user_select_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user = users.get(position);
		UserCenter.getInstance(this).setCurrentUser(user.getAid(), user.getId());
		SocketCenter socketCenter = SocketCenter.getInstance(this);
		// Stop before start, so the socket is begun anew after the current account has changed.
		socketCenter.stopSocket();
		socketCenter.startSocket();
		Intent intent = new Intent(this, WellatraMainGroupActivity.class);
		// If a main screen is already in the task, the screens above it are removed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		iStartActivity(intent);
		finish();
	}
}
