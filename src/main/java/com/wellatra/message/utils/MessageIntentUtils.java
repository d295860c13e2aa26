/*
 * Static helpers that open screens from a message entry. Apart from the common list, each target
 * activity is named by a fully qualified class string through setClassName, so it belongs to
 * another module and the compiler does not check the name or the extras. The extra keys written
 * here must match what those activities read. Only openCommonList starts its target for a result.
 */
package com.wellatra.message.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.CommonMsgVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.message.activity.CommonListActivity;
import com.wellatra.message.vo.CommonVO;

public class MessageIntentUtils {


    public static void openCommonList(Activity activity, CommonMsgVO commonMsgVO){
        // Request code 0 is what this activity receives back in onActivityResult, and the message
        // travels under the key "commonMsgVO".
        activity.startActivityForResult(new Intent(activity, CommonListActivity.class).putExtra("commonMsgVO", commonMsgVO),0);
    }

    public static void openKldMaintainRightsDetail(Activity activity, String rrNo){
        Intent intent=new Intent();
        intent.putExtra("rrNo",rrNo);
        intent.setClassName(activity, "com.wellatra.customertoshop.activity.custoshop.KldMaintainRightsDetailActivity");
        activity.startActivity(intent);
    }

    public static void openShopOrderDetail(Activity activity, ShopOrderVO shopOrderVO, CommonVO commonVO){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.wellatra.shopbusiness.activity.OrderDetailActivity");
        intent.putExtra("shopOrderVO", shopOrderVO);
        // commonVO must be non-null because its moduleType is read here. For "ztorder" messages
        // showButton is sent as false. For every other module the extra is left out, so the detail
        // screen falls back to its own default.
        if (StringUtils.isEqual(commonVO.moduleType,"ztorder")){
            intent.putExtra("showButton",false);
        }
        intent.putExtra("enterType","message");
        activity.startActivity(intent);
    }

    public static void openMaintainRightsDetail(Activity activity, long id, long orderDetailId){
        Intent intent1=new Intent();
        intent1.setClassName(activity, "com.wellatra.shopbusiness.activity.MaintainRightsDetailActivity");
        // -1 means the caller has no value, and that key is then omitted rather than sent, so the
        // detail screen can tell which of the two ids it received.
        if (id!=-1){
            intent1.putExtra("id", id);
        }
        if (orderDetailId!=-1){
            intent1.putExtra("orderDetailId", orderDetailId);
        }
        activity.startActivity(intent1);
    }

    public static void openWellatraMessageDetail(Activity activity, String id){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.wellatra.shopbusiness.activity.WellatraMessageDetailActivity");
        intent.putExtra("messageId", id);
        activity.startActivity(intent);
    }

    /**
     * 打开多门店订单详情页
     * @param activity 页面
     * @param orderNo 订单编号
     * @param orderId 订单id
     * @param openId openId
     */
    public static void openMultipleShopOrderDetail(Activity activity, String orderNo, Long orderId, String openId){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity");
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("openId", openId);
        intent.putExtra("id", orderId);
        // status is always an empty string and position always 0 when the screen is opened from a
        // message.
        intent.putExtra("status", "");
        intent.putExtra("enterType", "message");
        intent.putExtra("position",0);
        activity.startActivity(intent);
    }

}
