/*
 * Lets the user pick a printer series from a fourteen-entry dialog and then page through that
 * series' images. A choice is stored in selectedModel, written into the prompt and mapped by
 * displaySelectedPrinter to a PrinterImages array, which a fresh PrinterModelPagerAdapter puts
 * into the ViewPager. Reopening the dialog marks the stored choice. Both the up/menu action and
 * back finish the screen with a slide-out animation.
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

public class WifiSetupActivity extends AppCompatActivity {

    private TextView printerModel;
    private ViewPager printerViewPager;
    private PrinterModelPagerAdapter printerAdapter;

    /**
     * Index of the last chosen list entry; -1 until the first choice, so the first dialog opens
     * with nothing checked.
     */
    private int selectedModel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setup);

        printerModel = findViewById(R.id.printerModelPrompt);
        printerViewPager = findViewById(R.id.printerModelViewPager);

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
        // Order fixes the indexes 0 to 13 that displaySelectedPrinter switches on; it differs from
        // the Bluetooth list from t20ii onward, so index 7 means t20ii here but t70 there.
        String[] printerModels = new String[] {
                getString(R.string.printerseries_m10), getString(R.string.printerseries_m30),
                getString(R.string.printerseries_p20), getString(R.string.printerseries_p60),
                getString(R.string.printerseries_p60ii), getString(R.string.printerseries_p80),
                getString(R.string.printerseries_t20), getString(R.string.printerseries_t20ii),
                getString(R.string.printerseries_t20iii), getString(R.string.printerseries_t70),
                getString(R.string.printerseries_t88), getString(R.string.printerseries_u220),
                getString(R.string.printerseries_l90), getString(R.string.printerseries_h6000)
        };

        new MaterialDialog.Builder(this)
                .title(getString(R.string.select_a_printer_model))
                .items(printerModels)
                .buttonsGravity(GravityEnum.CENTER)
                .itemsCallbackSingleChoice(selectedModel, (dialog, itemView, which, text) -> {
                    // Stored before the null check, so the next opening marks this index even if
                    // the label was not applied.
                    selectedModel = which;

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

    /**
     * Maps a list index to its image array. Example: index 8 is the t20iii label, so tm_t20iii and
     * four pages; index 0 and any unlisted value fall to tm_m10.
     */
    private void displaySelectedPrinter(int position) {
        int[] printerImages;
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
                printerImages = PrinterImages.tm_t20ii;
                break;
            case 8:
                printerImages = PrinterImages.tm_t20iii;
                break;
            case 9:
                printerImages = PrinterImages.tm_t70;
                break;
            case 10:
                printerImages = PrinterImages.tm_t88;
                break;
            case 11:
                printerImages = PrinterImages.tm_u220;
                break;
            case 12:
                printerImages = PrinterImages.tm_l90;
                break;
            case 13:
                printerImages = PrinterImages.tm_h6000;
                break;
            default:
                printerImages = PrinterImages.tm_m10;
                break;
        }

        // A new adapter per choice replaces the old one, so the pager shows only the newly chosen
        // series.
        printerAdapter = new PrinterModelPagerAdapter(WifiSetupActivity.this, printerImages);
        printerViewPager.setAdapter(printerAdapter);
    }

}
