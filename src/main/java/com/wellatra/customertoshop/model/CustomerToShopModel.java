/*
 * Sends two coupon-service requests through HttpProxy and reports the results to the MCallBack
 * given to the constructor. Each request builds a params map with the current account aid and a
 * "data" JSON object keyed by the serial number. It then attaches an OkJsonParser whose parseBody
 * turns the response body into a value object and whose callbacks forward to the MCallBack.
 * loadCouponLog yields a PrintCouponVO. loadCouponDetail builds a ShopVO<VerificationProductVO>
 * from the goods, member coupon and booking sections, and reports a non-200 code or empty data as
 * a failure. The no-argument constructor leaves context and callback null.
 */
package com.wellatra.customertoshop.model;

import android.content.Context;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.customertoshop.vo.custoshop.AppointmentDetailVO;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordDetailFieldVO;
import com.wellatra.customertoshop.vo.custoshop.CardCouponDetailVO;
import com.wellatra.customertoshop.vo.custoshop.GoodsDetailVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: E店到店模块model
 * <p>
 */

public class CustomerToShopModel {
    private Context context;
    /**
     * Receives every success and failure; only loadCouponLog checks it for null.
     */
    private MCallBack callback;

    public CustomerToShopModel(MCallBack callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Context and callback stay null, so results from these requests can only be delivered through
     * the other constructor.
     */
    public CustomerToShopModel() {
    }


    /**
     * Queries the coupon log by serial number and coupon type; the response body becomes a
     * PrintCouponVO.
     */
    public void loadCouponLog(String snNo, int couponType) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("snNo", snNo);
            paramJs.put("couponType", couponType);
            // "data" is added only after both puts succeed; if one throws, the request carries
            // only aid.
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpProxy.newBuilder(context)

                .url("kldCouponService/API/queryMemberCouponLogBySnNo")
                .params(paramsMap)
                .parser(new OkJsonParser() {

                    @Override
                    public void onSuccess(Object o, int id) {
                        // parseBody returns a PrintCouponVO, so the untyped result is cast and
                        // passed to the typed overload.
                        onSuccess((PrintCouponVO) o, id);
                    }

                    public void onSuccess(PrintCouponVO response, int id) {

                        LogUtils.logInfo("onSuccess===getVerificationDetailData==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        if (callback != null) {
                            // The parsed object is passed on as is, with no check of its response
                            // code.
                            callback.onSuccess(response, id);
                        }
                    }

                    @Override
                    public void onFailure(String error, int id) {
                        LogUtils.logInfo("onFailure===getVerificationDetailData==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        if (callback != null) {
                            callback.onFailure(error, id);
                        }
                    }

                    @Override
                    public PrintCouponVO parseBody(String body) {
                        LogUtils.logInfo("onParseData===getVerificationDetailData==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        // Parsing of the raw body is left entirely to
                        // PrintCouponVO.buildBeanFromJson.
                        return PrintCouponVO.buildBeanFromJson(body);
                    }

                })
                .execute();
    }


    /**
     * 获取核销详情
     *
     * @param code
     */
    public void loadCouponDetail(String code) {

        // Fetches the verification detail for a serial number, sending only snNo inside "data".
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("snNo", code);
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpProxy.newBuilder(context)

                .url("kldCouponService/API/getMemberCouponBySnNo")
                .params(paramsMap)
                .parser(new OkJsonParser() {

                    @Override
                    public void onSuccess(Object o, int id) {
                        // The cast matches the ShopVO<VerificationProductVO> built by parseBody.
                        onSuccess((ShopVO<VerificationProductVO>) o, id);
                    }

                    public void onSuccess(ShopVO<VerificationProductVO> response, int id) {
                        LogUtils.logInfo("onSuccess===卡券详情==", "onParseData===================" + response.getData() + ":" + Thread.currentThread().getId());
                        // A code other than 200 or missing data goes to onFailure with the
                        // server's prompt info, so onSuccess always carries non-null data.
                        if (response.getCode() != 200 || response.getData() == null) {
                            callback.onFailure(response.getPromptInfo(), id);
                        } else {
                            callback.onSuccess(response, id);
                        }
                    }

                    @Override
                    public void onFailure(String error, int id) {
                        LogUtils.logInfo("onFailure===卡券详情==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        // Unlike loadCouponLog, the callback is called here without a null check.
                        callback.onFailure(error, id);
                    }

                    // An empty body returns a fresh ShopVO without parsing, so onSuccess decides
                    // from its default code and data.
                    public ShopVO<VerificationProductVO> parseBody(String body) {
                        LogUtils.logInfo("onParseData===卡券详情==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<VerificationProductVO> shopVO = new ShopVO<>();
                        if (!StringUtils.isEmpty(body)) {
                            // parse reads the response envelope; the nested data is built only
                            // when the code is 200.
                            shopVO.parse(body);

                            if (shopVO.getCode() == 200) {
                                JSONObject bodyJs = null;
                                try {
                                    // The body is parsed a second time as a JSONObject to reach
                                    // the nested sections. A JSONException leaves data unset,
                                    // which onSuccess then reports as a failure.
                                    bodyJs = new JSONObject(body);
                                    JSONObject dataJosnObject = bodyJs.optJSONObject("data");
                                    if (dataJosnObject != null) {
                                        VerificationProductVO verificationProductVO = new VerificationProductVO();

                                        // optInt and optBoolean return 0 or false for missing
                                        // keys, so a missing type is treated as a card coupon.
                                        verificationProductVO.setType(dataJosnObject.optInt("type"));//0卡券,1商品
                                        verificationProductVO.setBatchVerify(dataJosnObject.optBoolean("batchVerify"));//商品是否可批量核销
                                        verificationProductVO.setCanVerifyNum(dataJosnObject.optInt("canVerifyNum"));//商品可核销数量
                                        Gson goodGson = new Gson();
                                        JSONObject goodOutJs = dataJosnObject.optJSONObject("useGoodsOut");
                                        // Each of the three sections is optional; a missing one
                                        // leaves its part of the result null.
                                        if (goodOutJs != null && !StringUtils.isEmpty(goodOutJs.toString())) {
                                            GoodsDetailVO goodsDetailVO = goodGson.fromJson(goodOutJs.toString(), GoodsDetailVO.class);
                                            verificationProductVO.setGoodsDetailVO(goodsDetailVO);
                                        }
                                        Gson cardGson = new Gson();
                                        JSONObject memberCouOutJs = dataJosnObject.optJSONObject("memberCouponOut");
                                        if (memberCouOutJs != null && !StringUtils.isEmpty(memberCouOutJs.toString())) {

                                            CardCouponDetailVO cardCouponDetailVO = cardGson.fromJson(memberCouOutJs.toString(), CardCouponDetailVO.class);
                                            verificationProductVO.setCouponDetailVO(cardCouponDetailVO);
                                        }

                                        Gson appointmentGson = new Gson();
                                        JSONObject bookVerifyInfo = dataJosnObject.optJSONObject("bookVerifyInfo");
                                        if (bookVerifyInfo != null && !StringUtils.isEmpty(bookVerifyInfo.toString())) {

                                            AppointmentDetailVO appointmentDetailVO = appointmentGson.fromJson(bookVerifyInfo.toString(), AppointmentDetailVO.class);

                                            // fillinMap has dynamic keys, so it is read separately
                                            // into field objects after Gson has mapped the rest of
                                            // the booking info.
                                            appointmentDetailVO.setAppointmentRecordDetailFieldVOList(parseAppointmentFields(bookVerifyInfo));

                                            verificationProductVO.setAppointmentDetailVO(appointmentDetailVO);
                                        }

                                        //卡券类型为 3 的卡券按商品核销样式展示
                                        if (verificationProductVO.getType() == 0 &&
                                                verificationProductVO.getCouponDetailVO() != null && verificationProductVO.getCouponDetailVO().getCouponType() == 3
                                                ) {
                                            // Example: type 0 with a member coupon whose
                                            // couponType is 3 becomes type 1, and if a goods
                                            // section exists its goods type is set to 4.
                                            verificationProductVO.setType(1);
                                            GoodsDetailVO goodsDetailVO=verificationProductVO.getGoodsDetailVO();
                                            if(goodsDetailVO!=null)
                                                goodsDetailVO.setGoodsType(4);
                                        }

                                        // Data is set only inside this branch, so a body with code
                                        // 200 but no "data" object keeps data null.
                                        shopVO.setData(verificationProductVO);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        return shopVO;
                    }


                })
                .execute();
    }

    /**
     * 解析预约信息填写字段
     *
     * @param dataJosnObject
     * @return
     */
    private List<AppointmentRecordDetailFieldVO> parseAppointmentFields(JSONObject dataJosnObject) {
        // Returns an empty list, never null, when fillinMap is missing. Otherwise each key gives
        // one field object whose value is read with optString.
        List<AppointmentRecordDetailFieldVO> appointmentInfoList = new ArrayList<>();
        JSONObject appointmentInfoJs = dataJosnObject.optJSONObject("fillinMap");
        if (appointmentInfoJs != null && !StringUtils.isEmpty(appointmentInfoJs.toString())) {

            Iterator<String> iterator = appointmentInfoJs.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = appointmentInfoJs.optString(key);
                AppointmentRecordDetailFieldVO appointmentRecordDetailFieldVO = new AppointmentRecordDetailFieldVO(key, value);
                appointmentInfoList.add(appointmentRecordDetailFieldVO);
            }
        }
        return appointmentInfoList;
    }


}
