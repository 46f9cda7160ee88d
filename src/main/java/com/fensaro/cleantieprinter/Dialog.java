/*
 * Shows a one-button message dialog whose theme follows the app setting held in UserData: "Dark"
 * always gives a dark dialog, "Auto" gives dark only while the system is in night mode, and
 * anything else, including null, gives light. One shared instance is reached through getInstance,
 * and each call builds a fresh builder and shows it.
 */
package com.fensaro.cleantieprinter;

import android.app.Activity;
import android.content.res.Configuration;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class Dialog {

    public static synchronized Dialog getInstance(){
        return singleton;
    }
    private static final Dialog singleton = new Dialog();

    private MaterialDialog.Builder dialogBuilder;

    public void displayBasicMessage(Activity activity, String message){
        Theme theme = Theme.LIGHT;
        String appTheme = UserData.getInstance().getAppTheme();
        if (appTheme != null && appTheme.equals("Dark"))
            theme = Theme.DARK;
        else if (appTheme != null && appTheme.equals("Auto") && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            theme = Theme.DARK;

        dialogBuilder = new MaterialDialog.Builder(activity)
                .content(message)
                .theme(theme)
                .positiveColor(activity.getColor(R.color.colorPrimary))
                .positiveText(activity.getString(R.string.ok));
        dialogBuilder.show();
    }
}
