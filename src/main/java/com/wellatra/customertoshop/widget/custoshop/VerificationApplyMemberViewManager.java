/*
 * Shows a member card QR image inside the verification result screen, fetched from a service. The
 * constructor keeps the context only when it is a VerificationResultActivity; createView inflates
 * the layout and finds the image view; bindParams sends the request, whose parser builds a ShopVO
 * holding a CardQrVO. A usable response loads the QR URL through bindData, while any other outcome
 * hides the whole view, so createView has to run before bindParams.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.CardQrVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.VerificationResultActivity;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationApplyMemberViewManager extends VerificationViewManager<CardQrVO> {
    private VerificationResultActivity resultActivity;
    private ImageView qrImageView;
    private View rootView;

    public VerificationApplyMemberViewManager(Context context) {
        if (context instanceof VerificationResultActivity) {
            // Any other context leaves resultActivity null, and both createView and the request
            // builder use it.
            resultActivity = (VerificationResultActivity) context;
        }
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(resultActivity).inflate(R.layout.activity_verification_result__apply_member, null);
        qrImageView = (ImageView) rootView.findViewById(R.id.imageview_qr);
        return rootView;
    }

    @Override
    public void bindData(CardQrVO cardQrVO) {
        // Loads the QR image from its URL into the image view found by createView.
        ImageLoaderProxy.withContext(resultActivity).load(cardQrVO.getCardQrCodeUrl()).into(qrImageView);
    }

    @Override
    public void bindParams(HashMap<String, Object> params) {
        HttpProxy.newBuilder(resultActivity)
                .url("kldCouponService/API/getMemberCardUrlInfo")
                .params(params)
                .parser(new OkJsonParser<ShopVO<CardQrVO>>() {

                    @Override
                    public void handleResponse(ShopVO<CardQrVO> body, int tag) {
                        LogUtils.logInfo("onSuccess===查询二维码图片==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        CardQrVO cardQrVO = body.getData();
                        // Requires code 200, a parsed card and a non-empty URL; missing any of
                        // these hides the section instead of leaving an empty image.
                        if (body.getCode() == 200 && cardQrVO != null && !StringUtils.isEmpty(cardQrVO.getCardQrCodeUrl())) {
                            bindData(cardQrVO);
                        } else {
                            rootView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int tag) {
                        LogUtils.logInfo("onFailure===查询二维码图片==", "onParseData===================" + msg + ":" + Thread.currentThread().getId());
                        // A failed request hides the section the same way as an unusable response.
                        rootView.setVisibility(View.GONE);
                    }

                    @Override
                    public ShopVO<CardQrVO> parseBody(String data) {
                        LogUtils.logInfo("onParseData===查询二维码图片==", "onParseData===================" + data + ":" + Thread.currentThread().getId());
                        ShopVO<CardQrVO> shopVo = new ShopVO<>();
                        if (!StringUtils.isEmpty(data)) {
                            // Fills the code and other top-level fields; the typed payload is
                            // added below only for code 200.
                            shopVo.parse(data);
                            if (shopVo.getCode() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONObject childOb = jsonObject.optJSONObject("data");
                                    if (childOb != null) {
                                        Gson gson = new Gson();
                                        // The "data" object is turned back into a JSON string and
                                        // mapped onto CardQrVO with Gson; a missing or non-object
                                        // "data" leaves the payload null.
                                        CardQrVO cardQrVO = gson.fromJson(childOb.toString(), CardQrVO.class);
                                        shopVo.setData(cardQrVO);
                                    }
                                } catch (JSONException e) {
                                    // A malformed body leaves the payload null, which
                                    // handleResponse treats as unusable.
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Always returns a ShopVO; for empty input it is a fresh one with no parse
                        // applied.
                        return shopVo;
                    }

                }).execute();
    }

}
