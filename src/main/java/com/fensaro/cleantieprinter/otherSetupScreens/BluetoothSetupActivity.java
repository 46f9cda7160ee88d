/*
 * Lets the user pick a printer series from a dialog and then page through that series' images.
 * Tapping the prompt opens the single-choice list. A choice writes its label into the prompt and
 * maps its list index to a PrinterImages array, which a fresh PrinterModelPagerAdapter puts into
 * the ViewPager. Both the up/menu action and back finish the screen with a slide-out animation.
 */
package com.fensaro.cleantieprinter.otherSetupScreens;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.constants.PrinterImages;

public class BluetoothSetupActivity extends AppCompatActivity {

    private TextView printerModel;
    private ViewPager printerViewPager;
    private PrinterModelPagerAdapter printerAdapter;

    private int selectedModel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_setup);

        printerModel = findViewById(R.id.printerModelPrompt);
        printerViewPager = findViewById(R.id.printerModelViewPager);

        // The prompt is the only entry point; the pager shows nothing until a model is chosen.
        printerModel.setOnClickListener(view -> displayPrinterModels());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home, closes the screen.
        finish();
        // Run after finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
    }

    private void displayPrinterModels() {
        // List order fixes the index handed to displaySelectedPrinter: twelve entries, indexes 0
        // to 11.
        String[] printerModels = new String[] {
                getString(R.string.printerseries_m10), getString(R.string.printerseries_m30),
                getString(R.string.printerseries_p20), getString(R.string.printerseries_p60),
                getString(R.string.printerseries_p60ii), getString(R.string.printerseries_p80),
                getString(R.string.printerseries_t20), getString(R.string.printerseries_t70),
                getString(R.string.printerseries_t88), getString(R.string.printerseries_u220),
                getString(R.string.printerseries_l90), getString(R.string.printerseries_h6000)
        };

        new MaterialDialog.Builder(this)
                .title(getString(R.string.select_a_printer_model))
                .items(printerModels)
                .buttonsGravity(GravityEnum.CENTER)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    // Null text skips the update, leaving the prompt and pager as they were.
                    if (text != null) {
                        printerModel.setText(text.toString());

                        displaySelectedPrinter(which);
                    }
                    // Returning true lets the clicked item become checked.
                    return true;
                })
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .positiveColor(getColor(R.color.colorPrimary))
                .negativeColor(getColor(R.color.failure))
                .negativeText(getString(R.string.cancel))
                .show();
    }

    // Positions follow the order of the model list shown in displayPrinterModels
    private void displaySelectedPrinter(int position) {
        int[] printerImages;
        // Example: choosing the eighth entry gives index 7, the t70 label, so tm_t70 and six
        // pages; index 0 and any unlisted value fall to the default tm_m10.
        switch (position) {
            case 1:
                printerImages = PrinterImages.tm_m30;
                break;
            case 2:
                printerImages = PrinterImages.tm_p20;
                break;
            case 3:
                printerImages = PrinterImages.tm_p60;
                break;
            case 4:
                printerImages = PrinterImages.tm_p60ii;
                break;
            case 5:
                printerImages = PrinterImages.tm_p80;
                break;
            case 6:
                printerImages = PrinterImages.tm_t20;
                break;
            case 7:
                printerImages = PrinterImages.tm_t70;
                break;
            case 8:
                printerImages = PrinterImages.tm_t88;
                break;
            case 9:
                printerImages = PrinterImages.tm_u220;
                break;
            case 10:
                printerImages = PrinterImages.tm_l90;
                break;
            case 11:
                printerImages = PrinterImages.tm_h6000;
                break;
            default:
                printerImages = PrinterImages.tm_m10;
                break;
        }

        // A new adapter per choice replaces the old one, so the pager shows only the newly chosen
        // series.
        printerAdapter = new PrinterModelPagerAdapter(BluetoothSetupActivity.this, printerImages);
        printerViewPager.setAdapter(printerAdapter);
    }

}
