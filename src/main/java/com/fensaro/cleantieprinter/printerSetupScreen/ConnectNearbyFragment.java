package com.fensaro.cleantieprinter.printerSetupScreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * This {@link Fragment} implements the "Connect Nearby" functionality
 */
public class ConnectNearbyFragment extends Fragment {
    //the request code used when asking for the Bluetooth permission
    private final int REQUEST_PERMISSION = 1;
    //the current list of discovered printers
    private ArrayList<String> discoveredPrinters = new ArrayList<>();
    //the list of connection targets for the discovered printers
    private ArrayList<String> printerTargets = new ArrayList<>();
    //the list of ip addresses for the discovered printers
    private ArrayList<String> printerIpAddresses = new ArrayList<>();
    //the list of mac addresses for the discovered printers
    private ArrayList<String> printerMacAddresses = new ArrayList<>();
    //the list of bd addresses for the discovered printers
    private ArrayList<String> printerBdAddresses = new ArrayList<>();
    //the type of connection for the discovered printers
    private ArrayList<Integer> connectionTypes = new ArrayList<>();
    //the adapter defining the format for the discovered printers list view
    private PrinterListAdapter adapter;
    //the list view containing the discovered printers
    private ListView printerListView;
    //the refresh layout attached to the list view showing which printers to connect to
    private SwipeRefreshLayout connectNearbyRefreshLayout;

    /**
     * Empty Constructor
     */
    public ConnectNearbyFragment() {
    }

    /**
     * Called after the {@link Fragment} is instantiated.
     * @param inflater the {@link LayoutInflater} to use to inflate the root view.
     * @param container the {@link ViewGroup} containing all of the views in this {@link Fragment}.
     * @param savedInstanceState the stored state of the {@link Fragment} before the Device rotation event
     * @return the root view of all other UI elements to be placed in this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect_nearby, container, false);
    }


    /**
     * This method is called after the fragment's view is created
     * The method is used to find the list view of all printers on the network
     * @param view the root view of all UI elements in this fragment
     * @param savedInstanceState the stored state of the fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        printerListView = view.findViewById(R.id.printerListView);
        connectNearbyRefreshLayout = view.findViewById(R.id.connectNearbySwipeRefresh);
        connectNearbyRefreshLayout.setColorSchemeColors(getActivity().getColor(R.color.colorPrimary));
        // Pulling down the list restarts discovery through the host activity, so this fragment
        // must be hosted by PrinterSetupActivity or the cast fails.
        connectNearbyRefreshLayout.setOnRefreshListener(()->((PrinterSetupActivity)getActivity()).restartPrinterSearch());
        // The spinner stays visible until displayPrinters reports the first printer.
        connectNearbyRefreshLayout.setRefreshing(true);
        // The adapter keeps these same list objects, so adding to or clearing them here and then
        // calling notifyDataSetChanged is what updates the rows.
        adapter = new PrinterListAdapter(getActivity(), discoveredPrinters,
                printerTargets, printerIpAddresses, printerMacAddresses, printerBdAddresses, connectionTypes);
        printerListView.setAdapter(adapter);

        // The position indexes every parallel list at once, so each list must hold one entry per
        // row, in the same order.
        printerListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The chosen printer's details go into the shared UserData singleton; the result
            // intent carries no extras, so these stored values are the only record of the choice.
            UserData.getInstance().setPrinterTarget(printerTargets.get(position));
            UserData.getInstance().setPrinterIpAddress(printerIpAddresses.get(position));
            UserData.getInstance().setPrinterMacAddress(printerMacAddresses.get(position));
            UserData.getInstance().setPrinterBdAddress(printerBdAddresses.get(position));
            UserData.getInstance().setPrinterModel(discoveredPrinters.get(position));

            // Pass back to the Start Activity function to connect to this printer
            Toast.makeText(getActivity(), "Successfully Connected", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            // RESULT_OK tells the activity that started this screen that a printer was chosen.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            // Called after finish() so this exit animation replaces the default transition.
            getActivity().overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);    //defines the exit animation
        });

        requestPermissions();
        ((PrinterSetupActivity) getActivity()).restartPrinterSearch();
    }

    /**
     * Method clears any currently discovered printers and updates the list view
     */
    public void clearPrinterResults() {
        // These lists are cleared together so the remaining entries stay aligned by index.
        discoveredPrinters.clear();
        printerTargets.clear();
        printerIpAddresses.clear();
        printerMacAddresses.clear();
        printerBdAddresses.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Callback to provide a list of discovered printers for this activity to display for selection.
     * @param printerModelAndName the printer model and name as shown to the user
     * @param printerTarget the name of the printer for connection
     * @param printerIpAddress the IP address of the printer if known
     * @param printerMacAddress the MAC address of the printer if known
     * @param printerBdAddress the BD address of the printer if known
     */
    public void displayPrinters(String printerModelAndName, String printerTarget, String printerIpAddress, String printerMacAddress, String printerBdAddress) {
        // One entry is appended to each list in the same order, so index i in every list describes
        // the same printer. A printer reported twice becomes two rows.
        discoveredPrinters.add(printerModelAndName);
        printerTargets.add(printerTarget);
        printerIpAddresses.add(printerIpAddress);
        printerMacAddresses.add(printerMacAddress);
        printerBdAddresses.add(printerBdAddress);
        adapter.notifyDataSetChanged();
        // The first reported printer stops the refresh spinner.
        connectNearbyRefreshLayout.setRefreshing(false);
    }

    /**
     * This method requests the Bluetooth permission from the user on Android 7.0 and above
     * if it has not been granted yet.
     * The results are passed to {@link ConnectNearbyFragment#onRequestPermissionsResult(int, String[], int[])}
     */
    private void requestPermissions() {
        // Permissions are only checked on API 24 (N) and above; older versions return without
        // requesting anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // check for Bluetooth permission
        List<String> requiredPermissions = new ArrayList<>();
        // Only a denied permission is added, so nothing is requested when Bluetooth is already
        // granted.
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED){
            requiredPermissions.add(Manifest.permission.BLUETOOTH);
        }

        // request any ungranted permissions
        if(!requiredPermissions.isEmpty()) {
            // REQUEST_PERMISSION tags this request so the result handler can match it.
            ActivityCompat.requestPermissions(getActivity(), requiredPermissions.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    /**
     * Called after the user has either granted/declined the Bluetooth permission.
     * If permission is denied, it is requested again.
     * @param requestCode the type of permission
     * @param permissions the string representation of the requested permission
     * @param grantResults whether or not permission is granted
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty result array means the request was interrupted with nothing granted or
                // denied; it is ignored rather than requested again.
                if (grantResults.length == 0) {
                    return;
                }

                // collect every denied Bluetooth permission
                List<String> requiredPermissions = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i of one belongs to
                // index i of the other.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.BLUETOOTH)) {
                        if(grantResults[i]== PackageManager.PERMISSION_DENIED){
                            requiredPermissions.add(permissions[i]);
                        }
                    }
                }

                // re-request permission if any permissions are not granted
                if(!requiredPermissions.isEmpty()) {
                    // A denied Bluetooth permission is requested again under the same code, so
                    // each refusal leads to another prompt.
                    ActivityCompat.requestPermissions(getActivity(), requiredPermissions.toArray(new String[0]), REQUEST_PERMISSION);
                }

                break;
        }
    }

}
