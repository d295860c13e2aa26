/*
 * Serializable holder for a member card's QR code URL and card URL; OrderRecordDetailVO carries it
 * as the member card sharing info.
 */
package com.wellatra.base.vo.custoshop;

import java.io.Serializable;

/**
 * 会员卡分享
 */
public class CardQrVO implements Serializable{
    private String cardQrCodeUrl;
    private String cardUrl;

    public String getCardQrCodeUrl() {
        return cardQrCodeUrl;
    }

    public void setCardQrCodeUrl(String cardQrCodeUrl) {
        this.cardQrCodeUrl = cardQrCodeUrl;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}
