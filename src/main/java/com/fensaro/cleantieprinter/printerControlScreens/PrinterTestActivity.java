/*
 * Prints a fixed demonstration receipt on an Epson printer and reports the outcome. Tapping the
 * prompt disables it, shows the progress bar and starts a thread. That thread first queues the
 * receipt's commands in the printer object's buffer, then connects to the stored target, sends,
 * clears the buffer and disconnects. Each outcome posts back to the UI thread to restore the
 * controls. The printer object and the target are set once in onCreate and shared by every run.
 */
package com.fensaro.cleantieprinter.printerControlScreens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.cleantieprinter.Dialog;
import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.UserData;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

public class PrinterTestActivity extends AppCompatActivity {

    private TextView printReceiptPrompt;
    private ProgressBar printReceiptProgress;

    /**
     * Stays null if construction fails; createReceiptData and printData both check for that before
     * using it.
     */
    private Printer connectedPrinter;
    /**
     * Read once in onCreate; a null target makes connectPrinter fail.
     */
    private String printerTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_test);

        printReceiptPrompt = findViewById(R.id.printReceiptPrompt);
        printReceiptProgress = findViewById(R.id.printReceiptProgress);

        printReceiptPrompt.setOnClickListener(view -> {
            // Disabling the prompt keeps a second tap from starting another thread while a run is
            // in progress.
            printReceiptPrompt.setEnabled(false);
            printReceiptProgress.setVisibility(View.VISIBLE);

            // Connecting and sending block, so the sequence runs off the UI thread.
            new Thread(this::runPrintReceiptSequence).start();
        });

        // Initialise an Epson printer object
        try {
            // On failure connectedPrinter stays null, so every print attempt ends with the
            // connect-failure message.
            connectedPrinter = new Printer(Printer.TM_T88, Printer.MODEL_ANK, getApplicationContext());
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }

        // Retrieve the printer information for connection
        printerTarget = UserData.getInstance().getPrinterTarget();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
    }

    /**
     * Runs on a background thread. Each of the three exits posts back to the UI thread to re-enable
     * the prompt and hide the progress bar, undoing the click handler. Any new exit must do the same.
     */
    private boolean runPrintReceiptSequence() {
        // The failure message was already shown inside createReceiptData, so only the controls are
        // restored here.
        if (!createReceiptData()){
            runOnUiThread(() -> {
                printReceiptPrompt.setEnabled(true);
                printReceiptProgress.setVisibility(View.INVISIBLE);
            });

            return false;
        }

        // printData shows no message of its own, so a connect or send failure only restores the
        // controls.
        if (!printData()) {
            runOnUiThread(() -> {
                printReceiptPrompt.setEnabled(true);
                printReceiptProgress.setVisibility(View.INVISIBLE);
            });

            return false;
        }

        runOnUiThread(() -> {
            printReceiptPrompt.setEnabled(true);
            printReceiptProgress.setVisibility(View.INVISIBLE);

            Dialog.getInstance().displayBasicMessage(this, "Print Sequence Successful");
        });

        return true;
    }

    private boolean createReceiptData() {
        Bitmap logoData = BitmapFactory.decodeResource(getResources(), R.drawable.store_logo);
        StringBuilder textData = new StringBuilder();

        if (connectedPrinter == null) {
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this, "Unable to Connect to Printer"));
            return false;
        }

        // Nothing is printed here; each add call only queues a command in the printer object's
        // buffer, which printData later sends.
        try {
            connectedPrinter.addTextAlign(Printer.ALIGN_CENTER);
            // The area starts at (0, 0) and spans the bitmap's full width and height, so the whole
            // logo is queued.
            connectedPrinter.addImage(logoData, 0, 0,
                    logoData.getWidth(),
                    logoData.getHeight(),
                    1,
                    0,
                    0,
                    Printer.PARAM_DEFAULT,
                    2);
            connectedPrinter.addFeedLine(1);
            // textData is reused per block: appended, passed to addText, then emptied with
            // delete(0, length()); skipping a delete would queue the earlier lines again.
            textData.append("THE STORE 123 (555) 555 – 5555\n");
            textData.append("STORE DIRECTOR – John Smith\n");
            textData.append("\n");
            textData.append("7/01/07 16:58 6153 05 0191 134\n");
            textData.append("ST# 21 OP# 001 TE# 01 TR# 747\n");
            textData.append("------------------------------\n");
            connectedPrinter.addText(textData.toString());
            textData.delete(0, textData.length());
            textData.append("400 OHEIDA 3PK SPRINGF  9.99 R\n");
            textData.append("410 3 CUP BLK TEAPOT    9.99 R\n");
            textData.append("445 EMERIL GRIDDLE/PAN 17.99 R\n");
            textData.append("438 CANDYMAKER ASSORT   4.99 R\n");
            textData.append("474 TRIPOD              8.99 R\n");
            textData.append("433 BLK LOGO PRNTED ZO  7.99 R\n");
            textData.append("458 AQUA MICROTERRY SC  6.99 R\n");
            textData.append("493 30L BLK FF DRESS   16.99 R\n");
            textData.append("407 LEVITATING DESKTOP  7.99 R\n");
            textData.append("441 **Blue Overprint P  2.99 R\n");
            textData.append("476 REPOSE 4PCPM CHOC   5.49 R\n");
            textData.append("461 WESTGATE BLACK 25  59.99 R\n");
            textData.append("------------------------------\n");
            connectedPrinter.addText(textData.toString());
            textData.delete(0, textData.length());
            // The fixed figures agree: 160.38 plus 14.43 tax is the 174.81 total, and 200.00 cash
            // minus 174.81 leaves 25.19 change.
            textData.append("SUBTOTAL                160.38\n");
            textData.append("TAX                      14.43\n");
            connectedPrinter.addText(textData.toString());
            textData.delete(0, textData.length());
            // The larger size applies only to the TOTAL line; addTextSize(1, 1) afterwards
            // restores the size for the lines that follow.
            connectedPrinter.addTextSize(2, 2);
            connectedPrinter.addText("TOTAL    174.81\n");
            connectedPrinter.addTextSize(1, 1);
            connectedPrinter.addFeedLine(1);
            textData.append("CASH                    200.00\n");
            textData.append("CHANGE                   25.19\n");
            textData.append("------------------------------\n");
            connectedPrinter.addText(textData.toString());
            textData.delete(0, textData.length());
            textData.append("Purchased item total number\n");
            textData.append("Sign Up and Save !\n");
            textData.append("With Preferred Saving Card\n");
            connectedPrinter.addText(textData.toString());
            textData.delete(0, textData.length());
            connectedPrinter.addFeedLine(2);
            connectedPrinter.addBarcode("01209457",
                    6,
                    2,
                    0,
                    2,
                    100);
            connectedPrinter.addCut(Printer.CUT_FEED);
        } catch (Exception e) {
            // Dropping the partly built commands keeps them from being sent with the next
            // attempt's receipt.
            connectedPrinter.clearCommandBuffer();
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this, "Unable to Send Data"));
            return false;
        }
        return true;
    }

    /**
     * Connects and sends the queued commands. After the null check, the buffer is cleared on every
     * failure and after a send.
     */
    private boolean printData() {
        if (connectedPrinter == null) {
            return false;
        }
        // A failed connect also clears the queued receipt, so the next run does not send this
        // receipt's commands along with its own.
        if (!connectPrinter(printerTarget)) {
            connectedPrinter.clearCommandBuffer();
            return false;
        }

        try {
            connectedPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            connectedPrinter.clearCommandBuffer();

            // Disconnect has its own try so its failure cannot change the false result of the
            // failed send.
            try {
                connectedPrinter.disconnect();
            } catch (Exception ignored) { }

            return false;
        }
        // A sent job is cleared and disconnected too, so the next print starts from a fresh buffer
        // and a new connect.
        connectedPrinter.clearCommandBuffer();
        // Disconnect errors are ignored; the result stays true because sendData did not throw.
        try {
            connectedPrinter.disconnect();
        } catch (Exception ignored) { }
        return true;
    }

    /**
     * Called only after printData's null check, so connectedPrinter is set here; every connect
     * exception becomes false with no detail kept.
     */
    private boolean connectPrinter(String target) {
        if (target == null) {
            return false;
        }

        try {
            connectedPrinter.connect(target, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
