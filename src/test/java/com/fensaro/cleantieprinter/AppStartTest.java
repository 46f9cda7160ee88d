/*
 * Checks under Robolectric that the app starts. The launcher intent must resolve to the home
 * screen, which shows the logged-out store text. Every activity declared in the manifest must also
 * get through its whole setup. The second test first puts one store location in UserData and
 * selects it, so screens that read the current store have a list to index into.
 */
package com.fensaro.cleantieprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;


import com.fensaro.cleantieprinter.services.storeModel.StoreInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is built from the manifest's launcher entry, so this checks the
        // manifest rather than the activity class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives the activity through create, start, resume and visible, so the layout is
        // inflated before the text is read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("No store connected", ((TextView) home.findViewById(R.id.storeName)).getText().toString());
    }

    /** Each activity in the manifest inflates its layout and finds the views it looks up. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityInTheManifestOpens() throws Exception {
        // Gson fills StoreInfo by field name, so these keys must match the model's fields; the
        // TypeToken keeps the List<StoreInfo> element type past erasure.
        List<StoreInfo> stores = new Gson().fromJson("[{\"StoreName\":\"Main\",\"SecondaryName\":\"North\"}]",
                new TypeToken<List<StoreInfo>>() {}.getType());
        UserData.getInstance().setConnectedStoreLocationList(stores);
        UserData.getInstance().setCurrentStoreLocation(0);

        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A fixed count makes adding or removing a manifest activity fail here until the number is
        // changed.
        assertEquals(13, activities.length);
        for (ActivityInfo info : activities) {
            // Class.forName needs each info.name to be a fully qualified class on the test
            // classpath.
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name)).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
