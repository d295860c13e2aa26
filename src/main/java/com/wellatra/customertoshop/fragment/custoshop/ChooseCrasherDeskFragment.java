/*
 * Shows a paged list of cashier desks to pick from inside ChooseCrasherDeskActivity. requestData
 * posts the account id and paging options, and the base list class passes the reply through
 * parseList and parseItem into ChooseCrasherDeskVO objects. ChooseCrasherDeskAdapter draws them
 * with deskId. Tapping a desk that has a store name returns it as the activity result and closes
 * the activity; tapping one without a store name shows ChooseMenStoreFragment for it in place of
 * this list. The host must expose a menStoreFragment field, which onAttach reads and onCreate
 * gives this fragment's arguments.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.customertoshop.adapter.custoshop.ChooseCrasherDeskAdapter;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台列表页面
 */
public class ChooseCrasherDeskFragment extends BaseListFragment<ChooseCrasherDeskVO> {

    /**
     * Taken from the "id" argument, or 0 when no arguments were given. It is only handed to the
     * adapter.
     */
    long deskId;
    private ChooseMenStoreFragment menStoreFragment;

    /**
     * 实现解析JOSN
     */
    @Override
    protected BaseVO parseItem(JSONObject object) {
        return (parseDesk(object));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ChooseCrasherDeskActivity, or the cast throws ClassCastException.
        menStoreFragment = ((ChooseCrasherDeskActivity) activity).menStoreFragment;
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
        Bundle args = getArguments();
        if (args != null) {
            deskId = args.getLong("id");
        }
        // Runs with the same Bundle even when that Bundle is null. The activity's menStoreFragment
        // must be set before this fragment attaches, or this line throws NullPointerException.
        menStoreFragment.setArguments(args);
    }

    @Override
    protected void initView() {
        super.initView();
        initNavBar();
    }

    /**
     * 初始化导航条
     */
    protected void initNavBar() {
        showTitleBar();
        titleBar.setTitle(activity.getString(R.string.txt_choose_crasher));
        titleBar.hideRightView();
        titleBar.setLeftIcon(R.drawable.icon_shop_back);
    }

    // 请求数据列表集合
    @Override
    protected void requestData(int requestType) {
        // Only request type 0 sends a request; other types are ignored.
        switch (requestType) {
            case 0:
                // The account id sits at the top level, while the paging options go in a nested
                // JSON object under "data".
                HashMap map = new HashMap<String, Object>();
                map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("pageSize", 10);
                    // pageIndex is the base list class's current page, and ten desks are requested
                    // per page.
                    jobj.put("pageIndex", pageIndex);
                    jobj.put("queryType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("data", jobj);
                String url = "kldCheckstandService/API/getCheckStandPagingList";
                // The reply comes back to this fragment as the callback, and the base class reads
                // the desks from its "items" array through parseList.
                HttpProxy.newBuilder(activity).setUrl(url).setParams(map).setCallback(this).execute();
                break;
            default:
                break;
        }
    }

    /**
     * 实现解析收银台->公用数据
     */
    protected ChooseCrasherDeskVO parseDesk(JSONObject jsonObject) {
        return ChooseCrasherDeskVO.buildBeanFromJson(jsonObject);
    }

    // 返回数据列表集合
    @Override
    protected ArrayList<ChooseCrasherDeskVO> parseList(JSONObject jobjData) {
        return (parseArray(jobjData, "items"));
    }

    // 添加适配器
    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listview) {
        return (new ChooseCrasherDeskAdapter(context, baseVOs, listview, deskId, false));
    }

    @Override
    protected void onItemClick(int position) {
        ChooseCrasherDeskVO vo = dataList.get(position);
        if (activity != null) {
            if (!CommonUtils.isNullOrEmpty(vo.storeName)) {
                // The chosen desk goes back to the caller under the "ChooseCrasherDeskVO" extra,
                // with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ChooseCrasherDeskVO", vo));
                activity.finish();
            } else {// 跳转到门店
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);// 动画效果
                ChooseMenStoreFragment storeFragment = ChooseMenStoreFragment.newInstance(vo);
                // The region pages read the provinces of the activity's store fragment.
                ((ChooseCrasherDeskActivity) activity).menStoreFragment = storeFragment;
                // The transaction is added to the back stack, so Back returns to the desk list
                // with the reverse slide animations.
                transaction.addToBackStack(null).replace(R.id.flCommentList, storeFragment).commit();
            }
        }
    }

    // 返回空布局
    @Override
    protected View createEmptyView() {
        // No empty view is supplied once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            return View.inflate(activity, R.layout.fragment_empty_crahser_desk, null);
        }
        return null;
    }

    @Override
    protected String getTotalCountKey() {
        return "totalCount";
    }
}
