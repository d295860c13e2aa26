/*
 * Shows one message category as a paged list fetched from getVocationMsg, and lets the user deal
 * with single messages or mark them read. onCreate reads the category object and the multi-store
 * account; initView enables scroll-read when the category has unhandled messages. After each data
 * load, a global layout listener records the fully visible rows once, and every idle scroll does
 * the same, collecting their orderIds in pendingIds. Leaving through finishWithResult sends those
 * ids as a "list" read request. It then returns a dealCount built from readDealCount,
 * dealSuccessCount, the sent ids, or readAllCount after an all-read.
 */
package com.wellatra.message.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseListFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.NetworkRequestFlagUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.message.R;
import com.wellatra.message.adapter.CommonListAdapter;
import com.wellatra.message.utils.MessageIntentUtils;
import com.wellatra.message.vo.CommonVO;
import com.wellatra.message.vo.DealMessageVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are CommonVO objects built by parseItem; the scroll listener is attached only when
 * scroll-read is enabled.
 */
@SuppressWarnings("rawtypes")
public class CommonListFragment extends BaseListFragment<CommonVO> implements
		AbsListView.OnScrollListener {

	/**
	 * 消息模块对象(包含消息标题、消息未处理条数、消息类型)
	 */
	private CommonMsgVO commonMsgVO;
	
	/**
	 * 多店铺账户信息
	 */
	private MSAccountInfo msAccountInfo;
	/**
	 * 批量设置已读时id列表的参数名
	 */
	private String readListKey;
	/**
	 * 是否允许滚动时设置已读
	 */
	private boolean canScrollRead;
	/**
	 * 已处理列表
	 */
	private List<String> pendingIds = new ArrayList<String>();
	/**
	 * 是否同步完毕
	 */
	private boolean readSynced;
	/**
	 * 处理的总条数
	 */
	private int readDealCount;
	/**
	 * 处理成功的数量
	 */
	private int dealSuccessCount;
	/**
	 * 全部处理的消息数量
	 */
	private int readAllCount;
	/**
	 * Stores the category under the "commonMsgVO" key that onCreate reads back; any Serializable
	 * is accepted, but onCreate casts it to CommonMsgVO.
	 */
	public static CommonListFragment newInstance(Serializable commonVo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("commonMsgVO", commonVo);
		CommonListFragment fragment = new CommonListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null msAccountInfo is what the rest of the fragment treats as multi-store mode: it
		// changes the request ids, hides the batch icon for one type and blocks the all-read
		// action.
		msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
		Bundle bundle = getArguments();
		if (null != bundle) {
			// Without arguments commonMsgVO stays null, which initView handles by showing an empty
			// title and leaving scroll-read off.
			Serializable serializable = bundle.getSerializable("commonMsgVO");
			if (null != serializable) {
				commonMsgVO = (CommonMsgVO)serializable;
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		initNaviBar();
		naviBar.setNaviTitle(null == commonMsgVO ? "" : commonMsgVO.title);
		// Scroll-read starts only when the category reports at least one unhandled message; with
		// count 0 no scroll listener is attached and the right button does nothing.
		canScrollRead = commonMsgVO != null && commonMsgVO.count > 0;
		if (canScrollRead && commonMsgVO.isOpenScrollSetIsRead()) {
			// Because && binds tighter than ||, the icon is replaced by -1 for "dmdconsume" in any
			// mode, and for "dmdrecharge" only in multi-store mode.
			if((null != msAccountInfo && "dmdrecharge".equals(commonMsgVO.messagetype)) || "dmdconsume".equals(commonMsgVO.messagetype)){
				naviBar.setRightIcon(-1);
			} else{
				naviBar.setRightIcon(R.drawable.ic_batch_set_order_status);
			}
			listView.setOnScrollListener(this);
			// Must run here because setMsgReadState uses readListKey as the parameter name of the
			// id list.
			resolveReadListKey();
		}
	}

	/**
	 * Kept so onStop can dismiss the all-read confirmation if it is still showing.
	 */
	private Dialog confirmDialog;
	/**
	 * 解析读类型标志
	 */
	private void resolveReadListKey() {
		// With an empty type readListKey stays null. For example, "wpreturnorder" sends ids as
		// orderReturnNoList, and any other type such as "wporder" sends them as orderidList.
		if (!StringUtils.isEmpty(commonMsgVO.messagetype)) {
			if (StringUtils.isEqual(commonMsgVO.messagetype, "wpreturnorder")) {
				readListKey = "orderReturnNoList";
			} else {
				readListKey = "orderidList";
			}
		}
	}

	@Override
	protected void onNaviRightClick(View view) {
		// The confirmation is offered only in single-account mode with scroll-read enabled.
		if (canScrollRead && null != commonMsgVO && commonMsgVO.isOpenScrollSetIsRead() 
				&& null == msAccountInfo) {// 对于多店铺消息不支持一键已读
			confirmDialog = DialogUtils
					.showTitledNoticeDialog(
							baseActivity,
							baseActivity.getResources().getString(
									R.string.text_remark_message_read), "确定", new DialogUtils.OnDialogSureClickListener() {
								@Override
								public void onSureClick() {
									// The progress bar is hidden again in the "all" callbacks of
									// the read requests.
									baseActivity.showProgressBar();
									if (commonMsgVO.isUseNewReadAPI()) {
										// isUseNewReadAPI chooses setpushMsgRead or
										// setMsgReadState; on code 200 both mark every loaded row
										// dealt and set readAllCount.
										setPushMsgRead("all", null);
									} else {
										setMsgReadState("all", null);
									}
								}
							});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != confirmDialog && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	@Override
	protected void onNaviLeftClick(View view) {
		// Back from the navigation bar goes through finishWithResult, so pending ids are sent and
		// the count is returned.
		finishWithResult();
	}

	@Override
	protected JSONObject parseResponseData(JSONObject objData) {
		JSONObject dataJs = objData.optJSONObject("data");
		// 累加返回的已处理条数
		if (dataJs != null && dataJs.has("dealCount")) {
			int dealCount = dataJs.optInt("dealCount");
			// Sums dealCount over every page response, so pages reporting 3 and 2 give 5; the base
			// class still parses the list itself.
			readDealCount += dealCount;
		}
		return super.parseResponseData(objData);
	}

	/**
	 * 带值回去finish
	 */
	public void finishWithResult() {
		// The read request is fired without waiting for its reply, and the number of ids sent
		// counts toward the result at once.
		int batchSetOrderCount = markSelectedRead();
		Intent intent = baseActivity.getIntent();
		// Uses the same precedence as in initView; for these types the category's own count is
		// returned.
		if((null != msAccountInfo && "dmdrecharge".equals(commonMsgVO.messagetype)) || "dmdconsume".equals(commonMsgVO.messagetype)){
			intent.putExtra("dealCount", commonMsgVO.count);
		} else{
			// readAllCount wins once an all-read has succeeded. Otherwise, 5 from pages plus 2
			// successful deals plus 4 scroll-read ids give 11.
			intent.putExtra("dealCount", readAllCount == 0 ? readDealCount + dealSuccessCount
					+ batchSetOrderCount : readAllCount);
		}
		intent.putExtra("commonMsgVO", commonMsgVO);
		// The caller receives result code 0, with "dealCount" and the category object in the
		// intent.
		baseActivity.setResult(0, intent);
		baseActivity.finish();
	}

	/**
	 * 批量设置已选择的已读
	 */
	private int markSelectedRead() {
		int dealmSgCount = 0;
		// Returns 0 without any request when no row was recorded, so no empty list is sent.
		if (null == pendingIds || pendingIds.size() == 0) {
			return dealmSgCount;
		}
		JSONArray idJsonArray = new JSONArray();
		for (String id : pendingIds) {
			idJsonArray.put(id);
		}
		if (commonMsgVO.isUseNewReadAPI()) {
			setPushMsgRead("list", idJsonArray);
		} else {
			setMsgReadState("list", idJsonArray);
		}
		// Counts the ids sent, not the ids the server confirmed, since the callbacks ignore "list"
		// replies.
		dealmSgCount = idJsonArray.length();
		return dealmSgCount;
	}

	@Override
	protected void requestData(int requestType) {
		// Only request type 0 is handled; other values send nothing.
		switch (requestType) {
		case 0:
			HashMap<String, Object> paramMap = new HashMap<String, Object>();

			// Multi-store mode identifies by aId, accountId and shopId; otherwise the current
			// account's aid and the customer id are used.
			if (null != msAccountInfo) {// 多店铺
				paramMap.put("aid", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
				paramMap.put("cid", MCSApplication.getInstance().getUserInfo().msAccountInfo.accountId);
				paramMap.put("mId", MCSApplication.getInstance().getUserInfo().msAccountInfo.shopId);
			} else {
				paramMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
				paramMap.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
			}
			// pageIndex comes from the base list fragment; pages are fixed at 10 rows.
			paramMap.put("pageindex", pageIndex);
			paramMap.put("pagesize", 10);
			paramMap.put("msgType", null == commonMsgVO ? "" : commonMsgVO.messagetype);
			// For accounts where isAccountTypeOne holds, the customer id is also sent as
			// ztshopsetId.
			if(UserInfoUtils.isAccountTypeOne()){
				paramMap.put("ztshopsetId", MCSApplication.getInstance()
						.getUserInfo().cusId);
			}

			HttpProxy
				.newBuilder(baseActivity)
				.setUrl("pushMsgService/API/getVocationMsg")
				.addParams(paramMap).setCallback(this).execute();

			// Records a statistics event for this endpoint, tagged with the category type.
			NetworkRequestFlagUtils.sendStatisticsWithType(MCSApplication.getInstance(), "pushMsgService/API/getVocationMsg", commonMsgVO.messagetype);
			break;
		}
	}

	/**
	 * 具体模块转对象实现
	 */
	protected CommonVO buildCommonVO(JSONObject jsonObject) {
		// parseItem delegates here, so a subclass can override this to build rows differently.
		return CommonVO.buildBeanFromJson(jsonObject);
	}

	@Override
	protected BaseListAdapter createAdapter(Context context, ArrayList mDatas,
			PullListView pb) {
		return new CommonListAdapter(context, mDatas, pb);
	}

	private ViewTreeObserver.OnGlobalLayoutListener initialLayoutListener;

	/***
	 * 监听初始layout
	 */
	private void listenForInitialLayout() {
		// Registers at most one listener at a time, and none after the first pass that found data.
		if (canScrollRead && commonMsgVO.isOpenScrollSetIsRead() && !readSynced
				&& null == initialLayoutListener) {
			initialLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Layout passes can run before rows exist, and readSynced is set only
							// once data is present, so the listener keeps retrying until then and
							// removes itself afterwards.
							if (!readSynced) {
								markVisibleItemsDealt();
							}
							if (readSynced) {
								listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								initialLayoutListener = null;
							}
						}
					};
			listView.getViewTreeObserver().addOnGlobalLayoutListener(initialLayoutListener);
		}
	}

	/**
	 * 消息标为已读[新的设置已读接口]
	 */
	private void setPushMsgRead(final String event, JSONArray idJsonArray) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Sends only aid, msgType and idList; for "all" idList is null.
		if (null != msAccountInfo) {// 多店铺
			paramMap.put("aid", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
		} else {
			paramMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		}
		paramMap.put("msgType", null == commonMsgVO ? "":commonMsgVO.messagetype);
		paramMap.put("idList", idJsonArray);
		HttpProxy
				.newBuilder(baseActivity)
				.setUrl("pushMsgService/API/setpushMsgRead")
				.addParams(paramMap)
				.setCallback(new OkJsonParser<String>() {
					@Override
					public void onSuccess(String t, int requestType) {
						LogUtils.logInfo("remarkNewAppointmentAndKldReturnOrderMessageRead",
										 "onSuccess==================="
												 + t + ":"
												 + Thread.currentThread().getId());
						// Replies to "list" requests end here silently, so only the "all" action
						// shows a toast and changes state.
						if (StringUtils.isEmpty(t) || StringUtils.isEmpty(event)) {
							return;
						}
						if (!StringUtils.isEqual(event, "all")) {
							return;
						}
						baseActivity.hideProgressBar();
						JSONObject js;
						try {
							js = new JSONObject(t);
							if (js.optInt("code") == 200) {
								baseActivity.showCustomToast(js.optString("promptInfo"));
								markAllItemsDealt();
								// finishWithResult returns this count as is, ignoring the other
								// counters.
								readAllCount = null == commonMsgVO ? 0 : commonMsgVO.count;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String errMsg, int requestType) {
						baseActivity.hideProgressBar();
						baseActivity.showCustomToast(errMsg);
					}

					@Override
					public String parseResponse(String responeString) {
						LogUtils.logInfo("remarkNewAppointmentAndKldReturnOrderMessageRead",
										 "onParseData==================="
												 + responeString + ":"
												 + Thread.currentThread().getId());
						return responeString;
					}

				}).execute();
	}
	/**
	 * 设置消息已读状态
	 * @param event
	 * @param idJsonArray
	 */
	private void setMsgReadState(final String event, JSONArray idJsonArray) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		if (null != msAccountInfo) {// 多店铺
			paramMap.put("aid", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
		} else {
			paramMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
		}
		paramMap.put("msgType", null == commonMsgVO ? ""
				: commonMsgVO.messagetype);
		// event类型: 所有记录已读: all、部分已读: list
		paramMap.put("event", event);

		if(UserInfoUtils.isAccountTypeOne()){
			paramMap.put("ztshopsetId", MCSApplication.getInstance().getUserInfo().cusId);
		}

		// Ids are attached only for "list", under the key chosen by resolveReadListKey.
		if (StringUtils.isEqual(event, "list")
				&& null != idJsonArray) {
			paramMap.put(readListKey, idJsonArray);
		}
		HttpProxy
				.newBuilder(baseActivity)
				.setUrl("pushMsgService/API/setMsgReadState")
				.addParams(paramMap)
				.setCallback(new OkJsonParser<String>() {
					@Override
					public void onSuccess(String t, int requestType) {
						LogUtils.logInfo("remarkAllMessageRead", "onSuccess==================="
										 + t + ":"
										 + Thread.currentThread().getId());
						if (StringUtils.isEmpty(t) || StringUtils.isEmpty(event)) {
							return;
						}
						if (!StringUtils.isEqual(event, "all")) {
							return;
						}
						baseActivity.hideProgressBar();
						JSONObject js;
						try {
							js = new JSONObject(t);
							if (js.optInt("code") == 200) {
								baseActivity.showCustomToast(js.optString("promptInfo"));
								markAllItemsDealt();
								readAllCount = null == commonMsgVO ? 0 : commonMsgVO.count;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String errMsg, int requestType) {
						baseActivity.hideProgressBar();
						baseActivity.showCustomToast(errMsg);
					}

					@Override
					public String parseResponse(String responeString) {
						LogUtils.logInfo("remarkAllMessageRead", "onParseData==================="
										 + responeString + ":"
										 + Thread.currentThread().getId());
						return responeString;
					}

				}).execute();
	}

	/**
	 * 处理消息
	 * @param position
	 * @param buttonVO
	 */
	public void dealMessage(int position, final CommonVO.ButtonVO buttonVO) {
		// Out-of-range positions, including any position in an empty list, are ignored.
		if (null == dataList || dataList.size() == 0 || dataList.size() <= position) {
			return;
		}
		final CommonVO commonVO = dataList.get(position);
		// When the category counts deals, a row already dealt skips the server call and goes
		// straight to handleDealResult; categories without deal counts always call dealMsg.
		if (commonMsgVO.isHasDealCount() && !commonVO.deal || !commonMsgVO.isHasDealCount()) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			if (null != msAccountInfo) {// 多店铺
				paramMap.put("aid", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
				paramMap.put("cid", MCSApplication.getInstance().getUserInfo().msAccountInfo.accountId);
			} else {
				paramMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
				paramMap.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
			}
			paramMap.put("msgType", commonVO.moduleType);
			paramMap.put("orderid", commonVO.orderId);
			// A tapped button's event takes precedence over the row's default event.
			paramMap.put("event", buttonVO != null ? buttonVO.event : commonVO.event);

			HttpProxy
					.newBuilder(baseActivity)
					.setUrl("pushMsgService/API/dealMsg")
					.addParams(paramMap)
					.setCallback(new OkJsonParser<String>() {
						@Override
						public void onSuccess(String t, int requestType) {
							DealMessageVO dealMsgVO = new DealMessageVO();
							dealMsgVO.parse(t);
							// On code 200 it opens the detail or updates the row, counts toward
							// dealSuccessCount and lowers the app-wide unread count by one.
							if (dealMsgVO.getCode() == 200) {
								handleDealResult(commonVO, dealMsgVO);
								dealSuccessCount++;
								MCSApplication.getInstance().updateUnReadMessageCount(-1);
							} else{
								baseActivity.showCustomToast(dealMsgVO.getPromptInfo());
							}
						}

						@Override
						public void onFailure(String errMsg, int requestType) {
							baseActivity.showCustomToast(errMsg);
						}

						@Override
						public String parseResponse(String responeString) {
							LogUtils.logInfo("dealMsg", "onParseData==================="
											 + responeString + ":"
											 + Thread.currentThread().getId());
							return responeString;
						}

					}).execute();
			return;
		}
		handleDealResult(commonVO, null);
	}

	/**
	 * 处理处理接口结果
	 * @param cVO
	 * @param dealMessageVO
	 */
	private void handleDealResult(CommonVO cVO, DealMessageVO dealMessageVO) {
		if(cVO == null){
			return;
		}
		// Order-type rows open a detail screen and are marked dealt locally; unlisted types
		// instead take their new state from the dealMsg reply.
		if (StringUtils.isEqual(cVO.moduleType, "wporder")
			|| StringUtils.isEqual(cVO.moduleType, "ztorder")) {
			ShopOrderVO<CommodityVO> shopOrderVO = new ShopOrderVO<CommodityVO>();
			shopOrderVO.setOrderNo(cVO.orderNo);
			shopOrderVO.setPayType(cVO.payType);
			shopOrderVO.setActivityType(cVO.activityType);
			shopOrderVO.setCrowdfundingId(cVO.crowdFundingId);
			// An empty orderId becomes id 0; any other value is parsed as a long.
			shopOrderVO.setId(StringUtils.isEmpty(cVO.orderId) ? 0l
					: Long.valueOf(cVO.orderId));
			// The order screen gets a single commodity that carries only the openId.
			CommodityVO commodityVO = new CommodityVO();
			commodityVO.setOpenId(cVO.openId);
			List<CommodityVO> commodityVOList = new ArrayList<CommodityVO>();
			commodityVOList.add(commodityVO);
			shopOrderVO.setCommodityVOList(commodityVOList);
			MessageIntentUtils.openShopOrderDetail(baseActivity, shopOrderVO, cVO);
			markDealed(cVO);
		} else if (StringUtils.isEqual(cVO.moduleType,
				"wpreturnorder")) {
			// 售后退货订单
			MessageIntentUtils
					.openMaintainRightsDetail(baseActivity,
							new Long(cVO.returnOrderId).intValue(), -1L);
			markDealed(cVO);
		} else if (StringUtils.isEqual(cVO.moduleType, "wellatra")) {
			MessageIntentUtils.openWellatraMessageDetail(baseActivity, cVO.orderId);
			markDealed(cVO);
		}else  if (StringUtils.isEqual(cVO.moduleType, "dmdorder")) {
			try {
				// A non-numeric orderId shows a toast and leaves the row unmarked.
				MessageIntentUtils.openMultipleShopOrderDetail(baseActivity, cVO.orderNo,Long.valueOf(Long.parseLong(cVO.orderId)),cVO.openId);
				markDealed(cVO);
			} catch (ClassCastException | NumberFormatException e) {
				baseActivity.showToast("orderId类型转换失败");
			}
		}
		else {
			// Without a reply, as on the already-dealt path, unlisted types change nothing; with
			// one, the state is copied and the buttons are cleared.
			if (dealMessageVO != null) {
				cVO.state = dealMessageVO.getState();
				cVO.buttonVOs = new ArrayList<CommonVO.ButtonVO>();
				if (null != listAdapter) {
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 标为已处理
	 * @param cVO
	 */
	private void markDealed(CommonVO cVO) {
		// Only local state changes here; the adapter refresh redraws the row.
		cVO.deal = true;
		if (null != listAdapter) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 将完整可见的条目标为已读并记录其id
	 */
	private void markVisibleItemsDealt() {
		// 列表位置减1对应数据下标
		int fVisiblePosition = listView.getFirstVisiblePosition() - 1;
		// Example: first visible position 3 and last 7 give data indexes 2 and 6, and child 4 is
		// the last visible view.
		int startPosition = fVisiblePosition;
		int lVisiblePosition = listView.getLastVisiblePosition() - 1;
		int endPosition = lVisiblePosition;
		int currentShowViewEndPosition = lVisiblePosition - fVisiblePosition;
		View fVisibleView = listView.getChildAt(0);

		// When only one child is visible, the method returns without recording anything.
		if (currentShowViewEndPosition == 0) {
			return;
		}
		View lVisibleView = listView.getChildAt(currentShowViewEndPosition);
		// A first row scrolled partly above the top is skipped, so the example range becomes 3..6;
		// a clipped last row would lower the end to 5.
		if (fVisibleView.getTop() < 0) {
			startPosition = fVisiblePosition + 1;
		}

		// 最后一个可见item未完全显示时不计入
		if (lVisibleView.getBottom() > listView.getHeight()) {
			endPosition = lVisiblePosition - 1;
		}

		if (null == dataList || dataList.size() == 0) {
			return;
		}
		// Set before the loop, so the initial-layout listener stops after the first pass that
		// finds data.
		readSynced = true;

		for (int i = startPosition; i <= endPosition; i++) {
			// Indexes from rows outside dataList, such as a header at -1, are skipped.
			if (!(i >= 0 && i < dataList.size())) {
				continue;
			}
			CommonVO cVO = dataList.get(i);
			if (null == cVO || cVO.deal) {
				continue;
			} else {
				// pendingIds holds each orderId once, and rows already dealt are neither queued
				// again nor marked again.
				if (!pendingIds.contains(cVO.orderId)) {
					pendingIds.add(cVO.orderId);
				}
				cVO.deal = true;

			}
		}

		if (null != listAdapter) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 将所有列表数据表为已读，全部处理需要
	 */
	private void markAllItemsDealt() {
		// Touches only the rows loaded so far; rows loaded later keep their state from the server.
		if (null == dataList || dataList.size() == 0) {
			return;
		}
		Iterator<CommonVO> iter = dataList.iterator();
		while (iter.hasNext()) {
			CommonVO cVO = iter.next();
			cVO.deal = true;
		}
		if (null != listAdapter) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Only an idle state triggers recording, so rows passed over while scrolling are not
			// counted.
			markVisibleItemsDealt();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();
		// Each data load re-arms the initial-layout check, which does nothing once readSynced is
		// true.
		listenForInitialLayout();
	}

	@Override
	protected void onItemClick(int position) {

	}

	@Override
	protected BaseVO parseItem(JSONObject objData) {
		return buildCommonVO(objData);
	}

}
