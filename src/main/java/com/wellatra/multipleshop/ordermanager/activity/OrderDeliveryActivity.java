/*
 * Drives the order-shipping screen for one package: it loads the package's delivery detail from
 * the server, shows consignee data, and lets the user choose shipping with or without logistics,
 * pick an express company, type or scan a tracking number and, for split delivery, tick goods
 * before posting the delivery. onCreate reads the package and split flag from the intent, then
 * loadPackageDetail fills deliveryDetail and the views. The delivery button validates the input,
 * then submitDelivery posts it. onActivityResult takes results from the scanner and company-list
 * screens, which both use request code 0 and are told apart by result code. courierDeliveryFlag,
 * expressCompany and unPackingDelivery are shared between these paths, and the chosen company is
 * persisted in preferences after a successful delivery so the next visit preselects it.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hs.wellatra.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.multipleshop.ordermanager.adapter.UnPackingDeliveryGoodsAdapter;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.dialog.OrderDeliveryTypeDialog;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailGoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailVO;
import com.wellatra.multipleshop.ordermanager.vo.ExpressCompanyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 订单发货页面
 **/
public class OrderDeliveryActivity extends BaseActivity {

    @BindView(R.id.ll_cashTicket_detail)
    CellLayout packageNumberCellLayout;
    @BindView(R.id.ll_refundNotice_detail)
    CellLayout shipperAddressCellLayout;
    @BindView(R.id.ll_kld_mt_operationMsg)
    CellLayout serviceDateCellLayout;
    @BindView(R.id.btn_kld_mtd_agreeRefund)
    LinearLayout courierNumberLl;
    @BindView(com.wellatra.multipleshop.R.id.prsbar)
    LinearLayout deliveryRemarkLl;
    @BindView(com.wellatra.multipleshop.R.id.linearlayout)
    View courierNumberLineView;
    @BindView(R.id.tv_kld_mt_cashTicket)
    CellLayout shipperCellLayout;
    @BindView(R.id.ll_include_ticket)
    CellLayout phoneCellLayout;
    @BindView(R.id.tv_kld_mt_refundReason)
    CellLayout sfzCellLayout;
    @BindView(R.id.tv_kld_mt_refundNotice)
    CellLayout deliveryTypeCellLayout;
    @BindView(R.id.btn_kld_mtd_refuseRefund)
    CellLayout courierCompanyCellLayout;
    @BindView(R.id.ll_kld_mtd_operation)
    CellLayout deliveryGoodTypeCellLayout;
    @BindView(com.wellatra.multipleshop.R.id.rl_load_fail)
    EditText courierNumberEditText;
    @BindView(com.wellatra.multipleshop.R.id.text_tip)
    EditText deliveryRemarkEditText;


    /**
     * Set only by the detail request's onSuccess and may stay null when the response carries no
     * data; refreshDetailViews and submitDelivery do nothing while it is null.
     */
    private DeliveryDetailVO deliveryDetail;
    /**
     * "0" means shipping with logistics, so the company and tracking number are checked and sent;
     * "1" means without logistics. refreshDetailViews resets it to "0", and
     * setCourierFieldsVisible switches it; it is sent as logisticsSign.
     */
    private String courierDeliveryFlag;
    /**
     * Comes from the saved preferences or from the company-list screen's result; null until one of
     * those supplies a company, in which case the logistics parameters are sent as empty strings
     * or null.
     */
    private ExpressCompanyVO expressCompany;
    /**
     * Non-null once the goods list has been inflated, which is what stops initGoodsList from
     * inflating the stub a second time.
     */
    private ViewStub goodsViewStub;
    /**
     * Exists only for split delivery with at least one goods line; validation and id collection
     * both treat null as "no goods list".
     */
    private UnPackingDeliveryGoodsAdapter goodsAdapter;

    /**
     * 是否是拆单发货
     */
    private boolean unPackingDelivery;
    /**
     * OrderPackageVO
     */
    private OrderPackageVO orderPackage;

    /**
     * 包裹id
     */
    private long packageId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before the watcher is attached, and parseIntent
        // must set packageId before the detail request uses it; packageId stays 0 when no package
        // extra was passed.
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.multipleshop.R.layout.ms_activity_order_delivery);
        ButterKnife.bind(this);
        initNaviBar();
        parseIntent();
        bindCourierNumberWatcher();
        loadPackageDetail(packageId);
    }

    /**
     * 初始化导航栏
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setNaviTitle(com.wellatra.multipleshop.R.string.text_delivergood_detail);
        mNaviBarHelper.setLeftIcon(com.wellatra.multipleshop.R.drawable.icon_shop_back);
    }

    /**
     * 解析传过来的数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("orderPackage");
        if (serializable != null) {
            orderPackage = (OrderPackageVO) serializable;
            if (orderPackage != null) {
                // The package object is kept as well as its id because refreshDetailViews and
                // btnClick read isLimitedTime from it.
                packageId = orderPackage.getId();
            }
        }
        unPackingDelivery = intent.getBooleanExtra("isUnPackingDelivery", false);
    }

    /**
     * 物流单号edittext监听
     */
    private void bindCourierNumberWatcher() {
        courierNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is non-empty and not alphanumeric, the last character is dropped
                // and the cursor moved to the end. setText re-enters this callback, so it repeats
                // until the text passes or is empty; for example a pasted "A-B" becomes "A-", then
                // "A".
                String input = courierNumberEditText.getText().toString();
                if (!StringUtils.isEmpty(input) && !CommonUtils.isAlphanumeric(input)) {
                    courierNumberEditText.setText(input.substring(0, input.length() - 1));
                    courierNumberEditText.setSelection(courierNumberEditText.getText().length());
                }
            }
        });
    }

    /**
     * 获取拆单发货包裹详情
     */
    private void loadPackageDetail(long packageId) {
        // aId and shopId are sent only when account info exists, while the package id is always
        // sent.
        mStatusLayoutHelper.showLoading();
        MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (accountInfo != null) {
            paramsMap.put("aId", accountInfo.aId);
            paramsMap.put("shopId", accountInfo.shopId);
        }
        paramsMap.put("id", packageId);

        HttpProxy.create(this).setPath("orderService/API/getPackDeliveryById")
                .setParams(paramsMap).setParser(new OkJsonParser<ShopVO<DeliveryDetailVO>>() {
            @Override
            public void onFailure(String error, int requestCode) {
                mStatusLayoutHelper.showError();
            }

            @Override
            public ShopVO<DeliveryDetailVO> parse(String body) {
                LogUtils.logInfo("getDeliveryDetailInfo", "============body=======" + body);
                // A ShopVO is always returned, even for an empty body, a non-200 code or a JSON
                // error; in those cases its data stays unset and refreshDetailViews skips the
                // screen update.
                ShopVO<DeliveryDetailVO> shop = new ShopVO<>();
                if (!StringUtils.isEmpty(body)) {
                    shop.parse(body);
                    if (shop.getCode() == 200) {
                        try {
                            JSONObject dataJsonObject = new JSONObject(body).optJSONObject("data");
                            if (dataJsonObject != null) {
                                // The data object is attached before the goods are parsed, so a
                                // failure while reading details still leaves the header fields
                                // available.
                                DeliveryDetailVO deliveryDetail = new DeliveryDetailVO(dataJsonObject);
                                shop.setData(deliveryDetail);
                                // Goods are read only when "details" exists, is not the literal
                                // text "null" and has entries; null entries in the array are
                                // skipped, so the list may be shorter than the array.
                                if (dataJsonObject.has("details") && !dataJsonObject.getString("details").equals("null")
                                        && dataJsonObject.optJSONArray("details").length() != 0) {
                                    JSONArray goodsJsonArray = dataJsonObject.optJSONArray("details");
                                    List<DeliveryDetailGoodsVO> deliveryDetailGoodss = new ArrayList<>();
                                    int length = goodsJsonArray.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject goodsJs = goodsJsonArray.optJSONObject(i);
                                        if (goodsJs != null) {
                                            deliveryDetailGoodss.add(new DeliveryDetailGoodsVO(goodsJs));
                                        }

                                    }

                                    deliveryDetail.setGoodss(deliveryDetailGoodss);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, and the partly filled ShopVO still
                            // reaches onSuccess.
                            e.printStackTrace();
                        }
                    }
                }
                return shop;
            }

            @Override
            public void onSuccess(ShopVO<DeliveryDetailVO> response, int requestCode) {
                // The views are filled before the goods list is built, and the loading state
                // switches to content even when the data is null.
                deliveryDetail = response.getData();
                refreshDetailViews();
                initGoodsList();
                mStatusLayoutHelper.showContent();
            }
        }).execute();

    }

    /**
     * 刷新界面
     */
    private void refreshDetailViews() {
        if (deliveryDetail != null) {
            packageNumberCellLayout.setCenterText(deliveryDetail.getPackNo());
            shipperCellLayout.setCenterText(deliveryDetail.getConsigneeName());
            phoneCellLayout.setCenterText(deliveryDetail.getConsigneeTel());

            // Limited-time packages show the merchant delivery time and hide the divider. Other
            // packages hide the service date and remark rows, show the divider and set its left
            // margin to 0.
            if (orderPackage.isLimitedTime()) {
                serviceDateCellLayout.setCenterText(deliveryDetail.getMechantDeliveryTime());
                courierNumberLineView.setVisibility(View.GONE);
            } else {
                serviceDateCellLayout.setVisibility(View.GONE);
                deliveryRemarkLl.setVisibility(View.GONE);
                courierNumberLineView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams cNumberLineLp = (LinearLayout.LayoutParams) courierNumberLineView.getLayoutParams();
                cNumberLineLp.leftMargin = 0;
            }

            // The identity-card row is shown only when the value is non-empty.
            if (!StringUtils.isEmpty(deliveryDetail.getIdentityCard())) {
                sfzCellLayout.setCenterText(deliveryDetail.getIdentityCard());
            } else {
                sfzCellLayout.setVisibility(View.GONE);
            }
            shipperAddressCellLayout.setCenterText(deliveryDetail.getConsigneeAddress());
            deliveryTypeCellLayout.setCenterText(deliveryDetail.getDistributionTypeName());
            loadExpressCompanyFromPrefs();
            // With no usable saved company, the row shows the "select courier company" prompt in
            // grey. btnClick compares the row text with that prompt to detect that no company has
            // been chosen.
            courierCompanyCellLayout.setCenterText(expressCompany == null || StringUtils.isEmpty(expressCompany.getExpressName()) ?
                    getResources().getString(com.wellatra.multipleshop.R.string.text_select_courier_company) : expressCompany.getExpressName());
            setCourierCompanyTextColor(expressCompany == null || StringUtils.isEmpty(expressCompany.getExpressName()) ?
                    getResources().getColor(com.wellatra.multipleshop.R.color.color_999999) : getResources().getColor(com.wellatra.multipleshop.R.color.color_66));
            // Each refresh defaults to shipping with logistics and labels the row to match, which
            // keeps the flag and the visible rows in step.
            courierDeliveryFlag = "0";
            deliveryGoodTypeCellLayout.setCenterText(getResources().getString(com.wellatra.multipleshop.R.string.text_logistics_info));
            // The shipping-type, company and tracking-number rows are all hidden for limited-time
            // packages, matching btnClick, which skips their checks for those packages.
            deliveryGoodTypeCellLayout.setVisibility(orderPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
            courierCompanyCellLayout.setVisibility(orderPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
            courierNumberLl.setVisibility(orderPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 读取上次的配送公司信息
     */
    private void loadExpressCompanyFromPrefs() {
        // expressCompany is replaced only when all three saved values are non-empty. A delivery
        // saved with no company stores empty strings, so it leaves the current value unchanged.
        String expressCompanyName = SharedPreferencesUtils.getString("key_express_company_name");
        String expressCompanyCode = SharedPreferencesUtils.getString("key_express_company_code");
        String expressName = SharedPreferencesUtils.getString("key_express_name");
        if (StringUtils.isAllNotEmpty(new CharSequence[]{expressCompanyName, expressCompanyCode, expressName})) {
            expressCompany = new ExpressCompanyVO(expressCompanyName, expressCompanyCode, expressName);
        }
    }

    /**
     * 设置物流公司字体颜色
     */
    private void setCourierCompanyTextColor(int textColor) {
        courierCompanyCellLayout.setCenterTextColor(textColor);
    }


    /**
     * The scanner and the company list both use request code 0; onActivityResult separates them by
     * result code, 0 for a scan and 1 for a company.
     */
    @OnClick({R.id.imageview_scan, R.id.celllayout_delivery_good_type, R.id.celllayout_courier_company, R.id.textview_delivery})
    public void btnClick(View view) {
        int i = view.getId();
        if (i == com.wellatra.multipleshop.R.id.imageview_scan) {
            startActivityForResult(new Intent(this, ScanQrCodeActivity.class), 0);
        } else if (i == com.wellatra.multipleshop.R.id.textview_delivery) {
            // Limited-time packages go straight to submitDelivery. Other packages must pass, in
            // order: at least one goods line selected when a goods list is shown, a shipping type
            // set and, when shipping with logistics, a chosen company and a non-empty tracking
            // number.
            if (!orderPackage.isLimitedTime()) {
                if (goodsAdapter != null && !ListUtils.isEmpty(goodsAdapter.data) && ListUtils.isEmpty(goodsAdapter.getSelectedPositions())) {
                    showCustomToast(getString(com.wellatra.multipleshop.R.string.text_select_commondity));
                    return;
                }
                if (StringUtils.isEmpty(courierDeliveryFlag)) {
                    showCustomToast(getString(com.wellatra.multipleshop.R.string.text_select_delivery_good_type));
                    return;
                }
                if (StringUtils.isEqual(courierDeliveryFlag, "0")) {
                    if (courierCompanyCellLayout.getCenterText().equals(getString(com.wellatra.multipleshop.R.string.text_select_courier_company))) {
                        showCustomToast(getString(com.wellatra.multipleshop.R.string.text_select_courier_company));
                        return;
                    }
                    if (TextUtils.isEmpty(courierNumberEditText.getText().toString())) {
                        showCustomToast(getString(com.wellatra.multipleshop.R.string.text_courier_number_is_null));
                        return;
                    }
                }
            }
            submitDelivery();
        } else if (i == com.wellatra.multipleshop.R.id.celllayout_courier_company) {
            Intent intent = new Intent(this, ExpressCompanyListActivity.class);
            intent.putExtra("expressCompanyVO", expressCompany);
            startActivityForResult(intent, 0);
        } else if (i == com.wellatra.multipleshop.R.id.celllayout_delivery_good_type) {
            // The arrow points up while the dialog is open. Position 1 selects shipping with
            // logistics, 2 selects shipping without logistics, and 101 only turns the arrow back
            // down.
            setDeliveryTypeArrow(true);
            IDialog<OrderDeliveryTypeDialog.OnItemClickCall, Boolean> dialog = new OrderDeliveryTypeDialog();
            dialog.show(this, new OrderDeliveryTypeDialog.OnItemClickCall() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 1:
                            setCourierFieldsVisible(true);
                            break;
                        case 2:
                            setCourierFieldsVisible(false);
                            break;
                        case 101:
                            setDeliveryTypeArrow(false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Keeps the rows and the flag in step: true shows the tracking-number and company rows with a
     * 15 line indent and sets the flag to "0"; false hides them with no indent and sets it to "1".
     * The divider copies the company row's visibility.
     */
    public void setCourierFieldsVisible(boolean need) {
        courierNumberLl.setVisibility(need ? View.VISIBLE : View.GONE);
        courierCompanyCellLayout.setVisibility(need ? View.VISIBLE : View.GONE);
        courierNumberLineView.setVisibility(courierCompanyCellLayout.getVisibility());
        deliveryGoodTypeCellLayout.setLinePaddingLeft(need ? 15 : 0);
        deliveryGoodTypeCellLayout.setCenterText(need ? getResources().getString(com.wellatra.multipleshop.R.string.text_logistics_info)
                : getResources().getString(com.wellatra.multipleshop.R.string.text_no_logistics));
        courierDeliveryFlag = need ? "0" : "1";
    }

    private void setDeliveryTypeArrow(boolean arrowUp) {
        deliveryGoodTypeCellLayout.setRightImage(
                getResources(),
                arrowUp ? com.wellatra.multipleshop.R.drawable.icon_arrow_up : com.wellatra.multipleshop.R.drawable.icon_arrow_down, true);
    }


    /**
     * 提交配送
     */
    public void submitDelivery() {
        // No request is made until the package detail has loaded.
        if (deliveryDetail != null) {
            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
            mStatusLayoutHelper.showProgress();
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            if (accountInfo != null) {
                paramMap.put("aId", accountInfo.aId);
            }
            paramMap.put("packDeliveryId", packageId);
            // The logistics fields are sent only when shipping with logistics; without a company
            // they fall back to empty strings, with a null express type.
            if (StringUtils.isEqual(courierDeliveryFlag, "0")) {
                paramMap.put("expressNo", courierNumberEditText.getText().toString());
                paramMap.put("carrier", expressCompany != null ? expressCompany.getExpressName() : "");
                paramMap.put("expCode", expressCompany != null ? expressCompany.getExpressCode() : "");
                paramMap.put("expressType", expressCompany != null ? expressCompany.getExpressType() : null);
            }
            paramMap.put("logisticsSign", courierDeliveryFlag);
            if (!StringUtils.isEmpty(deliveryRemarkEditText.getText().toString())) {
                paramMap.put("remark", deliveryRemarkEditText.getText().toString());
            }
            // The split flag is read again from the intent, so an earlier submit that cleared it
            // does not carry over.
            unPackingDelivery = getIntent().getBooleanExtra("isUnPackingDelivery", false);
            if (unPackingDelivery) {
                String goodsIds = getSelectedGoodsIds();
                if (unPackingDelivery) {
                    paramMap.put("packDetailsIds", goodsIds);
                }
            }
            paramMap.put("packDelivery", unPackingDelivery);

            HttpProxy.create(this).setPath("orderService/API/deliver")
                    .setParams(paramMap).setParser(new OkJsonParser<String>() {
                @Override
                public void onFailure(String error, int requestCode) {
                    // The progress state is cleared and the server's error text is shown, so the
                    // user can correct the input and retry.
                    mStatusLayoutHelper.showContent();
                    showCustomToast(error);
                }

                @Override
                public String parse(String body) {
                    LogUtils.logInfo("====delivery", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                    return body;
                }

                @Override
                public void onSuccess(String response, int requestCode) {
                    // A transport success can still be a rejected delivery; only code 200 counts
                    // as shipped, and any other code shows the server's prompt text.
                    mStatusLayoutHelper.showContent();
                    BaseVO base = new BaseVO();
                    base.parse(response);
                    if (base.getCode() == 200) {
                        // The company is persisted after success even when shipping without
                        // logistics. Empty strings are stored when there is none, and
                        // loadExpressCompanyFromPrefs ignores those.
                        SharedPreferencesUtils.putString("key_express_company_name",
                                expressCompany == null ? "" : expressCompany.getExpressName());
                        SharedPreferencesUtils.putString("key_express_company_code",
                                expressCompany == null ? "" : expressCompany.getExpressCode());
                        SharedPreferencesUtils.putString("key_express_name",
                                expressCompany == null ? "" : expressCompany.getName());
                        showCustomToast(getString(com.wellatra.multipleshop.R.string.text_delivery_success));
                        // The intent extras are updated before handleEnterType is called with this
                        // activity.
                        updateEnterTypeStatus();
                        MultipShopUtils.handleEnterType(OrderDeliveryActivity.this);
                    } else {
                        showCustomToast(base.getPromptInfo());
                    }
                }
            }).execute();
        }
    }

    /**
     * 如果是从orderdetail跳转过来的，更新intent数据
     */
    private void updateEnterTypeStatus() {
        Intent intent = getIntent();
        String enterType = intent.getStringExtra("enterType");
        // Only when the screen was opened with enterType "orderDetail": status becomes the string
        // "0" for a whole-package delivery, or the Integer -11 for a split delivery. Because the
        // ternary's type is Serializable, the Serializable putExtra overload is used. The flag
        // checked is the one left after getSelectedGoodsIds, so selecting every line counts as
        // whole-package.
        if (!StringUtils.isEmpty(enterType) && StringUtils.isEqual(enterType, "orderDetail")) {
            intent.putExtra("status", !unPackingDelivery ? "0" : (Serializable) Integer.valueOf(-11));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is also what Android reports for a cancelled activity, so backing out of
        // either screen with no data lands in the else branch, which focuses the tracking-number
        // field.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                String code = data.getStringExtra("code");
                // An empty scan result clears the field, and an alphanumeric one replaces it;
                // anything else is rejected with a toast and leaves the field unchanged.
                if (StringUtils.isEmpty(code) || CommonUtils.isAlphanumeric(code)) {
                    courierNumberEditText.setText(code);
                } else {
                    showCustomToast(getResString(com.wellatra.multipleshop.R.string.text_scan_correct_delivery_number));
                }
            } else {
                courierNumberEditText.requestFocus();
            }
        }

        if (requestCode == 0 && resultCode == 1 && data != null) {
            Serializable serializable = data.getSerializableExtra("expressCompanyVO");
            // A result without a company keeps the previous one. Choosing a company clears the
            // tracking number, so a number entered for another carrier is not sent with it.
            if (serializable != null) {
                expressCompany = (ExpressCompanyVO) serializable;
            }
            courierCompanyCellLayout.setCenterText(expressCompany != null ? expressCompany.getExpressName() :
                    getResources().getString(com.wellatra.multipleshop.R.string.text_select_courier_company));
            setCourierCompanyTextColor(expressCompany != null ? getResources().getColor(com.wellatra.multipleshop.R.color.color_66)
                    : getResources().getColor(com.wellatra.multipleshop.R.color.color_999999));
            if (expressCompany != null) {
                courierNumberEditText.setText("");
            }
        }
    }

    /**
     * 初始化拆单发货商品列表
     */
    private void initGoodsList() {
        // The list is built once, only for split delivery with goods, and the null stub guard
        // stops a repeat inflate after a later reload. Without it, btnClick and
        // getSelectedGoodsIds see no adapter.
        if (unPackingDelivery && goodsViewStub == null && deliveryDetail != null && !ListUtils.isEmpty(deliveryDetail.getGoodss())) {
            goodsViewStub = (ViewStub) findViewById(com.wellatra.multipleshop.R.id.viewstub_commondity);
            View goodsView = goodsViewStub.inflate();
            CustomListView goodsListView = (CustomListView) goodsView.findViewById(com.wellatra.multipleshop.R.id.listview_commondity);
            goodsAdapter = new UnPackingDeliveryGoodsAdapter(deliveryDetail.getGoodss(), this);
            goodsListView.setAdapter(goodsAdapter);
        }
    }

    /**
     * 获取拆单发货选择的sku
     */
    private String getSelectedGoodsIds() {
        String s;
        if (goodsAdapter != null && !ListUtils.isEmpty(goodsAdapter.data)) {
            List positionIdList = goodsAdapter.getSelectedPositions();
            List<DeliveryDetailGoodsVO> deliveryDetailGoodss = goodsAdapter.data;
            // Selecting every line is sent as a whole-package delivery: an empty id string, with
            // unPackingDelivery cleared for submitDelivery to send as packDelivery false.
            if (!ListUtils.isEmpty(deliveryDetailGoodss) && deliveryDetailGoodss.size() == positionIdList.size()) {
                s = "";
                unPackingDelivery = false;
            } else {
                StringBuffer goodsIdSb = new StringBuffer();
                int size = positionIdList.size();
                Object obj;
                DeliveryDetailGoodsVO goodsVO;
                int position;
                // Ids are joined in selection order, not list order, and positions outside the
                // list are skipped; for example selections [2, 0] give "id2,id0".
                for (int i = 0; i < size; i++) {
                    obj = positionIdList.get(i);
                    position = (Integer) obj;
                    if (ListUtils.isValidIndex(deliveryDetailGoodss, position)) {
                        goodsVO = deliveryDetailGoodss.get(position);
                        appendGoodsId(goodsVO, i, goodsIdSb, size);
                    }
                }
                s = goodsIdSb.toString();
            }

        } else {
            s = "";
        }
        return s;
    }

    /**
     * The comma is decided by the index within the selection list against its size, so every id
     * except the one from the last selected position is followed by a separator.
     */
    private void appendGoodsId(DeliveryDetailGoodsVO goods, int position, StringBuffer goodsIdSb, int size) {
        if (goods != null) {
            goodsIdSb.append(goods.getId());
            if (position != size - 1) {
                goodsIdSb.append(",");
            }
        }
    }
}
