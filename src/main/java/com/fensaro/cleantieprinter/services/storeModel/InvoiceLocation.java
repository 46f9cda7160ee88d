/*
 * The location record of an InvoiceDetail: a LocId and a Date, both strings and null when absent.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class InvoiceLocation implements Serializable {
    public String getLocId() {
        return LocId;
    }

    public String getDate() {
        return Date;
    }

    private String LocId;
    private String Date;
}
