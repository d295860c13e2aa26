/*
 * Shows the account's stored order messages through PushMsgOrderAdapter, reloading them from
 * OrderMsgDB on each resume and whenever the socket delivers an order message, and marking each
 * loaded message read by its orderid. The adapter's three buttons start two HTTP flows that share
 * one progress dialog. Contact fetches the customer by openid and opens the chat screen with it;
 * OK and cancel send the chosen button's type and value for the order and reload the list on
 * status 200. A failure in either flow shows a toast and leaves the list as it is.
 */
package com.hs.wellatra.chatting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.adapters.PushMsgOrderAdapter;
import com.hs.wellatra.database.OrderMsgDB;
import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.json.GetCustomerUserByOpenIdJSON;
import com.hs.wellatra.json.UpdatePushMessageStateJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.GetCustomerUserByOpenIdURL;
import com.hs.wellatra.url.UpdatePushMessageStateURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The order messages pushed to the current account, one per order. Shown messages are marked read; a new one arriving over the socket is shown at once.
 * 联系 opens the chat with the message's customer; the other buttons are sent for the order (UpdatePushMessageState), then the list is read again.
 */
public class WellatraChatOrderActivity extends WellatraBaseActivity implements View.OnClickListener {
    private User user;
    private OrderMsgDB msgDB;
    /**
     * The adapter holds this same list object, so refresh fills it in place and only has to
     * notify.
     */
    private List<WellatraMessage> list;
    private PushMsgOrderAdapter adapter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellatra_chatorder_layout);
        msgDB = new OrderMsgDB(this);
        // Read once at creation; refresh and the requests use this account's aid and id.
        user = UserCenter.getInstance(this).getUser();
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.dingdanxiaoxi));
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);
        list = new ArrayList<WellatraMessage>();
        adapter = new PushMsgOrderAdapter(this, list);
        adapter.setOnButtonClicker(buttonClicker);
        ((ListView) findViewById(R.id.wellatra_chatorder_listview)).setAdapter(adapter);
        dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the list is filled on first show and again after
        // returning from the chat screen.
        refresh();
        super.onResume();
    }

    private void refresh() {
        list.clear();
        // Only messages stored under the current account's aid are loaded.
        list.addAll(msgDB.list(user.getAid()));
        for (WellatraMessage item : list) {
            // Marking happens on load, so a message counts as read as soon as this screen lists
            // it, whether or not a button is tapped.
            msgDB.updateReadFlag(item.getOrderid());
        }
        adapter.notifyDataSetChanged();
    }

    private PushMsgOrderAdapter.OnButtonClicker buttonClicker = new PushMsgOrderAdapter.OnButtonClicker() {
        @Override
        public void onConnect(int position) {
            // the customer's profile, then the chat as the conversation list opens one
            HttpRequest.get(GetCustomerUserByOpenIdURL.generate(user.getAid(), list.get(position).getOpenid()), customerCallback);
            // Shown after the request is issued; customerCallback dismisses it on both outcomes.
            dialog.show();
        }

        @Override
        public void onCancel(int position) {
            send(list.get(position), false);
        }

        @Override
        public void onOk(int position) {
            send(list.get(position), true);
        }
    };

    /** Sends the button of the tapped slot: the "OK" one, or the other one the row shows (the last that is not "OK"). */
    private void send(WellatraMessage message, boolean ok) {
        MessageAttribute tapped = null;
        // Every button is tested and the last match is kept. Example: buttons Cancel then OK pick
        // OK for ok=true and Cancel for ok=false.
        for (MessageAttribute button : message.getButton()) {
            // Each button's type has to be non-null here, since equals is called on it.
            if (button.getType().equals("OK") == ok) tapped = button;
        }
        HttpRequest.get(UpdatePushMessageStateURL.generate(user.getAid(), user.getId(), message.getOrderid(), tapped.getType(), tapped.getValue()), sendCallback);
        dialog.show();
    }

    private HttpCallback sendCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            dialog.dismiss();
            // On success the list is read again from the database rather than edited here.
            if (UpdatePushMessageStateJSON.statusCode(response) == 200) {
                refresh();
            } else {
                ToastUtil.showShort(WellatraChatOrderActivity.this, getResources().getString(R.string.chulishibai));
            }
        }

        @Override
        public void failure() {
            dialog.dismiss();
            ToastUtil.showShort(WellatraChatOrderActivity.this, getResources().getString(R.string.chulishibai));
        }
    };

    private HttpCallback customerCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            dialog.dismiss();
            if (GetCustomerUserByOpenIdJSON.statusCode(response) == 200) {
                Intent intent = new Intent(WellatraChatOrderActivity.this, WellatraChattingActivity.class);
                // The parsed customer is converted by Util.lockCustomer_2 and passed to the chat
                // screen under the key item.
                intent.putExtra("item", Util.lockCustomer_2(GetCustomerUserByOpenIdJSON.parse(response)));
                iStartActivity(intent);
            } else {
                ToastUtil.showShort(WellatraChatOrderActivity.this, getResources().getString(R.string.huoqushibai));
            }
        }

        @Override
        public void failure() {
            dialog.dismiss();
            ToastUtil.showShort(WellatraChatOrderActivity.this, getResources().getString(R.string.huoqushibai));
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_toplayout_left) {
            ifinish();
        }
    }

    @Override
    public void order_msg(WellatraMessage wellatraMessage) {
        // Reloads first, so the list already holds the new message when the base class handles the
        // event.
        refresh();
        super.order_msg(wellatraMessage);
    }
}
