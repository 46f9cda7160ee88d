/*
 * Carries the extra settings of a TemplateItem: a guid, a size and a url, three flags, a font
 * size, type and weight for each of four sections (item, detail, header, footer), and the lists of
 * ItemHeader and ItemFooter entries. Every value comes from deserialization through getters only.
 * Values that are never set stay 0, false or null.
 */
package com.fensaro.cleantieprinter.services.invoiceTemplateModel;

import java.io.Serializable;
import java.util.List;

public class TemplateItemDetail implements Serializable {
    private String guid;
    /**
     * Width and height here are ints, while every font setting below is a string.
     */
    private int width;
    private int height;

    public String getGuid() {
        return guid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCompressed() {
        return Compressed;
    }

    public boolean isShowCurrency() {
        return ShowCurrency;
    }

    public boolean isShowTaxNumber() {
        return ShowTaxNumber;
    }

    public String getItemFontSize() {
        return ItemFontSize;
    }

    public String getItemFontType() {
        return ItemFontType;
    }

    public String getItemFontWeight() {
        return ItemFontWeight;
    }

    public String getDetailFontSize() {
        return DetailFontSize;
    }

    public String getDetailFontType() {
        return DetailFontType;
    }

    public String getDetailFontWeight() {
        return DetailFontWeight;
    }

    public String getHeaderFontSize() {
        return HeaderFontSize;
    }

    public String getHeaderFontType() {
        return HeaderFontType;
    }

    public String getHeaderFontWeight() {
        return HeaderFontWeight;
    }

    public String getFooterFontSize() {
        return FooterFontSize;
    }

    public String getFooterFontType() {
        return FooterFontType;
    }

    public String getFooterFontWeight() {
        return FooterFontWeight;
    }

    public List<ItemFooter> getFooters() {
        return Footers;
    }

    public List<ItemHeader> getHeaders() {
        return Headers;
    }

    private String url;

    private boolean Compressed;

    private boolean ShowCurrency;
    private boolean ShowTaxNumber;
    /**
     * There are four groups of three strings, one group per section. Each value is passed through
     * as text and is null when absent.
     */
    private String ItemFontSize;
    private String ItemFontType;
    private String ItemFontWeight;
    private String DetailFontSize;
    private String DetailFontType;
    private String DetailFontWeight;
    private String HeaderFontSize;
    private String HeaderFontType;
    private String HeaderFontWeight;
    private String FooterFontSize;
    private String FooterFontType;
    private String FooterFontWeight;
    /**
     * Both getters return these lists as stored, not copied. A list stays null when nothing sets
     * it, so loops must check it first.
     */
    private List<ItemFooter> Footers;
    private List<ItemHeader> Headers;
}
