/*
 * Lists reservation orders in four tabs, each a ReservationOrderListFragment, under a nav-bar
 * title that opens a popup to filter by project. onCreate shows the bottom verification button and
 * calls initTabs, which fetches the project list and appends it to orderItems. The popup reads
 * that list, and picking an entry sets the same bookId on all four fragments and reloads their
 * first page. The right nav text opens the verification record screen, and the bottom button opens
 * VerificationBookActivity.
 */
package com.wellatra.mcs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.TabActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.ReservationOrderListFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.vo.OrderItemVO;
import com.wellatra.mcs.widget.shop.CommondityAnimation;
import com.wellatra.mcs.widget.shop.CommondityLayout;
import com.wellatra.mcs.widget.shop.ShopAnimationHelper;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends TabActivity implements
		View.OnClickListener, PopuWindowUtils.OnPopupItemClickLister {

	private RelativeLayout bottomLayout;
	private Button verificationButton;
	/**
	 * Set from data.totalCount when the project list parses with code 200.
	 */
	private int totalCount;
	/**
	 * Popup position of the current filter: 0 for all projects, n for orderItems entry n-1. It is
	 * passed to the popup each time the popup opens.
	 */
	private int selectedPosition;
	private int arrowIcon = R.drawable.icon_arrow_down;
	private ShopAnimationHelper animationHelper;
	/**
	 * Project entries from getBookNameSelect, in server order; created empty in onCreate and grown
	 * only by onOrdersLoaded.
	 */
	private ArrayList<OrderItemVO> orderItems;
	private ReservationOrderListFragment allFragment;
	private ReservationOrderListFragment pendingFragment;
	private ReservationOrderListFragment usableFragment;
	private ReservationOrderListFragment processedFragment;
	/**
	 * Holds the four tabs in tab order; showFragmentAt indexes into it, so it depends on
	 * getFragments having run first.
	 */
	private Fragment[] fragments2;
	private ReservationOrderListFragment currentFragment;
	private CommondityLayout currentCommodityLayout;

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

	private void initNavBar() {
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setCenterTitle("全部项目");
		selectedPosition = 0;
		mNaviBarHelper.setCenterIcon(arrowIcon);
		mNaviBarHelper.setRightText("核销记录",
				getResources().getColor(R.color.color_66));

	}

	@Override
	protected void onNaviRightClick(View view) {
		IntentUtils.startVerificationRecord(OrderListActivity.this);
	}

	@Override
	protected String[] getTitles() {
		return getResources().getStringArray(R.array.book_title_array);
	}

	@Override
	protected Fragment[] getFragments() {
		// Each fragment is created once and reused on later calls. Only the tab at currentIndex
		// gets "first" = true in its arguments, added to those its constructor set (its label).
		if (allFragment == null) {
			allFragment = new ReservationOrderListFragment("全部");
			Bundle bundle = allFragment.getArguments();
			// Only the all tab gets a status of "0"; the other three carry just their label and
			// the optional first flag.
			bundle.putString("status", "0");
			if(currentIndex == 0) 
			   bundle.putBoolean("first", true);
			allFragment.setArguments(bundle);
		}
		if(pendingFragment == null){
			pendingFragment = new ReservationOrderListFragment("待确认");
			Bundle bundle = pendingFragment.getArguments();
			if(currentIndex == 1) 
			   bundle.putBoolean("first", true);
			pendingFragment.setArguments(bundle);
		}
		if(usableFragment == null){
			usableFragment = new ReservationOrderListFragment("可使用");
			Bundle bundle = usableFragment.getArguments();
			if(currentIndex == 2) 
			   bundle.putBoolean("first", true);
			usableFragment.setArguments(bundle);
		}
		if(processedFragment == null){
			processedFragment = new ReservationOrderListFragment("已处理");
			Bundle bundle = processedFragment.getArguments();
			if(currentIndex == 3) 
			   bundle.putBoolean("first", true);
			processedFragment.setArguments(bundle);
		}
		fragments2 = new Fragment[] {
				allFragment, pendingFragment, usableFragment, processedFragment};
		return fragments2;
	}

	@Override
	protected int getOffscreenPageLimit() {
		// Equals the number of tabs and is handed to the tab base class.
		return 4;
	}

	/**
	 * The animation helper is built once around the first shown tab's commodity layout and is
	 * afterwards only re-pointed, so the shop animations always target the selected tab's layout.
	 */
	private void showFragmentAt(int position) {
		currentFragment = (ReservationOrderListFragment) fragments2[position];
		currentCommodityLayout = currentFragment.getCommodityLayout();
		if (animationHelper == null) {
			animationHelper = new ShopAnimationHelper(new CommondityAnimation(
					currentCommodityLayout));
		} else {
			animationHelper.setCommodityLayout(currentCommodityLayout);
		}
	}

	@Override
	protected void onPageSelected(int position) {
		super.onPageSelected(position);
		showFragmentAt(position);
	}

	public void initTabs() {
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		params.put("moduleCode", 0);
		 // Sends the current account aid with moduleCode 0. On success the parsed list is appended
		 // to orderItems; a failure only hides the progress bar and shows a toast, which leaves
		 // orderItems empty if this is the first load.
		 HttpProxy.newBuilder(this).setUrl("reserveNewService/API/getBookNameSelect").setParams(params).setCallback(new Callback(){

				@Override
				public Object parseResponse(String jsonString) {
					return parseOrders(jsonString);
				}

				@Override
				public void onSuccess(Object dataVo, int requestId) {
					onOrdersLoaded((List) dataVo, requestId);
				}

				@Override
				public void onFailure(String reason, int requestId) {
					hideProgressBar();
					Toast.makeText(OrderListActivity.this, reason, Toast.LENGTH_SHORT).show();
				}
				
				public void onOrdersLoaded(List<OrderItemVO> dataVo, int requestId) {
					hideProgressBar();
					orderItems.addAll(dataVo);
				}
				
				// Always returns a list, never null. A non-200 code, a missing data object, an
				// empty items array or a JSON error all yield an empty list, so addAll in
				// onOrdersLoaded never receives null.
				public List<OrderItemVO> parseOrders(String jsonString) {
					List<OrderItemVO> orders = new ArrayList<OrderItemVO>();
					try {
						JSONObject response = new JSONObject(jsonString);
						int code = response.optInt("code");
						if(code==200){
							JSONObject data = response.optJSONObject("data");
							if(data!=null){
								totalCount = data.optInt("totalCount");
								JSONArray items = data.optJSONArray("items");
								if(items!=null&&items.length()>0){
									for(int i = 0 ;i < items.length();i++){
										orders.add(OrderItemVO.buildBeanFromJson(items.optJSONObject(i)));
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return orders;
				}
			 }).request();
	}

	@Override
	protected void onNaviCenterClick(View view) {
		super.onNaviCenterClick(view);
		mNaviBarHelper.setCenterIcon(R.drawable.icon_arrow_up);
		// The arrow points up while the popup is open and is reset to down by the dismiss
		// listener. The popup gets the current orderItems, so it receives an empty list until
		// initTabs succeeds.
		PopupWindow popupWindow = PopuWindowUtils.showListPopup(this, orderItems,
				this,selectedPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mNaviBarHelper.setCenterIcon(R.drawable.icon_arrow_down);
			}
		});
	}

	@Override
	public void onItemSelected(int position) {
		// Position 0 is the all-projects choice and clears the filter with bookId 0. Position n
		// maps to orderItems entry n-1: with two projects loaded, choosing position 2 uses
		// orderItems.get(1).value as the bookId and its title for the nav bar.
		if(position!=0){
			allFragment.bookId = orderItems.get(position -1).value;
			pendingFragment.bookId = orderItems.get(position -1).value;
			usableFragment.bookId = orderItems.get(position -1).value;
			processedFragment.bookId = orderItems.get(position -1).value;
		}else{
			allFragment.bookId = 0;
			pendingFragment.bookId = 0;
			usableFragment.bookId = 0;
			processedFragment.bookId = 0;
		}
		
		// Every tab reloads from page 1 with the new bookId, not only the tab on screen, so tabs
		// switched to afterwards also show filtered data.
		allFragment.loadOrders(1, allFragment.bookId);
		pendingFragment.loadOrders(1, pendingFragment.bookId);
		usableFragment.loadOrders(1, usableFragment.bookId);
		processedFragment.loadOrders(1, processedFragment.bookId);
		if(allFragment != null&&allFragment.listView !=null){
			allFragment.listView.invalidate();
			pendingFragment.listView.invalidate();
			usableFragment.listView.invalidate();
			processedFragment.listView.invalidate();
		}
		if(position!=0){
			mNaviBarHelper.setCenterTitle(orderItems.get(position -1).title);
			selectedPosition = position;
		}else{
			mNaviBarHelper.setCenterTitle("全部项目");
			selectedPosition = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verification:
			startActivity(new Intent(this,VerificationBookActivity.class));
			break;
		default:
			break;
		}
	}
}
