/*
 * Exercises the printer side end to end under Robolectric. It covers finding the nearby printers
 * listed in the system property epos2.printers, picking one, reading a printer target from a QR
 * code in a camera frame, and printing a test receipt or a store invoice. A loopback ServerSocket
 * acts as the printer, so the bytes the app sends can be read back as text and matched against the
 * expected receipt. Each test starts with cleared UserData and a fresh listener; tearDown closes
 * the listener and clears the printer list property so later tests see no printers. The invoice
 * tests reuse StoreTest's helpers to log in against the store service first.
 */
package com.fensaro.cleantieprinter;

import static com.fensaro.cleantieprinter.TestSupport.latestDialog;
import static com.fensaro.cleantieprinter.TestSupport.shows;
import static com.fensaro.cleantieprinter.TestSupport.text;
import static com.fensaro.cleantieprinter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.cleantieprinter.printerControlScreens.PrinterTestActivity;
import com.fensaro.cleantieprinter.printerSetupScreen.PrinterSetupActivity;
import com.fensaro.cleantieprinter.printerSetupScreen.QRCodeScannerActivity;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.storeControlScreens.InvoiceSearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Finding, picking, scanning and printing to a printer through the Epson SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /** A printer on this machine: a TCP listener on a free loopback port. */
    private ServerSocket printer;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUserData();
        // Port 0 picks any free port, and a backlog of 1 fits the single connection each test
        // expects; binding to loopback keeps the listener off the network.
        printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept() gives up after ten seconds, so a print that never connects fails the test
        // rather than hanging it.
        printer.setSoTimeout(10000);
    }

    @After
    public void tearDown() throws Exception {
        printer.close();
        System.clearProperty("epos2.printers");
    }

    private String printerTarget() {
        // Uses the same "TCP:host:port" form that the printer list and the QR code produce.
        return "TCP:127.0.0.1:" + printer.getLocalPort();
    }

    /** What the printer received until the app closed the connection. */
    private String received() throws Exception {
        // readAllBytes returns only at end of stream, that is once the app closes its side; the
        // five second read timeout turns a connection left open into a failure.
        try (Socket connection = printer.accept()) {
            connection.setSoTimeout(5000);
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Both printers arrive, and no search that was stopped adds them again later. */
    private static void assertListsBothPrintersOnce(ListView printers) throws Exception {
        // The first wait ends as soon as both entries show. The sleep then gives a search that
        // should have stopped time to add late results, and idling runs any results posted to the
        // main thread before the list is counted again.
        waitUntil(() -> printers.getCount() == 2);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, printers.getCount());
    }

    @Test
    public void nearbyPrinterIsFoundPickedAndShownOnTheHomeScreen() throws Exception {
        System.setProperty("epos2.printers", "TM-m30 Front|TCP:127.0.0.1:9100;TM-T88 Back|TCP:127.0.0.2:9100");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.printerSetupLink).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The intent the home screen started is reused, so the setup screen gets the same extras
        // it would on a device.
        ActivityController<PrinterSetupActivity> controller = Robolectric.buildActivity(PrinterSetupActivity.class, started).setup();
        // Recreated, as after a rotation, the screen lists the printers in its restored nearby tab.
        PrinterSetupActivity setup = controller.recreate().get();

        TabLayout tabs = setup.findViewById(R.id.printerSetupTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("QR Code", tabs.getTabAt(2).getText().toString());
        assertTrue(tabs.getTabAt(1).getIcon() != null);
        // Opening the setup screen asks for the Bluetooth permission as the first entry of its
        // latest permission request.
        assertEquals(Manifest.permission.BLUETOOTH, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);

        ListView printers = setup.findViewById(R.id.printerListView);
        assertListsBothPrintersOnce(printers);
        // A pull-to-refresh searches again and lists each printer once.
        TestSupport.pullDown(setup.findViewById(R.id.connectNearbySwipeRefresh));
        // The pull empties the list at once, before the new search fills it again.
        assertEquals(0, printers.getCount());
        assertListsBothPrintersOnce(printers);
        // ListView creates child views only during layout, so it is laid out at an arbitrary size
        // before getChildAt is used.
        printers.layout(0, 0, 720, 1000);
        assertEquals("127.0.0.2", ((TextView) printers.getChildAt(1).findViewById(R.id.printerConnectionAddress)).getText().toString());

        printers.performItemClick(printers.getChildAt(1), 1, 1);
        assertEquals("TCP:127.0.0.2:9100", UserData.getInstance().getPrinterTarget());
        assertEquals("127.0.0.2", UserData.getInstance().getPrinterIpAddress());
        assertEquals("", UserData.getInstance().getPrinterMacAddress());
        assertEquals("", UserData.getInstance().getPrinterBdAddress());
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        // The setup screen's result is handed to the home screen by hand, with the intent that
        // started it, so onActivityResult runs as it would after a real return.
        shadowOf(home).receiveResult(started, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        assertEquals("TM-T88 Back", text(home, R.id.printerModel));
        assertEquals("Ready to Print", text(home, R.id.printerStatus));
    }

    @Test
    public void qrCodeOfAPrinterTargetBecomesThePrinterTarget() throws Exception {
        PrinterSetupActivity setup = Robolectric.buildActivity(PrinterSetupActivity.class).setup().get();
        // Idling runs queued main-thread work so the pager's pages, including the one holding the
        // camera touch point, exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.openCameraTouchPoint).performClick();
        Intent started = shadowOf(setup).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), started.getComponent().getClassName());

        // With the camera permission granted first, the scanner's onResume opens the camera
        // directly instead of requesting the permission.
        shadowOf(setup.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, started).setup().get();
        // The scanner keeps its camera in a private field named camera, so reflection reads it to
        // reach the camera's shadow and feed it preview frames.
        Field cameraField = QRCodeScannerActivity.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(scanner);

        // A frame with no QR code changes nothing.
        byte[] blank = new byte[640 * 480 * 3 / 2];
        // An even gray frame holds no QR code, so the reader throws, onPreviewFrame returns early
        // and the target is left alone.
        Arrays.fill(blank, (byte) 200);
        shadowOf(camera).invokePreviewCallback(blank);
        // Nothing has set a target since setUp cleared UserData, so it is still null.
        assertNull(UserData.getInstance().getPrinterTarget());

        shadowOf(camera).invokePreviewCallback(previewFrame("TCP:127.0.0.1:9100"));
        assertEquals("TCP:127.0.0.1:9100", UserData.getInstance().getPrinterTarget());
        assertTrue(scanner.isFinishing());
    }

    /** An NV21 preview frame (640 x 480, the camera's preview size) that shows a QR code. */
    private static byte[] previewFrame(String text) throws Exception {
        // The size must match the 640 by 480 preview size, because the scanner reads the frame's
        // width and height from the camera parameters.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // NV21 holds width * height luminance bytes, then half as many chroma bytes: 640 * 480 =
        // 307200, plus 153600, gives 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 fills the chroma bytes with a neutral value; only the luminance plane, written
        // below, is read by the decoder.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Each set module becomes a black luminance byte (0) and each unset one white
                // (255), in row-major order at y * 640 + x.
                frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void testPrintSendsTheSampleReceipt() throws Exception {
        UserData.getInstance().setPrinterTarget(printerTarget());
        PrinterTestActivity test = Robolectric.buildActivity(PrinterTestActivity.class).setup().get();
        // The checks right after the click show that printing does not block the tap.
        test.findViewById(R.id.printReceiptPrompt).performClick();
        // The tap returns at once, with the progress showing while the receipt goes out.
        assertEquals(View.VISIBLE, test.findViewById(R.id.printReceiptProgress).getVisibility());
        assertFalse(test.findViewById(R.id.printReceiptPrompt).isEnabled());

        String receipt = received();
        // The listener receives a text form of the print job, with bracketed markers for the
        // image, the barcode and the cut.
        assertTrue(receipt, receipt.startsWith("[image 48x48]\n\nTHE STORE 123"));
        assertTrue(receipt, receipt.contains("TOTAL    174.81\n"));
        assertTrue(receipt, receipt.contains("[barcode 01209457]\n[cut]\n"));
        // The prompt is enabled again only when the job has ended, so waiting on it puts the
        // dialog and progress checks after completion.
        waitUntil(test.findViewById(R.id.printReceiptPrompt)::isEnabled);
        assertTrue(shows(latestDialog().getView(), "Print Sequence Successful"));
        assertEquals(View.INVISIBLE, test.findViewById(R.id.printReceiptProgress).getVisibility());
    }

    @Test
    public void testPrintWithoutAPrinterSendsNothing() throws Exception {
        // No target, then a target where nothing listens: the prompt comes back and no success shows.
        for (String target : new String[]{null, "TCP:127.0.0.1:" + closedPort()}) {
            // A null target and a target on a closed port must both end with the prompt enabled
            // again and no dialog shown.
            UserData.getInstance().setPrinterTarget(target);
            PrinterTestActivity test = Robolectric.buildActivity(PrinterTestActivity.class).setup().get();
            test.findViewById(R.id.printReceiptPrompt).performClick();
            waitUntil(test.findViewById(R.id.printReceiptPrompt)::isEnabled);
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    /**
     * Binding and then closing a socket gives a port that was free a moment ago and now has no
     * listener, so a connection to it is refused.
     */
    static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void invoiceIsPrintedFromTheTemplate() throws Exception {
        TestSupport.useStoreService();
        MainActivity home = StoreTest.loggedIn();
        // The store card is tapped only once it shows a store name, so the tap opens the store
        // home rather than the login dialog.
        waitUntil(() -> !text(home, R.id.storeName).isEmpty());
        StoreTest.openStoreHome(home);
        // The target is set after the template has loaded, and the invoice goes to this test's
        // listener.
        UserData.getInstance().setPrinterTarget(printerTarget());
        InvoiceSearchActivity search = StoreTest.search("5001");
        search.findViewById(R.id.printInvoiceButton).performClick();

        String receipt = received();
        // The template starts with its header line, then the invoice id 5001 padded to ten digits
        // as a barcode.
        assertTrue(receipt, receipt.startsWith("Main Cleaners - Customer Copy\n[barcode 0000005001]\n\n"));
        assertTrue(receipt, receipt.contains("Invoice #0000005001\nAlex Morgan\nDana Lee   3 pieces\n"));
        assertTrue(receipt, receipt.contains("2   Shirt   $3.5   $7.0   1   Suit   $14.0   $14.0"));
        assertTrue(receipt, receipt.endsWith("Change: $0.00\n\n[cut]\n"));
        // Success shows in the search screen's own window rather than in a dialog.
        waitUntil(() -> shows(search.getWindow().getDecorView(), "Print Job Success"));
    }

    @Test
    public void invoiceLogoIsPrintedWhereTheTemplatePlacesIt() throws Exception {
        // On a device the system creates Picasso's provider, which hands Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSupport.useStoreService();
        StoreTest.loggedIn();
        UserData.getInstance().setPrinterTarget(printerTarget());
        // An android.resource URI with the drawable's numeric id lets Picasso load the bundled
        // logo without the network.
        String logo = "android.resource://com.fensaro.cleantieprinter/" + R.drawable.store_logo;
        // Item 102 carries the image URL in its Detail and item 1 a text value; the printout
        // follows the items' order, so the image comes first.
        UserData.getInstance().setInvoiceTemplate(new Gson().fromJson("{\"Items\": [{\"id\": 102, \"Detail\": {\"url\": \""
                + logo + "\"}}, {\"id\": 1, \"Value\": \"Main Cleaners\"}]}", InvoiceTemplate.class));
        InvoiceSearchActivity search = StoreTest.search("5001");
        search.findViewById(R.id.printInvoiceButton).performClick();

        // The logo arrives as a 48 by 48 image marker, then a blank line, then the text and the
        // cut.
        assertEquals("[image 48x48]\n\nMain Cleaners\n[cut]\n", received());
    }

    @Test
    public void invoiceWithoutATemplateIsNotPrinted() throws Exception {
        // The store home is never opened here, so no template is fetched and the one cleared by
        // resetUserData stays null.
        TestSupport.useStoreService();
        StoreTest.loggedIn();
        UserData.getInstance().setPrinterTarget(printerTarget());
        InvoiceSearchActivity search = StoreTest.search("5001");
        search.findViewById(R.id.printInvoiceButton).performClick();

        waitUntil(() -> shows(latestDialog().getView(), "Print Sequence Failed"));
        // The template error is found in the second shown dialog, while the print failure is the
        // latest one.
        assertTrue(shows(ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView(), "Unable to Fetch Invoice Template"));
    }
}
