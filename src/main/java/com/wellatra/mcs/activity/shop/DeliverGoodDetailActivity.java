/*
 * Shows one gift package's delivery details and submits its shipment. onCreate reads the package
 * and the unpacking flag from the intent, and loadDeliveryDetail fetches the details; its success
 * callback fills the cells, builds the selectable commodity list for unpacked delivery and shows
 * the content. The user then picks logistics or none, a courier company through
 * SelectExpressCompanyActivity, and a number that is typed or returned by ScanQrActivity. btnClick
 * validates these choices and submitDelivery posts them, saving the chosen company for the next
 * visit. The fields deliveryType, expressCompany and isUnPackingDelivery carry the user's choices
 * between these steps.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.shop.UnPackingDeliveryCommodityAdapter;
import com.wellatra.mcs.common.dialog.DeliverGoodsTypeDialog;
import com.wellatra.mcs.common.dialog.base.IDialog;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.DeliveryDetailCommondityVO;
import com.wellatra.mcs.vo.shop.DeliveryDetailVO;
import com.wellatra.mcs.vo.shop.ExpressCompanyVO;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description     发货详情
 */
public class DeliverGoodDetailActivity extends BaseActivity {
  /** 包裹vo */
  private GifPackageVO         gifPackage;
  /** 包裹ID */
  private long                 packageId;
  /** 包裹详情 */
  private DeliveryDetailVO     deliveryDetail;
  /** 配送方式 */
  private String               deliveryType;
  /** 快递公司 */
  private ExpressCompanyVO     expressCompany;
  /** 拆包发货的商品视图 */
  private ViewStub             commodityViewStub;
  /** 拆包发货商品视图的数据适配器 */
  private UnPackingDeliveryCommodityAdapter commodityAdapter;
  /** 是否是拆包发货 */
  private boolean              isUnPackingDelivery;

  @Bind(R.id.celllayout_package_number) CellLayout packageNumberCellLayout;                                        //包裹编号
  @Bind(R.id.celllayout_shipper) CellLayout        shipperCellLayout;                                              //收货人
  @Bind(R.id.celllayout_phone) CellLayout          phoneCellLayout;                                                //电话
  @Bind(R.id.celllayout_sfz) CellLayout            sfzCellLayout;                                                  //身份证号
  @Bind(R.id.celllayout_shipper_address) CellLayout shipperAddressCellLayout;                                      //收货地址
  @Bind(R.id.celllayout_delivery_type) CellLayout  deliveryTypeCellLayout;                                         //配送方式
  @Bind(R.id.celllayout_service_date) CellLayout   serviceDateCellLayout;                                          //上门服务日期
  @Bind(R.id.celllayout_delivery_good_type) CellLayout            deliveryGoodTypeCellLayout;                      //物流信息
  @Bind(R.id.celllayout_courier_company) CellLayout               courierCompanyCellLayout;                        //快递公司
  @Bind(R.id.edittext_courier_number) EditText                    courierNumberEditText;                           //快递单号编辑框
  @Bind(R.id.view_courier_number_line) View                       courierNumberLineView;                           //快递单号底部横线
  @Bind(R.id.edittext_delivery_remark) EditText                   deliveryRemarkEditText;                          //配送备注编辑框
  @Bind(R.id.ll_delivery_remark) LinearLayout                     deliveryRemarkLl;                                //配送备注布局
  @Bind(R.id.ll_courier_number) LinearLayout                      courierNumberLl;                                 //快递单号布局

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deliver_good_detail);
    ButterKnife.bind(this);
    Intent intent = getIntent();

    // Without this extra, gifPackage stays null and packageId stays 0, and the detail request is
    // still sent with id 0.
    final Serializable serialData = intent.getSerializableExtra("gifPackageVO");
    if (serialData != null) {
      gifPackage = (GifPackageVO) serialData;
      if (gifPackage != null) {
        packageId = gifPackage.getId();
      }
    }
    // isUnPackingDelivery defaults to false. collectCommodityIds may later turn it off when every
    // item is checked.
    isUnPackingDelivery = intent.getBooleanExtra("isUnPackingDelivery", false);
    initNaviBar();
    initListener();
    loadDeliveryDetail(packageId);
  }

  private void initNaviBar() {
    mNaviBarHelper.reset();
    mNaviBarHelper.setTitle(R.string.text_delivergood_detail);
    mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
  }

  private void initListener() {
    courierNumberEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // setText here re-enters this watcher with the shorter text, so an invalid entry is trimmed
      // one character at a time from the end until the rest passes isValidCourierNumber or is
      // empty.
      @Override
      public void afterTextChanged(Editable s) {
        String input = courierNumberEditText.getText()
                                            .toString();

        // 输入不合法时去掉最后输入的字符
        if (!TextUtils.isEmpty(input) && !CommonUtils.isValidCourierNumber(input)) {
          courierNumberEditText.setText(input.substring(0, input.length() - 1));
          // After setText the caret is put back at the end so that typing continues after the kept
          // text.
          courierNumberEditText.setSelection(courierNumberEditText.getText()
                                                                 .length());
        }
      }
    });
  }

  private void loadDeliveryDetail(long packageId) {
    mStatusLayoutHelper.showLoading();

    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
    // aId comes from the logged-in account held by the application. id is the package id, which is
    // 0 when no package was passed in.
    paramsMap.put("aId", MCSApplication.getInstance()
                                       .getUserInfo().currentAccoutVO.aid);
    paramsMap.put("id", packageId);
    HttpProxy.newBuilder(this)
             .url("orderService/API/getPackDeliveryById")
             .params(paramsMap)
             .callback(new OkJsonParser<ShopVO<DeliveryDetailVO>>() {
               @Override
               public ShopVO<DeliveryDetailVO> onParseData(String body) {
                 LogUtils.logDebug("getDeliveryDetailInfo", "============body=======" + body);
                 ShopVO<DeliveryDetailVO> shopVO = new ShopVO<DeliveryDetailVO>();
                 // An empty body yields an empty ShopVO. Otherwise parse reads the envelope, and
                 // the data object is converted only when the code is 200.
                 if (!StringUtils.isEmptyText(body)) {
                   shopVO.parse(body);
                   if (shopVO.getCode() == 200) {
                     try {
                       JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                       if (dataJosnObject != null) {
                         DeliveryDetailVO deliveryDetailVO = new DeliveryDetailVO(dataJosnObject);
                         shopVO.setData(deliveryDetailVO);

                         // Commodity rows are read only when "details" exists, its text is not
                         // "null" and it holds at least one element. Null entries are skipped, so
                         // the list can be shorter than the array; if any condition fails, the
                         // commodity list is left unset.
                         if (dataJosnObject.has("details") && !dataJosnObject.getString("details")
                                                                             .equals("null")
                             && dataJosnObject.optJSONArray("details")
                                              .length() != 0) {
                           JSONArray commondityJsonArray = dataJosnObject.optJSONArray("details");
                           List<DeliveryDetailCommondityVO> deliveryDetailCommondityVOs = new ArrayList<DeliveryDetailCommondityVO>();
                           for (int i = 0, length = commondityJsonArray.length(); i < length; i++) {
                             JSONObject commondityJs = commondityJsonArray.optJSONObject(i);
                             if (commondityJs != null) {
                               DeliveryDetailCommondityVO _commodityVO = new DeliveryDetailCommondityVO(commondityJs);
                               deliveryDetailCommondityVOs.add(_commodityVO);
                             }
                           }
                           deliveryDetailVO.setCommondityList(deliveryDetailCommondityVOs);
                         }
                       }
                     } catch (JSONException e) {
                       // The exception is only printed; whatever was set before it, possibly a
                       // DeliveryDetailVO without commodities, is still returned.
                       e.printStackTrace();
                     }
                   }
                 }
                 return shopVO;
               }

               @Override
               public void onSuccess(ShopVO<DeliveryDetailVO> response, int id) {
                 // getData is null when the code was not 200 or there was no data object.
                 // bindDetail and initCommodityList then do nothing, and an empty content view is
                 // shown.
                 deliveryDetail = response.getData();
                 bindDetail();
                 initCommodityList();
                 mStatusLayoutHelper.showContent();
               }

               @Override
               public void onError(String error, int id) {
                 mStatusLayoutHelper.showError();
               }
             })
             .execute();
  }

  private void bindDetail() {
    // Does nothing until a detail has loaded. Time-limited packages show the service date and
    // remark and hide the delivery type, courier company and number rows. Other packages hide the
    // date and remark and show those logistics rows, with the line under the number at zero left
    // margin.
    if (deliveryDetail != null) {
      packageNumberCellLayout.setCenterText(deliveryDetail.getPackNo());
      shipperCellLayout.setCenterText(deliveryDetail.getConsigneeName());
      phoneCellLayout.setCenterText(deliveryDetail.getConsigneeTel());
      //上门服务
      if (gifPackage.isLimitedTime()) {
        serviceDateCellLayout.setCenterText(deliveryDetail.getMechantDeliveryTime());
        courierNumberLineView.setVisibility(View.GONE);
      } else {
        serviceDateCellLayout.setVisibility(View.GONE);
        deliveryRemarkLl.setVisibility(View.GONE);
        courierNumberLineView.setVisibility(View.VISIBLE);
        //设置底部横线的左边距
        LinearLayout.LayoutParams cNumberLineLp = (LinearLayout.LayoutParams) courierNumberLineView.getLayoutParams();
        cNumberLineLp.leftMargin = 0;

      }

      //身份证号
      if (!StringUtils.isEmptyText(deliveryDetail.getIdentityCard())) {
        sfzCellLayout.setCenterText(deliveryDetail.getIdentityCard());
      } else {
        // With no ID card number, the row is hidden rather than shown empty.
        sfzCellLayout.setVisibility(View.GONE);
      }
      shipperAddressCellLayout.setCenterText(deliveryDetail.getConsigneeAddress());
      deliveryTypeCellLayout.setCenterText(deliveryDetail.getDistributionTypeName());
      // With no usable stored company, the cell shows the placeholder text in color_999999.
      // btnClick later detects a missing company by comparing the cell text with that same
      // placeholder.
      loadSavedExpressCompany();//加载快递公司
      //绑定快递公司
      courierCompanyCellLayout.setCenterText(expressCompany == null || StringUtils.isEmptyText(expressCompany.getExpressName()) ? getResources().getString(R.string.text_select_courier_company) : expressCompany.getExpressName());
      setCourierCompanyColor(expressCompany == null || StringUtils.isEmptyText(expressCompany.getExpressName()) ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_66));

      // 默认选中物流发货
      deliveryType = "0";//发货标识(0物流发货1无需物流)
      // deliveryType is reset to "0" on every bind, so each load starts in logistics mode to match
      // this text. setLogisticsEnabled can change it afterwards.
      deliveryGoodTypeCellLayout.setCenterText(getResources().getString(R.string.text_logistics_info));

      //设置是否显示配送方式和快递公司信息布局
      deliveryGoodTypeCellLayout.setVisibility(gifPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
      // For time-limited packages these rows stay hidden, and btnClick skips every logistics
      // check.
      courierCompanyCellLayout.setVisibility(gifPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
      courierNumberLl.setVisibility(gifPackage.isLimitedTime() ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * 从SP中加载保存的快递公司信息
   */
  private void loadSavedExpressCompany() {
    final String expressCompanyName = SharedPreferencesUtils.getString("key_express_company_name");
    final String expressCompanyCode = SharedPreferencesUtils.getString("key_express_company_code");
    final String expressName = SharedPreferencesUtils.getString("key_express_name");
    // A company is restored only when all three stored values are non-empty. A successful delivery
    // without a company stores empty strings, which leaves expressCompany null on the next visit.
    if (StringUtils.areAllNotEmpty(expressCompanyName, expressCompanyCode, expressName)) {
      expressCompany = new ExpressCompanyVO(expressCompanyName, expressCompanyCode, expressName);
    }
  }

  private void setCourierCompanyColor(int textColor) {
    courierCompanyCellLayout.setCenterTextColor(textColor);
  }

  @OnClick({ R.id.textview_delivery, R.id.celllayout_delivery_good_type, R.id.celllayout_courier_company, R.id.imageview_scan })
  public void btnClick(View v) {
    // Clicks are ignored until a detail has loaded, including after a failed load.
    if (deliveryDetail != null) {
      switch (v.getId()) {
        case R.id.textview_delivery:
          // Checks apply only to non-time-limited packages and run in this order. If the commodity
          // list exists and has items, at least one must be checked; deliveryType must be set; in
          // logistics mode ("0") a company must be chosen and a number entered. The first failure
          // shows its toast and returns, and time-limited packages go straight to submitDelivery.
          if (!gifPackage.isLimitedTime()) {
            if (commodityAdapter != null && !ListUtils.isEmpty(commodityAdapter.getItems())) {//判断视图是否初始化和列表中是否有数据
              if (ListUtils.isEmpty(commodityAdapter.getCheckedPositions())) {
                showCustomToast(getString(R.string.text_select_commondity));
                return;
              }
            }
            //配送方式（是否选中）校验
            if (StringUtils.isEmptyText(deliveryType)) {
              showCustomToast(getString(R.string.text_select_delivery_good_type));
              return;
            } else if (StringUtils.isEqual(deliveryType, "0")) {
              //快递公司校验
              if (courierCompanyCellLayout.getCenterText()
                                          .equals(getString(R.string.text_select_courier_company))) {
                showCustomToast(getString(R.string.text_select_courier_company));
                return;
              }
              //快递编号校验
              if (TextUtils.isEmpty(courierNumberEditText.getText()
                                                         .toString())) {
                showCustomToast(getString(R.string.text_courier_number_is_null));
                return;
              }

            }
          }
          submitDelivery();
          break;
        case R.id.celllayout_delivery_good_type://选择物流信息
          setDeliveryTypeArrow(true);
          // The arrow points up while the dialog is open. Position 1 switches to no logistics and
          // position 2 to logistics, while 101, the cancel, only turns the arrow back down.
          IDialog<DeliverGoodsTypeDialog.OnItemClickCall, Boolean> dialog = new DeliverGoodsTypeDialog();
          dialog.show(DeliverGoodDetailActivity.this, new DeliverGoodsTypeDialog.OnItemClickCall() {
            @Override
            public void onItemSelected(int position) {
              switch (position) {
                case 1:
                  setLogisticsEnabled(false);//设置为无需物流
                  break;
                case 2:
                  setLogisticsEnabled(true);//设置为物流发货
                  break;
                case 101://取消
                  setDeliveryTypeArrow(false);
                  break;
              }
            }
          });

          break;
        case R.id.celllayout_courier_company://选择快递公司
          // The current company is passed so the picker can show it. The picker answers with
          // result code 1, and because the scanner also uses request code 0, onActivityResult
          // tells the two apart by result code.
          final Intent intent = new Intent(this, SelectExpressCompanyActivity.class);
          intent.putExtra("expressCompanyVO", expressCompany);
          startActivityForResult(intent, 0);
          break;
        case R.id.imageview_scan://扫描二维码
          startActivityForResult(new Intent(this, ScanQrActivity.class), 0);
          break;

      }
    }

  }

  /**
   * 配送方式：设置物流信息和无需物流的启用
   *
   * @param hasLogistics 是否需要物流
   */
  public void setLogisticsEnabled(boolean hasLogistics) {
    // 设置快递单号和快递公司的可见性
    courierNumberLl.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
    // The line under the number then copies the company cell's visibility, so it appears and
    // disappears with the logistics rows.
    courierCompanyCellLayout.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
    courierNumberLineView.setVisibility(courierCompanyCellLayout.getVisibility());
    deliveryGoodTypeCellLayout.setLinePaddingLeft(hasLogistics ? 15 : 0);
    deliveryGoodTypeCellLayout.setCenterText(hasLogistics ? getResources().getString(R.string.text_logistics_info) : getResources().getString(R.string.text_no_logistics));
    // deliveryType is sent as logisticsSign, and submitDelivery adds the express fields only when
    // it is "0".
    deliveryType = hasLogistics ? "0" : "1";//发货标识(0物流发货1无需物流)
  }

  private void setDeliveryTypeArrow(boolean isUp) {
    // 设置右边箭头
    deliveryGoodTypeCellLayout.setRightImage(getResources(), isUp ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down, true);
  }

  /**
   * 提交配送
   */
  public void submitDelivery() {
    if (deliveryDetail != null) {
      mStatusLayoutHelper.showProgress();
      HashMap<String, Object> paramMap = new HashMap<String, Object>();
      paramMap.put("aId", MCSApplication.getInstance()
                                        .getUserInfo().currentAccoutVO.aid);
      paramMap.put("packDeliveryId", packageId);
      // Express fields are sent only in logistics mode. With no company, carrier and expCode are
      // sent as empty strings and expressType as null.
      if (StringUtils.isEqual(deliveryType, "0")) {
        paramMap.put("expressNo", courierNumberEditText.getText()
                                                       .toString());
        paramMap.put("carrier", expressCompany != null ? expressCompany.getExpressName() : "");
        paramMap.put("expCode", expressCompany != null ? expressCompany.getExpressCode() : "");
        paramMap.put("expressType", expressCompany != null ? expressCompany.getExpressType() : null);
      }
      paramMap.put("logisticsSign", deliveryType);
      if (!StringUtils.isEmptyText(deliveryRemarkEditText.getText()
                                                         .toString())) {
        paramMap.put("remark", deliveryRemarkEditText.getText()
                                                     .toString());
      }
      if (isUnPackingDelivery) {
        // collectCommodityIds can clear isUnPackingDelivery, so the flag is read again after the
        // call. For example, with items whose ids are 7, 8 and 9 and positions 0 and 2 checked,
        // packDetailsIds is "7,9" and packDelivery is true. With all three checked, no
        // packDetailsIds is sent and packDelivery is false.
        String commondityIds = collectCommodityIds();
        if (isUnPackingDelivery) {
          paramMap.put("packDetailsIds", commondityIds);
        }
      }
      paramMap.put("packDelivery", isUnPackingDelivery);

      HttpProxy.newBuilder(DeliverGoodDetailActivity.this)
               .url("orderService/API/deliver")
               .params(paramMap)
               .callback(new OkJsonParser<String>() {

                 @Override
                 public String onParseData(String response) {
                   // Returns the raw body unchanged; onSuccess parses it into a BaseVO.
                   LogUtils.logDebug("====delivery", "onParseData===================" + response + ":" + Thread.currentThread()
                                                                                                                       .getId());
                   return response;
                 }

                 @Override
                 public void onSuccess(String response, int id) {
                   mStatusLayoutHelper.showContent();
                   BaseVO baseVO = new BaseVO();
                   baseVO.parse(response);
                   // Only code 200 counts as delivered. On success the chosen company is persisted
                   // for loadSavedExpressCompany, the status extra is set and the screen closes;
                   // any other code keeps the screen open and shows the server's prompt.
                   if (baseVO.getCode() == 200) {
                     //将快递公司信息保存在SP中
                     SharedPreferencesUtils.putString("key_express_company_name", expressCompany == null ? "" : expressCompany.getExpressName());
                     SharedPreferencesUtils.putString("key_express_company_code", expressCompany == null ? "" : expressCompany.getExpressCode());
                     SharedPreferencesUtils.putString("key_express_name", expressCompany == null ? "" : expressCompany.getName());

                     showCustomToast(getString(R.string.text_delivery_success));
                     navigateAfterDelivery();
                     IntentUtils.navigateBack(DeliverGoodDetailActivity.this);
                   } else {
                     showCustomToast(baseVO.getPromptInfo());
                   }

                 }

                 @Override
                 public void onError(String error, int id) {
                   // The form is shown again so the user can submit once more.
                   mStatusLayoutHelper.showContent();
                   showCustomToast(error);
                 }
               })
               .execute();

    }
  }

  /**
   * 发货成功后设置回传的状态
   */
  private void navigateAfterDelivery() {
    final Intent intent = getIntent();
    // When the activity is entered from order detail, the status extra is written into this
    // activity's own intent: Integer -11 for unpacked delivery, otherwise the string "0". The flag
    // already reflects collectCommodityIds, so a full selection gives "0".
    final String enterType = intent.getStringExtra("enterType");
    //从订单详情进入时，设置发货后的状态
    if (!StringUtils.isEmptyText(enterType) && StringUtils.isEqual(enterType, "orderDetail")) {
      intent.putExtra("status", isUnPackingDelivery ? Integer.valueOf(-11) : "0");
    }

  }

  /**
   * 接收扫描后的快递单号和选择的快递公司
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 0 is treated as the scanner. A returned code fills the number box when it is
    // empty or passes isValidCourierNumber; otherwise a toast asks for a correct number. With no
    // data, focus moves to the number box. Android also reports 0 when an activity finishes
    // without setting a result, so backing out of either screen ends up here.
    if (requestCode == 0 && resultCode == 0) {
      if (data != null) {
        final String code = data.getStringExtra("code");
        if (StringUtils.isEmptyText(code) || CommonUtils.isValidCourierNumber(code)) {
          courierNumberEditText.setText(code);
        } else {
          showCustomToast(getResString(R.string.text_scan_correct_delivery_number));
        }
      } else {
        courierNumberEditText.requestFocus();//将焦点移到可编辑框
      }
    }
    // Result code 1 comes from the company picker, and a missing extra keeps the previous company.
    // Whenever a company is set, the number box is cleared, even if the same company was picked
    // again.
    if (requestCode == 0 && resultCode == 1) {
      if (data != null) {
        final Serializable serialData = data.getSerializableExtra("expressCompanyVO");
        if (serialData != null) {
          expressCompany = (ExpressCompanyVO) serialData;
        }
        courierCompanyCellLayout.setCenterText(expressCompany != null ? expressCompany.getExpressName() : getResources().getString(R.string.text_select_courier_company));
        setCourierCompanyColor(expressCompany != null ? getResources().getColor(R.color.color_66) : getResources().getColor(R.color.color_999999));
        //每次选择新的快递公司之后，需要清空快递编号
        if (expressCompany != null) {
          courierNumberEditText.setText("");
        }

      }
    }

  }

  /**
   * 初始化拆包商品列表
   */
  private void initCommodityList() {
    //如果当前是拆包发货才初始化商品列表
    if (isUnPackingDelivery) {
      // A ViewStub can be inflated only once, so the stub field also marks that inflation has
      // happened. It stays null when the list is empty; commodityAdapter then stays null too, and
      // btnClick skips the selection check.
      if (commodityViewStub == null) {//为空的判断： 保证仅在第一次执行包裹详情请求才会生成列表视图
        if (deliveryDetail != null && !ListUtils.isEmpty(deliveryDetail.getCommondityList())) {//保证包裹详情中有拆包商品列表的数据
          commodityViewStub = (ViewStub) findViewById(R.id.viewstub_commondity);
          View inflateView = commodityViewStub.inflate();
          CustomListView commondityListView = (CustomListView) inflateView.findViewById(R.id.listview_commondity);
          commodityAdapter = new UnPackingDeliveryCommodityAdapter(deliveryDetail.getCommondityList(), this);
          commondityListView.setAdapter(commodityAdapter);
        }
      }

    }
  }

  /**
   * 获取所选的商品id,并用","隔开
   */
  private String collectCommodityIds() {
    String commodityIdStr = "";
    // Returns "" when no list is shown or it is empty. Otherwise the ids follow the order of the
    // adapter's checked-position list.
    if (commodityAdapter != null && !ListUtils.isEmpty(commodityAdapter.getItems())) {
      List<Integer> positionIdList = commodityAdapter.getCheckedPositions();
      List<DeliveryDetailCommondityVO> deliveryDetailCommondityVOs = commodityAdapter.getItems();
      // 判断是否全选
      if (!ListUtils.isEmptyList(deliveryDetailCommondityVOs) && deliveryDetailCommondityVOs.size() == positionIdList.size()) {
        // On a full selection, the delivery becomes a whole-package one and "" is returned instead
        // of listing every id.
        isUnPackingDelivery = false;
      } else {
        StringBuffer commondityIdSb = new StringBuffer();
        //遍历集合，采集商品id
        for (int i = 0, size = positionIdList.size(); i < size; i++) {
          appendCommodityId(deliveryDetailCommondityVOs.get(positionIdList.get(i)), i, commondityIdSb, size);
        }
        commodityIdStr = commondityIdSb.toString();
      }

    }
    return commodityIdStr;
  }

  /**
   * Appends the id, then a comma unless the index is the last one (size - 1). For three checked
   * items the output is "id0,id1,id2".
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
