/*
 * Drives the settings screen and the home screen under Robolectric to check how the app theme is
 * chosen, saved and applied. Theme picks go through TestSupport.choose. Results are read from
 * three places: the "themePreference" file the app saves to, the UserData singleton, and the theme
 * resource of an activity or dialog. Each test starts from a cleared UserData, because that static
 * singleton outlives each test. The message-dialog check builds the home screen without starting
 * it, so the screen's start-up cannot replace the theme the test applied.
 */
package com.fensaro.cleantieprinter;

import static com.fensaro.cleantieprinter.TestSupport.choose;
import static com.fensaro.cleantieprinter.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.settingsScreen.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme setting, the theme applied at start, and the message dialog that follows it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final SharedPreferences themePreference =
            RuntimeEnvironment.getApplication().getSharedPreferences("themePreference", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        TestSupport.resetUserData();
    }

    @Test
    public void choosingDarkSavesItAndRestartsTheScreenDark() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.themePrompt).performClick();
        // The theme list holds three items; position 1 is the one saved as "Dark", as the
        // assertions below show.
        assertEquals(3, latestDialog().getItems().size());
        choose(1);

        assertEquals("Dark", themePreference.getString("theme", null));
        assertEquals("Dark", UserData.getInstance().getAppTheme());
        // Choosing a new theme finishes the screen and starts it again; building an activity from
        // the started intent shows that the restarted screen takes the dark window style and
        // labels the setting "Dark".
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals(R.style.ColourlessWindowDark, restarted.getThemeResId());
        assertEquals("Dark", TestSupport.text(restarted, R.id.themeSetting));
    }

    @Test
    public void choosingTheSavedThemeChangesNothing() {
        UserData.getInstance().applyTheme("Dark");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.themePrompt).performClick();
        choose(1);

        // The preference stays unset, so neither applyTheme nor picking the theme already in use
        // writes it, and the screen is not restarted.
        assertFalse(themePreference.contains("theme"));
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void homeScreenAppliesTheSavedTheme() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With nothing saved, starting the home screen falls back to "Light".
        assertEquals("Light", UserData.getInstance().getAppTheme());

        // commit writes at once, so the next home screen to start reads "Dark".
        themePreference.edit().putString("theme", "Dark").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Dark", UserData.getInstance().getAppTheme());
    }

    private static int messageTheme(String appTheme) {
        UserData.getInstance().applyTheme(appTheme);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
        Dialog.getInstance().displayBasicMessage(home, "Printer found");
        MaterialDialog message = latestDialog();
        assertEquals("Printer found", message.getContentView().getText().toString());
        assertEquals("OK", message.getActionButton(DialogAction.POSITIVE).getText().toString());
        return ((ContextThemeWrapper) message.getContext()).getThemeResId();
    }

    @Test
    public void messageDialogFollowsTheTheme() {
        assertEquals(com.afollestad.materialdialogs.R.style.MD_Dark, messageTheme("Dark"));
        assertEquals(com.afollestad.materialdialogs.R.style.MD_Light, messageTheme("Light"));
        // A null theme gives the light dialog, as "Light" does.
        assertEquals(com.afollestad.materialdialogs.R.style.MD_Light, messageTheme(null));
    }
}
