/*
 * Shows the app's theme setting and lets the user switch between Light and Dark. On Android 9 and
 * later there is also Auto, which follows the system night mode. onCreate reads the saved theme
 * name from UserData and applies the matching style before inflating the layout; setUpElements
 * then labels the setting and tints the action bar to match. Tapping either setting view opens a
 * single-choice dialog, and a new choice is applied through UserData, saved to shared preferences,
 * and followed by a restart so onCreate runs again with it. Back or any menu item closes the
 * screen with a slide-down.
 */
package com.fensaro.cleantieprinter.settingsScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.R;
import com.fensaro.cleantieprinter.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The Settings Activity. Users can change app theme here.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * The theme name is read once in onCreate, and setUpElements relies on it being set before it
     * runs.
     */
    private String currentTheme;
    /**
     * Index of the current theme in the chooser list (0 Light, 1 Dark, 2 Auto), used to pre-check
     * the dialog's radio button; it stays 0 when no name is saved.
     */
    private int themeNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the app's saved theme
        currentTheme = UserData.getInstance().getAppTheme();
        // setTheme must run before setContentView so the views inflate with the chosen style.
        // Light, null or an unknown name sets nothing and keeps the activity's default style.
        if (currentTheme != null) {
            switch (currentTheme) {
                case "Light": {
                    themeNumber = 0;
                    break;
                }
                case "Dark": {
                    themeNumber = 1;
                    setTheme(R.style.ColourlessWindowDark);
                    break;
                }
                case "Auto": {
                    // Masking uiMode keeps only the night bits, and only UI_MODE_NIGHT_YES
                    // switches Auto to the dark style.
                    int nightModeFlags = getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
                    themeNumber = 2;
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        setTheme(R.style.ColourlessWindowDark);
                    }
                    break;
                }
            }
        }

        setContentView(R.layout.activity_settings);

        setTitle(R.string.activity_settings);
        setUpElements();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action bar's up button, closes the screen; returning true
        // marks the event as consumed.
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.bottom_down);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.bottom_down);
    }

    private void setUpElements() {
        TextView theme = findViewById(R.id.themeSetting);
        theme.setOnClickListener(v -> openThemeChooser());

        TextView themePrompt = findViewById(R.id.themePrompt);
        themePrompt.setOnClickListener(v -> openThemeChooser());

        // For a null or unrecognised name, the label keeps its layout text. The action bar is
        // recoloured dark whenever the dark style is in effect, repeating onCreate's Auto check.
        if (currentTheme != null) {
            if (currentTheme.equals("Light")) {
                theme.setText(getString(R.string.light_theme));
            } else if (currentTheme.equals("Dark")) {
                theme.setText(getString(R.string.dark_theme));
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    ColorDrawable colorDrawablePurpleDark = new ColorDrawable(getColor(R.color.dark_actionbar_color));
                    actionBar.setBackgroundDrawable(colorDrawablePurpleDark);
                }
            } else if (currentTheme.equals("Auto")) {
                int nightModeFlags = getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        ColorDrawable colorDrawablePurpleDark = new ColorDrawable(getColor(R.color.dark_actionbar_color));
                        actionBar.setBackgroundDrawable(colorDrawablePurpleDark);
                    }
                }
                theme.setText(getString(R.string.auto));
            }
        }
    }

    private void openThemeChooser() {
        List<String> themeItems = new ArrayList<>();
        themeItems.add(getString(R.string.light_theme));
        themeItems.add(getString(R.string.dark_theme));

        // Auto is offered only on API 28 and later, so on older devices the list holds two items.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            themeItems.add(getString(R.string.auto));
        }
        String[] items       = themeItems.toArray(new String[themeItems.size()]);

        new MaterialDialog.Builder(SettingsActivity.this)
                .title(getString(R.string.choose_theme))
                .items(items)
                .buttonsGravity(GravityEnum.START)
                .itemsCallbackSingleChoice(themeNumber, (dialog, itemView, which, text) -> {
                    // which is the tapped position and text is its label; the label is matched
                    // below against the same localized strings used to build the list.
                    if (text != null) {
                        String oldThemeName = UserData.getInstance().getAppTheme();
                        String theme;
                        // Maps the saved name to its list index; a null or unknown name leaves 0.
                        int oldTheme = 0;
                        if (oldThemeName != null) {
                            switch (oldThemeName) {
                                case "Light":
                                    oldTheme = 0;
                                    break;
                                case "Dark":
                                    oldTheme = 1;
                                    break;
                                case "Auto":
                                    oldTheme = 2;
                                    break;
                            }
                        }
                        int keepOrReplaceTheme = 0;
                        // Picking the already-saved theme skips saving and restarting. For
                        // example, saved "Dark" gives oldTheme 1, and tapping the second item
                        // gives which 1, so keepOrReplaceTheme becomes 1. With no saved name, the
                        // choice always goes on to be saved.
                        if (oldThemeName != null && which == oldTheme) {
                            keepOrReplaceTheme = 1;
                        }

                        // Converts the localized label back to the fixed name "Light", "Dark" or
                        // "Auto" that onCreate expects. themeNumber is updated so a reopened
                        // dialog pre-checks the new choice.
                        if (text.equals(getString(R.string.light_theme))) {
                            UserData.getInstance().applyTheme("Light");
                            theme = "Light";
                            themeNumber = 0;
                        } else if (text.equals(getString(R.string.dark_theme))) {
                            UserData.getInstance().applyTheme("Dark");
                            theme = "Dark";
                            themeNumber = 1;
                        } else if (text.equals(getString(R.string.auto))) {
                            UserData.getInstance().applyTheme("Auto");
                            theme = "Auto";
                            themeNumber = 2;
                        } else {
                            theme = "";
                        }
                        if (keepOrReplaceTheme == 0) {
                            // Stores the name under key "theme" in the private "themePreference"
                            // file. apply() updates memory at once and writes to disk in the
                            // background.
                            SharedPreferences pref = getSharedPreferences("themePreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("theme", theme);
                            editor.apply();

                            // Relaunches this screen with its own intent so onCreate applies the
                            // new style from the start; the fade replaces the default transition.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    // Returning true lets the tapped radio button become checked.
                    return true;
                })
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .negativeColor(getColor(R.color.failure))
                .negativeText(getString(R.string.cancel)).show();
    }

}
