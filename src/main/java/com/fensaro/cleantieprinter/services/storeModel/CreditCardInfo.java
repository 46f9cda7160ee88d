/*
 * Card data attached to a CustomerInfo: number, card id, holder, a numeric payment type, and the
 * expiry both as one ExpDate string and as separate month and year strings. Every value is a field
 * kept as received, and this class neither checks nor formats any of them.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class CreditCardInfo implements Serializable {
    private String CNum;

    public String getCNum() {
        return CNum;
    }

    public String getCardId() {
        return CardId;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public String getCardHolder() {
        return CardHolder;
    }

    public String getExpMonth() {
        return ExpMonth;
    }

    public String getExpYear() {
        return ExpYear;
    }

    private String CardId;
    private int PaymentType;
    private String ExpDate;
    private String CardHolder;
    private String ExpMonth;
    private String ExpYear;

}
