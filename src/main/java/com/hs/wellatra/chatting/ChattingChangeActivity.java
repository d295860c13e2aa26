/*
 * Lists other agents so the current user can hand the customer from the "item" extra over to one
 * of them. onCreate builds the list and loads candidates, and pull-to-refresh loads them again. A
 * row tap marks that row as the only selected one and keeps it in changeItem. The right top button
 * calls commit, which sends the transfer request. On success the app returns to
 * WellatraMainGroupActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.hs.wellatra.chatting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.adapters.ChangeAdapter;
import com.hs.wellatra.entities.ChangeItem;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetAllCustomerUsersListJSON;
import com.hs.wellatra.json.GetWeTagsByAIdJSON;
import com.hs.wellatra.json.TransferCustomerUsersJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.pulllib.PullToRefreshBase;
import com.hs.wellatra.pulllib.PullToRefreshListView;
import com.hs.wellatra.url.GetAllCustomerUsersListURL;
import com.hs.wellatra.url.TransferCustomerUsersURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天——转接——选择转接客服
 */
public class ChattingChangeActivity extends WellatraBaseActivity{

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Backs the adapter; it is cleared and refilled in place and never reassigned, then the
     * adapter is notified.
     */
    private List<ChangeItem> list;
    private ChangeAdapter adapter;
    private User user;
    private UserCenter userCenter;
    private LockCustomer lockCustomer;
    private Dialog dialog;

    /**
     * Null until a row is tapped or the server marks a row as selected; commit does nothing while
     * it is null.
     */
    private ChangeItem changeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_change_layout);

        userCenter = UserCenter.getInstance(this);
        user = userCenter.getUser();

        // ChatSettingActivity puts lockCustomer here as a serializable extra; its openid and
        // nickname go into the transfer request.
        lockCustomer = (LockCustomer) getIntent().getSerializableExtra("item");

        initView();

        refresh();
    }

    private void initView(){
        ((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.xuanzekefu));
        ((TextView)findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));

        findViewById(R.id.common_toplayout_left).setOnClickListener(l);
        findViewById(R.id.common_toplayout_right).setOnClickListener(l);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.changelist_listview);
        list = new ArrayList<ChangeItem>();
        adapter = new ChangeAdapter(this,list);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(onItemClickListener);
        pullToRefreshListView.setRefreshing();

        dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
    }

    /**
     * Clears the selection flag on every item, then shifts the clicked position down by one to get
     * the list index. For example, tapping position 3 selects list.get(2) and stores it in
     * changeItem.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0 ; i < list.size() ; i++){
                list.get(i).setSelected(false);
            }

            int position0 = position - 1;

            // Ignores taps whose shifted index lies past the end of the list.
            if (list.size() > position0){
                list.get(position0).setSelected(true);
                changeItem = list.get(position0);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener l = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_toplayout_left){
                ifinish();
            }
            if (v.getId() == R.id.common_toplayout_right){
                commit();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    /**
     * Requests the candidate list for the user's aid and id; onCreate and pull-to-refresh both
     * call it.
     */
    private void refresh(){
        String url = GetAllCustomerUsersListURL.generate(user.getAid(),user.getId());
        HttpRequest.get(url,httpCallback);
    }

    /**
     * Ends the refresh indicator for every outcome. On status 200 it replaces the list contents
     * and sets changeItem to the last item the server flags as selected; if no item is flagged,
     * the previous choice stays. Any other status or a failure shows an error toast.
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("GetAllCustomerUsersListURL:"+response);
            pullToRefreshListView.onRefreshComplete();

            if (GetWeTagsByAIdJSON.statusCode(response) == 200){
                if (list.size() > 0){
                    list.clear();
                }
                list.addAll(GetAllCustomerUsersListJSON.list(response));
                for (int i = 0 ; i < list.size() ; i++){
                    if (list.get(i).isSelected()){
                        changeItem = list.get(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }else{
                ToastUtil.showShort(ChattingChangeActivity.this,getResources().getString(R.string.huoqushibai));
            }
        }

        @Override
        public void failure() {
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showShort(ChattingChangeActivity.this,getResources().getString(R.string.huoqushibai));
        }
    };

    /**
     * Sends the handover for the chosen changeItem and shows the progress dialog until
     * saveCallback dismisses it.
     */
    private void commit(){
        // nothing chosen yet
        if (changeItem == null){
            return;
        }
        if (dialog != null){
            dialog.show();
        }
        // The arguments are the account aid, the customer's openid and nickname, the current
        // user's id and nickname, and the target's id and nickname, followed by an empty string.
        String url = TransferCustomerUsersURL.generate(user.getAid(),
                lockCustomer.getOpenid(),
                lockCustomer.getNickname(),
                user.getId(),
                user.getNickNme(),
                changeItem.getId(),
                changeItem.getNickname(),
                "");
        HttpRequest.get(url,saveCallback);
    }

    /**
     * Dismisses the dialog for every outcome and toasts success or failure; only status 200 leaves
     * this screen.
     */
    private HttpCallback saveCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            LogUtil.d("TransferCustomerUsersURL:"+response);

            if (dialog != null){
                dialog.dismiss();
            }

            if (TransferCustomerUsersJSON.statusCode(response) == 200){
                ToastUtil.showShort(ChattingChangeActivity.this,getResources().getString(R.string.yizhuanjie));
                // CLEAR_TOP brings an existing WellatraMainGroupActivity in the task to the front
                // and finishes the activities above it, including this screen.
                startActivity(new Intent(ChattingChangeActivity.this,WellatraMainGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }else{
                ToastUtil.showShort(ChattingChangeActivity.this,getResources().getString(R.string.zhuanjieshibai));
            }
        }

        @Override
        public void failure() {
            if (dialog != null){
                dialog.dismiss();
            }
            ToastUtil.showShort(ChattingChangeActivity.this,getResources().getString(R.string.zhuanjieshibai));
        }
    };
}
