/*
 * Shows the connected store and lets the user pick a store location, a price schedule and a
 * receipt type from single-choice dialogs, keeping each choice as an index field. At creation, if
 * price schedules exist, and again whenever the schedule or receipt type changes,
 * fetchInvoiceTemplate requests the matching invoice template and saves it into the UserData
 * singleton. Meanwhile it shows a loading indicator and removes the print prompt's chevron. Only
 * the reply to the most recent request updates the screen, tracked through latestTemplateCall. The
 * print prompt opens InvoiceSearchActivity for a result, while the menu and back navigation close
 * the screen, the logout item returning a "logout" extra.
 */
package com.fensaro.cleantieprinter.storeControlScreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.UserData;
import com.fensaro.cleantieprinter.services.apiService.ApiServices;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.services.priceScheduleModel.PriceSchedule;
import com.fensaro.cleantieprinter.services.storeModel.StoreInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreHomeActivity extends AppCompatActivity {

    //region Privates
    private TextView storeLocationName;
    private TextView priceSchedule;
    private TextView receiptType;
    private TextView printInvoicePrompt;
    /**
     * Read from UserData at creation and may be null or empty, in which case the schedule prompt
     * gets no listener and no template is fetched.
     */
    private List<PriceSchedule> priceSchedules;
    /**
     * Index into priceSchedules, also used as the pre-checked item of the schedule dialog.
     */
    private int selectedSchedule;
    /**
     * Zero-based index into the six receipt labels; the API gets it plus one, so "Customer Copy"
     * is sent as 1 and "1 Inch Tag" as 6.
     */
    private int selectedReceiptType;
    /**
     * Index into the connected store list, kept equal to UserData's current store location.
     */
    private int selectedStore;
    private ProgressBar templateLoadingIndicator;
    // The latest template request. A reply to an earlier one is ignored.
    private Call<InvoiceTemplate> latestTemplateCall;
    private final int INVOICE_PRINT = 1;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home);

        // Assumes UserData's current store location is a valid index into the connected store
        // list; otherwise get throws IndexOutOfBoundsException.
        StoreInfo connectedStore = UserData.getInstance().getConnectedStoreLocationList().get(UserData.getInstance().getCurrentStoreLocation());
        selectedStore = UserData.getInstance().getCurrentStoreLocation();
        // Built as "name (secondary name)", the same format as the store dialog labels, so a
        // picked label can be reused directly as the title.
        String storeNameTitle = connectedStore.getStoreName() + " (" + connectedStore.getSecondaryName() + ")";
        setTitle(storeNameTitle);

        TextView storeLocationPrompt = findViewById(R.id.storeLocationPrompt);
        storeLocationPrompt.setOnClickListener(view -> displayLocationOptions());

        templateLoadingIndicator = findViewById(R.id.templateLoadingIndicator);

        TextView receiptTypePrompt = findViewById(R.id.receiptTypePrompt);
        receiptTypePrompt.setOnClickListener(view -> displayReceiptTypes());

        storeLocationName = findViewById(R.id.storeLocation);
        storeLocationName.setText(storeNameTitle);
        priceSchedule = findViewById(R.id.priceSchedule);
        receiptType = findViewById(R.id.receiptType);

        printInvoicePrompt = findViewById(R.id.printInvoicePrompt);
        printInvoicePrompt.setOnClickListener(view -> {
            //display window to search the invoice number
            Intent searchInvoice = new Intent(this, InvoiceSearchActivity.class);
            // INVOICE_PRINT is the request code that tags the search screen's result.
            startActivityForResult(searchInvoice, INVOICE_PRINT);
            overridePendingTransition(R.anim.enter, R.anim.stay_put);
        });

        priceSchedules = UserData.getInstance().getPriceSchedules();
        // With at least one schedule, the first schedule and the first receipt type are the
        // defaults, and the initial fetch below uses schedule 0 with receipt type 1.
        if(priceSchedules != null && priceSchedules.size() != 0){
            priceSchedule.setText(priceSchedules.get(0).getSchedDesc());
            selectedSchedule = 0;
            selectedReceiptType = 0;

            TextView priceSchedulePrompt = findViewById(R.id.priceSchedulePrompt);
            // Attached only in this branch, which keeps displayPriceSchedules from ever iterating
            // a null list.
            priceSchedulePrompt.setOnClickListener(view -> displayPriceSchedules());

            //fetch the invoice template
            fetchInvoiceTemplate(Integer.toString(priceSchedules.get(selectedSchedule).getSchedId()), selectedReceiptType+1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.invoice_search, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_logout){
            Intent result = new Intent();
            result.putExtra("logout", true);
            // Tells the calling screen that the user asked to log out.
            setResult(Activity.RESULT_OK, result);
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        }else{
            // Any other item just closes the screen without setting a result.
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Same slide-out transition as the menu paths.
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
    }

    private void displayLocationOptions(){
        //get all the store into an array of string
        List<String> storeLocations = new ArrayList<>();
        for(StoreInfo store : UserData.getInstance().getConnectedStoreLocationList()){
            storeLocations.add(store.getStoreName() + " (" + store.getSecondaryName() + ")");
        }
        // The zero-length array only supplies the type; toArray allocates one of the right size.
        String[] items = storeLocations.toArray(new String[0]);

        new MaterialDialog.Builder(this)
                .title("Choose a Store Location")
                .items(items)
                .buttonsGravity(GravityEnum.START)
                .itemsCallbackSingleChoice(selectedStore, (dialog, itemView, which, text) -> {
                    // which is the position of the picked label, and since labels are built in
                    // list order it is also the store's index.
                    if(text != null){
                        storeLocationName.setText(text.toString());
                        selectedStore = which;

                        //set the new store location
                        UserData.getInstance().setCurrentStoreLocation(selectedStore);

                        //set the new store title
                        setTitle(text.toString());
                    }
                    return true;
                })
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .negativeColor(getColor(R.color.failure))
                .negativeText(getString(R.string.cancel))
                .show();
    }

    /**
     * Labels are built in priceSchedules order, so the picked position indexes straight back into
     * that list.
     */
    private void displayPriceSchedules(){
        //get all the price schedules in an array of string
        List<String> schedules = new ArrayList<>();
        for(PriceSchedule schedule : priceSchedules){
            schedules.add(schedule.getSchedDesc());
        }
        String[] items = schedules.toArray(new String[0]);

        new MaterialDialog.Builder(this)
                .title("Choose a Price Schedule")
                .items(items)
                .buttonsGravity(GravityEnum.START)
                .itemsCallbackSingleChoice(selectedSchedule, (dialog, itemView, which, text) -> {
                    if(text != null){
                        priceSchedule.setText(text.toString());
                        // The new index is set before fetching, so the request below uses the
                        // newly picked schedule's id.
                        selectedSchedule = which;

                        //fetch the template for the print
                        fetchInvoiceTemplate(Integer.toString(priceSchedules.get(selectedSchedule).getSchedId()), selectedReceiptType+1);

                        //display loading
                        templateLoadingIndicator.setVisibility(View.VISIBLE);
                        // Drops the trailing chevron until a template arrives; the success path
                        // restores it.
                        printInvoicePrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.text_box_search), null, null, null);

                    }
                    return true;
                })
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .negativeColor(getColor(R.color.failure))
                .negativeText(getString(R.string.cancel))
                .show();
    }

    /**
     * schedId is the schedule id as a string and receiptType is the one-based receipt number.
     */
    private void fetchInvoiceTemplate(String schedId, int receiptType){
        String accessToken = UserData.getInstance().getAccessToken();
        // A new client is built on every call, and the access token travels as a Bearer
        // authorization value.
        Call<InvoiceTemplate> templateRequestCall = new ApiServices().getRetrofit("https://api.invoice-service.example/")
                .fetchInvoiceTemplate(schedId, "Bearer " + accessToken, receiptType);
        // Recorded before enqueueing so each callback can check whether a newer request has
        // replaced its own. For example, if schedule A is requested and then schedule B, a late
        // reply for A sees latestTemplateCall pointing at B's call and returns without touching
        // the views.
        latestTemplateCall = templateRequestCall;
        templateRequestCall.enqueue(new Callback<InvoiceTemplate>() {
            @Override
            public void onResponse(Call<InvoiceTemplate> call, Response<InvoiceTemplate> response) {
                if(templateRequestCall != latestTemplateCall){
                    return;
                }
                // Any status other than 200, other 2xx codes included, only hides the indicator
                // and leaves the chevron off.
                if(response.code() != 200){
                    Log.w("STORE", "Error receiving store info", null);
                    templateLoadingIndicator.setVisibility(View.INVISIBLE);
                }else{
                    // A 200 with a parsed body is the only path that restores the chevron and
                    // stores a template.
                    if(response.body() != null){
                        Log.w("STORE", "Error receiving store info", null);
                        //stop loading
                        templateLoadingIndicator.setVisibility(View.INVISIBLE);
                        printInvoicePrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.text_box_search), null, getDrawable(R.drawable.chevron_right), null);

                        //save the template
                        InvoiceTemplate template = response.body();
                        // Replaces any template saved by an earlier fetch.
                        UserData.getInstance().setInvoiceTemplate(template);
                    }else{
                        // A 200 with no body is handled like an error status.
                        Log.w("STORE", "Error receiving store info", null);
                        templateLoadingIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<InvoiceTemplate> call, Throwable error) {
                // Logged before the staleness check, so failures of replaced requests are still
                // recorded.
                Log.w("STORE", "Error receiving store info", error);
                // A stale failure must not hide the indicator that the current request is still
                // showing.
                if(templateRequestCall != latestTemplateCall){
                    return;
                }

                //stop loading
                templateLoadingIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The fixed order of these labels defines the receipt numbers sent to the API, so inserting or
     * reordering entries changes which template is fetched.
     */
    private void displayReceiptTypes(){
        //get all the receipt types in an array of string
        List<String> receiptTypes = new ArrayList<>();
        receiptTypes.add("Customer Copy");
        receiptTypes.add("Store Copy");
        receiptTypes.add("Customer Q Ticket");
        receiptTypes.add("Store Q Ticket");
        receiptTypes.add("1/2 Inch Tag");
        receiptTypes.add("1 Inch Tag");
        String[] items = receiptTypes.toArray(new String[0]);

        new MaterialDialog.Builder(this)
                .title("Choose a Receipt Type")
                .items(items)
                .buttonsGravity(GravityEnum.START)
                .itemsCallbackSingleChoice(selectedReceiptType, (dialog, itemView, which, text) -> {
                    if(text != null){
                        receiptType.setText(text.toString());
                        // The choice is kept even when there are no schedules, so a later schedule
                        // pick would still use it.
                        selectedReceiptType = which;
                        // With no price schedules there is no template to fetch for this choice.
                        if(priceSchedules == null || priceSchedules.size() == 0){
                            return true;
                        }

                        //fetch the template for the print
                        fetchInvoiceTemplate(Integer.toString(priceSchedules.get(selectedSchedule).getSchedId()), selectedReceiptType+1);

                        //display loading
                        templateLoadingIndicator.setVisibility(View.VISIBLE);
                        // Same loading state as a schedule change, until the reply for this
                        // request arrives.
                        printInvoicePrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.text_box_search), null, null, null);

                    }
                    return true;
                })
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .negativeColor(getColor(R.color.failure))
                .negativeText(getString(R.string.cancel))
                .show();
    }
}
