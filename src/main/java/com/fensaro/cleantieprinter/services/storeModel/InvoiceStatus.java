package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

/**
 * The status of an invoice or an invoice line, with the employee who set it.
 */
public class InvoiceStatus implements Serializable {
    private String Name;
    private String FirstName;
    private String LastName;
    private int EmployeeId;

    public String getName() {
        return Name;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }
}
