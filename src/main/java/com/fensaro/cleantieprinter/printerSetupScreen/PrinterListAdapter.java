package com.fensaro.cleantieprinter.printerSetupScreen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaro.cleantieprinter.R;

import java.util.ArrayList;

/**
 * Adapter used to display the available printers
 */
public class PrinterListAdapter extends ArrayAdapter {
    //the parent activity
    private final Activity context;
    //the list of printer names
    private final ArrayList<String> nameArray;
    //the list of printer targets
    private final ArrayList<String> targetArray;
    //the list of printer IP addresses
    private final ArrayList<String> ipAddressArray;
    //the list of printer MAC addresses
    private final ArrayList<String> macAddressArray;
    //the list of printer BD addresses
    private final ArrayList<String> bdAddressArray;
    //the type of connection needed to connect to each printer
    private final ArrayList<Integer> connectionArray;

    /**
     * Constructor for the adapter.
     * @param context the parent activity
     * @param nameArray the list of printer names
     * @param targetArray the list of printer targets
     * @param ipAddressArray the list of printer IP addresses
     * @param macAddressArray the list of printer MAC addresses
     * @param bdAddressArray the list of printer BD addresses
     * @param connectionArray the list of printer connection types
     */
    public PrinterListAdapter(Activity context, ArrayList<String> nameArray,
                              ArrayList<String> targetArray, ArrayList<String> ipAddressArray, ArrayList<String> macAddressArray, ArrayList<String> bdAddressArray, ArrayList<Integer> connectionArray) {
        // The base adapter is given nameArray, so the row count follows the number of names; the
        // other lists must be at least as long or getView throws.
        super(context, R.layout.printer_list_item, nameArray);
        // All lists are kept by reference, so changes made by their owner followed by
        // notifyDataSetChanged appear in the list.
        this.context = context;
        this.nameArray = nameArray;
        this.targetArray = targetArray;
        this.ipAddressArray = ipAddressArray;
        this.macAddressArray = macAddressArray;
        this.bdAddressArray = bdAddressArray;
        this.connectionArray = connectionArray;
    }

    /**
     * Method becomes active when the adapter is attached a {@link ListView}
     * @param position the position of the item being displayed
     * @return the overall view of the printer
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.printer_list_item, null, true);

        //initializes the UI elements to be changed
        TextView printerModel = rowView.findViewById(R.id.printerModel);
        TextView printerConnectionAddress = rowView.findViewById(R.id.printerConnectionAddress);
        ImageView printerConnectionType = rowView.findViewById(R.id.printerConnectionType);

        // Each row shows only the name and IP address at its position; the other lists are not
        // read here.
        printerModel.setText(nameArray.get(position));
        printerConnectionAddress.setText(ipAddressArray.get(position));
        return rowView;
    }
}
