/*
 * One description entry of an InvoiceDetail: two int ids, SubId and DescId, and a name. The ids
 * read 0 when absent.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class DetailDescription implements Serializable {
    private int SubId;

    public int getSubId() {
        return SubId;
    }

    public int getDescId() {
        return DescId;
    }

    public String getName() {
        return Name;
    }

    private int DescId;
    private String Name;
}
