package com.fensaro.cleantieprinter.printerSetupScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensaro.cleantieprinter.R;

/**
 * This {@link Fragment} implements the "Connect NFC" functionality
 */
public class ConnectNFCFragment extends Fragment {
    /**
     * Empty Constructor
     */
    public ConnectNFCFragment() {
    }

    /**
     * Called after the {@link Fragment} is instantiated.
     *
     * @param inflater           the LayoutInflater used to set the layout for this
     *                           fragment.
     * @param container          the ViewGroup to use as the parent for this view.
     * @param savedInstanceState the Bundle associated with this view.
     * @return the root {@link View} of all other UI elements.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the container to the
        // fragment manager; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_connect_nfc, container, false);
    }
}
