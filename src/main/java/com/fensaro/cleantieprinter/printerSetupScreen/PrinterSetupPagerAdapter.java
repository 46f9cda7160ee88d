package com.fensaro.cleantieprinter.printerSetupScreen;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fensaro.cleantieprinter.R;

/**
 * This {@link FragmentPagerAdapter} hosts the {@link ConnectNearbyFragment},
 * {@link ConnectNFCFragment}, and {@link ConnectQRCodeFragment} fragments for
 * the {@link ViewPager} in the {@link PrinterSetupActivity}.
 */
public class PrinterSetupPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are indexed by tab position and must stay in the same order as getItem and the icons
     * set in PrinterSetupActivity.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_nearby, R.string.tab_nfc, R.string.tab_qr_code};
    private final Context mContext;
    //the three main fragments containing different ways of connecting to a receipt printer
    private final ConnectNearbyFragment connectNearbyFragment;
    private final ConnectNFCFragment connectNFCFragment;
    private final ConnectQRCodeFragment connectQRCodeFragment;

    /**
     * Constructor for the {@link PrinterSetupPagerAdapter}.
     * @param context the parent {@link Context} in which this adapter is created.
     * @param fm the {@link FragmentManager} for the parent {@link Activity}.
     */
    public PrinterSetupPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible fragment reaches the resumed state; the others stop
        // at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;

        // Each fragment is created once and kept, so displayAvailablePrinters and
        // clearPrinterResults always reach this one nearby instance. After a rotation or process
        // death the fragment manager restores the old fragments and the pager shows those without
        // calling getItem, so a restored nearby fragment is the one kept.
        ConnectNearbyFragment restoredNearbyFragment = null;
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof ConnectNearbyFragment) {
                restoredNearbyFragment = (ConnectNearbyFragment) fragment;
            }
        }
        connectNearbyFragment = restoredNearbyFragment != null ? restoredNearbyFragment : new ConnectNearbyFragment();
        connectNFCFragment = new ConnectNFCFragment();
        connectQRCodeFragment = new ConnectQRCodeFragment();
    }

    /**
     * Returns the correct {@link Fragment} based on the current position.
     * @param position the current position of the {@link Fragment} to be displayed.
     * @return the {@link Fragment} to be displayed.
     */
    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                return connectNearbyFragment;
            case 1:
                return connectNFCFragment;
            case 2:
                return connectQRCodeFragment;
            // Any position outside 0 to 2 falls back to the nearby fragment.
            default:
                return connectNearbyFragment;
        }
    }

    /**
     * Returns the correct {@link CharSequence} for the Title string based on the current
     * position.
     * @param position the current position to get the correct Title string.
     * @return the {@link CharSequence} for the correct {@link Fragment} title to be displayed.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are not range-checked here; anything outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    /**
     * This method provides a list of discovered printers for this activity to display for selection.
     * @param printerName the printer model and name as shown to the user
     * @param printerTarget the name of the printer for connection
     * @param printerIpAddress the IP address of the printer if known
     * @param printerMacAddress the MAC address of the printer if known
     * @param printerBdAddress the BD address of the printer if known
     */
    public void displayAvailablePrinters(String printerName, String printerTarget, String printerIpAddress, String printerMacAddress, String printerBdAddress){
        // Only the nearby fragment lists discovered printers; the NFC and QR code tabs are not
        // updated.
        connectNearbyFragment.displayPrinters(printerName, printerTarget, printerIpAddress, printerMacAddress, printerBdAddress);
    }

    /**
     * This method clears the discovered printers shown in the nearby fragment.
     */
    public void clearPrinterResults(){
        connectNearbyFragment.clearPrinterResults();
    }

    /**
     * Returns the number of {@link Fragment}s to be shown.
     * @return the number of {@link Fragment}s to be shown.
     */
    @Override
    public int getCount() {
        // Must match the length of TAB_TITLES and the cases in getItem.
        return 3;
    }
}
