/*
 * Shows the member messages stored in MemberMsgDB for the current account and marks each loaded
 * one as read. The list is rebuilt from the database on every onResume and whenever member_msg is
 * invoked. It therefore reflects the stored rows rather than any messages held in memory.
 */
package com.hs.wellatra.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.PushMsgMemberAdapter;
import com.hs.wellatra.assist.WellatraAssistVipActivity;
import com.hs.wellatra.database.MemberMsgDB;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.user.UserCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 微盟会员消息
 */
public class WellatraChatMemberActivity extends WellatraBaseActivity implements View.OnClickListener {
    /**
     * Lists the member messages stored locally for the current account's aid. The right button
     * opens WellatraAssistVipActivity.
     */
    private UserCenter userCenter;
    private User user;
    private MemberMsgDB memberMsgDB;
    private ListView listView;
    private List<WellatraMessage> list;
    private PushMsgMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellatra_chatmember_layout);
        // The database and user must be set here, because onResume runs after onCreate and calls
        // refresh with user.getAid().
        memberMsgDB = new MemberMsgDB(this);
        userCenter = UserCenter.getInstance(this);
        user = userCenter.getUser();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.huiyuanxiaoxi));
        ((ImageView) findViewById(R.id.common_toplayout_right)).setImageResource(R.drawable.icon_setting_new);
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);
        findViewById(R.id.common_toplayout_right).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.wellatra_chatmember_listview);
        list = new ArrayList<WellatraMessage>();
        adapter = new PushMsgMemberAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Reloading on each resume picks up rows stored while another screen, such as the one the
        // right button opens, was on top.
        refresh();
        super.onResume();
    }

    private void refresh() {
        if (list.size() > 0) {
            list.clear();
        }
        // Clearing and refilling the same list keeps the adapter bound to it; an aid with no
        // stored messages leaves the list empty.
        list.addAll(memberMsgDB.list(user.getAid()));
        // Mark every shown message as read
        Iterator<WellatraMessage> it = list.iterator();
        while (it.hasNext()) {
            WellatraMessage item = it.next();
            // Each message is flagged by its orderid, one database update for each loaded row on
            // every refresh, so messages count as read as soon as they are listed.
            memberMsgDB.updateReadFlag(item.getOrderid());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                ifinish();
                break;
            case R.id.common_toplayout_right:
                Intent intent = new Intent(this, WellatraAssistVipActivity.class);
                iStartActivity(intent);
                break;
        }
    }

    @Override
    public void member_msg(WellatraMessage wellatraMessage) {
        // The given message is not added to the list directly: the screen reloads from the
        // database and then passes the message on to the base implementation.
        refresh();
        super.member_msg(wellatraMessage);
    }
}
