/*
 * One element of a print template, taken from InvoiceTemplate's Items list. It carries its text
 * parts (Name, Value, prefix, suffix, format), font, alignment, padding and border settings,
 * display flags and an optional nested TemplateItemDetail. Only getters exist, so each field holds
 * what deserialization put there, or 0, false or null where the input carried nothing.
 */
package com.fensaro.cleantieprinter.services.invoiceTemplateModel;

import java.io.Serializable;

public class TemplateItem implements Serializable {
    public int getId() {
        return id;
    }

    public boolean isBarcode() {
        return barcode;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getName() {
        return Name;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getValue() {
        return Value;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public String getPaddingBottom() {
        return paddingBottom;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public String getBorderTop() {
        return borderTop;
    }

    public String getBorderBottom() {
        return borderBottom;
    }

    public String getBorderLeft() {
        return borderLeft;
    }

    public String getBorderRight() {
        return borderRight;
    }

    public boolean isCapitalize() {
        return capitalize;
    }

    public boolean isInverse() {
        return inverse;
    }

    public String getFormat() {
        return format;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getWidth() {
        return Width;
    }

    public TemplateItemDetail getDetail() {
        return Detail;
    }

    private int id;
    private boolean barcode;
    /**
     * Font, alignment, padding and border values are stored as raw strings, not numbers, so any
     * unit handling or parsing falls to the code that renders the item. Each is null when absent.
     */
    private String fontSize;
    private String fontType;
    private String fontWeight;
    private String Name;
    private String textAlign;
    private String Value;
    private String suffix;
    private String prefix;
    private String paddingTop;
    private String paddingBottom;
    private String paddingLeft;
    private String paddingRight;
    private String borderTop;
    private String borderBottom;
    private String borderLeft;
    private String borderRight;
    private boolean capitalize;
    private boolean inverse;
    private String format;
    private boolean hidden;
    /**
     * Unlike the padding and border strings, Width is an int and reads 0 when the input omits it.
     */
    private int Width;
    /**
     * Holds the nested settings such as headers, footers and per-section fonts. It is null when
     * the item has none, so check it before reading from it.
     */
    private TemplateItemDetail Detail;
}
