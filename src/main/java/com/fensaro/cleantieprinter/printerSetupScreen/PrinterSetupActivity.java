package com.fensaro.cleantieprinter.printerSetupScreen;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fensaro.cleantieprinter.R;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.google.android.material.tabs.TabLayout;

/**
 * This {@link AppCompatActivity} is used to search out and connect to a Receipt printer.
 */
public class PrinterSetupActivity extends AppCompatActivity {
    //the permission request code
    private final int REQUEST_PERMISSION = 1;
    //the tab layout containing the multiple fragments to show printer connection type
    private TabLayout printerSetupTabLayout;
    //the adapter containing the three fragments of options for connecting to a printer
    private PrinterSetupPagerAdapter printerSetupAdapter;
    //the current filter being used to search for printers
    private FilterOption mFilterOption = null;
    //the current discovery listener used to listen in on new printers
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        // Discovery results come from the SDK; the view update is posted to the UI thread because
        // it changes list views.
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            //add the discovered printer to the view pager of options
            runOnUiThread(() -> printerSetupAdapter.displayAvailablePrinters(deviceInfo.getDeviceName(), deviceInfo.getTarget(),
                    deviceInfo.getIpAddress(), deviceInfo.getMacAddress(), deviceInfo.getBdAddress()));
        }
    };

    /**
     * This method is called once upon startup to the activity.
     * This method is used to setup the {@link PrinterSetupPagerAdapter} for
     * the {@link ViewPager} to show all of the options to connect to a printer
     * @param savedInstanceState the stored state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setup);
        printerSetupTabLayout = findViewById(R.id.printerSetupTabLayout);

        ViewPager printerSetupViewPager = findViewById(R.id.printerSetupViewPager);
        printerSetupAdapter = new PrinterSetupPagerAdapter(this, getSupportFragmentManager());
        printerSetupViewPager.setAdapter(printerSetupAdapter);
        // A limit of 3 keeps all three tab fragments alive, so the nearby fragment's views exist
        // while another tab is shown and results can still be added to it.
        printerSetupViewPager.setOffscreenPageLimit(3);
        printerSetupTabLayout.setupWithViewPager(printerSetupViewPager);
        // Icons are set by tab index after setupWithViewPager creates the tabs; the order must
        // match getItem: 0 nearby, 1 NFC, 2 QR code.
        printerSetupTabLayout.getTabAt(0).setIcon(R.drawable.cellphone_wireless);
        printerSetupTabLayout.getTabAt(1).setIcon(R.drawable.nfc);
        printerSetupTabLayout.getTabAt(2).setIcon(R.drawable.qrcode);
        // Discovery starts only after the pager adapter exists, because results are forwarded to
        // it.
        searchForPrinters();

    }

    /**
     * This method handles the back button on the Action Bar
     * @param item the selected item in the Action Bar Menu
     * @return whether or not a selection has been made
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item ends the screen: discovery stops, the activity finishes and the exit
        // animation plays.
        stopPrinterSearch();
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);    //defines the exit animation
        return true;
    }

    /**
     * This method handles the back button navigation
     */
    @Override
    public void onBackPressed() {
        stopPrinterSearch();
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);    //defines the exit animation
    }

    /**
     * This method is called once the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery.stop is retried while it reports ERR_PROCESSING; any other error ends the loop
        // and teardown continues.
        while (true) {
            try {
                Discovery.stop();
            }
            catch (Epos2Exception e) {
                if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                    continue;
                }
            }
            break;
        }

        // Clearing these after stopping drops this activity's references to them.
        mFilterOption = null;
        mDiscoveryListener = null;
    }

    /**
     * This method searches out for available printers using the EpsonEpos SDK
     */
    private void searchForPrinters() {
        // The search is limited to printers, filtered by name.
        mFilterOption = new FilterOption();
        mFilterOption.setDeviceType(Discovery.TYPE_PRINTER);
        mFilterOption.setEpsonFilter(Discovery.FILTER_NAME);
        //try to start the printer search
        try {
            Discovery.start(getApplicationContext(), mFilterOption, mDiscoveryListener);
        }
        catch (Exception e) {
            // A failure to start is only shown as a toast; no retry is made.
            Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method stops the search for printers using the EpsonEpos SDK
     */
    public void stopPrinterSearch() {
        // Same retry as in onDestroy, but any other error returns early and leaves the filter and
        // listener set.
        while (true) {
            try {
                Discovery.stop();
            }
            catch (Epos2Exception e) {
                if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                    continue;
                }
                return;
            }
            break;
        }

        mFilterOption = null;
        mDiscoveryListener = null;
    }

    /**
     * This method clears any previously found printers and starts up a new
     * search for printers using the EpsonEpos SDK
     */
    public void restartPrinterSearch() {
        while (true) {
            try {
                Discovery.stop();
            }
            catch (Epos2Exception e) {
                if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                    continue;
                }
                Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        }
        // Old results are cleared only once the previous search has stopped; if stopping fails the
        // method returns before clearing.
        printerSetupAdapter.clearPrinterResults();
        //try to start the printer search as described in another method above
        try {
            // Starts again with the filter and listener held in the fields.
            Discovery.start(getApplicationContext(), mFilterOption, mDiscoveryListener);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
        }
    }
}
