/*
 * Header data of an Invoice. It holds the invoice, item, store, schedule and tax schedule ids, the
 * due date, special request and memo text, money values as doubles, and several flags. Values come
 * only through deserialization, and absent ones read 0, false or null.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
    public int getInvoiceId() {
        return InvoiceId;
    }

    public int getItemNum() {
        return ItemNum;
    }

    public int getSchedId() {
        return SchedId;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    /**
     * DueDate is a string, not a date type, so its format is whatever the input used.
     */
    public String getDueDate() {
        return DueDate;
    }

    public String getSpecialRequest() {
        return SpecialRequest;
    }

    public String getMemo() {
        return Memo;
    }

    public boolean isQuickCheckin() {
        return QuickCheckin;
    }

    public double getSDayUpRate() {
        return SDayUpRate;
    }

    public int getTaxScheId() {
        return TaxScheId;
    }

    public boolean isMerchanOption() {
        return MerchanOption;
    }

    public boolean isCouponBeforeTax() {
        return CouponBeforeTax;
    }

    /**
     * Commission and Delivery are strings, while Debit, DiscountAmount and SDayUpRate are doubles.
     */
    public String getCommission() {
        return Commission;
    }

    public double getDebit() {
        return Debit;
    }

    public String getDelivery() {
        return Delivery;
    }

    public boolean isVAT() {
        return VAT;
    }
    /**
     * StoreId is declared apart from the other fields but behaves the same way, reading 0 when
     * absent.
     */
    private int StoreId;

    public int getStoreId() {
        return StoreId;
    }

    private int InvoiceId;
    private int ItemNum;
    private int SchedId;
    private double DiscountAmount;
    private String DueDate;
    private String SpecialRequest;
    private String Memo;
    private boolean QuickCheckin;
    private double SDayUpRate;
    private int TaxScheId;
    private boolean MerchanOption;
    private boolean CouponBeforeTax;
    private String Commission;
    private double Debit;
    private String Delivery;
    private boolean VAT;
}
