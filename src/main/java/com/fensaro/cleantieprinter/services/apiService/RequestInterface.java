package com.fensaro.cleantieprinter.services.apiService;

import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.services.priceScheduleModel.PriceSchedule;
import com.fensaro.cleantieprinter.services.storeModel.Invoice;
import com.fensaro.cleantieprinter.services.storeModel.LoginResponse;
import com.fensaro.cleantieprinter.services.storeModel.StoreInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface to define requests to retrofit library
 */
public interface RequestInterface {
    /**
     * Sends the three values as a form body. Only this call carries the fixed Accept header.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("auth")
    Call<LoginResponse> login(@Field("grant_type") String grantType, @Field("username") String userName, @Field("password") String password);

    /**
     * Callers pass the Authorization value on each call. Retrofit leaves the header out when the
     * value is null.
     */
    @GET("store")
    Call<List<StoreInfo>> fetchStoreInfo(@Header("Authorization") String authorization);

    @GET("schedule")
    Call<List<PriceSchedule>> fetchInvoiceSchedules(@Header("Authorization") String authorization);

    /**
     * The schedule id fills the templateId segment. With encoded = true it is inserted without URL
     * escaping, so a slash in it adds a path level. The receipt type goes out as schedid.
     */
    @GET("tms/getprintTemplate/{templateId}")
    Call<InvoiceTemplate> fetchInvoiceTemplate(@Path(value = "templateId", encoded = true) String schedId, @Header("Authorization") String authorization, @Query("schedid") int receiptType);

    /**
     * The int query value is always sent. An unset caller value goes out as 0.
     */
    @GET("invoice/{storeId}")
    Call<Invoice> fetchInvoice(@Path(value = "storeId", encoded = true) String storeId, @Header("Authorization") String authorization, @Query("invid") int invid);
}
