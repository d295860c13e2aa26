/*
 * Lists the current account's platform messages from WellatraMsgDB through PushMsgWellatraAdapter,
 * with a back button in the top bar. The list is reloaded on each resume and on each platform
 * message from the socket, and every loaded message is marked read by its orderid at that moment.
 */
package com.hs.wellatra.chatting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.PushMsgWellatraAdapter;
import com.hs.wellatra.database.WellatraMsgDB;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform messages pushed to the current account. Shown messages are marked read; a new one arriving over the socket is shown at once.
 */
public class WellatraChatWellatraActivity extends WellatraBaseActivity implements View.OnClickListener {
    private User user;
    private WellatraMsgDB msgDB;
    private List<WellatraMessage> list;
    private PushMsgWellatraAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellatra_chatwellatra_layout);
        msgDB = new WellatraMsgDB(this);
        user = UserCenter.getInstance(this).getUser();
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.weimobxiaoxi));
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);
        // The adapter holds this same list, so refresh changes it in place and then notifies.
        list = new ArrayList<WellatraMessage>();
        adapter = new PushMsgWellatraAdapter(this, list);
        ((ListView) findViewById(R.id.wellatra_chatwellatra_listview)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        refresh();
        super.onResume();
    }

    private void refresh() {
        list.clear();
        // Only rows of the current account's aid, with the user fixed at creation.
        list.addAll(msgDB.list(user.getAid()));
        for (WellatraMessage item : list) {
            // The update marks every row sharing this orderid.
            msgDB.updateReadFlag(item.getOrderid());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_toplayout_left) {
            ifinish();
        }
    }

    @Override
    public void wellatra_msg(WellatraMessage wellatraMessage) {
        // Reloads first, so the list already holds the new message when the base class handles the
        // event.
        refresh();
        super.wellatra_msg(wellatraMessage);
    }
}
