package com.fensaro.cleantieprinter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import storeservice.StoreService;

/** What the tests share: the store service from stubs/, waiting for replies, picking in a dialog. */
final class TestSupport {
    private static StoreService storeService;

    /** Starts the store service once and points the app at it. */
    static void useStoreService() throws IOException {
        if (storeService == null) {
            storeService = new StoreService(0, Paths.get("stubs/store-service/data"));
        }
        System.setProperty("cleantie.api.url", storeService.url());
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the item at position in the latest list dialog. */
    static void choose(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getRecyclerView().getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears what an earlier test left in the app's singleton. */
    static void resetUserData() {
        UserData user = UserData.getInstance();
        user.setAccessToken(null);
        user.setConnectedStoreLocationList(null);
        user.setCurrentStoreLocation(0);
        user.setConnectedStoreId(0);
        user.setPriceSchedules(null);
        user.setInvoiceTemplate(null);
        user.applyTheme(null);
        user.setPrinterTarget(null);
        user.setPrinterModel(null);
    }
}
