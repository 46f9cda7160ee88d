/*
 * Pairs a customer's main and billing Address. Either reference is null when the input carries no
 * such address.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

public class CustomerAddresses implements Serializable {
    private Address MainAddress;

    public Address getMainAddress() {
        return MainAddress;
    }

    public Address getBillingAddress() {
        return BillingAddress;
    }

    private Address BillingAddress;
}
