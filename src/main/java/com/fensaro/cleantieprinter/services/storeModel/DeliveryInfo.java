/*
 * The delivery settings of a customer, reached through CustomerInfo.getDelivery. It holds
 * customer, store, run and stop ids, flags for regular, required and active delivery, hold fields
 * and a note kept as strings, and the nested DeliveryRun.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class DeliveryInfo implements Serializable {
    public int getCustId() {
        return CustId;
    }

    private int CustId;
    private int StoreId;

    public int getStoreId() {
        return StoreId;
    }

    public int getRunId() {
        return RunId;
    }

    public int getStopId() {
        return StopId;
    }

    public boolean isRegDelivery() {
        return RegDelivery;
    }

    public boolean isDeliveryRequired() {
        return DeliveryRequired;
    }

    public String getHoldDelivery() {
        return HoldDelivery;
    }

    public String getHoldTillDate() {
        return HoldTillDate;
    }

    public String getNote() {
        return Note;
    }

    public boolean isActive() {
        return Active;
    }

    public String getCustomer() {
        return Customer;
    }

    public DeliveryRun getRun() {
        return Run;
    }

    /**
     * DeliveryCalls is typed Object, so its runtime type depends on deserialization and callers
     * must check it before casting. Java serialization of this class also works only when that
     * value is itself Serializable.
     */
    public Object getDeliveryCalls() {
        return DeliveryCalls;
    }

    private int RunId;
    private int StopId;
    private boolean RegDelivery;
    private boolean DeliveryRequired;
    private String HoldDelivery;
    private String HoldTillDate;
    private String Note;
    private boolean Active;
    private String Customer;
    private DeliveryRun Run;
    private Object DeliveryCalls;
}
