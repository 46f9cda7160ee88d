/*
 * The full invoice that fetchInvoice returns. It holds the InvoiceInfo header, a status, the list
 * of InvoiceDetail lines and the embedded CustomerInfo. It also keeps tag, memo, sale, payment,
 * card payment, check-in and transaction fields as strings, plus a cash drawer id. With getters
 * only, every value comes from deserialization, and any absent part is null or 0.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;
import java.util.List;

public class Invoice implements Serializable {

    private InvoiceInfo Info;
    private String Tag;
    private String Memo;
    private String Sale;
    private InvoiceStatus Status;
    /**
     * Holds the line items in list order. The getter returns the stored list itself, which stays
     * null if the input has no lines.
     */
    private List<InvoiceDetail> Detail;
    private String QCheckinService;
    private String Transaction;
    private String CardPayments;
    private String Payment;
    private CustomerInfo Customer;
    private int CashDrawerId;

    public InvoiceInfo getInfo() {
        return Info;
    }

    public String getMemo() {
        return Memo;
    }

    public String getSale() {
        return Sale;
    }

    public InvoiceStatus getStatus() {
        return Status;
    }

    public String getTag() {
        return Tag;
    }

    public List<InvoiceDetail> getDetail() {
        return Detail;
    }

    public String getQCheckinService() {
        return QCheckinService;
    }

    public String getTransaction() {
        return Transaction;
    }

    public String getCardPayments() {
        return CardPayments;
    }

    public String getPayment() {
        return Payment;
    }

    public CustomerInfo getCustomer() {
        return Customer;
    }

    public int getCashDrawerId() {
        return CashDrawerId;
    }



}
