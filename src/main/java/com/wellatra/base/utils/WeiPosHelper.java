/*
 * Lays out payment, recharge and coupon-verification receipts on the POS printer, each as a
 * merchant copy and a customer copy. Each method issues a fixed sequence of WeiPosUtils layout
 * calls (centred titles, label/value rows, separators, paper feeds, QR codes) and ends with one
 * print call carrying a listener. The JSON entry points parse a string into a value object and
 * hand it to the matching object-based method; merchant copies also pass the JSON on. After a
 * merchant copy prints, a follow-up dialog may be opened from the application instance, and any
 * failure opens a notice dialog.
 */
package com.wellatra.base.utils;

import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.vo.custoshop.CardQrVO;
import com.wellatra.base.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.base.vo.custoshop.RechargeRecordDetailVONew;

/**
 * Holds only static methods and keeps no fields, so calls share no state; the one write to an
 * argument is the coupon nickname default.
 */
public class WeiPosHelper {

    /**
     * 打印收款记录详情 商户存根
     */
    public static void printOrderRecord(OrderRecordDetailVO vo, final String json) {
        // A null object ends the method before any row is queued, so nothing is printed and no
        // dialog opens.
        if (vo == null) {
            return;
        }
        WeiPosUtils.printCentered(vo.getCheckstandName() + "(" + vo.getStoreName() + ")");
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("应收金额:", "￥" + vo.getTotalAmount().toString());
        if (vo.isMemberConsume()) {
            // Only members get this row. The discount is divided by ten to give a 折 rating: a
            // stored 85 prints as "8.5折", followed by the discount amount.
            WeiPosUtils.printLeftRightText("会员优惠:", vo.getDiscount().doubleValue() / 10.0 + "折,优惠 ￥" + vo.getDiscountAmount().toString());
        }
        WeiPosUtils.printBoldLeftRight("实收金额:", "￥" + vo.getRealAmount().toString());
        WeiPosUtils.printLeftRightText("支付方式:", vo.getPayment());
        WeiPosUtils.printLeftRightText("交易单号:", vo.getTradeNo());
        WeiPosUtils.printLeftRightText("交易时间:", vo.getPayTime());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("收银台:", vo.getCheckstandName());
        WeiPosUtils.printLeftRightText("收银员:", vo.getOperateAccount());
        WeiPosUtils.printSeparator();
        // The identity block follows the amounts on the merchant copy. Members show name and
        // level; non-members show their name, or a generic customer label when the name is empty.
        if (vo.isMemberConsume()) {
            WeiPosUtils.printLeftRightText("会员姓名:", vo.getBuyerName());
            WeiPosUtils.printLeftRightText("等级:", vo.getLevelName());
        } else {
            if (TextUtils.isEmpty(vo.getBuyerName())) {
                WeiPosUtils.printLeftRightText("客户:", "普通客户");
            } else {
                WeiPosUtils.printLeftRightText("客户:", vo.getBuyerName());
            }
        }
        WeiPosUtils.printSeparator();
        // The print time is the device's current time when the receipt is built, not a value taken
        // from the object.
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        // The blank feeds around the confirmation text and the signature label leave room to sign
        // by hand on the merchant copy.
        WeiPosUtils.feedPaper(1);
        WeiPosUtils.printLeftRightText("本人确认以上交易,同意将其计入本支付账户", "");
        WeiPosUtils.feedPaper(3);
        WeiPosUtils.printLeftRightText("顾客签名:", "");
        WeiPosUtils.feedPaper(3);
        WeiPosUtils.printDashedTitle("商户存根");
        // print submits the rows queued above. On success the print dialog opens only when JSON
        // was supplied, so a call with null or empty JSON prints without a follow-up. On failure
        // the printer's message is joined with a resource string in a notice dialog.
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
                if (!StringUtils.isEmpty(json)) {
                    IntentUtils.openPrintDialog(MCSApplication.getInstance(),
                            json);
                }
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed), MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_cancel_txt));
            }
        });
    }

    /**
     * Json 打印
     */
    public static void printOrderRecordJson(String json) {
        // Parses the JSON and passes the same string on, so the success handler can give it to the
        // follow-up dialog.
        OrderRecordDetailVO vo = OrderRecordDetailVO.buildBeanFromJson(json);
        printOrderRecord(vo, json);
    }

    /**
     * Json 打印
     */
    public static void printOrderReceiptJson(String json) {
        // The customer copy needs no JSON because its success handler does nothing.
        OrderRecordDetailVO vo = OrderRecordDetailVO.buildBeanFromJson(json);
        printOrderReceipt(vo);
    }

    /**
     * 打印收款记录详情 顾客存根
     */
    public static void printOrderReceipt(OrderRecordDetailVO vo) {
        if (vo == null) {
            return;
        }
        // 顾客存执
        WeiPosUtils.printCentered(vo.getCheckstandName() + "(" + vo.getStoreName() + ")");
        WeiPosUtils.printSeparator();
        // The customer copy prints identity before the amounts. For a non-member with no name it
        // prints a line saying no name was obtained.
        if (vo.isMemberConsume()) {
            WeiPosUtils.printLeftRightText("会员姓名:", vo.getBuyerName());
            WeiPosUtils.printLeftRightText("等级:", vo.getLevelName());
        } else {
            if (TextUtils.isEmpty(vo.getBuyerName())) {
                WeiPosUtils.printLeftRightText("客户:", "非会员,未获取到您的尊称");
            } else {
                WeiPosUtils.printLeftRightText("客户:", vo.getBuyerName());
            }
        }
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("应付金额:", "￥" + vo.getTotalAmount().toString());
        // Unlike the merchant copy, a non-member still gets a discount row that says there is no
        // discount. The rating uses the same divide-by-ten rule, so 85 prints "8.5折".
        if (vo.isMemberConsume()) {
            WeiPosUtils.printLeftRightText("会员优惠:", vo.getDiscount().doubleValue() / 10.0 + "折, 优惠￥" + vo.getDiscountAmount().toString());
        } else {
            WeiPosUtils.printLeftRightText("会员优惠:", "非会员,无优惠");
        }
        WeiPosUtils.printBoldLeftRight("实付金额:", "￥" + vo.getRealAmount().toString());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("支付方式:", vo.getPayment());
        WeiPosUtils.printLeftRightText("交易单号:", vo.getTradeNo());
        WeiPosUtils.printLeftRightText("交易时间:", vo.getPayTime());
        WeiPosUtils.printLeftRightText("收银台:", vo.getCheckstandName());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        WeiPosUtils.feedPaper(1);
        // The prompt depends on membership and is printed even when there is no QR code. The code
        // itself is printed only when card URL info is present.
        if (vo.isMemberConsume()) {
            WeiPosUtils.printCentered("扫码查看会员卡详细信息");
        } else {
            WeiPosUtils.printCentered("微信扫码,成为会员,享受优惠折扣");
        }
        CardQrVO cardQrVO = vo.getKldMemberCardUrlInfo();
        if (cardQrVO != null) {
            WeiPosUtils.printQrCode(cardQrVO.getCardUrl(),
                    WeiPosUtils.Size.WROP);
        }
        WeiPosUtils.printDashedTitle("顾客存根");
        // A successful customer copy triggers nothing; only a failure is reported.
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed), MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_cancel_txt));
            }
        });
    }

    /**
     * 打印充值记录 商户存根
     */
    public static void printRechargeRecord(RechargeRecordDetailVONew vo, final String json, String menberName, String menberLevel,
                                           String menberBalabce, String menberPoints) {
        // The amount is formatted to two decimals. All member details come from the parameters,
        // not from the recharge object.
        WeiPosUtils.printCentered(vo.storeName);
        WeiPosUtils.printSeparator();
        WeiPosUtils.printBoldLeftRight("充值金额:", "￥" + StringUtils.formatTwoDecimals(vo.amount));
        WeiPosUtils.printLeftRightText("充值时间:", vo.time);
        WeiPosUtils.printLeftRightText("操作员:", vo.operator);
        WeiPosUtils.printSeparator();
        // The member name is always printed. Level, balance and points rows are left out when
        // their strings are empty, and the balance gets a ¥ prefix.
        WeiPosUtils.printLeftRightText("会员姓名:", menberName);
        if (!StringUtils.isEmpty(menberLevel)) {
            WeiPosUtils.printLeftRightText("等级:", menberLevel);
        }
        if (!StringUtils.isEmpty(menberBalabce)) {
            WeiPosUtils.printLeftRightText("当前余额:", "￥" + menberBalabce);
        }
        if (!StringUtils.isEmpty(menberPoints)) {
            WeiPosUtils.printLeftRightText("当前积分:", menberPoints);
        }
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("本人确认以上交易,同意将其计入本支付账户", "");
        WeiPosUtils.feedPaper(3);
        WeiPosUtils.printLeftRightText("顾客签名:", "");
        WeiPosUtils.feedPaper(3);
        WeiPosUtils.printDashedTitle("商户存根");
        // The listener captures the member parameters, so Java requires them to stay effectively
        // final in this method. On success the member dialog opens with the JSON and those four
        // strings, but only when the JSON is non-empty.
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
                if (!StringUtils.isEmpty(json)) {
                    IntentUtils.openMemberDialog(MCSApplication.getInstance(), json, menberName, menberLevel, menberBalabce, menberPoints);
                }
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed), MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_cancel_txt));
            }
        });
    }

    /**
     * Json 打印
     */
    public static void printRechargeRecordJson(String json, String menberName, String menberLevel,
                                               String menberBalabce, String menberPoints) {
        RechargeRecordDetailVONew vo = RechargeRecordDetailVONew.buildBeanFromJson(json);
        printRechargeRecord(vo, json, menberName, menberLevel, menberBalabce, menberPoints);
    }

    /**
     * Recharge customer copy: the same data as the merchant copy, but the name comes first, there
     * is no operator row and no signature area, and a member-card QR is added.
     */
    public static void printRechargeReceipt(RechargeRecordDetailVONew vo, String menberName, String menberLevel,
                                            String menberBalabce, String menberPoints) {
        // 顾客存执
        WeiPosUtils.printCentered(vo.storeName);
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("会员姓名:", menberName);
        if (!StringUtils.isEmpty(menberLevel)) {
            WeiPosUtils.printLeftRightText("等级:", menberLevel);
        }
        WeiPosUtils.printSeparator();
        WeiPosUtils.printBoldLeftRight("充值金额:", "￥" + StringUtils.formatTwoDecimals(vo.amount));
        if (!StringUtils.isEmpty(menberBalabce)) {
            WeiPosUtils.printLeftRightText("当前余额:", "￥" + menberBalabce);
        }
        if (!StringUtils.isEmpty(menberPoints)) {
            WeiPosUtils.printLeftRightText("当前积分:", menberPoints);
        }
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("充值时间:", vo.time);
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printCentered("扫码查看会员卡详细信息");
        // The QR is printed from the object's card URL with no emptiness check, whereas
        // printCoupon prints it only when its URL is non-empty.
        WeiPosUtils.printQrCode(vo.cardUrl,
                WeiPosUtils.Size.WROP);
        WeiPosUtils.printDashedTitle("顾客存根");
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed), MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_cancel_txt));
            }
        });
    }

    /**
     * Json 打印
     *
     * @param json 字符串
     */
    public static void printRechargeReceiptJson(String json, String menberName, String menberLevel,
                                                String menberBalabce, String menberPoints) {
        RechargeRecordDetailVONew vo = RechargeRecordDetailVONew.buildBeanFromJson(json);
        printRechargeReceipt(vo, menberName, menberLevel, menberBalabce, menberPoints);
    }

    /**
     * 打印核销凭证 商户存根
     */
    public static void printCouponWithTip(final PrintCouponVO vo, final boolean tipPrint) {
        // Counts the codes listed in snNo for the verification-count row. It stays 0 when snNo is
        // empty, and then that row is skipped.
        int verNumber = 0;
        WeiPosUtils.printCentered(vo.storeName);
        WeiPosUtils.printSeparator();
        // The first row's label comes from typeDesc, so the coupon kind sets the label text.
        WeiPosUtils.printLeftRightText(vo.typeDesc + ":", vo.couponName);
        // A non-empty offerStore replaces the price row. Otherwise the price is printed for types
        // 0, 1 and 2, with type 2 marked as a paid reservation; any other type gets no price row.
        if (StringUtils.isEmpty(vo.offerStore)) {
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 2) {
                WeiPosUtils.printLeftRightText("原价:", "预约付费￥" + vo.sellPrice);
            }
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 0) {
                WeiPosUtils.printLeftRightText("原价:", "￥" + vo.sellPrice);
            }
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 1) {
                WeiPosUtils.printLeftRightText("原价:", "￥" + vo.sellPrice);
            }
        } else {
            WeiPosUtils.printLeftRightText("原价:", vo.offerStore);
        }
        // Precondition: booTime must contain 至, and the part after it, split on single spaces,
        // must give at least three items. For "A 至 B C D", the part after 至 is " B C D", which
        // splits into "", "B", "C", "D"; item 2 is "C", so the row reads "A - C".
        if (!StringUtils.isEmpty(vo.booTime)) {
            String[] data = vo.booTime.split("至");
            String[] dataDetail = data[1].split(" ");
            WeiPosUtils.printLeftRightText("有效期:", data[0] + "- " + dataDetail[2]);
        }
        // A comma-separated list prints the first code beside the label and each further code on
        // its own unlabelled row. For "a,b,c" that is three rows and verNumber 3; a single code
        // gives 1.
        if (!StringUtils.isEmpty(vo.snNo)) {
            if (!vo.snNo.contains(",")) {
                WeiPosUtils.printLeftRightText("密码:", vo.snNo);
                verNumber = 1;
            } else {
                String[] s = vo.snNo.split(",");
                WeiPosUtils.printLeftRightText("密码:", s[0]);
                for (int i = 1; i < s.length; i++) {
                    WeiPosUtils.printLeftRightText("", s[i]);
                }
                verNumber = s.length;
            }
        }
        // -1 means "do not show"; any other value, including 0, prints the remaining uses.
        if (vo.canUseCount != -1) {
            WeiPosUtils.printLeftRightText("剩余使用次数:", vo.canUseCount + "");
        }
        WeiPosUtils.printSeparator();
        // The verification count is left out when no codes were listed or when typeDesc is the
        // reservation-name label.
        if (verNumber != 0 && !vo.typeDesc.equals("预约名称")) {
            WeiPosUtils.printLeftRightText("核销数:", verNumber + "");
        }
        // The merchant copy names the verifying account; the customer copy leaves this row out.
        WeiPosUtils.printLeftRightText("核销员:", vo.verifyAccount);
        WeiPosUtils.printLeftRightText("核销方式:", vo.verifyTypeName);
        WeiPosUtils.printLeftRightText("核销时间:", vo.updateTime);
        WeiPosUtils.printSeparator();
        if (!StringUtils.isEmpty(vo.orderNo)) {
            WeiPosUtils.printLeftRightText("关联订单:", vo.orderNo);
        }
        if (!StringUtils.isEmpty(vo.realAmount)) {
            WeiPosUtils.printLeftRightText("订单实收:", "￥" + vo.realAmount);
        }
        // Type 0 gets no quantity row, type 2 is labelled as a reservation quantity, and every
        // other type as a product quantity.
        if (!StringUtils.isEmpty(vo.count + "") && vo.type != 0) {
            if (vo.type != 2) {
                WeiPosUtils.printLeftRightText("产品数量:", vo.count + "");
            } else {
                WeiPosUtils.printLeftRightText("预约数量:", vo.count + "");
            }
        }
        if (!StringUtils.isEmpty(vo.payTime)) {
            WeiPosUtils.printLeftRightText("购买时间:", vo.payTime);
        }
        WeiPosUtils.printSeparator();
        // The default is written into the passed object, so the coupon dialog opened after a
        // successful print sees the replaced nickname.
        if (StringUtils.isEmpty(vo.couponUserNickName)) {
            vo.couponUserNickName = "未获取到昵称";
        }
        WeiPosUtils.printLeftRightText("客户:", vo.couponUserNickName);
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText("核销完成，客户签名:", "");
        WeiPosUtils.feedPaper(3);
        WeiPosUtils.printDashedTitle("商户存根");
        // On success the coupon dialog opens only when tipPrint is true, so passing false prints
        // the merchant copy alone.
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
                if (vo != null && tipPrint) {
                    IntentUtils.openCouponPrintDialog(MCSApplication.getInstance(), vo);
                }
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                // Coupon failures use the verification-specific failure string instead of the one
                // used for orders and recharges.
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed_verify), MCSApplication.getInstance().getResources().getString(R.string
                        .notice_print_cancel_txt));
            }
        });
    }

    /**
     * 打印核销凭证 客户存根
     */
    public static void printCoupon(PrintCouponVO vo) {
        // Coupon customer copy: the customer row comes first, the verifier account and signature
        // area are left out, and a member-card QR may be added. Price, validity, code and quantity
        // rows follow the same rules as printCouponWithTip.
        int verNumber = 0;
        WeiPosUtils.printCentered(vo.storeName);
        WeiPosUtils.printSeparator();
        // As in the merchant copy, an empty nickname is replaced on the passed object itself.
        if (StringUtils.isEmpty(vo.couponUserNickName)) {
            vo.couponUserNickName = "未获取到昵称";
        }
        WeiPosUtils.printLeftRightText("客户:", vo.couponUserNickName);
        WeiPosUtils.printSeparator();
        WeiPosUtils.printLeftRightText(vo.typeDesc + ":", vo.couponName);
        if (StringUtils.isEmpty(vo.offerStore)) {
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 2) {
                WeiPosUtils.printLeftRightText("原价:", "预约付费￥" + vo.sellPrice);
            }
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 0) {
                WeiPosUtils.printLeftRightText("原价:", "￥" + vo.sellPrice);
            }
            if (!StringUtils.isEmpty(vo.sellPrice) && vo.type == 1) {
                WeiPosUtils.printLeftRightText("原价:", "￥" + vo.sellPrice);
            }
        } else {
            WeiPosUtils.printLeftRightText("原价:", vo.offerStore);
        }
        if (!StringUtils.isEmpty(vo.booTime)) {
            String[] data = vo.booTime.split("至");
            String[] dataDetail = data[1].split(" ");
            WeiPosUtils.printLeftRightText("有效期:", data[0] + "- " + dataDetail[2]);
        }
        if (!StringUtils.isEmpty(vo.snNo)) {
            if (!vo.snNo.contains(",")) {
                WeiPosUtils.printLeftRightText("密码:", vo.snNo);
                verNumber = 1;
            } else {
                String[] s = vo.snNo.split(",");
                WeiPosUtils.printLeftRightText("密码:", s[0]);
                for (int i = 1; i < s.length; i++) {
                    WeiPosUtils.printLeftRightText("", s[i]);
                }
                verNumber = s.length;
            }
        }
        if (vo.canUseCount != -1) {
            WeiPosUtils.printLeftRightText("剩余使用次数:", vo.canUseCount + "");
        }
        WeiPosUtils.printSeparator();
        if (verNumber != 0 && !vo.typeDesc.equals("预约名称")) {
            WeiPosUtils.printLeftRightText("核销数:", verNumber + "");
        }
        WeiPosUtils.printLeftRightText("核销方式:", vo.verifyTypeName);
        WeiPosUtils.printLeftRightText("核销时间:", vo.updateTime);
        WeiPosUtils.printSeparator();
        if (!StringUtils.isEmpty(vo.orderNo)) {
            WeiPosUtils.printLeftRightText("关联订单:", vo.orderNo);
        }
        if (!StringUtils.isEmpty(vo.realAmount)) {
            WeiPosUtils.printLeftRightText("订单实收:", "￥" + vo.realAmount);
        }
        if (!StringUtils.isEmpty(vo.count + "") && vo.type != 0) {
            if (vo.type != 2) {
                WeiPosUtils.printLeftRightText("产品数量:", vo.count + "");
            } else {
                WeiPosUtils.printLeftRightText("预约数量:", vo.count + "");
            }
        }
        // Here the separator after the purchase time is printed only with that row, so without a
        // pay time the print-time row follows the order block directly.
        if (!StringUtils.isEmpty(vo.payTime)) {
            WeiPosUtils.printLeftRightText("购买时间:", vo.payTime);
            WeiPosUtils.printSeparator();
        }
        WeiPosUtils.printLeftRightText("打印时间:", DateUtils.currentDateTime());
        WeiPosUtils.printSeparator();
        // The QR block is printed only when cardUrl is non-empty. The prompt asks the customer to
        // join when there is no member card number, and to view the card otherwise.
        if (!StringUtils.isEmpty(vo.cardUrl)) {
            if (StringUtils.isEmpty(vo.memberCardNo)) {
                WeiPosUtils.printCentered("微信扫码，成为会员，享受优惠折扣");
            } else {
                WeiPosUtils.printCentered("扫码查看会员卡详细信息");
            }
            WeiPosUtils.printQrCode(vo.cardUrl,
                    WeiPosUtils.Size.WROP);
        }
        // The customer copy's footer title differs in wording from the order and recharge customer
        // copies.
        WeiPosUtils.printDashedTitle("客户存根");
        WeiPosUtils.print(new WeiPosUtils.OnPrintListener() {
            @Override
            public void onPrintSuccess() {
            }

            @Override
            public void onPrintFailed(String failedMsg) {
                IntentUtils.openNoticeDialog(MCSApplication.getInstance(), failedMsg + MCSApplication.getInstance().getResources()
                        .getString(R.string.notice_print_failed_verify), MCSApplication.getInstance().getResources().getString(R.string
                        .notice_print_cancel_txt));
            }
        });
    }

    /** 商户存根, 同 printOrderRecord */
    public static void printMerchantReceipt(OrderRecordDetailVO vo, String json) {
        // Same as printOrderRecord under another name; the JSON argument still decides whether the
        // follow-up dialog opens.
        printOrderRecord(vo, json);
    }

    /** 顾客存根, 同 printOrderReceipt */
    public static void printCustomerReceipt(OrderRecordDetailVO vo) {
        // Same as printOrderReceipt under another name, so a null object prints nothing.
        printOrderReceipt(vo);
    }
}
