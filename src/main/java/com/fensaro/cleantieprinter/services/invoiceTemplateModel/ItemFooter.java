/*
 * One footer entry of a TemplateItemDetail: a name plus the Visible and tmscurrency flags, which
 * read false when the input omits them.
 */
package com.fensaro.cleantieprinter.services.invoiceTemplateModel;

import java.io.Serializable;

public class ItemFooter implements Serializable {
    private boolean Visible;
    private boolean tmscurrency;

    public String getName() {
        return Name;
    }

    private String Name;

    public boolean isVisible() {
        return Visible;
    }

    public boolean isTmscurrency() {
        return tmscurrency;
    }

}
