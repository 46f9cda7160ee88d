/*
 * One entry of the list from fetchInvoiceSchedules: a schedule id and a description, which read 0
 * and null when absent.
 */
package com.fensaro.cleantieprinter.services.priceScheduleModel;

import java.io.Serializable;

public class PriceSchedule implements Serializable {
    private String SchedDesc;
    private int SchedId;


    public int getSchedId() {
        return SchedId;
    }

    public String getSchedDesc() {
        return SchedDesc;
    }

}
