/*
 * Lists checkout desks for the current account, ten per page, and lets the user pick one. The host
 * must be a ChooseCrasherDeskActivity: onAttach takes its menStoreFragment, and onCreate then
 * passes this fragment's arguments on to it. When the picked desk already has a store name, it is
 * returned to the caller through setResult and the activity finishes. Otherwise the desk is handed
 * to menStoreFragment, which replaces this list in the same container and is added to the back
 * stack.
 */
package com.wellatra.mcs.fragment.custoshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.adapter.custoshop.ChooseCrasherDeskAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.ChooseMenStoreFragment;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ChooseCrasherDeskVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCrasherDeskFragment extends BaseListFragment {

    /**
     * Id read from the "id" argument and passed to the adapter; it stays 0 when no arguments were
     * set.
     */
    long sourceId;

    private ChooseMenStoreFragment menStoreFragment;

    @Override
    protected BaseVO parseItem(JSONObject itemJsonOj) {
        return parseDesk(itemJsonOj);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is any other activity.
        ChooseCrasherDeskActivity chooseStoreDeskActivity = (ChooseCrasherDeskActivity) activity;
        menStoreFragment = chooseStoreDeskActivity.menStoreFragment;
    }

    public static ChooseCrasherDeskFragment newInstance(long id) {
        ChooseCrasherDeskFragment fragment = new ChooseCrasherDeskFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceId = bundle.getLong("id");
        }
        // onAttach runs before onCreate, so menStoreFragment is already taken from the host here;
        // a null field on the host makes this line throw NullPointerException.
        menStoreFragment.setArguments(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitleBar();
    }

    protected void setupTitleBar() {
        clearTitleBar();
        titleBar.setTitle(activity.getString(R.string.txt_choose_crasher));
        titleBar.show();
        titleBar.setLeftIcon(R.drawable.icon_shop_back);
    }

    @Override
    protected void loadPage(int requestType) {
        // Only request type 0 sends a request; any other type does nothing.
        switch (requestType) {
            case 0:
                // "aid" goes at the top level, while the paging fields are nested in a JSON object
                // under "data".
                HashMap<String, Object> map = new HashMap<>();
                map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("pageSize", 10);
                    // pageIndex is kept by the base list fragment, so the same call serves both
                    // the first load and later pages.
                    jobj.put("pageIndex", pageIndex);
                    jobj.put("queryType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("data", jobj);
                String url = "kldCheckstandService/API/getCheckStandPagingList";
                HttpProxy.newBuilder(activity)
                        .setUrl(url)
                        .setParams(map)
                        .setCallback(this)
                        .send();
                break;
        }
    }

    protected ChooseCrasherDeskVO parseDesk(JSONObject jsonObject) {
        return ChooseCrasherDeskVO.buildBeanFromJson(jsonObject);
    }

    @Override
    protected ArrayList<ChooseCrasherDeskVO> parseList(JSONObject jobjData) {
        // Desks are read from the "items" array of the response data; the total used for paging
        // comes from the key in getTotalCountKey.
        return parseItems(jobjData, "items");
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listview) {
        return new ChooseCrasherDeskAdapter(context, baseVOs, listview,sourceId,false);
    }

    @Override
    protected void onItemClick(int position) {
        ChooseCrasherDeskVO vo = items.get(position);
        if (activity != null) {
            // A desk with a store name is a complete choice, so it is returned as the
            // "ChooseCrasherDeskVO" extra with RESULT_OK.
            if (!CommonUtils.isEmpty(vo.storeName)) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ChooseCrasherDeskVO", vo));
                activity.finish();
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // The four animations are enter and exit for this change, then enter and exit when
                // the back stack is popped.
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                menStoreFragment.setCrasherDesk(vo);
                // Adding the change to the back stack lets Back bring the desk list back instead
                // of leaving the activity.
                transaction.addToBackStack(null);
                transaction.replace(R.id.flCommentList, menStoreFragment).commit();
            }
        }
    }

    @Override
    protected View createEmptyView() {
        // Returns no view when the activity is gone or finishing, so nothing is inflated against
        // it.
        if (activity == null || activity.isFinishing()){
            return null;
        }
        View emptyView = View.inflate(activity, R.layout.fragment_empty_crahser_desk, null);
        return emptyView;
    }

    @Override
    protected String getTotalCountKey() {
        return "totalCount";
    }

}
