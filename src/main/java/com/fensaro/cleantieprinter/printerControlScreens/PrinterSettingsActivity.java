/*
 * Shows the settings screen layout with no behaviour beyond closing: any options-menu item and the
 * back button both finish it with a slide-out animation.
 */
package com.fensaro.cleantieprinter.printerControlScreens;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.cleantieprinter.R;

public class PrinterSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

}
