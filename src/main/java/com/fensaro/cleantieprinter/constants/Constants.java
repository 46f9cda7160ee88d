/*
 * Holds one app-wide constant, a base URL string ending in a slash.
 */
package com.fensaro.cleantieprinter.constants;

public class Constants {

    public static final String APP_STORE_URL = "https://api.printer-app.example/";

}
