/*
 * Stand-in for the Epson ePOS2 SDK's Printer (a device SDK that no package registry serves).
 * It buffers the commands it is given and, for a "TCP:host" or "TCP:host:port" target (port 9100
 * by default), sends them over a TCP connection as plain text: text as given, feed lines as
 * newlines, and one marker line each for an image, a barcode and a cut. Styles are accepted and
 * not sent.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Unlike the SDK, this stub speaks no printer protocol: the series, language and context given to
 * the constructor are ignored, and sendData does not use its timeout.
 */
public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int TM_T88 = 12;
    public static final int MODEL_ANK = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int CUT_FEED = 1;

    private static final int DEFAULT_PORT = 9100;
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private final StringBuilder commandBuffer = new StringBuilder();
    private Socket connection;

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
    }

    /**
     * Only TCP targets connect here; Bluetooth and USB targets, which the SDK accepts, fail with
     * ERR_PARAM.
     */
    public void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || !target.startsWith("TCP:")) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        String[] address = target.substring(4).split(":");
        try {
            int port = address.length > 1 ? Integer.parseInt(address[1]) : DEFAULT_PORT;
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address[0], port), timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
            disconnect();
            connection = socket;
        } catch (IOException | IllegalArgumentException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
    }

    public void disconnect() throws Epos2Exception {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        } finally {
            connection = null;
        }
    }

    public void sendData(int timeout) throws Epos2Exception {
        if (connection == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        try {
            OutputStream out = connection.getOutputStream();
            out.write(commandBuffer.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        commandBuffer.setLength(0);
    }

    public void clearCommandBuffer() {
        commandBuffer.setLength(0);
    }

    public void addText(String data) throws Epos2Exception {
        commandBuffer.append(data);
    }

    public void addFeedLine(int line) throws Epos2Exception {
        for (int i = 0; i < line; i++) {
            commandBuffer.append('\n');
        }
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode,
                         int halftone, double brightness, int compress) throws Epos2Exception {
        commandBuffer.append("[image ").append(width).append('x').append(height).append("]\n");
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        commandBuffer.append("[barcode ").append(data).append("]\n");
    }

    public void addCut(int type) throws Epos2Exception {
        commandBuffer.append("[cut]\n");
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
    }

    public void addTextSmooth(int smooth) throws Epos2Exception {
    }

    public void addTextStyle(int reverse, int ul, int em, int color) throws Epos2Exception {
    }
}
