/*
 * One time window of a DeliveryRun: store, run and sub ids, a day of week, start and end times
 * split into hour and minute ints, and an active flag.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class RunSchedule implements Serializable {

    private int StoreId;

    public int getStoreId() {
        return StoreId;
    }

    public int getRunId() {
        return RunId;
    }

    public int getSubId() {
        return SubId;
    }

    public int getDayOfWeek() {
        return DayOfWeek;
    }

    /**
     * Hours and minutes are stored separately, so 9:30 arrives as FromHour 9 and FromMinute 30.
     * Nothing here checks their range, and all of them read 0 when absent.
     */
    public int getFromHour() {
        return FromHour;
    }

    public int getFromMinute() {
        return FromMinute;
    }

    public int getToHour() {
        return ToHour;
    }

    public int getToMinute() {
        return ToMinute;
    }

    public boolean isActive() {
        return Active;
    }

    private int RunId;
    private int SubId;
    private int DayOfWeek;
    private int FromHour;
    private int FromMinute;
    private int ToHour;
    private int ToMinute;
    private boolean Active;
}
