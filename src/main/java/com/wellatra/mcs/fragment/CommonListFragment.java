/*
 * Shows a paged list of merchant push messages for one category, given as a CommonMsgVO argument
 * and fetched ten at a time from getVocationMsg. dealMessage posts an action to dealMsg and then
 * opens the matching order, after-sales or message screen. When the category has a positive unread
 * count and scroll-read is enabled, rows that are fully visible after layout or after a scroll
 * stops are flagged deal, and their orderIds are queued. The queue is posted in one request when
 * the user leaves through finishWithResult. The right nav icon instead marks the whole category
 * read, and finishWithResult hands a dealCount back to the calling activity.
 */
package com.wellatra.mcs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.activity.shop.WellatraMessageDetailActivity;
import com.wellatra.mcs.adapter.CommonListAdapter;
import com.wellatra.mcs.adapter.base.BaseListAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseListFragment;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.NetworkRequestFlagUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.CommonMsgVO;
import com.wellatra.mcs.vo.CommonVO;
import com.wellatra.mcs.vo.DealMessageVO;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.widget.pull.listView.PullListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonListFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    /**
     * Read from the arguments in onCreate; when absent, the title and msgType fall back to empty
     * strings.
     */
    private CommonMsgVO commonMsg;
    /**
     * Sum of the "dealCount" values from every page response received so far.
     */
    private int dealCountTotal;
    /**
     * Incremented once for each dealMsg response whose code is 200.
     */
    private int dealSuccessCount;
    private Dialog confirmDialog;
    /**
     * True only when commonMsg exists and its count is above zero; together with
     * isOpenScrollSetIsRead it gates the right icon, the scroll listener and layout-time marking.
     */
    private boolean scrollReadEnabled;
    /**
     * Becomes true after the first markVisibleRead pass that finds data, so the global layout
     * listeners stop marking rows.
     */
    private boolean scrollMarkedRead;
    /**
     * Duplicates are skipped when adding, and the list is posted only from finishWithResult.
     */
    private List<String> pendingOrderIds = new ArrayList<>(); //滚动标记已读的orderId集合
    /**
     * Stays 0 until a mark-all request succeeds; once it is nonzero, it replaces the summed count
     * in finishWithResult.
     */
    private int readAllCount;
    //用于设置商家通知的已读、不可展开的接口参数key
    private String idListKey;

    /**
     * Each page item becomes a CommonVO, which the casts in dealMessage, markVisibleRead and
     * markAllRead depend on.
     */
    @Override
    protected BaseVO parseItem(JSONObject data) {
        return parseCommonVO(data);
    }

    /**
     * The argument is stored under "commonMsgVO", the same key that onCreate reads back.
     */
    public static CommonListFragment newInstance(Serializable commonMsgVO) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("commonMsgVO", commonMsgVO);
        CommonListFragment fragment = new CommonListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("commonMsgVO");
            // The value is cast to CommonMsgVO, so any other Serializable passed to newInstance
            // would fail here.
            if (serializable != null)
                commonMsg = (CommonMsgVO) serializable;
        }
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
        initNaviBar();
        naviBar.setNaviTitle(commonMsg == null ? "" : commonMsg.title);
        // For example, a category with count 0 leaves scroll-read off, so no right icon action is
        // set up.
        scrollReadEnabled = commonMsg != null && commonMsg.count > 0;
        if (scrollReadEnabled && commonMsg.isOpenScrollSetIsRead()) { //支持滚动消息标记已读
            naviBar.setRightIcon(R.drawable.ic_batch_set_order_status);
            listView.setOnScrollListener(this);
            // commonMsg is non-null here because scrollReadEnabled already required it.
            chooseIdListKey();
        }
    }

    /**
     * 设置商家通知的已读、不可展开的接口参数key
     */
    private void chooseIdListKey() {
        // An empty messagetype leaves idListKey null; "wpreturnorder" sends return numbers, and
        // every other type sends order ids.
        if (!StringUtils.isEmptyText(commonMsg.messagetype)) {
            if (StringUtils.isEqual(commonMsg.messagetype, "wpreturnorder")) {
                idListKey = "orderReturnNoList";
            } else {
                idListKey = "orderidList";
            }
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        // Same conditions as in initNavigation, so the click does nothing unless the icon was set
        // up there.
        if (scrollReadEnabled && commonMsg != null && commonMsg.isOpenScrollSetIsRead()) {
            confirmDialog = DialogUtils.showConfirmDialog(baseActivity, baseActivity.getResources().getString(R.string.text_remark_message_read), "确定", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    // The progress bar is hidden only in the request callbacks, which respond to
                    // the "all" event.
                    baseActivity.showProgressBar();
                    if (commonMsg.isUseNewReadAPI()) {
                        requestMarkRead("all", null);
                    } else {
                        requestSetReadState("all", null);
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses a dialog that is still showing, so it does not outlive the stopped fragment.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    protected void onNaviLeftClick(View view) {
        // Back navigation goes through finishWithResult, so the queued ids are sent and the count
        // is returned.
        finishWithResult();
    }

    @Override
    protected JSONObject parseResponse(JSONObject objData) {
        JSONObject dataJs = objData.optJSONObject("data");
        // Expects a "data" object in every page response; a page without "dealCount" adds nothing.
        if (dataJs.has("dealCount")) {
            int dealCount = dataJs.optInt("dealCount");
            dealCountTotal += dealCount;
        }
        return super.parseResponse(objData);
    }

    public void finishWithResult() {
        // The batch request is started just before finish; its "list" response changes nothing on
        // screen.
        int batchSetOrderCount = sendPendingIds();
        Intent intent = baseActivity.getIntent();
        // Example: dealCountTotal 3, dealSuccessCount 1 and 2 queued ids give 6; after a
        // successful mark-all with commonMsg.count 12, the result is 12 instead.
        intent.putExtra("dealCount", readAllCount == 0 ? dealCountTotal + dealSuccessCount + batchSetOrderCount : readAllCount);
        intent.putExtra("commonMsgVO", commonMsg);
        // The activity's own intent is reused as the result data, with result code 0.
        baseActivity.setResult(0, intent);
        baseActivity.finish();
    }

    private int sendPendingIds() {
        // Returns the number of ids put in the request, whether or not the request later succeeds.
        if (pendingOrderIds != null && pendingOrderIds.size() != 0) {
            //批量设置已读
            JSONArray idJsonArray = new JSONArray();
            for (String id : pendingOrderIds) {
                idJsonArray.put(id);
            }
            // The id array goes to the new or old endpoint, depending on isUseNewReadAPI.
            if (commonMsg.isUseNewReadAPI()) {
                requestMarkRead("list", idJsonArray);
            } else {
                requestSetReadState("list", idJsonArray);
            }
            return idJsonArray.length();
        } else {
            return 0;
        }

    }

    @Override
    protected void requestData(int what) {
        // Only request code 0 is handled; it loads page pageIndex with a fixed page size of 10.
        switch (what) {
            case 0:
                HashMap<String, Object> infoParams = new HashMap<String, Object>();
                infoParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                infoParams.put("pageindex", pageIndex);
                infoParams.put("pagesize", 10);
                infoParams.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
                infoParams.put("msgType", commonMsg == null ? "" : commonMsg.messagetype);
                // Type-one accounts also send the customer id as ztshopsetId.
                if (UserInfoUtils.isTypeOneAccount()) {
                    infoParams.put("ztshopsetId", MCSApplication.getInstance().getUserInfo().cusId);
                }
                HttpProxy.newBuilder(baseActivity).url("pushMsgService/API/getVocationMsg").params(infoParams).callback(this).request();
                // Each page request is also reported with the message type as its event.
                NetworkRequestFlagUtils.reportEventWithType(MCSApplication.getInstance(), "pushMsgService/API/getVocationMsg", commonMsg == null ? "" : commonMsg.messagetype);
                break;
        }
    }

    protected CommonVO parseCommonVO(JSONObject jsonObject) {
        return CommonVO.buildBeanFromJson(jsonObject);
    }

    @Override
    protected BaseListAdapter createAdapter(Context context, ArrayList baseVOs, PullListView listview) {
        // The list rows are drawn by CommonListAdapter over the shared dataList.
        return new CommonListAdapter(context, baseVOs, listview);
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Runs after every page load, so rows can be marked once the new layout is known.
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        // Each call made before the first marking pass adds another listener; all of them check
        // scrollMarkedRead, so only one pass marks rows.
        if (scrollReadEnabled && commonMsg.isOpenScrollSetIsRead() && !scrollMarkedRead) {
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!scrollMarkedRead) { //只执行一次
                        markVisibleRead();
                    }
                }
            });
        }
    }

    /**
     * Row taps do nothing here; actions on a message go through dealMessage.
     */
    @Override
    protected void onItemClick(int position) {
    }

    /**
     * Posts to setpushMsgRead with the ids under "idList" (null for "all"); unlike
     * requestSetReadState, it sends no event and no ztshopsetId.
     */
    private void requestMarkRead(final String event, JSONArray idJsonArray) {
        HashMap<String, Object> infoParams = new HashMap<String, Object>();
        infoParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        infoParams.put("msgType", commonMsg != null ? commonMsg.messagetype : "");
        infoParams.put("idList", idJsonArray);
        HttpProxy.newBuilder(baseActivity).url("pushMsgService/API/setpushMsgRead").params(infoParams)
                .callback(new OkJsonParser<String>() {
                    @Override
                    public void onSuccess(String response, int tag) {
                        LogUtils.debug("remarkNewAppointmentAndKldReturnOrderMessageRead", "onSuccess===================" + response + ":" + Thread.currentThread().getId());
                        // Only "all" responses are handled; responses to a "list" batch are logged
                        // and otherwise ignored.
                        if (!StringUtils.isEmptyText(response) && !StringUtils.isEmptyText(event) && StringUtils.isEqual(event, "all")) {
                            baseActivity.hideProgressBar();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    baseActivity.showCustomToast(jsonObject.optString("promptInfo"));
                                    markAllRead();
                                    // The category's full count becomes the value returned by
                                    // finishWithResult.
                                    readAllCount = commonMsg == null ? 0 : commonMsg.count;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int tag) {
                        // Also runs for "list" batches, where no progress bar was shown.
                        baseActivity.hideProgressBar();
                        baseActivity.showCustomToast(msg);
                    }

                    @Override
                    public String onParseData(String json) {
                        LogUtils.debug("remarkNewAppointmentAndKldReturnOrderMessageRead", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                        // The raw body is passed through unchanged, so onSuccess parses it itself.
                        return json;
                    }
                }).request();
    }

    /**
     * 商家消息列表的标记已读
     *
     * @param event         all:全部已读 list：滑到哪个就设置哪个为已读
     * @param idJsonArray   消息orderidList或orderReturnNoList，event为list时使用
     */
    private void requestSetReadState(final String event, JSONArray idJsonArray) {
        HashMap<String, Object> infoParams = new HashMap<String, Object>();
        infoParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        infoParams.put("msgType", commonMsg != null ? commonMsg.messagetype : "");
        // The endpoint tells a full mark-all from a batch by this event value.
        infoParams.put("event", event);
        if (UserInfoUtils.isTypeOneAccount()) {
            infoParams.put("ztshopsetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        if (StringUtils.isEqual(event, "list") && idJsonArray != null) { //滚动标记已读
            // The key comes from chooseIdListKey, so return messages send return numbers and other
            // types send order ids.
            infoParams.put(idListKey, idJsonArray);
        }
        HttpProxy.newBuilder(baseActivity).url("pushMsgService/API/setMsgReadState").params(infoParams)
                .callback(new OkJsonParser<String>() {
                    @Override
                    public void onSuccess(String response, int tag) {
                        LogUtils.debug("remarkAllMessageRead", "onSuccess===================" + response + ":" + Thread.currentThread().getId());
                        if (!StringUtils.isEmptyText(response) && !StringUtils.isEmptyText(event) && StringUtils.isEqual(event, "all")) {
                            baseActivity.hideProgressBar();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    baseActivity.showCustomToast(jsonObject.optString("promptInfo"));
                                    markAllRead();
                                    // As in requestMarkRead, readAllCount is set only after a code
                                    // 200 reply.
                                    readAllCount = commonMsg == null ? 0 : commonMsg.count;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int tag) {
                        baseActivity.hideProgressBar();
                        baseActivity.showCustomToast(msg);
                    }

                    @Override
                    public String onParseData(String json) {
                        LogUtils.debug("remarkAllMessageRead", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                        return json;
                    }
                }).request();
    }

    /**
     * 通用的消息处理方式
     *
     * @param position  列表位置
     */
    public void dealMessage(final int position, CommonVO.ButtonVO buttonVO) {
        // Example: with 5 items, position 5 returns without doing anything.
        if (dataList == null || dataList.size() == 0 || dataList.size() <= position)
            return;

        final CommonVO commonVO = (CommonVO) dataList.get(position);
        // For categories that count deals, an item already dealt is opened directly with no
        // request.
        if (commonMsg.isHasDealCount() && commonVO.deal) { //已处理
            openMessageTarget(commonVO, null);
            return;
        }

        HashMap<String, Object> infoParams = new HashMap<String, Object>();
        infoParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        infoParams.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
        // The item's own moduleType is sent as msgType, not the category's messagetype.
        infoParams.put("msgType", commonVO.moduleType);
        infoParams.put("orderid", commonVO.orderId);
        infoParams.put("event", buttonVO != null ? buttonVO.event : commonVO.event); //当某条消息有多个按钮时，应该提交各自的event
        HttpProxy.newBuilder(baseActivity).url("pushMsgService/API/dealMsg").params(infoParams)
                .callback(new OkJsonParser<String>() {
                    @Override
                    public void onSuccess(String response, int tag) {
                        DealMessageVO dealMsgVO = new DealMessageVO();
                        dealMsgVO.parse(response);
                        // Any code other than 200 only shows the server's prompt; the item stays
                        // as it was.
                        if (dealMsgVO.getCode() == 200) {
                            //200表示操作成功
                            openMessageTarget(commonVO, dealMsgVO);
                            dealSuccessCount++;
                            //减少未读消息数
                            MCSApplication.getInstance().addUnreadCount(-1);
                        } else {
                            baseActivity.showCustomToast(dealMsgVO.getPromptInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int tag) {
                        baseActivity.showCustomToast(msg);
                    }

                    @Override
                    public String onParseData(String json) {
                        LogUtils.debug("dealMsg", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                        return json;
                    }
                }).request();
    }

    /**
     * 跳转到消息的目标
     */
    private void openMessageTarget(CommonVO cVO, DealMessageVO dealMessageVO) {
        if (cVO == null) return;
        // The order, after-sales and wellatra types open a screen and flag the item deal; other
        // types only change when a deal response is given.
        if (StringUtils.isEqual(cVO.moduleType, "wporder") || StringUtils.isEqual(cVO.moduleType, "ztorder")) {//普通的订单消息
            ShopOrderVO shopOrderVO = new ShopOrderVO();
            shopOrderVO.setOrderNo(cVO.orderNo);
            shopOrderVO.setPayType(cVO.payType);
            shopOrderVO.setActivityType(cVO.activityType);
            shopOrderVO.setCrowdfundingId(cVO.crowdFundingId);
            // An empty orderId becomes id 0; otherwise the text must be a valid long.
            shopOrderVO.setId(StringUtils.isEmptyText(cVO.orderId) ? 0 : Long.valueOf(cVO.orderId));
            CommodityVO commodityVO = new CommodityVO();
            commodityVO.setOpenId(cVO.openId);
            List<CommodityVO> commodityVOList = new ArrayList<>();
            // The order detail screen gets a single commodity that carries only the openId.
            commodityVOList.add(commodityVO);
            shopOrderVO.setCommodityVOList(commodityVOList);
            Intent intent = new Intent(baseActivity, OrderDetailActivity.class);
            intent.putExtra("shopOrderVO", shopOrderVO);
            if (StringUtils.isEqual(cVO.moduleType, "ztorder")) { //不显示按钮
                intent.putExtra("showButton", false);
            }
            intent.putExtra("enterType", "message");
            startActivity(intent);
            markDealt(cVO);
        } else if (StringUtils.isEqual(cVO.moduleType, "wpreturnorder")) { //售后消息
            // The return order id is narrowed to int, and -1L is passed as the second argument.
            IntentUtils.toReturnOrderDetail(baseActivity, new Long(cVO.returnOrderId).intValue(), -1L);
            markDealt(cVO);
        } else if (StringUtils.isEqual(cVO.moduleType, "wellatra")) {
            Intent intent = new Intent(baseActivity, WellatraMessageDetailActivity.class);
            intent.putExtra("messageId", cVO.orderId);
            baseActivity.startActivity(intent);
            markDealt(cVO);
        } else if (dealMessageVO != null) {
            cVO.state = dealMessageVO.getState();
            cVO.buttonVOs = new ArrayList<>();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    private void markDealt(CommonVO commonVO) {
        // The change is made on the shared list item, and the adapter is told to redraw.
        commonVO.deal = true;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void markVisibleRead() {
        // One is subtracted from each list position to turn it into a dataList index, so position
        // 0 maps to -1, which the bounds check below skips.
        int firstVisibleIndex = listView.getFirstVisiblePosition() - 1;
        int currentShowEndPosition = listView.getLastVisiblePosition() - 1;
        int firstCompletely = firstVisibleIndex;
        int lastCompletely = currentShowEndPosition;
        // Offset of the last visible row among the list's children, used with getChildAt.
        int currentShowViewEndPosition = currentShowEndPosition - firstVisibleIndex;
        View startView = listView.getChildAt(0);
        // When the first and last visible positions are equal, no row is marked.
        if (currentShowViewEndPosition != 0) {
            View endView = listView.getChildAt(currentShowViewEndPosition);
            // Rows clipped at the top or bottom are left out. Example: visible positions 3 to 8
            // give indexes 2 to 7; if both edge rows are clipped, only 3 to 6 are marked.
            if (startView.getTop() < 0) {
                firstCompletely += 1;
            }
            if (endView.getBottom() > listView.getHeight()) {
                lastCompletely -= 1;
            }
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            // Set before the loop, so the layout listeners stop even if no row qualifies.
            scrollMarkedRead = true; //标记已执行滚动标记已读逻辑
            for (int i = firstCompletely; i <= lastCompletely; i++) {
                if (i >= 0 && i < dataList.size()) {
                    CommonVO commonVO = (CommonVO) dataList.get(i);
                    if (commonVO != null && !commonVO.deal) { //置为已读
                        // Rows are flagged deal at once, so later passes skip them; the contains
                        // check also stops a repeated orderId from being queued twice.
                        if (!pendingOrderIds.contains(commonVO.orderId)) {
                            pendingOrderIds.add(commonVO.orderId);
                        }
                        commonVO.deal = true;
                    }
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the local flags; the server was already updated by the caller's successful
     * request.
     */
    private void markAllRead() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (BaseVO object : dataList) {
            CommonVO commonVO = (CommonVO) object;
            commonVO.deal = true;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs after every scroll stop, whatever the value of scrollMarkedRead, so newly shown
        // rows are also queued.
        if (scrollState == SCROLL_STATE_IDLE) { //列表滑动停止后处理已读
            markVisibleRead();
        }
    }

    /**
     * Left empty: only the end of a scroll is used, and this method is required by the interface.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
