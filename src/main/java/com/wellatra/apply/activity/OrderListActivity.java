/*
 * Tabbed reservation order list with four ReservationOrderListFragment pages, titled "全部", "待确认",
 * "可使用" and "已处理", plus a project filter behind the title. onCreate shows the bottom verification
 * button and initTabs fetches the project names into orderItems. Tapping the title opens a popup
 * of those projects. Choosing one writes the matching bookId into all four fragments and reloads
 * each from page 1. Selecting a tab points the shared animation helper at that fragment's
 * commodity layout.
 */
package com.wellatra.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellatra.apply.R;
import com.wellatra.apply.fragment.ReservationOrderListFragment;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.shopbusiness.helper.ShopAnimationHelper;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.vo.OrderItemVO;
import com.wellatra.base.widget.shop.CommondityAnimation;
import com.wellatra.base.widget.shop.CommondityLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderListActivity
 * @Description: 预约管理列表
 */
public class OrderListActivity extends TabActivity implements View.OnClickListener, PopuWindowUtils.OnPopupItemClickLister {

    /**
     * Popup position of the current filter. 0 means all projects, and position n maps to
     * orderItems entry n-1; for example, position 3 uses orderItems.get(2).
     */
    private int selectedIndex;
    /**
     * 导航栏箭头图标
     */
    private int arrowDownIcon = R.drawable.icon_arrow_down;
    private RelativeLayout bottomLayout;
    /**
     * Set from data.totalCount of the project list answer.
     */
    private int totalCount;
    /**
     * Filled only by initTabs' success callback; stays empty until that request finishes.
     */
    private ArrayList<OrderItemVO> orderItems;
    private ReservationOrderListFragment allFragment;
    private ReservationOrderListFragment pendingFragment;
    private ReservationOrderListFragment usableFragment;
    private ReservationOrderListFragment handledFragment;
    private Fragment fragments[];
    private Button verificationButton;
    private ShopAnimationHelper animationHelper;
    private ReservationOrderListFragment currentFragment;
    private CommondityLayout commondityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNavBar();
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomLayout.setVisibility(View.VISIBLE);
        verificationButton = (Button) findViewById(R.id.verification);
        verificationButton.setVisibility(View.VISIBLE);
        verificationButton.setOnClickListener(this);
        orderItems = new ArrayList<OrderItemVO>();
        initTabs();
    }

    /**
     * 初始化navbar
     */
    private void initNavBar() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("全部项目");
        selectedIndex = 0;
        mNaviBarHelper.setTitleIcon(arrowDownIcon);
        mNaviBarHelper.setRightText("核销记录", getResources().getColor(R.color.color_66));
    }

    @Override
    protected void onNaviRightClick(View view) {
        IntentUtils.openBookVerRecord(this);
    }

    @Override
    protected String[] getTabTitles() {
        String titles[] = getResources().getStringArray(R.array.book_title_array);
        return titles;
    }

    @Override
    protected Fragment[] getTabFragments() {
        // Each bundle adds to the arguments the fragment's constructor set, which hold its label.
        if (allFragment == null) {
            allFragment = new ReservationOrderListFragment("全部");
            Bundle allBundle = allFragment.getArguments();
            allBundle.putString("status", String.valueOf(0));
            if (currentPosition == 0) {
                allBundle.putBoolean("first", true);
            }
            allFragment.setArguments(allBundle);
        }
        if (pendingFragment == null){
            pendingFragment = new ReservationOrderListFragment("待确认");
            Bundle onSelfBundle = pendingFragment.getArguments();
            if (currentPosition == 1) {
                onSelfBundle.putBoolean("first", true);
            }
            pendingFragment.setArguments(onSelfBundle);
        }
        if (usableFragment == null){
            usableFragment = new ReservationOrderListFragment("可使用");
            Bundle sellOutSelfBundle = usableFragment.getArguments();
            if (currentPosition == 2) {
                sellOutSelfBundle.putBoolean("first", true);
            }
            usableFragment.setArguments(sellOutSelfBundle);
        }
        if (handledFragment == null) {
            handledFragment = new ReservationOrderListFragment("已处理");
            Bundle whBundle = handledFragment.getArguments();
            if (currentPosition == 3) {
                whBundle.putBoolean("first", true);
            }
            handledFragment.setArguments(whBundle);
        }
        // A tab position indexes this array, which updateAnimation relies on when it casts
        // fragments[position].
        fragments = new Fragment[]{allFragment, pendingFragment, usableFragment,handledFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // The value 4 matches the number of tabs returned above.
        return 4;
    }

    /**
     * Needs fragments to be built already. The first call wraps the selected page's layout in a
     * new CommondityAnimation; later calls only swap in the new layout.
     */
    private void updateAnimation(int position) {
        currentFragment = (ReservationOrderListFragment) fragments[position];
        commondityLayout = currentFragment.getCommodityLayout();
        if (animationHelper == null) {
            animationHelper = new ShopAnimationHelper(new CommondityAnimation(commondityLayout));
        } else {
            animationHelper.setContentLayout(commondityLayout);
        }
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        updateAnimation(position);
    }

    public void initTabs() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("moduleCode", 0);
        HttpProxy.newBuilder(this).setPath("reserveNewService/API/getBookNameSelect").setParams(params).setCallback(new com.wellatra.network.Callback<List<OrderItemVO>>() {

            @Override
            public void onFailure(String msg, int errCode) {
                OrderListActivity.this.hideProgressBar();
                Toast.makeText(OrderListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public List<OrderItemVO> parseResponse(String response) {
                // Any non-200 code, a missing "data" or unparsable JSON yields an empty list.
                // onSuccess then adds nothing, and no failure is reported.
                List<OrderItemVO> list = new ArrayList<OrderItemVO>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            totalCount = dataJson.optInt("totalCount");
                            JSONArray array = dataJson.optJSONArray("items");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(OrderItemVO.buildBeanFromJson(array.optJSONObject(i)));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onSuccess(List<OrderItemVO> returnObject, int reqCode) {
                OrderListActivity.this.hideProgressBar();
                // Appends to the existing list, so a second call would duplicate the entries;
                // onCreate calls initTabs once.
                orderItems.addAll(returnObject);
            }
        }).execute();
    }

    @Override
    protected void onNaviCenterClick(View view) {
        super.onNaviCenterClick(view);
        // The arrow points up while the popup is open and turns back down when it is dismissed.
        mNaviBarHelper.setTitleIcon(R.drawable.icon_arrow_up);
        PopupWindow popupWindow = PopuWindowUtils.showListPopup(this, orderItems, this, selectedIndex);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mNaviBarHelper.setTitleIcon(R.drawable.icon_arrow_down);
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        // Position 0 stands for all projects and resets every bookId to 0. Any other position
        // takes the value of orderItems entry position-1.
        if (position != 0) {
            allFragment.bookId = orderItems.get(position-1).value;
            pendingFragment.bookId=orderItems.get(position-1).value;
            usableFragment.bookId = orderItems.get(position-1).value;
            handledFragment.bookId = orderItems.get(position-1).value;
        }else {
            allFragment.bookId = 0;
            pendingFragment.bookId=0;
            usableFragment.bookId = 0;
            handledFragment.bookId = 0;
        }
        // All four tabs reload from page 1 with the new filter, not just the visible one.
        allFragment.loadOrders(1,allFragment.bookId);
        pendingFragment.loadOrders(1,pendingFragment.bookId);
        usableFragment.loadOrders(1,usableFragment.bookId);
        handledFragment.loadOrders(1,handledFragment.bookId);
        allFragment.listView.invalidate();
        pendingFragment.listView.invalidate();
        usableFragment.listView.invalidate();
        handledFragment.listView.invalidate();
        // The title shows the chosen project, and selectedIndex is kept so the next popup opens at
        // the same position.
        if (position != 0){
            mNaviBarHelper.setTitle(orderItems.get(position-1).title);
            selectedIndex = position;
        }else {
            mNaviBarHelper.setTitle("全部项目");
            selectedIndex = 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verification) {
            startActivity(new Intent(OrderListActivity.this,VerificationBookActivity.class));
        }
    }
}
