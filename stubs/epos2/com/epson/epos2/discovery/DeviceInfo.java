/*
 * Stand-in for the Epson ePOS2 SDK (a device SDK that no package registry serves): one printer
 * that a search found. The IP address is the host of its "TCP:host[:port]" target; the MAC and
 * BD addresses are not known to the stand-in and are empty.
 */
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String deviceName;
    private final String target;

    public DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTarget() {
        return target;
    }

    public String getIpAddress() {
        return target.startsWith("TCP:") ? target.substring(4).split(":")[0] : "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getBdAddress() {
        return "";
    }
}
