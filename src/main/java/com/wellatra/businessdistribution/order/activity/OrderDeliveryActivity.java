/*
 * Drives shipping of a single order. It reads the order id and the split-shipment flag from the
 * intent, then loads the pack delivery detail to fill the consignee name, phone and address. The
 * user picks "logistics" or "no logistics" in a dialog and, with logistics, a courier company
 * through ExpressCompanyListActivity, before sending the deliver request. setLogisticsRequired
 * sets deliveryType, which decides whether a courier number and company code go out.
 * selectedCompany links the list result, the request and the saved preferences. Submitting does
 * nothing until the detail request has produced data.
 */
package com.wellatra.businessdistribution.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.order.adapter.UnPackingDeliveryGoodsListAdapter;
import com.wellatra.businessdistribution.order.dialog.OrderDeliveryTypeDialog;
import com.wellatra.businessdistribution.order.vo.ExpressCompanyVO;
import com.wellatra.businessdistribution.order.vo.OrderDeliveryVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单发货
 */
public class OrderDeliveryActivity extends BaseActivity
{

    @BindView(R.id.celllayout_package_number) CellLayout packageNumberCellLayout;
    @BindView(R.id.celllayout_shipper) CellLayout shipperCellLayout;
    @BindView(R.id.celllayout_phone) CellLayout phoneCellLayout;
    @BindView(R.id.celllayout_sfz) CellLayout sfzCellLayout;
    @BindView(R.id.celllayout_shipper_address) CellLayout shipperAddressCellLayout;
    @BindView(R.id.celllayout_delivery_type) CellLayout deliveryTypeCellLayout;
    @BindView(R.id.celllayout_service_date) CellLayout serviceDateCellLayout;
    @BindView(R.id.celllayout_delivery_good_type) CellLayout deliveryGoodTypeCellLayout;
    @BindView(R.id.celllayout_courier_company) CellLayout courierCompanyCellLayout;
    @BindView(R.id.edittext_courier_number) EditText courierNumberEditText;
    @BindView(R.id.view_courier_number_line) View courierNumberLineView;
    @BindView(R.id.edittext_delivery_remark) EditText deliveryRemarkEditText;
    @BindView(R.id.ll_delivery_remark) LinearLayout deliveryRemarkLl;
    @BindView(R.id.ll_courier_number) LinearLayout courierNumberLl;

    /**
     * Filled only when the detail request returns code 200 with a "data" object. While it is null,
     * submitDelivery returns without sending anything.
     */
    private OrderDeliveryVO deliveryDetail;
    /**
     * "0" with logistics and "1" without. It stays null until the dialog reports type 1 or 2, and
     * while null no courier fields are sent.
     */
    private String deliveryType;
    /**
     * Read from "isUnPackingDelivery", default false, and sent on delivery as packDelivery.
     */
    private boolean unPackingDelivery;
    /**
     * 0 when the intent carries no "orderId"; both requests send it as is.
     */
    private long orderId;

    private UnPackingDeliveryGoodsListAdapter goodsAdapter;

    /**
     * Last company returned by the list screen; null until one is picked. Its express name becomes
     * expCode, and its name and express name are saved after a successful delivery.
     */
    private ExpressCompanyVO selectedCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_activity_order_delivery);
        // Views must be bound before the detail callback writes into shipperCellLayout and the
        // other cells.
        ButterKnife.bind(this);

        initNaviBar();
        // Runs before the load because the detail request sends orderId.
        readIntentExtras();
        loadDeliveryDetail();
    }

    private void initNaviBar()
    {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_delivergood_detail);
        mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
    }

    private void readIntentExtras()
    {
        unPackingDelivery = getIntent().getBooleanExtra("isUnPackingDelivery", false);
        orderId = getIntent().getLongExtra("orderId", 0);
    }

    private void loadDeliveryDetail()
    {
        // The loading state is later replaced by content on success or by the error view on
        // transport failure.
        mStatusLayoutHelper.showLoading();
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        requestParams.put("fid", 0);
        requestParams.put("orderId", orderId);
        HttpProxy.newBuilder(this).url("orderService/API/getPackDeliveryById").params(requestParams).parser(new OkJsonParser()
        {

            @Override
            public void onSuccess(Object o, int requestId)
            {
                // The object here is whatever parse returned, so this cast matches parseDetail's
                // return type.
                onDetailLoaded((ShopVO<OrderDeliveryVO>) o, requestId);
            }

            @Override
            public void onFailure(String error, int requestId)
            {
                mStatusLayoutHelper.showError();
            }

            @Override
            public Object parse(String json)
            {
                return parseDetail(json);
            }

            public void onDetailLoaded(ShopVO<OrderDeliveryVO> shopVO, int requestId)
            {
                // getData() is null when the body was empty, the code was not 200, "data" was
                // absent or the JSON failed to parse. The cells then keep their layout text, but
                // content is still shown.
                deliveryDetail = shopVO.getData();
                if (deliveryDetail != null)
                {
                    shipperCellLayout.setCenterText(deliveryDetail.getConsigneeName());
                    phoneCellLayout.setCenterText(deliveryDetail.getConsigneeTel());
                    shipperAddressCellLayout.setCenterText(deliveryDetail.getConsigneeAddress());
                }
                mStatusLayoutHelper.showContent();
            }

            public ShopVO<OrderDeliveryVO> parseDetail(String jsonString)
            {
                LogUtils.debug("getDeliveryDetailInfo", "============body=======" + jsonString);
                ShopVO<OrderDeliveryVO> shopVO = new ShopVO<>();
                // An empty body yields an empty ShopVO rather than a failure, so onDetailLoaded
                // sees null data.
                if (StringUtils.isEmpty(jsonString))
                {
                    return shopVO;
                }
                shopVO.parse(jsonString);
                if (shopVO.getCode() == 200)
                {
                    JSONObject dataObject = null;
                    try
                    {
                        // "data" is read from a second parse of the raw body and mapped with Gson.
                        // A JSONException is only printed, leaving data unset.
                        dataObject = new JSONObject(jsonString).optJSONObject("data");
                        if (dataObject != null)
                        {
                            Gson gson = new Gson();
                            OrderDeliveryVO detail = gson.fromJson(dataObject.toString(), OrderDeliveryVO.class);
                            shopVO.setData(detail);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                return shopVO;
            }
        }).execute();
    }

    private void setCourierCompanyTextColor(int color)
    {
        courierCompanyCellLayout.setCenterTextColor(color);
    }

    /**
     * A single handler serves four views. The binding class routes each of their clicks here.
     */
    @OnClick({R.id.textview_delivery, R.id.imageview_scan,
            R.id.celllayout_courier_company, R.id.celllayout_delivery_good_type})
    public void btnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textview_delivery:
                submitDelivery();
                break;
            case R.id.imageview_scan:
                break;
            // Request code 0 is also used for the scan reply. onActivityResult tells the two apart
            // by result code: 1 for a company, 0 for a scan.
            case R.id.celllayout_courier_company:
                // The list marks the company chosen so far and returns the pick with result 1.
                startActivityForResult(new Intent(this, ExpressCompanyListActivity.class)
                        .putExtra("expressCompanyVO", selectedCompany), 0);
                break;
            case R.id.celllayout_delivery_good_type:
                // The arrow points up while the dialog is open, and the dialog's type 101 callback
                // turns it back down.
                setDeliveryGoodTypeArrow(true);
                IDialog<OrderDeliveryTypeDialog.OnItemClickCall, Boolean> dialog
                        = new OrderDeliveryTypeDialog();
                dialog.show(this, new OrderDeliveryTypeDialog.OnItemClickCall()
                {

                    @Override
                    public void onItemSelected(int type)
                    {
                        switch (type)
                        {
                            // Only types 1 and 2 change logistics mode; any value other than 1, 2
                            // or 101 is ignored.
                            case 1:
                                setLogisticsRequired(true);
                                break;
                            case 2:
                                setLogisticsRequired(false);
                                break;
                            case 101:
                                setDeliveryGoodTypeArrow(false);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows or hides the courier number row, company cell and separator together, and records the
     * mode. For example, false hides all three, sets the line padding to 0, shows the no-logistics
     * text and sets deliveryType to "1", so submitDelivery then leaves out expressNo and expCode.
     */
    public void setLogisticsRequired(boolean required)
    {
        courierNumberLl.setVisibility(required ? View.VISIBLE : View.GONE);
        courierCompanyCellLayout.setVisibility(required ? View.VISIBLE : View.GONE);
        // The separator copies the company cell's visibility just set, keeping all three in step.
        courierNumberLineView.setVisibility(courierCompanyCellLayout.getVisibility());
        deliveryGoodTypeCellLayout.setLinePaddingLeft(required ? 15 : 0);
        deliveryGoodTypeCellLayout.setCenterText(required ?
                getResources().getString(R.string.text_logistics_info)
                : getResources().getString(R.string.text_no_logistics)
        );
        deliveryType = required ? "0" : "1";
    }

    private void setDeliveryGoodTypeArrow(boolean arrowUp)
    {
        deliveryGoodTypeCellLayout.setRightImage(getResources(),
                arrowUp ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down, true);
    }

    /**
     * Builds the deliver request from the form and current state. On code 200 it saves the company
     * and toasts success; otherwise it toasts the server's prompt.
     */
    public void submitDelivery()
    {
        if (deliveryDetail == null)
        {
            return;
        }

        mStatusLayoutHelper.showProgress();
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        requestParams.put("fid", 1);
        requestParams.put("orderId", orderId);
        // With logistics, expressNo is the typed text, possibly empty. expCode is the company's
        // express name, or "" when none was picked.
        if (StringUtils.isEqual("0", deliveryType))
        {
            requestParams.put("expressNo", courierNumberEditText.getText().toString());
            requestParams.put("expCode", selectedCompany != null ? selectedCompany.getExpressName() : "");
        }
        // A blank remark is left out of the request rather than sent empty.
        if (!StringUtils.isEmpty(deliveryRemarkEditText.getText().toString()))
        {
            requestParams.put("remark", deliveryRemarkEditText.getText().toString());
        }
        if (unPackingDelivery)
        {
            String selectIds = getSelectedGoodsIds();
            if (unPackingDelivery)
            {
                requestParams.put("packDetailsIds", selectIds);
            }
        }
        // packDelivery is sent on every submit, true or false, unlike the optional keys above.
        requestParams.put("packDelivery", unPackingDelivery);
        HttpProxy.newBuilder(this).url("orderService/API/deliver").params(requestParams).parser(new OkJsonParser()
        {

            @Override
            public void onSuccess(Object o, int requestId)
            {
                // parseResult hands back the raw body unchanged, so BaseVO parses the response
                // here.
                onDeliverResult((String) o, requestId);
            }

            @Override
            public void onFailure(String error, int requestId)
            {
                // On transport failure the form is shown again, and the error text is toasted.
                mStatusLayoutHelper.showContent();
                showCustomToast(error);
            }

            @Override
            public Object parse(String json)
            {
                return parseResult(json);
            }

            public void onDeliverResult(String response, int requestId)
            {
                mStatusLayoutHelper.showContent();
                BaseVO vo = new BaseVO();
                vo.parse(response);
                // Only code 200 saves the company and reports success. Any other code shows the
                // server's prompt and leaves the form as entered.
                if (vo.getCode() == 200)
                {
                    saveExpressCompany();
                    showCustomToast(getString(R.string.text_delivery_success));
                    readEnterType();
                }
                else
                {
                    showCustomToast(vo.getPromptInfo());
                }
            }

            public String parseResult(String data)
            {
                LogUtils.debug("====delivery", "onParseData===================" + data +
                        ":" + Thread.currentThread().getId());
                return data;
            }
        }).execute();
    }

    /**
     * Overwrites both preference keys on each successful delivery. With no company picked, both
     * become empty strings, replacing earlier values.
     */
    private void saveExpressCompany()
    {
        SharedPreferencesUtils.putString("key_express_company_name",
                selectedCompany == null ? "" : selectedCompany.getName());
        SharedPreferencesUtils.putString("key_express_company_code",
                selectedCompany == null ? "" : selectedCompany.getExpressName());
    }

    private void readEnterType()
    {
        getIntent().getStringExtra("enterType");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with result 0 is handled as a scan reply carrying the number under "code".
        if (requestCode == 0 && resultCode == 0)
        {
            if (data != null)
            {
                String scanContent = data.getStringExtra("code");
                // An empty code or one that CommonUtils.isExpressNumber accepts is written into
                // the field, so an empty code clears it. Anything else only shows a toast.
                if (StringUtils.isEmpty(scanContent)
                        || CommonUtils.isExpressNumber(scanContent))
                {
                    courierNumberEditText.setText(scanContent);
                }
                else
                {
                    showCustomToast(getResString(R.string.text_scan_correct_delivery_number));
                }
            }
            else
            {
                // With no data at all, focus moves to the courier number field so it can be typed.
                courierNumberEditText.requestFocus();
            }
        }

        // Result 1 on request 0 is the company returned by ExpressCompanyListActivity.
        if (requestCode == 0 && resultCode == 1)
        {
            if (data != null)
            {
                Serializable serializable = data.getSerializableExtra("expressCompanyVO");
                // A reply without the extra keeps the earlier pick, and the cell is still redrawn
                // from it. With no pick at all, it shows the placeholder text in the lighter
                // colour.
                if (serializable != null)
                {
                    selectedCompany = (ExpressCompanyVO) serializable;
                }
                courierCompanyCellLayout.setCenterText(selectedCompany != null ?
                        selectedCompany.getName() : getResources().getString(R.string.text_select_courier_company)
                );
                setCourierCompanyTextColor(selectedCompany != null ?
                        getResources().getColor(R.color.color_66)
                        : getResources().getColor(R.color.color_999999)
                );

                // Any pick, including the same company again, clears the courier number field.
                if (selectedCompany != null)
                {
                    courierNumberEditText.setText("");
                }
            }
        }
    }

    private String getSelectedGoodsIds()
    {
        if (goodsAdapter != null && !ListUtils.isEmpty(goodsAdapter.getData()))
        {
            goodsAdapter.getSelectedPositions();
            goodsAdapter.getData();
        }
        return "";
    }
}
