/*
 * Holds one store's name, contact, locale, tax and location details as a read-only value object.
 * Private fields are exposed only through getters, and there are no setters or constructor logic.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

/**
 * Implements Serializable so a StoreInfo can be written and restored with Java object
 * serialization.
 */
public class StoreInfo implements Serializable {
    /**
     * No code in this class assigns any field. Each one keeps its Java default (0, 0.0, null or
     * false) unless deserialization or reflection fills it in.
     */
    private int StoreId;
    private String StoreName;
    private String SecondaryName;
    private String City;
    private int ProvId;
    private int SchedId;
    private String Address;
    private String PhoneNumber;
    private String PostCode;
    /**
     * Kept as a double, so fractional offsets can be represented; this class does not fix the
     * unit.
     */
    private double TimeOffset;
    private int TaxId;
    private String CurrencySign;
    private String Culture;
    /**
     * An int count, unlike CurrencySign and Culture, which are strings.
     */
    private int DecimalPoint;
    private String Email;
    private String Fax;
    private String CountryCode;
    private String PhoneFormat;
    private String Country;
    /**
     * Lat and Lng form one coordinate pair and are only read back, never computed here.
     */
    private double Lat;
    private double Lng;
    private boolean WalkinFeature;

    public int getStoreId() {
        return StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getSecondaryName() {
        return SecondaryName;
    }

    public String getCity() {
        return City;
    }

    public int getProvId() {
        return ProvId;
    }

    public int getSchedId() {
        return SchedId;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getPostCode() {
        return PostCode;
    }

    public double getTimeOffset() {
        return TimeOffset;
    }

    public int getTaxId() {
        return TaxId;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public String getCulture() {
        return Culture;
    }

    public int getDecimalPoint() {
        return DecimalPoint;
    }

    public String getEmail() {
        return Email;
    }

    public String getFax() {
        return Fax;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getPhoneFormat() {
        return PhoneFormat;
    }

    public String getCountry() {
        return Country;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    /**
     * The boolean getter uses the bean "is" prefix, so bean-style tools name this property
     * walkinFeature.
     */
    public boolean isWalkinFeature() {
        return WalkinFeature;
    }
}
