package com.fensaro.cleantieprinter.printerSetupScreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensaro.cleantieprinter.R;

/**
 * This {@link Fragment} implements the "Connect QR Code" functionality
 */
public class ConnectQRCodeFragment extends Fragment {
    /**
     * Empty Constructor
     */
    public ConnectQRCodeFragment() {
    }

    /**
     * Called after the {@link Fragment} is instantiated.
     * @param inflater the {@link LayoutInflater} to use to inflate the root view.
     * @param container the {@link ViewGroup} containing all of the views in this {@link Fragment}.
     * @param savedInstanceState the stored state of the {@link Fragment} before the Device rotation event
     * @return the root view of all other UI elements to be placed in this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_connect_q_r_code, container, false);
    }


    /**
     * This method is called once the {@link View} is created (after {@link ConnectQRCodeFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}).
     * It is used to setup the open camera touch point's OnClickListener
     * @param view the root view containing all of the UI elements for this fragment
     * @param savedInstanceState the stored state of the fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView openCameraTouchPoint = view.findViewById(R.id.openCameraTouchPoint);
        // Each tap starts a new scanner activity.
        openCameraTouchPoint.setOnClickListener(cameraView -> startScanner());
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Method starts up the QR Code Scanner activity
     */
    public void startScanner(){
        // getContext() is only non-null while the fragment is attached, which holds for a click on
        // its own view.
        Intent qrCodeIntent = new Intent(getContext(),QRCodeScannerActivity.class);
        // startActivity is used rather than a for-result call, so nothing comes back to this
        // fragment from the scanner.
        startActivity(qrCodeIntent);
    }
}
