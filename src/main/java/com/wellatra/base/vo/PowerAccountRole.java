/*
 * Turns server role code strings into boolean permission flags and back. buildFromJsonArray feeds
 * each code to applyRoleCode, which sets the matching flag and, for some codes, the derived flags
 * messageManagerAny, appSubscribe and the has*Permission flags, or recomputes wangpuAggregate and
 * kldTableAggregate through the two private helpers. Flags are only ever set to true, so applying
 * codes to an existing object accumulates them. toJsonArray and appendRoleCodes go the other way,
 * writing one code per set flag, but derived flags are not written; they are rebuilt when the
 * codes are parsed again.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * 用于标志用户权限
 */
public class PowerAccountRole {
    
    /**
     * 角色:公共能力－服务－微客服
     */
    public boolean weikefuService;
    
    /**
     * 角色:公共能力－服务－旺铺订单列表数据
     */
    public boolean wangpuOrder;
    
    /**
     * 角色:公共能力－服务－旺铺统计信息
     */
    public boolean wangpuStatisticalInfo;
    
    /**
     * 角色:公共能力－服务－旺铺订单统计页面的数据
     */
    public boolean wangpuOrderStatistical;
    
    /**
     * 角色:公共能力－服务－门店维度的商品列表
     */
    public boolean wangpuGoods;
    
    /**
     * 角色:公共能力－服务－旺铺维度评论查看权限
     */
    public boolean wangpuReviewManage;
    
    /**
     * 角色:公共能力－服务－旺铺维度顾客列表权限
     */
    public boolean wangpuActivist;
    
    /**
     * 角色:公共能力－服务－预定功能旺铺维度权限
     */
    public boolean wangpuSubscribe;
    
    /**
     * 角色:公共能力－服务－收银功能－充值
     */
    public boolean kldCharger;
    
    /**
     * 角色:公共能力－服务－收银功能－扫描
     */
    public boolean kldScan;
    
    /**
     * 角色:公共能力－服务－收银功能－会员
     */
    public boolean kldMember;
    
    /**
     * 角色:公共能力－服务－收银功能－订单
     */
    public boolean kldOrder;
    
    /**
     * 角色:公共能力－消息－管家测消息
     */
    public boolean messageReversion;
    
    /**
     * 角色:公共能力－消息－会销营销消息
     */
    public boolean messageTg;
    
    /**
     * 角色:公共能力－消息－外卖消息
     */
    public boolean messageFood;
    
    /**
     * 角色:公共能力－消息－点菜消息
     */
    public boolean messageDinning;
    
    /**
     * 角色:公共能力－消息－酒店消息
     */
    public boolean messageHotel;
    
    /**
     * 角色:公共能力－消息－旺铺订单消息
     */
    public boolean messageWpOrder;
    
    /**
     * 角色:公共能力－消息－旺铺权益申请
     */
    public boolean messageWpRight;
    
    /**
     * 角色:公共能力－消息－医疗消息
     */
    public boolean messageMedical;
    
    /**
     * 角色:公共能力－消息－四位汽车消息
     */
    public boolean messageCar;
    
    /**
     * 角色:公共能力－消息－收银消息
     */
    public boolean messageKldManager;
    
    /**
     * 角色:公共能力－APP预约
     */
    public boolean appReservation;
    
    /**
     * 角色:公共能力－APP预订
     */
    public boolean appSubscribe;
    
    /**
     * 角色:公共能力－表单－旺铺维度表单的管理
     */
    public boolean wangpuAggregate;
    
    /**
     * 角色:公共能力－表单－收银维度表单的管理
     */
    public boolean kldTableAggregate;
    
    /**
     * 角色:公共能力－收银－收银权益管理
     */
    public boolean kldRightManager;
    
    /**
     * 角色:公共能力－旺铺－券处理
     */
    public boolean wangpuDealCoupon;

    /**
     * 角色:公共能力-消息-收银权益消息
     */
    public boolean messageKldRight;

    /**
     * 角色:公共能力-消息-预约消息
     */
    public boolean  messageReservation;

    /**
     * 角色:公共能力-服务-旺铺维度表单权限
     */
    public boolean tableWangpu;

    /**
     * 角色:公共能力-服务-收银维度表单权限
     */
    public boolean tableKld;

    /**
     * 微客服角色可获取等待队列、接入队列；有旺铺表单权限、旺铺订单权限（客户资料中的订单）
     */
    public boolean hasQueuePermission, hasShopPermission, hasOrderPermission;
    
    /**
     * Empty or null codes and codes that match no case leave dataVO unchanged, and repeating a
     * code changes nothing further. dataVO must be non-null whenever the code matches a case.
     */
    public static void applyRoleCode(PowerAccountRole dataVO, String roleCode) {
        if (TextUtils.isEmpty(roleCode)) {
            return;
        }
        switch (roleCode) {
            // Both the ordinary and senior codes set the same flags, so the two levels cannot be
            // told apart afterwards.
            case "WMAPP_SERVICE_WEIKEFU_ORDINARY":
            case "WMAPP_SERVICE_WEIKEFU_SENIOR":
                dataVO.weikefuService = true;
                dataVO.hasQueuePermission = true;
                break;
            case "WMAPP_SERVICE_WANGPU_STATISTICAL_INFO":
                dataVO.wangpuStatisticalInfo = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WMAPP_SERVICE_WANGPU_REVIEW_MANAGE":
                dataVO.wangpuReviewManage = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WMAPP_SERVICE_WANGPU_ORDER_STATISTICAL":
                dataVO.wangpuOrderStatistical = true;
                updateWangpuAggregate(dataVO);
                break;
            // One code sets both wangpuOrder and hasOrderPermission, and the aggregate is
            // rechecked in case the table flag arrived earlier.
            case "WMAPP_SERVICE_WANGPU_ORDER_LIST":
                dataVO.wangpuOrder = dataVO.hasOrderPermission = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WMAPP_SERVICE_WANGPU_GOODS_LIST":
                dataVO.wangpuGoods = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WMAPP_SERVICE_WANGPU_ACTIVIST_LIST":
                dataVO.wangpuActivist = true;
                updateWangpuAggregate(dataVO);
                break;
            // The subscribe code also sets appSubscribe but does not recheck wangpuAggregate,
            // which fits because wangpuSubscribe is not part of that aggregate's condition.
            case "WMAPP_SERVICE_WANGPU_SUBSCRIBE_LIST":
                dataVO.wangpuSubscribe = true;
                dataVO.appSubscribe = true;
                break;
            case "WM_APP_KLD_CHARGER_MANAGER":
                dataVO.kldCharger = true;
                updateKldAggregate(dataVO);
                break;
            case "WM_APP_KLD_SCAN_MANAGER":
                dataVO.kldScan = true;
                updateKldAggregate(dataVO);
                break;
            case "WM_APP_KLD_MEMBER_MANAGER":
                dataVO.kldMember = true;
                updateKldAggregate(dataVO);
                break;
            case "WM_APP_KLD_ORDER_MANAGER":
                dataVO.kldOrder = true;
                updateKldAggregate(dataVO);
                break;
            // Every message code also sets messageManagerAny, so that flag is true as soon as any
            // one message permission is present.
            case "WM_APP_MESSAGE_MANAGER_REVERSION":
                dataVO.messageReversion = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_TG":
                dataVO.messageTg = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_FOOD":
                dataVO.messageFood = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_DINNING":
                dataVO.messageDinning = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_HOTEL":
                dataVO.messageHotel = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_WP_ORDER":
                dataVO.messageWpOrder = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_WP_RIGHT":
                dataVO.messageWpRight = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_MEDICAL":
                dataVO.messageMedical = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_CAR":
                dataVO.messageCar = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_MANAGER_KLD":
                dataVO.messageKldManager = true;
                dataVO.messageManagerAny = true;
                break;
            // appSubscribe is shared with the subscribe code above: either code turns it on.
            case "WM_APP_APP_RESERVATION":
                dataVO.appReservation = true;
                dataVO.appSubscribe = true;
                break;
            case "WM_APP_KLD_RIGHT_MANAGER":
                dataVO.kldRightManager = true;
                updateKldAggregate(dataVO);
                break;
            case "WM_APP_SERVICE_WANGPU_DEAL_COUPON":
                dataVO.wangpuDealCoupon = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WM_APP_MESSAGE_KLD_RIGHT":
                dataVO.messageKldRight = true;
                dataVO.messageManagerAny = true;
                break;
            case "WM_APP_MESSAGE_RESERVATION":
                dataVO.messageReservation = true;
                dataVO.messageManagerAny = true;
                break;
            // The table code recomputes the aggregate too, so the aggregate comes out the same
            // whichever order the table code and the service codes arrive in.
            case "WM_APP_SERVICE_TABLE_WP":
                dataVO.tableWangpu = dataVO.hasShopPermission = true;
                updateWangpuAggregate(dataVO);
                break;
            case "WM_APP_SERVICE_TABLE_KLD":
                dataVO.tableKld = true;
                updateKldAggregate(dataVO);
                break;
            default:
                break;
        }
    }
    
    /**
     * 有收银表单权限且有任一收银功能权限时，开启收银维度表单管理
     */
    private static void updateKldAggregate(PowerAccountRole vo) {
        // The check runs each time a cashier or table code is applied, which keeps the result
        // independent of order. For example ["WM_APP_KLD_SCAN_MANAGER",
        // "WM_APP_SERVICE_TABLE_KLD"]: the scan code sees tableKld false and does nothing, then
        // the table code sees kldScan true and sets kldTableAggregate; the reverse order reaches
        // the same result at the scan code.
        if (vo.tableKld) {
            if (vo.kldCharger || vo.kldScan || vo.kldMember || vo.kldOrder || vo.kldRightManager) {
                vo.kldTableAggregate = true;
            }
        }
    }
    
    /**
     * 有旺铺表单权限且有任一旺铺服务权限时，开启旺铺维度表单管理
     */
    private static void updateWangpuAggregate(PowerAccountRole vo) {
        // Same rule as the cashier aggregate: the table flag plus any one of the seven listed shop
        // services. wangpuSubscribe is not among them, so it alone never sets the aggregate.
        if (vo.tableWangpu) {
            if (vo.wangpuReviewManage || vo.wangpuOrderStatistical || vo.wangpuGoods || vo.wangpuOrder || vo.wangpuActivist
                    || vo.wangpuStatisticalInfo || vo.wangpuDealCoupon) {
                vo.wangpuAggregate = true;
            }
        }
    }
    
    /**
     * A null array gives null, while an empty array gives an object with every flag false.
     */
    public static PowerAccountRole buildFromJsonArray(JSONArray ja) {
        if (ja == null) {
            return null;
        }
        PowerAccountRole vo = new PowerAccountRole();
        if (ja != null && ja.length() > 0) {
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                // Codes are applied in array order; because each aggregate is rechecked by both
                // sides of its condition, the order does not change the outcome.
                applyRoleCode(vo, ja.optString(i));
            }
        }
        return vo;
    }
    
    /**
     * Returns null for a null role object, otherwise a fresh array filled by appendRoleCodes.
     */
    public static JSONArray toJsonArray(PowerAccountRole vo) {
        if (vo == null) {
            return null;
        }
        JSONArray ja = new JSONArray();
        appendRoleCodes(vo, ja);
        return ja;
    }
    
    /**
     * Appends to the caller's array without clearing it, so existing entries are kept and calling
     * twice duplicates codes. Codes come out in the fixed order of these checks, not in the order
     * they were parsed.
     */
    public static void appendRoleCodes(PowerAccountRole vo, JSONArray ja) {
        if (vo == null || ja == null) {
            return;
        }
        if (vo.wangpuOrderStatistical) {
            ja.put("WMAPP_SERVICE_WANGPU_ORDER_STATISTICAL");
        }
        // weikefuService is always written back as the ordinary code, even when it came from the
        // senior code.
        if (vo.weikefuService) {
            ja.put("WMAPP_SERVICE_WEIKEFU_ORDINARY");
        }
        if (vo.wangpuOrder) {
            ja.put("WMAPP_SERVICE_WANGPU_ORDER_LIST");
        }
        if (vo.wangpuStatisticalInfo) {
            ja.put("WMAPP_SERVICE_WANGPU_STATISTICAL_INFO");
        }
        if (vo.wangpuReviewManage) {
            ja.put("WMAPP_SERVICE_WANGPU_REVIEW_MANAGE");
        }
        if (vo.wangpuGoods) {
            ja.put("WMAPP_SERVICE_WANGPU_GOODS_LIST");
        }
        if (vo.wangpuActivist) {
            ja.put("WMAPP_SERVICE_WANGPU_ACTIVIST_LIST");
        }
        if (vo.wangpuSubscribe) {
            ja.put("WMAPP_SERVICE_WANGPU_SUBSCRIBE_LIST");
        }
        if (vo.kldCharger) {
            ja.put("WM_APP_KLD_CHARGER_MANAGER");
        }
        if (vo.kldScan) {
            ja.put("WM_APP_KLD_SCAN_MANAGER");
        }
        if (vo.kldMember) {
            ja.put("WM_APP_KLD_MEMBER_MANAGER");
        }
        if (vo.kldOrder) {
            ja.put("WM_APP_KLD_ORDER_MANAGER");
        }
        if (vo.messageReversion) {
            ja.put("WM_APP_MESSAGE_MANAGER_REVERSION");
        }
        if (vo.messageTg) {
            ja.put("WM_APP_MESSAGE_MANAGER_TG");
        }
        if (vo.messageFood) {
            ja.put("WM_APP_MESSAGE_MANAGER_FOOD");
        }
        if (vo.messageDinning) {
            ja.put("WM_APP_MESSAGE_MANAGER_DINNING");
        }
        if (vo.messageHotel) {
            ja.put("WM_APP_MESSAGE_MANAGER_HOTEL");
        }
        if (vo.messageWpRight) {
            ja.put("WM_APP_MESSAGE_MANAGER_WP_RIGHT");
        }
        if (vo.messageMedical) {
            ja.put("WM_APP_MESSAGE_MANAGER_MEDICAL");
        }
        if (vo.messageCar) {
            ja.put("WM_APP_MESSAGE_MANAGER_CAR");
        }
        if (vo.messageKldManager) {
            ja.put("WM_APP_MESSAGE_MANAGER_KLD");
        }
        if (vo.messageWpOrder) {
            ja.put("WM_APP_MESSAGE_MANAGER_WP_ORDER");
        }
        if (vo.wangpuDealCoupon) {
            ja.put("WM_APP_SERVICE_WANGPU_DEAL_COUPON");
        }
        if (vo.appReservation) {
            ja.put("WM_APP_APP_RESERVATION");
        }
        if (vo.kldRightManager) {
            ja.put("WM_APP_KLD_RIGHT_MANAGER");
        }
        if (vo.messageReservation) {
            ja.put("WM_APP_MESSAGE_RESERVATION");
        }
        if (vo.messageKldRight) {
            ja.put("WM_APP_MESSAGE_KLD_RIGHT");
        }
        // The table codes are written from their own flags, so parsing this array again rebuilds
        // wangpuAggregate and kldTableAggregate.
        if (vo.tableWangpu) {
            ja.put("WM_APP_SERVICE_TABLE_WP");
        }
        if (vo.tableKld) {
            ja.put("WM_APP_SERVICE_TABLE_KLD");
        }
    }

    /**
     * 角色:公共能力－消息－拥有任一消息权限
     */
    public boolean messageManagerAny;
}
