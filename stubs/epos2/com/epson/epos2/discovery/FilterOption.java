/*
 * Stand-in for the Epson ePOS2 SDK (a device SDK that no package registry serves): what a search
 * looks for. The stand-in's search finds printers only, so the filter is accepted and not applied.
 */
package com.epson.epos2.discovery;

public class FilterOption {
    public void setDeviceType(int deviceType) {
    }

    public void setEpsonFilter(int epsonFilter) {
    }
}
