/*
 * Shows one invoice looked up by number and prints it as a receipt on a networked receipt printer.
 * The search button sends a Retrofit request with the stored access token and store id. A
 * successful reply fills in the customer, due date, item count and price schedule views, stores
 * the invoice in currentInvoice and fades in the print button. Printing runs on a worker thread in
 * two steps: createReceiptData builds a command buffer on the shared Printer object by walking the
 * user's invoice template, then printData connects, sends, clears the buffer and disconnects.
 * Printing needs a found invoice, because the template walk reads currentInvoice throughout.
 */
package com.fensaro.cleantieprinter.storeControlScreens;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.cleantieprinter.Dialog;
import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.UserData;
import com.fensaro.cleantieprinter.services.apiService.ApiServices;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.ItemHeader;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.TemplateItem;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.TemplateItemDetail;
import com.fensaro.cleantieprinter.services.priceScheduleModel.PriceSchedule;
import com.fensaro.cleantieprinter.services.storeModel.Invoice;
import com.fensaro.cleantieprinter.services.storeModel.InvoiceDetail;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * Basic screen that has a field to input an invoice number
 * It has a search button that calls the API to get a specific invoice
 */


public class InvoiceSearchActivity extends AppCompatActivity {

    //FADE ANIMATIONS
    private final AlphaAnimation fadeIn = new AlphaAnimation(0f,1f);
    /**
     * Each animation object is shared by every view it fades and gets its 400 ms duration in
     * onCreate, so one start call per view is enough to run them together.
     */
    private final AlphaAnimation fadeOut = new AlphaAnimation(1f,0f);

    //LAYOUT ELEMENTS
    private EditText invoiceIdEditText;
    private Button searchButton;
    private Button printInvoiceButton;

    private TextView invoiceTotal;
    private ProgressBar invoiceSearchProgress;
    private TextView invoiceCustomer;
    private TextView invoiceItemCount;
    private TextView invoiceDueDate;
    private TextView invoicePriceSchedule;

    private ProgressBar printProgressIndicator;

    /**
     * Stays null when the constructor in onCreate throws, and both print steps check for that. Its
     * command buffer is the state the two print steps share: createReceiptData fills it and
     * printData sends and then clears it.
     */
    private Printer connectedPrinter;
    /**
     * Read only once in onCreate, so a target changed elsewhere after this screen opens is not
     * seen until the screen is created again.
     */
    private String printerTarget;
    /**
     * Written on the main thread by displayInvoiceInfo and read on the print thread by
     * createReceiptData. It holds the last invoice found, and a later search that finds nothing
     * does not reset it.
     */
    private Invoice currentInvoice = null;
    /**
     * Becomes true after the first invoice is shown, and nothing here sets it back. From then on,
     * every new search fades out the previous details first.
     */
    private boolean availableToPrint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_search);

        fadeIn.setDuration(400);
        fadeOut.setDuration(400);

        invoiceIdEditText = findViewById(R.id.invoiceIdEditText);
        searchButton = findViewById(R.id.searchInvoiceButton);
        printInvoiceButton = findViewById(R.id.printInvoiceButton);
        printInvoiceButton.setOnClickListener((view)->{
            // Loading a logo, connecting and sending block, so the print runs off the UI thread.
            new Thread(this::printInvoice).start();
        });
        invoiceTotal = findViewById(R.id.invoiceTotal);
        invoiceSearchProgress = findViewById(R.id.invoiceSearchProgress);
        invoiceCustomer = findViewById(R.id.invoiceCustomer);
        invoiceItemCount = findViewById(R.id.invoiceItemCount);
        invoiceDueDate = findViewById(R.id.invoiceDueDate);
        invoicePriceSchedule = findViewById(R.id.invoicePriceSchedule);
        printProgressIndicator = findViewById(R.id.printProgressIndicator);

        searchButton.setOnClickListener((e) -> searchInvoice());

        invoiceIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input counts as empty. For example, "  " gives
                // length 0, so the button is disabled and greyed. " 42 " enables it and is styled
                // with the primary color.
                if(s.toString().trim().length() > 0) {
                    searchButton.setEnabled(true);
                    searchButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
                    searchButton.setTextColor(Color.WHITE);
                } else {
                    searchButton.setEnabled(false);
                    searchButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.chat_bubble_color)));
                    searchButton.setTextColor(getColor(R.color.default_text_color));
                }
            }
        });

        //CREATE THE PRINTER OBJECT
        try {
            // A failure here is only printed to the stack trace. The screen still works for
            // searching, and printing later reports that it cannot connect.
            connectedPrinter = new Printer(Printer.TM_T88, Printer.MODEL_ANK, getApplicationContext());
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
        // May be null, in which case connectPrinter refuses to connect and the print reports
        // failure.
        printerTarget = UserData.getInstance().getPrinterTarget();
    }

    /**
     * Called when a menu item (the toolbar back button) is selected
     * Go back to the control screen
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // There is no check of the item id, so every menu item closes the screen with the same
        // slide-out transition as the device back button.
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        return true;
    }
    /**
     * Called when the device back button is pressed
     * Go back to the control screen
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
    }

    /**
     * Search for an invoice. Called when the search button is pressed
     * Get access token from user data
     * Get the user's logged in store
     * Get the id that was in the text field
     * Use Retrofit to create and enqueue a request
     * - Response code 200 with a body - display the invoice info
     * - Any other response code - display a message that there is no invoice found
     * - Empty body or failure - something went wrong - log it
     */
    private void searchInvoice() {
        // Hides the details and print button from an earlier result before the request starts. If
        // the new search fails or finds nothing, they stay hidden.
        if(availableToPrint) {
            printInvoiceButton.startAnimation(fadeOut);
            printInvoiceButton.setVisibility(View.INVISIBLE);
            invoiceCustomer.startAnimation(fadeOut);
            invoiceCustomer.setVisibility(View.INVISIBLE);
            invoiceDueDate.startAnimation(fadeOut);
            invoiceDueDate.setVisibility(View.INVISIBLE);
            invoiceItemCount.startAnimation(fadeOut);
            invoiceItemCount.setVisibility(View.INVISIBLE);
            invoicePriceSchedule.startAnimation(fadeOut);
            invoicePriceSchedule.setVisibility(View.INVISIBLE);
        }
        hideKeyboard();
        // Button and field stay disabled while the request is in flight, which prevents
        // overlapping searches. The response and failure callbacks re-enable them.
        searchButton.setEnabled(false);
        searchButton.setText(R.string.blank_string);
        invoiceSearchProgress.setVisibility(View.VISIBLE);
        invoiceIdEditText.setEnabled(false);
        invoiceIdEditText.clearFocus();
        String token = UserData.getInstance().getAccessToken();
        int storeId = UserData.getInstance().getConnectedStoreId();
        int invoiceId = Integer.parseInt(invoiceIdEditText.getText().toString().trim());
        ApiServices apiServices = new ApiServices();
        // The store id travels as a string and the token is sent as a Bearer authorization value.
        // The invoice number is the trimmed field text parsed as an int.
        Call<Invoice> invoiceCall = apiServices.getRetrofit("https://api.shop.example/").fetchInvoice(Integer.toString(storeId),"Bearer " + token,invoiceId);
        invoiceCall.enqueue(new Callback<Invoice>() {
            @Override
            public void onResponse(@NonNull Call<Invoice> call, @NonNull Response<Invoice> response) {
                // On Android, Retrofit delivers these callbacks on the main thread, which is why
                // the views can be updated directly here. Both callbacks restore the progress bar,
                // field and button, whatever the result.
                invoiceSearchProgress.setVisibility(View.INVISIBLE);
                invoiceIdEditText.setEnabled(true);
                searchButton.setEnabled(true);
                searchButton.setText(R.string.search);
                // Any status other than 200 is treated as "not found", including server errors.
                // The field text still holds the searched id at this point, and
                // displayNoInvoiceFound clears it only afterwards.
                if(response.code() != 200) {
                    displayNoInvoiceFound(invoiceIdEditText.getText().toString());
                } else {
                    // A 200 reply with no body only logs a warning. No message is shown, and the
                    // details hidden at the start of the search stay hidden.
                    if(response.body() != null) {
                        displayInvoiceInfo(response.body());
                    } else {
                        Log.w("LOGIN", "Error with login", null);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<Invoice> call, @NonNull Throwable t) {
                invoiceSearchProgress.setVisibility(View.INVISIBLE);
                invoiceIdEditText.setEnabled(true);
                searchButton.setEnabled(true);
                searchButton.setText(R.string.search);
                Log.w("LOGIN", "Error with login due to ", t);
                // A network or parsing failure leaves the previous currentInvoice in place, but
                // the print button was already hidden if one had been shown.
                Dialog.getInstance().displayBasicMessage(InvoiceSearchActivity.this, "Unable to Search for Invoice");
            }
        });
    }

    /**
     * Display a dialog to inform the user that there is no invoice found (response code other than 200)
     * Clear the text in the invoice id field
     * @param invoiceId - the invoice id that was queried for which returned no result
     */
    private void displayNoInvoiceFound(String invoiceId) {
        // Clearing the field fires the TextWatcher, which sees an empty string and disables and
        // greys the search button until a new id is typed.
        invoiceIdEditText.setText("");
        Dialog.getInstance().displayBasicMessage(this, "There is no invoice with ID#" + invoiceId);
    }

    /**
     * Hide the Keyboard
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, and the keyboard is then left
        // alone.
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Display the invoice information
     * @param invoice The invoice whose details will be shown
     */
    private void displayInvoiceInfo(Invoice invoice) {
        // This must be set before the print button becomes visible, because a print started from
        // that button reads the invoice from this field.
        currentInvoice = invoice;
        Snackbar.make(findViewById(R.id.invoiceSearchContainer), "Invoice Found!", Snackbar.LENGTH_SHORT).show();
        printInvoiceButton.startAnimation(fadeIn);
        printInvoiceButton.setVisibility(View.VISIBLE);

        invoiceCustomer.startAnimation(fadeIn);
        invoiceCustomer.setVisibility(View.VISIBLE);
        invoiceDueDate.startAnimation(fadeIn);
        invoiceDueDate.setVisibility(View.VISIBLE);
        invoiceItemCount.startAnimation(fadeIn);
        invoiceItemCount.setVisibility(View.VISIBLE);
        availableToPrint = true;

        // The item count shown comes from the invoice info's item number, not from the detail
        // lines, while the printed pieces count sums the detail quantities.
        String customerStr = "Customer: " + invoice.getCustomer().getFirstName() + " " + invoice.getCustomer().getLastName();
        String itemCountStr = "Number of Items: " + invoice.getInfo().getItemNum();
        String dueDateStr = "Due Date: " + invoice.getInfo().getDueDate();


        invoiceCustomer.setText(customerStr);
        invoiceItemCount.setText(itemCountStr);
        invoiceDueDate.setText(dueDateStr);

        int schedId = invoice.getInfo().getSchedId();
        // Finds the schedule description by matching the invoice's schedule id against the
        // schedules cached in UserData. If none matches, the price schedule view is not made
        // visible, so after an earlier search it stays hidden.
        for(PriceSchedule ps : UserData.getInstance().getPriceSchedules()) {
            if(ps.getSchedId() == schedId) {
                String psStr = "Price Schedule: " + ps.getSchedDesc();
                invoicePriceSchedule.setText(psStr);
                invoicePriceSchedule.startAnimation(fadeIn);
                invoicePriceSchedule.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    // Synchronized, so a second tap waits for the print before it instead of sharing its buffer.
    private synchronized void printInvoice() {
        // The && stops after a failed buffer build, so printData only runs when createReceiptData
        // returned true. Each failing step shows its own dialog on the UI thread, and this method
        // adds the general failure message.
        if(createReceiptData() && printData()) {
            runOnUiThread(() -> Snackbar.make(findViewById(R.id.invoiceSearchContainer), "Print Job Success", Snackbar.LENGTH_SHORT).show());
        } else {
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this, "Print Sequence Failed"));
        }
    }

    /**
     * Populate the print job buffer with data to be sent
     */
    private boolean createReceiptData() {
        // Both checks fail before anything is added to the buffer, so there is nothing to clear.
        if(connectedPrinter == null) {
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this,"Unable to Connect to Printer"));
            return false;
        }

        InvoiceTemplate template = UserData.getInstance().getInvoiceTemplate();
        if(template == null) {
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this,"Unable to Fetch Invoice Template"));
            return false;
        }

        try {

            // Set once for the whole receipt. Alignment, style and size are set again for each
            // item, because buffered settings carry over to the text that follows.
            connectedPrinter.addTextSmooth(Printer.TRUE);

            //add textAlign
            int totalWidth = 0;
            // Collects the text of the current printed row. Items whose widths add up to less than
            // 100 write their text to the buffer one after another without a newline.
            String line = "";
            for(TemplateItem item : template.getItems()) {
                //toggle text alignment
                String textAlign = item.getTextAlign();
                // A null or unrecognised alignment falls back to left, so an item never inherits
                // the previous item's alignment.
                if(textAlign != null) {
                    if (textAlign.equals("center")) {
                        connectedPrinter.addTextAlign(Printer.ALIGN_CENTER);
                    } else if (textAlign.equals("left")) {
                        connectedPrinter.addTextAlign(Printer.ALIGN_LEFT);
                    } else if (textAlign.equals("right")) {
                        connectedPrinter.addTextAlign(Printer.ALIGN_RIGHT);
                    } else {
                        connectedPrinter.addTextAlign(Printer.ALIGN_LEFT);
                    }
                } else {
                    connectedPrinter.addTextAlign(Printer.ALIGN_LEFT);
                }
                //toggle fontweight
                String fw = item.getFontWeight();
                // "bold" passes TRUE as the third style argument. Any other value or null passes
                // FALSE in all positions, which resets a bold style left by the previous item.
                if(fw != null) {
                    if (fw.equals("bold")) {
                        connectedPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.PARAM_DEFAULT);
                    } else {
                        connectedPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.PARAM_DEFAULT);
                    }
                } else {
                    connectedPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.PARAM_DEFAULT);
                }
                // Ids not listed here add no text, but the width handling below still runs for
                // them and may end the row with a newline.
                switch (item.getId()) {
                    case 1: //header
                        connectedPrinter.addTextSize(1,1);
                        line += item.getValue();
                        break;
                    case 2: //header
                        connectedPrinter.addTextSize(1,1);
                        line += item.getValue();
                        break;
                    case 3: //header with prefix
                        connectedPrinter.addTextSize(1,1);
                        line += item.getPrefix() + item.getValue();
                        break;
                    case 4: //invoice id
                        // The barcode data is the invoice id with six zeros in front, for example
                        // id 42 gives "00000042". A non-barcode item prints the template prefix
                        // followed by that same padded text.
                        String invoiceId = "000000" + currentInvoice.getInfo().getInvoiceId();
                        if(item.isBarcode()) {
                            connectedPrinter.addBarcode(invoiceId, 6, 2, 0, 2, 100);
                            connectedPrinter.addFeedLine(1);
                        } else {
                            String invoiceData = item.getPrefix() + "000000" + currentInvoice.getInfo().getInvoiceId();
                            line += invoiceData;
                        }
                        break;
                    case 5: //invoice details
                        // For example, store 3, invoice 42 and a status named "Open" give "3-42
                        // (Open)". The text size is set after the text is built, but this only
                        // matters to the buffer order, since the text is added later.
                        line += currentInvoice.getInfo().getStoreId()+"-"+currentInvoice.getInfo().getInvoiceId() + " (" + currentInvoice.getStatus().getName() + ")";
                        connectedPrinter.addTextSize(1,1);
                        break;
                    case 6: //customer id
                        connectedPrinter.addTextSize(1,1);
                        line += item.getPrefix() + currentInvoice.getCustomer().getCustId();
                        break;
                    case 7: //customer phone number
                        connectedPrinter.addTextSize(1,1);
                        line += item.getPrefix() + currentInvoice.getCustomer().getHomePhone();
                        break;
                    case 8: //customer address
                        connectedPrinter.addTextSize(1,1);
                        line += item.getPrefix() + currentInvoice.getCustomer().getAddresses().getMainAddress().getStreet();
                        break;
                    case 9: //customer name
                        connectedPrinter.addTextSize(2,2);
                        line += currentInvoice.getCustomer().getFirstName() + " " + currentInvoice.getCustomer().getLastName();
                        break;
                    case 10: //employee first name
                        connectedPrinter.addTextSize(1,1);
                        line += currentInvoice.getStatus().getFirstName();
                        break;
                    case 11: //employee last name
                        connectedPrinter.addTextSize(1,1);
                        line += currentInvoice.getStatus().getLastName();
                        break;
                    case 12: //employee id
                        connectedPrinter.addTextSize(1,1);
                        line += item.getPrefix() + " " + currentInvoice.getStatus().getEmployeeId();
                        break;
                    case 13: //employee name
                        connectedPrinter.addTextSize(1,1);
                        line += currentInvoice.getStatus().getFirstName() + " " + currentInvoice.getStatus().getLastName();
                        break;
                    case 14: //invoice due date
                        connectedPrinter.addTextSize(1,1);
                        line = currentInvoice.getInfo().getDueDate();
                        break;
                    case 17: //large template value
                        connectedPrinter.addTextSize(3,3);
                        line += item.getValue();
                        connectedPrinter.addFeedLine(1);
                        break;
                    case 22: //number of pieces
                        int piecesCount = 0;
                        // Counts pieces as the sum of detail quantities. For example, details with
                        // quantities 2 and 3 print "5" followed by the template suffix.
                        for(InvoiceDetail detail : currentInvoice.getDetail()) {
                            piecesCount += detail.getQuantity();
                        }
                        line += (piecesCount + item.getSuffix());
                        // Overrides the alignment chosen from the template above, so this item
                        // always prints left-aligned.
                        connectedPrinter.addTextAlign(Printer.ALIGN_LEFT);
                        connectedPrinter.addTextSize(2,2);
                        break;
                    case 23: //store and invoice id
                        line += (currentInvoice.getInfo().getStoreId() + "-" + currentInvoice.getInfo().getInvoiceId());
                        connectedPrinter.addTextSize(1,1);
                        break;
                    case 24: //balance
                        connectedPrinter.addTextSize(1,1);
                        line += "Balance: $0.00";
                        break;
                    case 25: //item count and invoice id
                        connectedPrinter.addTextSize(2,2);
                        // Builds a number from the item count and invoice id with fixed zero
                        // padding. For example, item count 3 and invoice 42 give "03000042".
                        line += ("0" + currentInvoice.getInfo().getItemNum() + "0000" + currentInvoice.getInfo().getInvoiceId());
                        break;
                    case 29: //totals
                        connectedPrinter.addFeedLine(1);
                        // These rows are fixed text with embedded newlines and do not use any
                        // value from the invoice.
                        line += "Tender Type: Visa\n";
                        line += "Amount: $0.00\n";
                        line += "Total Tendered: $0.00\n";
                        line += "Change: $0.00\n";
                        connectedPrinter.addTextSize(1,1);
                        connectedPrinter.addFeedLine(1);
                        break;
                    case 31: //special requests
                        connectedPrinter.addTextSize(1,1);
                        line += "Special Request: N/A";
                        connectedPrinter.addFeedLine(1);
                        break;
                    case 32:
                    case 33: //large template values
                        connectedPrinter.addTextSize(2,2);
                        line += item.getValue();
                        connectedPrinter.addFeedLine(1);
                        break;
                    case 35: //reprint note
                        // This is written to the buffer immediately rather than added to the row
                        // text, so it comes before any text still waiting in the current row.
                        connectedPrinter.addText("Reprinted");
                        break;
                    case 101: //divider line
                        connectedPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.PARAM_DEFAULT);
                        line += "-----------------------------------";
                        connectedPrinter.addFeedLine(1);
                        break;
                    case 102: //logo
                        // A logo item without details adds nothing, and only the row's newline or
                        // spacing below is written.
                        TemplateItemDetail details = item.getDetail();
                        if(details != null) {
                            String url = details.getUrl();
                            // These methods are called from the load below, which waits for the
                            // image on this print thread, so the image, or a fallback text, is
                            // added to the command buffer at this point of the receipt.
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    try {
                                        connectedPrinter.addTextAlign(Printer.ALIGN_CENTER);
                                        connectedPrinter.addImage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 1, 0, 0, Printer.PARAM_DEFAULT, 2);
                                    } catch (Exception e) {
                                        try {
                                            connectedPrinter.addTextAlign(Printer.ALIGN_CENTER);
                                            connectedPrinter.addText("No Image Found");
                                            connectedPrinter.addFeedLine(1);
                                        } catch (Exception exception) {
                                            connectedPrinter.clearCommandBuffer();
                                        }
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    try {
                                        connectedPrinter.addTextAlign(Printer.ALIGN_CENTER);
                                        connectedPrinter.addText("Bitmap Failed");
                                        connectedPrinter.addFeedLine(1);
                                    } catch (Exception exception) {
                                        connectedPrinter.clearCommandBuffer();
                                    }
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            };
                            try {
                                // Picasso's get() downloads the image synchronously, so the bitmap
                                // is added at this exact point in the receipt order. A download
                                // IOException takes the failure branch, which prints a text note
                                // instead.
                                target.onBitmapLoaded(Picasso.get().load(url).get(), Picasso.LoadedFrom.NETWORK);
                            } catch (IOException e) {
                                target.onBitmapFailed(e, null);
                            }
                        }
                        break;
                    case 103: //header
                        connectedPrinter.addTextSize(1,1);
                        line += item.getValue();
                        break;
                    case 201: //item table - replaces the current line
                        StringBuilder headersString = new StringBuilder();
                        // Headers come back untyped and are cast to ItemHeader, each followed by
                        // four spaces. Each invoice detail then adds its quantity, name, price and
                        // subtotal, each followed by three spaces.
                        for(Object header : item.getDetail().getHeaders()) {
                            headersString.append(((ItemHeader) header).getValue()).append("    ");
                        }
                        headersString.append("\n");
                        headersString.append("------------------------------\n");
                        for(InvoiceDetail invoiceDetail : currentInvoice.getDetail()) {
                            headersString.append(invoiceDetail.getQuantity()).append("   ");
                            headersString.append(invoiceDetail.getItemName()).append("   ");
                            headersString.append("$").append(invoiceDetail.getPrice()).append("   ");
                            headersString.append("$").append(invoiceDetail.getSubTotal()).append("   ");
                        }
                        // Replaces the row text rather than appending, so the table is written as
                        // this item's whole row.
                        line = headersString.toString();
                        connectedPrinter.addFeedLine(1);
                        break;
                }
                // A nonzero width lets items share a row; id 24 is always kept out of this. For
                // example, two items of width 50: the first brings the total to 50, gets three
                // spaces, is written and the loop continues. The second brings the total to 100,
                // which is not below 100, so the row ends with a newline and the total resets.
                if(item.getWidth() != 0 && item.getId() != 24) {
                    totalWidth += item.getWidth();
                    if(totalWidth < 100) {
                        //keep the accumulated width so following items stay on the same line
                        line += "   ";
                        connectedPrinter.addText(line);
                        line = "";
                        continue;
                    } else {
                        line += "\n";
                        connectedPrinter.addText(line);
                    }
                } else {
                    // Items with zero width, and the balance item, always print as a full row of
                    // their own.
                    line += "\n";
                    connectedPrinter.addText(line);
                }
                // Only reached when a row ended, so the next item starts a fresh row and a fresh
                // width count.
                line = "";
                totalWidth = 0;
            }
            // The cut with feed is added once, after every template item, so a receipt built
            // without error always ends with a cut.
            connectedPrinter.addCut(Printer.CUT_FEED);
        } catch (Exception e) {
            // Any exception from a buffer command, or from reading invoice fields, discards the
            // partly built receipt. A later attempt therefore starts from an empty buffer.
            connectedPrinter.clearCommandBuffer();
            runOnUiThread(() -> Dialog.getInstance().displayBasicMessage(this,"Unable to Send Data"));
            return false;
        }
        return true;
    }
    /**
     * Print the data and send to printer specified
     * Returns false if the printer is missing, cannot connect or the data cannot be sent
     */
    private boolean printData() {
        // createReceiptData already reported a missing printer, so this returns quietly without
        // another dialog.
        if (connectedPrinter == null) {
            return false;
        }
        // The buffer is cleared when the connection fails. Otherwise the next print would build
        // its receipt on top of the unsent one.
        if (!connectPrinter(printerTarget)) {
            connectedPrinter.clearCommandBuffer();
            return false;
        }
        try {
            // Success here means sendData returned without throwing. This method does not wait for
            // or read any printer status result.
            connectedPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            connectedPrinter.clearCommandBuffer();
            try {
                connectedPrinter.disconnect();
            } catch(Exception exception) {
                //ignore disconnect failure
            }
            return false;
        }
        // A sent job is cleared and disconnected too, so the connection is not held and the next
        // print starts from a fresh buffer and a new connect.
        connectedPrinter.clearCommandBuffer();
        try {
            connectedPrinter.disconnect();
        } catch(Exception exception) {
            //ignore disconnect failure
        }

        return true;
    }
    /**
     * Tries to connect to the printer
     * @param target Printer target
     * @return true if connected - false, otherwise
     */
    private boolean connectPrinter(String target) {
        // A null target is refused before calling connect. Any exception from connect, such as an
        // unreachable printer, is turned into false with no detail kept.
        if(target == null) {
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
