/*
 * The customer record embedded in an Invoice. It holds identity and contact fields, account
 * settings such as discount, credit limit, monthly charge and tax exemptions, a set of on/off
 * preferences, and nested objects for addresses, card and delivery, plus string lists of memos and
 * options. It has getters only, so every value comes from deserialization. Numbers default to 0,
 * flags to false, and strings, lists and nested objects to null.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;
import java.util.List;

public class CustomerInfo implements Serializable {
    public int getCustId() {
        return CustId;
    }

    /**
     * CustId is an int key. The phone numbers further down are strings, so their formatting is
     * kept exactly as given.
     */
    private int CustId;
    private String FirstName;
    private String LastName;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public String getBusPhone() {
        return BusPhone;
    }

    public String getBusiPhoneExt() {
        return BusiPhoneExt;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * BirthDate, RegDate, DiscountExpDate and WedDate are plain strings with no parsing here, so
     * their format is whatever the input used.
     */
    public String getBirthDate() {
        return BirthDate;
    }


    private String Email;
    private String BirthDate;

    public String getRegDate() {
        return RegDate;
    }

    /**
     * ScheId, CompanyId, PaymentId, StoreId, SalesId and ClassificationId are int references. Each
     * also reads 0 when absent, so 0 cannot mark a real id.
     */
    public int getScheId() {
        return ScheId;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public int getPaymentId() {
        return PaymentId;
    }

    /**
     * Discount, Comission, CreditLimit and MonthlyCharge are doubles, so a value such as 0.1 is
     * not stored exactly. Round to the needed decimals before printing.
     */
    public double getDiscount() {
        return Discount;
    }

    public boolean isPromptName() {
        return PromptName;
    }

    /**
     * There are three tax exemption flags but exemption number strings only for the first two.
     */
    public boolean isTax1Excem() {
        return Tax1Excem;
    }

    public boolean isTax2Excem() {
        return Tax2Excem;
    }

    public boolean isTax3Excem() {
        return Tax3Excem;
    }

    public String getTax1ExcemNum() {
        return Tax1ExcemNum;
    }

    public String getTax2ExcemNum() {
        return Tax2ExcemNum;
    }

    public int getStoreId() {
        return StoreId;
    }

    public double getComission() {
        return Comission;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public int getSalesId() {
        return SalesId;
    }

    public String getDiscountExpDate() {
        return DiscountExpDate;
    }

    public double getMonthlyCharge() {
        return MonthlyCharge;
    }

    public boolean isCof() {
        return Cof;
    }

    public boolean isPointsFeatures() {
        return PointsFeatures;
    }

    public int getClassificationId() {
        return ClassificationId;
    }

    public boolean isWebActive() {
        return WebActive;
    }

    public boolean isEmailInvoice() {
        return EmailInvoice;
    }

    public boolean isMarketingActive() {
        return MarketingActive;
    }

    public boolean isReadyActive() {
        return ReadyActive;
    }

    public boolean isSmsActive() {
        return SmsActive;
    }

    public boolean isEmailStatement() {
        return EmailStatement;
    }

    public String getCompany() {
        return Company;
    }

    public String getRefId() {
        return RefId;
    }

    /**
     * Credit is a string, unlike the double CreditLimit, so any numeric use needs parsing.
     */
    public String getCredit() {
        return Credit;
    }

    public String getWedDate() {
        return WedDate;
    }

    public String getKeyTag() {
        return KeyTag;
    }

    /**
     * These nested objects are returned by reference. A null means the input had none, so check it
     * before reading their fields.
     */
    public CustomerAddresses getAddresses() {
        return Addresses;
    }

    public CreditCardInfo getCreditCard() {
        return CreditCard;
    }

    /**
     * Memos and Options are returned as the stored lists, so a caller that changes them changes
     * this object.
     */
    public List<String> getMemos() {
        return Memos;
    }

    public List<String> getOptions() {
        return Options;
    }

    public DeliveryInfo getDelivery() {
        return Delivery;
    }

    private String RegDate;
    private int ScheId;
    private int CompanyId;
    private int PaymentId;
    private double Discount;
    private boolean PromptName;
    private boolean Tax1Excem;
    private boolean Tax2Excem;
    private boolean Tax3Excem;
    private String Tax1ExcemNum;
    private String Tax2ExcemNum;
    private int StoreId;
    private double Comission;
    private double CreditLimit;
    private int SalesId;
    private String DiscountExpDate;
    private double MonthlyCharge;
    private boolean Cof;
    private boolean PointsFeatures;
    private int ClassificationId;
    private boolean WebActive;
    private boolean EmailInvoice;
    private boolean MarketingActive;
    private boolean ReadyActive;
    private boolean SmsActive;
    private boolean EmailStatement;
    private String Company;
    private String RefId;
    private String Credit;
    private String WedDate;
    private String KeyTag;


    private String HomePhone;
    private String BusPhone;
    private String BusiPhoneExt;
    private String CellPhone;


    private CustomerAddresses Addresses;
    private CreditCardInfo CreditCard;
    private List<String> Memos;
    private List<String> Options;
    private DeliveryInfo Delivery;
}
