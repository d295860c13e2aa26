/*
 * Loads one package's delivery detail from the order service, shows it, and submits its shipment.
 * onCreate reads the package and the split-shipment flag from the intent and starts the load.
 * parseBody turns the JSON into a DeliveryDetailVO with its commodity list, and handleDetail fills
 * the cells and, for split shipments, inflates a checkable commodity list. The courier company
 * comes from a preference cache or SelectExpressCompanyActivity, the number from typing or
 * ScanQrActivity, and a dialog sets whether logistics is needed. The delivery click checks these,
 * posts them, and on success caches the company and routes away.
 */
package com.wellatra.shopbusiness.activity;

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

import com.wellatra.shopbusiness.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.shopbusiness.adapter.UnPackingDeliveryCommodityAdapter;
import com.wellatra.shopbusiness.dialog.DeliverGoodsTypeDialog;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.DeliveryDetailCommondityVO;
import com.wellatra.shopbusiness.vo.DeliveryDetailVO;
import com.wellatra.shopbusiness.vo.ExpressCompanyVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks, click handlers and result callback all read and write the fields below,
 * so what a submit sends depends on which of them ran last.
 */
public class DeliverGoodDetailActivity extends BaseActivity {
    /**
     * Chosen courier company. It is filled from the preference cache when the detail binds,
     * replaced by a pick returned to onActivityResult, sent on submit when logistics is needed,
     * and written back to the cache after a successful delivery.
     */
    private ExpressCompanyVO selectedExpressCompany;
    /**
     * Null until a load returns code 200; bindDetailViews, initCommodityList and submitDelivery
     * all do nothing while it is null.
     */
    private DeliveryDetailVO deliveryDetail;
    /**
     * Kept once the commodity list is inflated, so initCommodityList never inflates the stub a
     * second time, which a ViewStub does not allow.
     */
    private ViewStub commodityViewStub;
    /**
     * Stays 0 when the intent carries no gifPackageVO; it is both the id that is loaded and the
     * packDeliveryId that is submitted.
     */
    private long packageId;
    /**
     * Decides whether the commodity list is shown and whether packDetailsIds are sent;
     * submitDelivery can change it while building the ids.
     */
    private boolean isUnPackingDelivery;//拆单发货 true
    /**
     * Only initCommodityList creates it, so it stays null for whole-package deliveries and the
     * commodity checks in btnClick and buildCommodityIds are skipped.
     */
    private UnPackingDeliveryCommodityAdapter commodityAdapter;
    /**
     * Set to "0" each time the detail binds, and changed afterwards only through
     * setLogisticsNeeded.
     */
    private String logisticsSign;// 是否需要物流信息（0：需要；1：不需要）
    private GifPackageVO packageVO;

    @BindView(R.id.storeList)
    CellLayout deliveryGoodTypeCellLayout;
    @BindView(R.id.ll_three_list)
    CellLayout courierCompanyCellLayout;
    @BindView(R.id.viewpager_lists)
    EditText courierNumberEditText;
    @BindView(R.id.vs_networkError)
    View courierNumberLineView;
    @BindView(com.wellatra.shopbusiness.R.id.et_search)
    CellLayout deliveryTypeCellLayout;
    @BindView(com.wellatra.shopbusiness.R.id.viewfinder_view)
    CellLayout packageNumberCellLayout;
    @BindView(com.wellatra.shopbusiness.R.id.viewstub_content)
    CellLayout shipperCellLayout;
    @BindView(R.id.rl_layout)
    CellLayout phoneCellLayout;
    @BindView(R.id.tv_region)
    CellLayout shipperAddressCellLayout;
    @BindView(R.id.mnue)
    CellLayout sfzCellLayout;
    @BindView(R.id.search)
    CellLayout serviceDateCellLayout;
    @BindView(R.id.ivSwitchMsgNewInserted)
    EditText deliveryRemarkEditText;
    @BindView(R.id.etInput)
    LinearLayout deliveryRemarkLl;
    @BindView(com.wellatra.shopbusiness.R.id.scroll_view_tab)
    LinearLayout courierNumberLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_deliver_good_detail);
        // Binding must come after setContentView so the annotated views exist before the watcher
        // or the load touches them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra leaves packageVO null and packageId 0, and the load below still runs
        // with id 0.
        Serializable gifVoSer = intent.getSerializableExtra("gifPackageVO");
        if (gifVoSer != null) {
            packageVO = (GifPackageVO) gifVoSer;
            if (packageVO != null) {
                packageId = packageVO.getId();
            }
        }
        isUnPackingDelivery = intent.getBooleanExtra("isUnPackingDelivery", false);
        initTitleBar();
        initCourierNumberWatcher();
        loadDeliveryDetail(packageId);
    }

    private void initTitleBar() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setTitle(com.wellatra.shopbusiness.R.string.text_delivergood_detail);
        mNaviBarHelper.setLeftImage(com.wellatra.shopbusiness.R.drawable.icon_shop_back);
    }

    //快递编码输入监听
    private void initCourierNumberWatcher() {
        courierNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = courierNumberEditText.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    // When the text stops passing CommonUtils.isValidCourierNumber, its last
                    // character is dropped and the cursor moved to the end. setText fires this
                    // watcher again, so pasted text is trimmed one character per pass until it
                    // passes or is empty.
                    if (!CommonUtils.isValidCourierNumber(input)) {
                        courierNumberEditText.setText(input.substring(0, input.length() - 1));
                        courierNumberEditText.setSelection(courierNumberEditText.getText().length());
                    }
                }
            }
        });
    }

    private void loadDeliveryDetail(long packageId) {
        // The loading state stays until handleDetail or onFailure replaces it with the content or
        // the error page.
        mStatusLayoutHelper.showLoading();
        final HashMap<String, Object> paramsMap = new HashMap<>();
        // aId comes from the current account in the application's user info; the same value is
        // sent again on submit.
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("id", packageId);
        HttpProxy.with(this).url("orderService/API/getPackDeliveryById").params(paramsMap).callback(new OkJsonParser<ShopVO<DeliveryDetailVO>>() {
            @Override
            public void onSuccess(ShopVO<DeliveryDetailVO> deliveryDetailVO, int requestCode) {
                handleDetail(deliveryDetailVO, requestCode);
            }

            public void handleDetail(ShopVO<DeliveryDetailVO> deliveryDetailVOShopVO, int requestCode) {
                // Any response code other than 200 shows the error page and leaves deliveryDetail
                // as it was.
                if (deliveryDetailVOShopVO.getCode() != 200) {
                    mStatusLayoutHelper.showError();
                    return;
                }
                // Stored first because both bindDetailViews and initCommodityList read the field
                // rather than a parameter.
                deliveryDetail = deliveryDetailVOShopVO.getData();
                bindDetailViews();
                initCommodityList();
                mStatusLayoutHelper.showContent();
            }

            @Override
            public void onFailure(String errorCode, int requestCode) {
                mStatusLayoutHelper.showError();
            }

            @Override
            public ShopVO<DeliveryDetailVO> parseBody(String body) {
                LogUtils.debug("getDeliveryDetailInfo", "============body=======" + body);
                // An empty body returns a ShopVO with nothing parsed, and handleDetail then judges
                // it by its code.
                ShopVO<DeliveryDetailVO> deliveryDetailVOShopVO = new ShopVO<>();
                if (!StringUtils.isEmpty(body)) {
                    deliveryDetailVOShopVO.parse(body);
                    // Only a 200 response gets its data parsed. Otherwise the returned object
                    // carries only what parse(body) set, and handleDetail shows the error state.
                    if (deliveryDetailVOShopVO.getCode() == 200) {
                        try {
                            JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                            if (dataJosnObject != null) {
                                DeliveryDetailVO deliveryDetailVO = new DeliveryDetailVO(dataJosnObject);
                                deliveryDetailVOShopVO.setData(deliveryDetailVO);
                                // The details list is attached only when the key exists, its value
                                // is not JSON null (getString renders that as the text "null"),
                                // and the array holds at least one entry; otherwise
                                // setCommondityList is never called.
                                if (dataJosnObject.has("details")) {
                                    if (!dataJosnObject.getString("details").equals("null")) {
                                        if (dataJosnObject.optJSONArray("details").length() != 0) {
                                            JSONArray commondityJsonArray = dataJosnObject.optJSONArray("details");
                                            List<DeliveryDetailCommondityVO> deliveryDetailCommondityVOs = new ArrayList<>();
                                            int length = commondityJsonArray.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject commondityJs = commondityJsonArray.optJSONObject(i);
                                                // Entries that are not JSON objects are skipped, so
                                                // the list can be shorter than the array.
                                                if (commondityJs != null) {
                                                    deliveryDetailCommondityVOs.add(new DeliveryDetailCommondityVO(commondityJs));
                                                }
                                            }
                                            deliveryDetailVO.setCommondityList(deliveryDetailCommondityVOs);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // The exception is only printed and the ShopVO is returned as it
                            // stands, still carrying the code 200 that parse set.
                            e.printStackTrace();
                        }
                    }
                }
                return deliveryDetailVOShopVO;
            }
        }).execute();
    }

    private void bindDetailViews() {
        // Each branch below follows packageVO.isLimitedTime(): limited-time packages show the
        // service time and the remark and hide the type, company and number rows, while other
        // packages show the reverse.
        if (deliveryDetail != null) {
            packageNumberCellLayout.setCenterText(deliveryDetail.getPackNo());
            shipperCellLayout.setCenterText(deliveryDetail.getConsigneeName());
            phoneCellLayout.setCenterText(deliveryDetail.getConsigneeTel());
            if (packageVO.isLimitedTime()) {//限时达单
                serviceDateCellLayout.setCenterText(deliveryDetail.getMechantDeliveryTime());
                courierNumberLineView.setVisibility(View.GONE);//隐藏快递单号线
            } else {
                serviceDateCellLayout.setVisibility(View.GONE);
                deliveryRemarkLl.setVisibility(View.GONE);
                courierNumberLineView.setVisibility(View.VISIBLE);//显示快递单号线
                // For non-limited-time packages the separator under the courier number is made
                // full width by zeroing its left margin.
                LinearLayout.LayoutParams cNumberLineLp = (LinearLayout.LayoutParams) this.courierNumberLineView.getLayoutParams();
                cNumberLineLp.leftMargin = 0;
            }
            // The identity card row appears only when the detail has a value for it.
            if (!StringUtils.isEmpty(deliveryDetail.getIdentityCard())) {
                sfzCellLayout.setCenterText(deliveryDetail.getIdentityCard());
            } else {
                sfzCellLayout.setVisibility(View.GONE);
            }
            shipperAddressCellLayout.setCenterText(deliveryDetail.getConsigneeAddress());
            deliveryTypeCellLayout.setCenterText(deliveryDetail.getDistributionTypeName());
            //快递公司默认选择
            loadCachedExpressCompany();
            courierCompanyCellLayout.setCenterText(selectedExpressCompany != null && !StringUtils.isEmpty(selectedExpressCompany.getExpressName()) ? selectedExpressCompany.getExpressName() : getResources().getString(com.wellatra.shopbusiness.R.string.text_select_courier_company));
            setCourierCompanyTextColor(selectedExpressCompany != null && !StringUtils.isEmpty(selectedExpressCompany.getExpressName()) ? getResources().getColor(com.wellatra.shopbusiness.R.color.color_66) : getResources().getColor(com.wellatra.shopbusiness.R.color.color_999999));
            //发货类型默认选择
            logisticsSign = "0";
            deliveryGoodTypeCellLayout.setCenterText(getResources().getString(com.wellatra.shopbusiness.R.string.text_logistics_info));
            deliveryGoodTypeCellLayout.setVisibility(packageVO.isLimitedTime() ? View.GONE : View.VISIBLE);
            courierCompanyCellLayout.setVisibility(packageVO.isLimitedTime() ? View.GONE : View.VISIBLE);
            courierNumberLl.setVisibility(packageVO.isLimitedTime() ? View.GONE : View.VISIBLE);
        }
    }

    private void loadCachedExpressCompany() {
        // These keys are written by handleSubmitResponse after a successful delivery. A delivery
        // without a company writes empty strings, which fail the check below, so no default
        // company is restored on the next load.
        String expressCompanyName = SharedPreferencesUtils.getString("key_express_company_name");
        String expressCompanyCode = SharedPreferencesUtils.getString("key_express_company_code");
        String expressName = SharedPreferencesUtils.getString("key_express_name");
        if (StringUtils.isAllNotEmpty(expressCompanyName, expressCompanyCode, expressName)) {
            selectedExpressCompany = new ExpressCompanyVO(expressCompanyName, expressCompanyCode, expressName);
        }
    }

    private void setCourierCompanyTextColor(int color) {
        courierCompanyCellLayout.setCenterTextColor(color);
    }

    /**
     * ScanQrActivity and SelectExpressCompanyActivity are both started with request code 0, and
     * onActivityResult tells their results apart by result code.
     */
    @OnClick({com.wellatra.shopbusiness.R.id.imageview_scan, com.wellatra.shopbusiness.R.id.textview_delivery, com.wellatra.shopbusiness.R.id.celllayout_courier_company, com.wellatra.shopbusiness.R.id.celllayout_delivery_good_type})
    public void btnClick(final View v) {
        int id = v.getId();
        if (id == com.wellatra.shopbusiness.R.id.imageview_scan) {
            Intent intent = new Intent(this, ScanQrActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == com.wellatra.shopbusiness.R.id.textview_delivery) {
            // Limited-time packages skip every check and submit directly. Otherwise, in order: a
            // shown commodity list needs at least one checked row, a delivery type must be set,
            // and when logistics is needed both a company and a number must be present.
            if (!packageVO.isLimitedTime()) {
                if (commodityAdapter != null && !ListUtils.isEmpty(commodityAdapter.getData())
                        && ListUtils.isEmpty(commodityAdapter.getCheckedPositions())) {
                    showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_select_commondity));
                    return;
                }
                if (StringUtils.isEmpty(logisticsSign)) {
                    showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_select_delivery_good_type));
                    return;
                }
                if (StringUtils.isEqual(logisticsSign, "0")) {
                    // No company is detected by the cell still showing the select prompt, not by
                    // selectedExpressCompany being null.
                    if (courierCompanyCellLayout.getCenterText().equals(getString(com.wellatra.shopbusiness.R.string.text_select_courier_company))) {
                        showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_select_courier_company));
                        return;
                    }
                    if (TextUtils.isEmpty(courierNumberEditText.getText().toString())) {
                        showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_courier_number_is_null));
                        return;
                    }
                }
            }
            submitDelivery();
        } else if (id == com.wellatra.shopbusiness.R.id.celllayout_courier_company) {
            Intent intent = new Intent(this, SelectExpressCompanyActivity.class);
            intent.putExtra("expressCompanyVO", selectedExpressCompany);
            startActivityForResult(intent, 0);
        } else if (id == com.wellatra.shopbusiness.R.id.celllayout_delivery_good_type) {
            // The arrow turns up before the dialog opens and turns back down only when the dialog
            // reports position 101.
            updateDeliveryTypeArrow(true);
            IDialog<DeliverGoodsTypeDialog.OnItemClickCall, Boolean> dialog = new DeliverGoodsTypeDialog();
            dialog.show(this, new DeliverGoodsTypeDialog.OnItemClickCall() {
                @Override
                public void onItemSelected(int position) {
                    // Position 1 means no logistics and 2 means logistics needed; 101 only resets
                    // the arrow, and any other position does nothing.
                    switch (position) {
                        case 1://无需物流 物流信息隐藏
                            setLogisticsNeeded(false);
                            break;
                        case 2://需要物流
                            setLogisticsNeeded(true);
                            break;
                        case 101:
                            updateDeliveryTypeArrow(false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the company and number rows, makes the separator follow the company row's
     * visibility, indents the type row's line by 15 only when the rows show, and sets
     * logisticsSign to "0" when needed or "1" when not.
     */
    public void setLogisticsNeeded(boolean needed) {
        courierNumberLl.setVisibility(needed ? View.VISIBLE : View.GONE);
        courierCompanyCellLayout.setVisibility(needed ? View.VISIBLE : View.GONE);
        courierNumberLineView.setVisibility(courierCompanyCellLayout.getVisibility());
        deliveryGoodTypeCellLayout.setLinePaddingLeft(needed ? 15 : 0);
        deliveryGoodTypeCellLayout.setCenterText(needed ? getResources().getString(com.wellatra.shopbusiness.R.string.text_logistics_info) : getResources().getString(com.wellatra.shopbusiness.R.string.text_no_logistics));
        logisticsSign = needed ? "0" : "1";
    }

    /**
     * Up while the type dialog is open, down after it reports 101.
     */
    private void updateDeliveryTypeArrow(boolean isUp) {
        deliveryGoodTypeCellLayout.setRightImage(getResources(), isUp ? com.wellatra.shopbusiness.R.drawable.icon_arrow_up : com.wellatra.shopbusiness.R.drawable.icon_arrow_down, true);
    }

    public void submitDelivery() {
        // Nothing is sent until the detail has loaded.
        if (deliveryDetail != null) {
            mStatusLayoutHelper.showLoadingDialog();
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            paramMap.put("packDeliveryId", packageId);
            // Express fields go out only when logistics is needed; with no company chosen, carrier
            // and expCode are empty strings and expressType is null.
            if (StringUtils.isEqual(logisticsSign, "0")) {
                paramMap.put("expressNo", courierNumberEditText.getText().toString());
                paramMap.put("carrier", selectedExpressCompany != null ? selectedExpressCompany.getExpressName() : "");
                paramMap.put("expCode", selectedExpressCompany != null ? selectedExpressCompany.getExpressCode() : "");
                paramMap.put("expressType", selectedExpressCompany != null ? selectedExpressCompany.getExpressType() : null);
            }
            paramMap.put("logisticsSign", logisticsSign);
            if (!StringUtils.isEmpty(deliveryRemarkEditText.getText().toString())) {
                paramMap.put("remark", deliveryRemarkEditText.getText().toString());
            }
            isUnPackingDelivery = getIntent().getBooleanExtra("isUnPackingDelivery", false);
            if (isUnPackingDelivery) {
                // may reset isUnPackingDelivery when every commodity is selected
                String commondityIds = buildCommodityIds();
                // Checked again because buildCommodityIds sets the flag to false when every
                // commodity is selected. In that case no packDetailsIds are sent, packDelivery
                // goes out false, and the flag stays false until the next submit re-reads it.
                if (isUnPackingDelivery) {
                    paramMap.put("packDetailsIds", commondityIds);
                }
            }
            // Example: with three commodities and rows 0 and 2 checked, packDetailsIds holds those
            // two ids joined by a comma and packDelivery is true; with all three checked,
            // packDetailsIds is left out and packDelivery is false.
            paramMap.put("packDelivery", isUnPackingDelivery);
            HttpProxy.with(this).url("orderService/API/deliver").params(paramMap).callback(new OkJsonParser<String>() {
                @Override
                public void onSuccess(String json, int requestCode) {
                    handleSubmitResponse(json, requestCode);
                }

                public void handleSubmitResponse(String json, int requestCode) {
                    // The content state is restored first on success and on failure alike, before
                    // any toast or routing.
                    mStatusLayoutHelper.showContent();
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(json);
                    if (baseVO.getCode() == 200) {
                        // The company is cached only after the server accepts the delivery.
                        // getName() is stored under key_express_name, which
                        // loadCachedExpressCompany passes as the third constructor argument.
                        SharedPreferencesUtils.putString("key_express_company_name", selectedExpressCompany == null ? "" : selectedExpressCompany.getExpressName());
                        SharedPreferencesUtils.putString("key_express_company_code", selectedExpressCompany == null ? "" : selectedExpressCompany.getExpressCode());
                        SharedPreferencesUtils.putString("key_express_name", selectedExpressCompany == null ? "" : selectedExpressCompany.getName());
                        showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_delivery_success));
                        // The status extra must be on the intent before routeByEnterType receives
                        // this activity.
                        markEnterTypeStatus();
                        ShopIntentUtils.routeByEnterType(DeliverGoodDetailActivity.this);
                    } else {
                        showCustomToast(baseVO.getPromptInfo());
                    }
                }

                @Override
                public void onFailure(String errorCode, int requestCode) {
                    mStatusLayoutHelper.showContent();
                    // On failure, the error code string itself is shown as the toast.
                    showCustomToast(errorCode);
                }

                @Override
                public String parseBody(String body) {
                    LogUtils.debug("====delivery", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                    return body;
                }
            }).execute();
        }
    }

    private void markEnterTypeStatus() {
        Intent intent = getIntent();
        String enterType = intent.getStringExtra("enterType");
        if (!StringUtils.isEmpty(enterType)) {
            // Only for enterType "orderDetail": the status extra becomes Integer -11 while
            // isUnPackingDelivery is still true, or the String "0" otherwise, and it is written
            // into this activity's own intent.
            if (StringUtils.isEqual(enterType, "orderDetail")) {
                Serializable status = isUnPackingDelivery ? Integer.valueOf(-11) : "0";
                intent.putExtra("status", status);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is handled as the scan result. A code failing
        // CommonUtils.isValidCourierNumber is rejected with a toast and the field is left as it
        // is, an empty or missing code clears the field, and no data at all only focuses the
        // field.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                String code = data.getStringExtra("code");
                if (!StringUtils.isEmpty(code)) {
                    if (!CommonUtils.isValidCourierNumber(code)) {
                        showCustomToast(getResString(com.wellatra.shopbusiness.R.string.text_scan_correct_delivery_number));
                        return;
                    }
                }
                courierNumberEditText.setText(code);
            } else {
                courierNumberEditText.requestFocus();
            }
        }
        // Result code 1 is a company pick. A missing extra keeps the previous choice. Whenever a
        // company is then set, its name replaces the prompt in the darker color and the courier
        // number is cleared, so a number typed under the earlier choice does not carry over.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                Serializable sel = data.getSerializableExtra("expressCompanyVO");
                if (sel != null) {
                    selectedExpressCompany = (ExpressCompanyVO) sel;
                }
                courierCompanyCellLayout.setCenterText(selectedExpressCompany != null ? selectedExpressCompany.getExpressName() : getResources().getString(com.wellatra.shopbusiness.R.string.text_select_courier_company));
                setCourierCompanyTextColor(selectedExpressCompany != null ? getResources().getColor(com.wellatra.shopbusiness.R.color.color_66) : getResources().getColor(com.wellatra.shopbusiness.R.color.color_999999));
                if (selectedExpressCompany != null) {
                    courierNumberEditText.setText("");
                }
            }
        }

    }

    private void initCommodityList() {
        // Only split deliveries with a non-empty commodity list get the list; the stub check keeps
        // later calls from inflating it again.
        if (isUnPackingDelivery && commodityViewStub == null
                && deliveryDetail != null && !ListUtils.isEmpty(deliveryDetail.getCommondityList())) {
            commodityViewStub = (ViewStub) findViewById(com.wellatra.shopbusiness.R.id.viewstub_commondity);
            View commondityView = commodityViewStub.inflate();
            CustomListView commondityListView = (CustomListView) commondityView.findViewById(com.wellatra.shopbusiness.R.id.listview_commondity);
            commodityAdapter = new UnPackingDeliveryCommodityAdapter(deliveryDetail.getCommondityList(), this);
            commondityListView.setAdapter(commodityAdapter);
        }
    }

    /**
     * Returns the checked commodities' ids joined by commas, in checked order; for example, data
     * [A, B, C] with checked positions [2, 0] gives C's id, then a comma, then A's id. When as
     * many positions are checked as there are items, it clears isUnPackingDelivery and returns an
     * empty string, so the delivery goes out as a whole package. A missing adapter or empty data
     * also returns an empty string.
     */
    private String buildCommodityIds() {
        String commondityIds = "";
        if (commodityAdapter != null && !ListUtils.isEmpty(commodityAdapter.getData())) {
            List positionIdList = commodityAdapter.getCheckedPositions();
            List<DeliveryDetailCommondityVO> deliveryDetailCommondityVOs = commodityAdapter.getData();
            if (!ListUtils.isNull(deliveryDetailCommondityVOs) && deliveryDetailCommondityVOs.size() == positionIdList.size()) {
                isUnPackingDelivery = false;
                return commondityIds;
            }
            StringBuffer commondityIdSb = new StringBuffer();
            int size = positionIdList.size();
            for (int i = 0; i < size; i++) {
                int position = (Integer) positionIdList.get(i);
                // Positions outside the data list are skipped and add no id.
                if (ListUtils.isValidIndex(deliveryDetailCommondityVOs, position)) {
                    appendCommodityId(deliveryDetailCommondityVOs.get(position), i, commondityIdSb, size);
                }
            }
            commondityIds = commondityIdSb.toString();
        }
        return commondityIds;
    }

    /**
     * The position argument is the loop index in the checked list, and a comma follows every id
     * except the one at index size - 1.
     */
    private void appendCommodityId(DeliveryDetailCommondityVO deliveryDetailCommondityVO, int position, StringBuffer commondityIdSb, int size) {
        if (deliveryDetailCommondityVO != null) {
            commondityIdSb.append(deliveryDetailCommondityVO.getId());
            if (position != size - 1) {
                commondityIdSb.append(",");
            }
        }
    }
}
