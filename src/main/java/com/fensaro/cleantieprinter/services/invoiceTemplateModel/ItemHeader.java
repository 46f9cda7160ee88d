/*
 * One header column of a TemplateItemDetail: name, value, a visibility flag and a width. The width
 * is kept as a String, so callers must parse it before using it as a number.
 */
package com.fensaro.cleantieprinter.services.invoiceTemplateModel;

import java.io.Serializable;

public class ItemHeader implements Serializable {
    private String Name;

    public String getValue() {
        return Value;
    }

    private String Value;
    private boolean Visible;

    public String getName() {
        return Name;
    }

    public boolean isVisible() {
        return Visible;
    }

    public String getWidth() {
        return Width;
    }

    private String Width;
}
