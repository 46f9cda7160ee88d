/*
 * One line of an Invoice. It holds serial, charge and service ids, two item names, a quantity and
 * a piece count, and money amounts as doubles (unit, cost, price, three taxes, subtotal,
 * discount). It also has an order number, the Two4One flag, a list of DetailDescription entries,
 * its own status and an InvoiceLocation. Every amount is stored as received, and nothing here
 * derives one from another or checks that they agree.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;
import java.util.List;

public class InvoiceDetail implements Serializable {

    public int getSerialId() {
        return SerialId;
    }

    public int getChargeId() {
        return ChargeId;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getItemName2() {
        return ItemName2;
    }

    public int getQuantity() {
        return Quantity;
    }

    /**
     * Amounts are doubles, so a value like 0.1 is not exact. Format to the needed decimals before
     * printing.
     */
    public double getUnit() {
        return Unit;
    }

    public double getCost() {
        return Cost;
    }

    public double getPrice() {
        return Price;
    }

    public double getTax1() {
        return Tax1;
    }

    public double getTax2() {
        return Tax2;
    }

    public double getTax3() {
        return Tax3;
    }

    public double getSubTotal() {
        return SubTotal;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public boolean isTwo4One() {
        return Two4One;
    }

    public int getNumOfPieces() {
        return NumOfPieces;
    }

    public int getServiceId() {
        return ServiceId;
    }

    /**
     * Returned as stored. It is null when the line has no descriptions, so loops must check it
     * first.
     */
    public List<DetailDescription> getDescription() {
        return Description;
    }

    public String getOption() {
        return Option;
    }

    public double getDiscount() {
        return Discount;
    }

    /**
     * Each line carries its own status object, separate from the status at Invoice level.
     */
    public InvoiceStatus getStatus() {
        return Status;
    }

    public String getReleaseFormId() {
        return ReleaseFormId;
    }

    public String getUpcharge() {
        return Upcharge;
    }

    public String getTrackingTag() {
        return TrackingTag;
    }

    /**
     * Location is null when the line has none.
     */
    public InvoiceLocation getLocation() {
        return Location;
    }

    private int SerialId;
    private int ChargeId;
    private String ItemName;
    private String ItemName2;
    private int Quantity;
    private double Unit;
    private double Cost;
    private double Price;
    private double Tax1;
    private double Tax2;
    private double Tax3;
    private double SubTotal;
    private int OrderNum;
    private boolean Two4One;
    private int NumOfPieces;
    private int ServiceId;
    private List<DetailDescription> Description;
    private String Option;
    private double Discount;
    private InvoiceStatus Status;
    /**
     * Option, ReleaseFormId, Upcharge and TrackingTag are kept as raw strings.
     */
    private String ReleaseFormId;
    private String Upcharge;
    private String TrackingTag;
    private InvoiceLocation Location;
}
