/*
 * Holds the print template that fetchInvoiceTemplate returns: width, height, a printer name, the
 * counts Copy and NumOfPrint, an ItemStr string and the ordered list of TemplateItem entries. It
 * has no setters, so values arrive only through deserialization.
 */
package com.fensaro.cleantieprinter.services.invoiceTemplateModel;

import java.io.Serializable;
import java.util.List;

public class InvoiceTemplate implements Serializable {
    private int SchedId;
    private int Width;
    private String PrinterName;
    private String ItemStr;
    private int Copy;
    private int Height;

    public int getNumOfPrint() {
        return NumOfPrint;
    }

    private int NumOfPrint;

    public int getSchedId() {
        return SchedId;
    }

    public int getCopy() {
        return Copy;
    }

    public String getItemStr() {
        return ItemStr;
    }

    public int getWidth() {
        return Width;
    }

    public String getPrinterName() {
        return PrinterName;
    }

    public int getHeight() {
        return Height;
    }

    private List<TemplateItem> Items;

    /**
     * Returns the stored list itself, not a copy. It is null when nothing set it.
     */
    public List<TemplateItem> getItems() {
        return Items;
    }


}
