/*
 * Checks the Wi-Fi and Bluetooth setup guides. Tapping the model prompt opens a list of fixed
 * length. Choosing an entry writes the model name into the prompt and fills the pager with that
 * model's images from PrinterImages. The Wi-Fi guide reopens its list with the last choice
 * selected. The two lists differ in length, so the same model sits at position 9 in one and 7 in
 * the other.
 */
package com.fensaro.cleantieprinter;

import static com.fensaro.cleantieprinter.TestSupport.choose;
import static com.fensaro.cleantieprinter.TestSupport.latestDialog;
import static com.fensaro.cleantieprinter.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fensaro.cleantieprinter.constants.PrinterImages;
import com.fensaro.cleantieprinter.otherSetupScreens.BluetoothSetupActivity;
import com.fensaro.cleantieprinter.otherSetupScreens.WifiSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi and Bluetooth setup guides: a model's images in the pager. */
@RunWith(RobolectricTestRunner.class)
public class SetupGuideTest {

    /** Opens the model list and checks how many models it offers. */
    private static void assertModelCount(Activity guide, int count) {
        guide.findViewById(R.id.printerModelPrompt).performClick();
        // getItems counts the entries of the newest dialog; dismissing it keeps it from being
        // taken as the latest dialog on the next tap.
        assertEquals(count, latestDialog().getItems().size());
        latestDialog().dismiss();
    }

    /** Picks the model at position and checks the prompt and the pager's pages. */
    private static void assertModelShows(Activity guide, int position, String model, int[] images) {
        guide.findViewById(R.id.printerModelPrompt).performClick();
        choose(position);
        assertEquals(model, text(guide, R.id.printerModelPrompt));
        ViewPager pager = guide.findViewById(R.id.printerModelViewPager);
        // Idling lets the pager build its pages before the page count and the first image are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(images.length, pager.getAdapter().getCount());
        ImageView firstPage = pager.getChildAt(0).findViewById(R.id.printer_image);
        // getCreatedFromResId reports the resource the drawable was loaded from, so the first page
        // must show the model's first image.
        assertEquals(images[0], shadowOf(firstPage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wifiGuideShowsTheChosenModelAndRemembersIt() {
        WifiSetupActivity wifi = Robolectric.buildActivity(WifiSetupActivity.class).setup().get();
        assertModelCount(wifi, 14);

        assertModelShows(wifi, 9, "TM-T70", PrinterImages.tm_t70);
        wifi.findViewById(R.id.printerModelPrompt).performClick();
        // Reopening the list must show the earlier choice, position 9, as selected.
        assertEquals(9, latestDialog().getSelectedIndex());
        latestDialog().dismiss();
        assertModelShows(wifi, 0, "TM-m10", PrinterImages.tm_m10);
    }

    @Test
    public void bluetoothGuideShowsTheChosenModel() {
        BluetoothSetupActivity bluetooth = Robolectric.buildActivity(BluetoothSetupActivity.class).setup().get();
        assertModelCount(bluetooth, 12);

        assertModelShows(bluetooth, 7, "TM-T70", PrinterImages.tm_t70);
        assertModelShows(bluetooth, 11, "TM-H6000", PrinterImages.tm_h6000);
    }
}
