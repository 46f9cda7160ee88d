/*
 * Stand-in for the Epson ePOS2 SDK's printer search (a device SDK that no package registry
 * serves). The printers it finds are the ones named in the system property epos2.printers,
 * entries "name|target" separated by ";" (e.g. "TM-m30|TCP:127.0.0.1:9100"). As with a search on
 * the network, they are reported from a background thread after a short search time; stop ends
 * the search, and a search that was stopped reports nothing more.
 */
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

public class Discovery {
    public static final int TYPE_PRINTER = 1;
    public static final int FILTER_NAME = 1;

    private static final long SEARCH_TIME_MS = 1000;
    private static Thread search;

    public static synchronized void start(Context context, FilterOption filterOption, DiscoveryListener listener) throws Epos2Exception {
        if (filterOption == null || listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (search != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        String printers = System.getProperty("epos2.printers", "");
        search = new Thread(() -> {
            try {
                Thread.sleep(SEARCH_TIME_MS);
            } catch (InterruptedException e) {
                return;
            }
            for (String printer : printers.split(";")) {
                String[] nameAndTarget = printer.split("\\|");
                if (nameAndTarget.length != 2) {
                    continue;
                }
                synchronized (Discovery.class) {
                    if (search != Thread.currentThread()) {
                        return;
                    }
                    listener.onDiscovery(new DeviceInfo(nameAndTarget[0], nameAndTarget[1]));
                }
            }
        });
        search.start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (search != null) {
            search.interrupt();
            search = null;
        }
    }
}
