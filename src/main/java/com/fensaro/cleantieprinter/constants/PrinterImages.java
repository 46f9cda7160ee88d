/*
 * Holds one int array per printer series; the setup screens hand the chosen array to
 * PrinterModelPagerAdapter, which shows each entry as an image resource on its own pager page, so
 * an array's length is its page count.
 */
package com.fensaro.cleantieprinter.constants;

public class PrinterImages {

    /**
     * Also the fallback: both setup screens' switch default picks tm_m10, which gives nine pages.
     */
    public static int[] tm_m10 = new int[] {
            2131558412, 2131558413, 2131558414, 2131558415,
            2131558416, 2131558417, 2131558418, 2131558419,
            2131558420
    };

    public static int[] tm_m30 = new int[] {
            2131558421, 2131558422, 2131558423, 2131558424,
            2131558425, 2131558426, 2131558427, 2131558428
    };

    public static int[] tm_p20 = new int[] {
            2131558429, 2131558430, 2131558431, 2131558432,
            2131558433, 2131558434
    };

    public static int[] tm_p60 = new int[] {
            2131558435
    };

    public static int[] tm_p60ii = new int[] {
            2131558436
    };

    public static int[] tm_p80 = new int[] {
            2131558437, 2131558438, 2131558439, 2131558440,
            2131558441
    };

    public static int[] tm_t20 = new int[] {
            2131558442
    };

    /**
     * Only WifiSetupActivity reaches tm_t20ii and tm_t20iii; the Bluetooth screen's list and
     * switch have no entries for them.
     */
    public static int[] tm_t20ii = new int[] {
            2131558443
    };

    public static int[] tm_t20iii = new int[] {
            2131558444, 2131558445, 2131558446, 2131558447
    };

    public static int[] tm_t70 = new int[] {
            2131558448, 2131558449, 2131558450, 2131558451,
            2131558452, 2131558453
    };

    public static int[] tm_t88 = new int[] {
            2131558455, 2131558456, 2131558457, 2131558458
    };

    public static int[] tm_u220 = new int[] {
            2131558459
    };

    public static int[] tm_l90 = new int[] {
            2131558410, 2131558411
    };

    public static int[] tm_h6000 = new int[] {
            2131558404, 2131558405, 2131558406, 2131558407,
            2131558408, 2131558409
    };

}
