/*
 * Holds the app-wide session in one eagerly created instance: the access token, the store list
 * with its chosen index and id, price schedules, invoice template, theme and language, plus the
 * connected printer with its target, addresses and model. Screens read and write these fields
 * through plain accessors with no locking, so values are shared by reference and each setter
 * simply replaces the previous value. fetchPriceSchedules is the only method with logic. It reads
 * the token field at the moment it is called, so the token must be set first.
 */
package com.fensaro.cleantieprinter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.fensaro.cleantieprinter.services.apiService.ApiServices;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.services.priceScheduleModel.PriceSchedule;
import com.fensaro.cleantieprinter.services.storeModel.StoreInfo;
import com.epson.epos2.printer.Printer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserData {
    public static synchronized UserData getInstance(){
        return singleton;
    }
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static final UserData singleton = new UserData();

    private String accessToken;
    /**
     * Replaced as a whole by MainActivity after each successful store fetch. currentStoreLocation
     * is an index into this list and is set to 0 at the same time.
     */
    private List<StoreInfo> connectedStoreLocationList;
    /**
     * 0 means no store, matching the default MainActivity uses when it reads the saved id.
     */
    private int connectedStoreId;
    private int currentStoreLocation;
    private List<PriceSchedule> priceSchedules;
    private InvoiceTemplate invoiceTemplate;
    /**
     * Holds "Light", "Dark" or "Auto" as set by MainActivity, or null if an unknown value was
     * saved; Dialog treats null as light.
     */
    private String appTheme;
    private String displayLanguage;

    private Printer connectedPrinter;
    private String printerTarget;
    private String printerIpAddress;
    private String printerMacAddress;
    private String printerBdAddress;
    private String printerModel;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<StoreInfo> getConnectedStoreLocationList() {
        return connectedStoreLocationList;
    }

    public void setConnectedStoreLocationList(List<StoreInfo> connectedStoreLocationList) {
        this.connectedStoreLocationList = connectedStoreLocationList;
    }

    public int getCurrentStoreLocation() {
        return currentStoreLocation;
    }

    public void setCurrentStoreLocation(int currentStoreLocation) {
        this.currentStoreLocation = currentStoreLocation;
    }

    public int getConnectedStoreId() {
        return connectedStoreId;
    }

    public void setConnectedStoreId(int connectedStoreId) {
        this.connectedStoreId = connectedStoreId;
    }

    public List<PriceSchedule> getPriceSchedules() {
        return priceSchedules;
    }

    public void setPriceSchedules(List<PriceSchedule> priceSchedules) {
        this.priceSchedules = priceSchedules;
    }

    public InvoiceTemplate getInvoiceTemplate() {
        return invoiceTemplate;
    }

    public void setInvoiceTemplate(InvoiceTemplate invoiceTemplate) {
        this.invoiceTemplate = invoiceTemplate;
    }

    public String getAppTheme() {
        return appTheme;
    }

    public void applyTheme(String appTheme) {
        this.appTheme = appTheme;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    public Printer getConnectedPrinter() {
        return connectedPrinter;
    }

    public void setConnectedPrinter(Printer connectedPrinter) {
        this.connectedPrinter = connectedPrinter;
    }

    public String getPrinterTarget() {
        return printerTarget;
    }

    public void setPrinterTarget(String printerTarget) {
        this.printerTarget = printerTarget;
    }

    public String getPrinterIpAddress() {
        return printerIpAddress;
    }

    public void setPrinterIpAddress(String printerIpAddress) {
        this.printerIpAddress = printerIpAddress;
    }

    public String getPrinterMacAddress() {
        return printerMacAddress;
    }

    public void setPrinterMacAddress(String printerMacAddress) {
        this.printerMacAddress = printerMacAddress;
    }

    public String getPrinterBdAddress() {
        return printerBdAddress;
    }

    public void setPrinterBdAddress(String printerBdAddress) {
        this.printerBdAddress = printerBdAddress;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    /**
     * Requests price schedules asynchronously and gives callers no result, so they must read
     * getPriceSchedules later. Only a 200 reply with a non-empty list replaces the stored
     * schedules. Errors, failures and empty lists only log and keep whatever was stored before,
     * which is null until the first success.
     */
    public void fetchPriceSchedules(){
        ApiServices apiServices = new ApiServices();

        Call<List<PriceSchedule>> call = apiServices.getRetrofit("https://api.storeservice.example/")
                .fetchInvoiceSchedules("Bearer " + accessToken);

        call.enqueue(new Callback<List<PriceSchedule>>() {
            @Override
            public void onResponse(@NonNull Call<List<PriceSchedule>> call, @NonNull Response<List<PriceSchedule>> response) {
                if (response.code() != 200){
                    Log.w("STORE", "Error receiving store info");
                }
                else if (response.body() != null) {
                    Log.w("STORE", "Error receiving store info");
                    List<PriceSchedule> priceScheduleList = response.body();
                    if (priceScheduleList == null || priceScheduleList.size() == 0)
                        return;
                    priceSchedules = priceScheduleList;
                }
                else {
                    Log.w("STORE", "Error receiving store info");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PriceSchedule>> call, @NonNull Throwable t) {
                Log.w("STORE", "Error receiving store info", t);
            }
        });
    }
}
