/*
 * Stand-in for the Epson ePOS2 SDK (a device SDK that no package registry serves): receives each
 * device that a search finds, on the search's own thread.
 */
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
