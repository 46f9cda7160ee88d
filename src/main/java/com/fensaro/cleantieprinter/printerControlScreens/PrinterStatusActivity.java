/*
 * Shows the status screen layout inside a pull-to-refresh container tinted with the primary
 * colour; a pull loads nothing. Any options-menu item and back finish the screen with a slide-out
 * animation.
 */
package com.fensaro.cleantieprinter.printerControlScreens;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensaro.cleantieprinter.R;

public class PrinterStatusActivity extends AppCompatActivity {

    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_status);

        refreshLayout = findViewById(R.id.statusRefreshLayout);
        refreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(() -> {
            // Clearing the flag at once hides the spinner; without it the indicator would keep
            // spinning after a pull.
            refreshLayout.setRefreshing(false);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.right_to_left);
    }

}
