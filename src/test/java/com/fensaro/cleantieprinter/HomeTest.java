/*
 * Drives the home screen under Robolectric. Each link, and the settings menu item, must start its
 * screen with the expected enter animation. The store card must open the login dialog when logged
 * out, and each printer control screen must close on back or up. It also checks that the status
 * screen's pull-to-refresh ends its spinner and that selecting the printer setup screen's second
 * tab shows an attached page. setUp clears UserData before building a fresh home screen, so no
 * login or printer left by another test changes what the links do.
 */
package com.fensaro.cleantieprinter;

import static com.fensaro.cleantieprinter.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fensaro.cleantieprinter.otherSetupScreens.BluetoothSetupActivity;
import com.fensaro.cleantieprinter.otherSetupScreens.WifiSetupActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterFirmwareActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterOperationsActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterSettingsActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterStatusActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterTestActivity;
import com.fensaro.cleantieprinter.printerSetupScreen.PrinterSetupActivity;
import com.fensaro.cleantieprinter.settingsScreen.SettingsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The home screen's links and the printer control screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;

    @Before
    public void setUp() {
        TestSupport.resetUserData();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only the
     * screen started by this click; the animation checked is the one most recently passed to
     * overridePendingTransition.
     */
    private void assertOpens(int link, Class<? extends Activity> screen) {
        home.findViewById(link).performClick();
        ShadowActivity shadowHome = shadowOf(home);
        assertEquals(screen.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.enter, shadowHome.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void linksOpenTheirScreens() {
        assertOpens(R.id.printerStatusLink, PrinterStatusActivity.class);
        assertOpens(R.id.printerSettingsLink, PrinterSettingsActivity.class);
        assertOpens(R.id.printerOperationsLink, PrinterOperationsActivity.class);
        assertOpens(R.id.printerTestLink, PrinterTestActivity.class);
        assertOpens(R.id.printerFirmwareLink, PrinterFirmwareActivity.class);
        assertOpens(R.id.printerWifiSetupLink, WifiSetupActivity.class);
        assertOpens(R.id.printerBluetoothSetupLink, BluetoothSetupActivity.class);
        assertOpens(R.id.printerSetupLink, PrinterSetupActivity.class);

        // The settings item goes straight to onOptionsItemSelected, so no menu has to be inflated;
        // it expects bottom_up rather than enter.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.bottom_up, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void storeCardOpensTheLoginDialogWhenLoggedOut() {
        home.findViewById(R.id.storeLoginLink).performClick();
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().getCustomView().findViewById(R.id.userName));
        // Null means no screen was started: while logged out, the card shows the dialog in place
        // of the store home.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Back, or the up button, closes each printer control screen with the slide-out animation. */
    @Test
    public void controlScreensCloseOnBackAndUp() {
        Class<?>[] screens = {PrinterStatusActivity.class, PrinterSettingsActivity.class,
                PrinterOperationsActivity.class, PrinterFirmwareActivity.class, PrinterTestActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Class<AppCompatActivity> type = (Class<AppCompatActivity>) screen;
            AppCompatActivity byBack = Robolectric.buildActivity(type).setup().get();
            // DISPLAY_HOME_AS_UP is a bit flag, so it is masked out of the display options; a
            // nonzero result means the up arrow is shown.
            assertTrue(screen.getName(), (byBack.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            byBack.onBackPressed();
            assertTrue(screen.getName(), byBack.isFinishing());
            // Only the back path checks the exit animation; the up path checks just that the
            // screen finishes.
            assertEquals(R.anim.right_to_left, shadowOf(byBack).getPendingTransitionExitAnimationResourceId());

            // A second instance is built because the first is already finishing.
            AppCompatActivity byUp = Robolectric.buildActivity(type).setup().get();
            // android.R.id.home is the item id the action bar reports for the up arrow.
            byUp.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.getName(), byUp.isFinishing());
        }
    }

    @Test
    public void statusPullToRefreshEndsItsSpinner() throws Exception {
        PrinterStatusActivity status = Robolectric.buildActivity(PrinterStatusActivity.class).setup().get();
        SwipeRefreshLayout refresh = status.findViewById(R.id.statusRefreshLayout);
        // The spinner must already be off when control returns from the pull.
        TestSupport.pullDown(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void nfcTabShowsItsPage() {
        PrinterSetupActivity setup = Robolectric.buildActivity(PrinterSetupActivity.class).setup().get();
        ViewPager pager = setup.findViewById(R.id.printerSetupViewPager);
        // Idling runs tasks queued on the main thread, so the pager's pages exist before a tab is
        // chosen; the second idle applies the tab change before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        setup.<TabLayout>findViewById(R.id.printerSetupTabLayout).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Fragment index 1 is taken as the second tab's page; isAttachedToWindow shows it is in
        // the view hierarchy, not only created.
        View nfcPage = setup.getSupportFragmentManager().getFragments().get(1).getView();
        assertNotNull(nfcPage);
        assertEquals(View.VISIBLE, nfcPage.getVisibility());
        assertTrue(nfcPage.isAttachedToWindow());
    }
}
