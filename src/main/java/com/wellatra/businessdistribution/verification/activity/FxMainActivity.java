/*
 * Distributor home screen. It reads the session's distributor record, builds a grid of menu cells
 * from its permission flags, and requests the counts of orders awaiting shipment and awaiting
 * rights handling. The request's parseResponse stores both counts in fields and returns 200 only
 * on a complete reply. onSuccess then calls refreshUI to show them. Grid cells carry their title
 * string resource id as the view tag, and onClick routes on that tag to the order, self-pickup
 * verification or rights screens. The navigation bar opens the scanner and the mine module.
 */
package com.wellatra.businessdistribution.verification.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.businessdistribution.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FxMainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Session distributor record. When it is null, onCreate builds nothing and sends no request.
	 */
	private DistributionVo distributionVo;
	private int toBeShippedCount;                    //待发货订单数量
	private int pendingReturnCount;                   //待维权订单数量
	private LinearLayout waitSendLayout;             //待发货的底层视图
	private TextView waitSendCountText;                   //待发货数量
	private LinearLayout waitRightsLayout;                //待维权的底层视图
	private TextView waitRightsCountText;                 //待维权数量
	private AutoLineBreakLayout shopLayout;
	private TextView accountStatusNotice;            //顶部用来显示账户不可用的提示信息
	/**
	 * Parallel lists: entry i of menuTitles and entry i of menuIcons describe the same grid cell,
	 * so both must be appended together and in the same order.
	 */
	private ArrayList<Integer> menuTitles;
	private ArrayList<Integer> menuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_main_activity);
		distributionVo = MCSApplication.getInstance().getUserInfo().distributionVo;//分销商账户VO

		if(null != distributionVo) {
			initUI();
			buildMenuItems();
			populateShopLayout(shopLayout);
			loadHomePageInfo();
		}
	}

	private void loadHomePageInfo(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The ids are read from the session again here rather than from the distributionVo field.
		map.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
		map.put("fid", MCSApplication.getInstance().getUserInfo().distributionVo.fid);

		// 执行http请求
		HttpProxy.newBuilder(this).setUrl("fxNoticeService/API/getHomePageInfo")
				.setParams(map).setCallback(new Callback<Integer>() {
			@Override
			public Integer parseResponse(String response) {
				return parseHomePageInfo(response);
			}

			@Override
			public void onSuccess(Integer data, int id) {
				// Only a 200 returned by parseHomePageInfo updates the views. A failure or an
				// incomplete reply leaves the counts as they were shown.
				if(data!=null && data==200){
					refreshUI();
				}
			}

			@Override
			public void onFailure(String msg, int id) {

			}
		}).execute();
	}

	/**
	 * Returns 200 only when the reply's code is 200 and it has a "data" object; otherwise it
	 * returns null. Missing count keys become 0 through optInt. Both count fields are written
	 * before the return, and parsing is skipped while the activity is finishing.
	 */
	private Integer parseHomePageInfo(String response){
		Integer result = null;
		if(this!=null && !isFinishing()){
			try {
				JSONObject obj = new JSONObject(response);
				if (obj != null) {
					int code = obj.optInt("code");
					if(code == 200){
						JSONObject data = obj.optJSONObject("data");
						if(null != data) {
							toBeShippedCount = data.optInt("toBeShippedOrderCount");
							pendingReturnCount = data.optInt("pendingReturnOrderCount");
							result = code;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	//====配置菜单
	private void buildMenuItems(){
		//注意顺序
		if(null != menuTitles) {
			menuTitles.clear();
		} else {
			menuTitles = new ArrayList<Integer>();
		}
		if(null != menuIcons) {
			menuIcons.clear();
		} else {
			menuIcons = new ArrayList<Integer>();
		}
		if(distributionVo.order == 1){
			menuTitles.add(R.string.order_manager);
			menuIcons.add(com.wellatra.base.R.drawable.home_order_manager);
		}

		if(distributionVo.sinceLiftVerification == 1){
			menuTitles.add(R.string.self_destory);
			menuIcons.add(com.wellatra.base.R.drawable.home_coupon_destroy);
		}

		if(distributionVo.activist == 1 ){
			menuTitles.add(R.string.right_manager);
			menuIcons.add(com.wellatra.base.R.drawable.home_rights_manager);
		}
	}

	@Override
	protected void initUI() {
		mNaviBarHelper.setStyle(getResources().getColor(R.color.bg_main), Color.WHITE, false);
		// The scan icon appears only when isDeliver is 1, and the title shows deliverId.
		if(MCSApplication.getInstance().getUserInfo().distributionVo.isDeliver == 1) {
			mNaviBarHelper.setLeftIcon(R.drawable.scan);
		} else {
			mNaviBarHelper.setLeftIcon(-1);
		}
		mNaviBarHelper.setTitle(distributionVo.deliverId);
		mNaviBarHelper.setRightIcon(com.wellatra.base.R.drawable.msg);
		mNaviBarHelper.setRightSecondIcon(com.wellatra.base.R.drawable.set_white);

		waitSendLayout = (LinearLayout)findViewById(R.id.llWaitSendGoods);
		waitSendLayout.setOnClickListener(this);
		waitSendCountText = (TextView)findViewById(R.id.tvNumWaitSend);
		waitRightsLayout = (LinearLayout)findViewById(R.id.llWaitMaintainRights);
		waitRightsLayout.setOnClickListener(this);
		waitRightsCountText = (TextView)findViewById(R.id.tvNumWaitRight);

		shopLayout = (AutoLineBreakLayout)findViewById(R.id.ablMongShop);
		accountStatusNotice = (TextView)findViewById(R.id.tv_AccountStatus_notice);
		accountStatusNotice.setOnClickListener(this);
	}

	/**
	 * Always adds six cells, each a square a third of the screen width wide. The first
	 * menuTitles.size() cells get an icon, text, tag and click listener. The rest stay blank with
	 * no tag and no listener, so onClick never reaches them.
	 */
	private void populateShopLayout(AutoLineBreakLayout layout){
		if(null != layout){
			layout.setEnableBorderLine(true);
			layout.removeAllViews();
			int width = DisplayUtils.getScreenWidth(this) / 3;
			for(int i = 0; i < 6; i++){
				LinearLayout item = (LinearLayout)getLayoutInflater().inflate(R.layout.item_meng_shop, null);
				ImageView imageView = (ImageView)item.findViewById(R.id.ivIcon);
				// If more than six menu entries existed, the extra ones would never be shown.
				if(i < menuTitles.size()){
					imageView.setImageResource(menuIcons.get(i));
					TextView textView = (TextView)item.findViewById(R.id.tvName);
					textView.setText(getString(menuTitles.get(i)));
					item.setTag(menuTitles.get(i));
					item.setOnClickListener(this);
				} else {
					imageView.setImageDrawable(null);
					((TextView)item.findViewById(R.id.tvName)).setText("");
				}
				layout.addView(item, new AutoLineBreakLayout.LayoutParams(width,width, 0, 0));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.llWaitSendGoods){
			showToast("待发货订单");
		} else if(viewId == R.id.llWaitMaintainRights){
			showToast("待维权订单");
		} else if(viewId == R.id.tv_AccountStatus_notice){
			DialogUtils.showMultiTextDialog(this, "您的账号已冻结，如需续期请联系上家。", getResources().getStringArray(R.array.distribution_mainNotice1), "关闭", false, new DialogUtils.OnDialogSureClickListener() {
				@Override
				public void onSureClick() {
					
				}
			});
		} else {
			int viewTag = (Integer)v.getTag();
			if(viewTag == R.string.order_manager){
				showToast("订单管理");
				Intent intent = new Intent();
				// Target activities are named by class-name strings, so renaming or moving them
				// will not be caught at compile time.
				intent.setClassName(this, "com.wellatra.businessdistribution.order.activity.OrderListActivity");
				startActivity(intent);
			} else if(viewTag == R.string.self_destory){
				showToast("自提核销");
				Intent intent = new Intent();
				intent.setClassName(this, "com.wellatra.businessdistribution.verification.activity.CloseOrderActivity");
				startActivity(intent);
			} else if(viewTag == R.string.right_manager){
				showToast("维权管理");
				Intent intent = new Intent();
				intent.setClassName(this, "com.wellatra.businessdistribution.maintainRight.activity.FxMaintainRightsActivity");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onNaviLeftClick(View v) {
		showToast("扫码核销");
		Intent intent = new Intent();
		intent.setClassName(this, "com.wellatra.businessdistribution.verification.activity.CloseOrderScanQrActivity");
		startActivity(intent);
	}

	@Override
	protected void onNaviRightClick(View v) {
		showToast("消息");
		Intent intent = new Intent();
		intent.setClassName(this, "com.wellatra.businessdistribution.mine.activity.MineActivity");
		startActivity(intent);
	}

	@Override
	protected void onNaviRightSecondClick(View v) {
		showToast("mine模块");
		Intent intent = new Intent();
		intent.setClassName(this, "com.wellatra.businessdistribution.mine.activity.MineActivity");
		startActivity(intent);
	}

	@Override
	protected void refreshUI() {
		waitSendCountText.setText(""+toBeShippedCount);
		waitRightsCountText.setText(""+pendingReturnCount);
	}
}
