package com.fensaro.cleantieprinter;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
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

    /**
     * Drags a finger down the layout, as a pull-to-refresh does. The spinner shows; the refresh
     * listener, which the spinner's animation calls when it ends on a drawn screen, is then called.
     */
    static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long start = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 1000; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a view below root shows exactly this text (a dialog's message, a snackbar). */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
        RecyclerView list = latestDialog().getRecyclerView();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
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
