/*
 * A postal address made of street, unit, city, postal code, province name and numeric province id,
 * plus latitude and longitude as doubles. CustomerAddresses uses it for both main and billing
 * addresses. The coordinates read 0.0 when absent, which can't be told apart from a real zero.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class Address implements Serializable {
    private String Street;

    public String getStreet() {
        return Street;
    }

    public String getUnit() {
        return Unit;
    }

    public String getCity() {
        return City;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getProvince() {
        return Province;
    }

    public int getProvId() {
        return ProvId;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    private String Unit;
    private String City;
    private String PostalCode;
    private String Province;
    private int ProvId;
    private double Lat;
    private double Lng;
}
