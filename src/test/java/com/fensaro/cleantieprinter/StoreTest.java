/*
 * Runs the store flows against the store service from stubs/: logging in through the home screen's
 * dialog, restoring a saved login at start, the store home's price schedule, receipt type and
 * location choices with their template fetches, invoice search and logout. The static helpers
 * login, loggedIn, openStoreHome and search are shared with PrinterTest, and the tests always log
 * in before searching or opening the store home. setUp clears UserData and points the app at the
 * service. SharedPreferences are read back directly to check what a login saves and what a logout
 * clears.
 */
package com.fensaro.cleantieprinter;

import static com.fensaro.cleantieprinter.TestSupport.choose;
import static com.fensaro.cleantieprinter.TestSupport.latestDialog;
import static com.fensaro.cleantieprinter.TestSupport.text;
import static com.fensaro.cleantieprinter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.services.invoiceTemplateModel.InvoiceTemplate;
import com.fensaro.cleantieprinter.storeControlScreens.InvoiceSearchActivity;
import com.fensaro.cleantieprinter.storeControlScreens.StoreHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Login, store home, invoice search and logout against the store service in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * The application context opens the same SharedPreferences files the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUserData();
        TestSupport.useStoreService();
    }

    static MainActivity login(String username, String password) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.storeLoginLink).performClick();
        // The login form is the custom view of the dialog that the store card opens while logged
        // out.
        View form = latestDialog().getCustomView();
        ((EditText) form.findViewById(R.id.userName)).setText(username);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        // login returns without waiting for the reply, so callers that need the result wait
        // themselves, as loggedIn does.
        form.findViewById(R.id.loginButton).performClick();
        return home;
    }

    /** Logs in as the app does and waits for the stores and price schedules. */
    static MainActivity loggedIn() throws Exception {
        MainActivity home = login("manager", "clean123");
        // A token alone is not enough, because callers read the store list and the price schedules
        // straight after this returns.
        waitUntil(() -> UserData.getInstance().getConnectedStoreLocationList() != null
                && UserData.getInstance().getPriceSchedules() != null);
        return home;
    }

    /** Opens the store home from the store card and waits for its first print template. */
    static StoreHomeActivity openStoreHome(MainActivity home) throws Exception {
        home.findViewById(R.id.storeLoginLink).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        StoreHomeActivity storeHome = Robolectric.buildActivity(StoreHomeActivity.class, started).setup().get();
        // The first template is fetched asynchronously; waiting for it to be non-null hands
        // callers a loaded template.
        waitUntil(() -> UserData.getInstance().getInvoiceTemplate() != null);
        return storeHome;
    }

    /** Searches for an invoice on a new invoice search screen and waits for the reply. */
    static InvoiceSearchActivity search(String invoiceId) throws Exception {
        InvoiceSearchActivity search = Robolectric.buildActivity(InvoiceSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.invoiceIdEditText)).setText(invoiceId);
        search.findViewById(R.id.searchInvoiceButton).performClick();
        // The id field is disabled while a search runs and enabled again when the reply is
        // handled, so its state marks the end of the search.
        waitUntil(() -> search.findViewById(R.id.invoiceIdEditText).isEnabled());
        return search;
    }

    private SharedPreferences preferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void loginShowsTheFirstStoreAndSavesTheLogin() throws Exception {
        MainActivity home = loggedIn();
        waitUntil(() -> !text(home, R.id.storeName).isEmpty());

        // The card shows the first location as StoreName (SecondaryName).
        assertEquals("Main (North)", text(home, R.id.storeName));
        assertEquals("120 King St W", text(home, R.id.storeStatus));
        assertFalse(latestDialog().isShowing());
        assertTrue(preferences("loginPreference").getBoolean("loggedIn", false));
        // The token saved in the preferences must be the same one held in UserData.
        assertEquals(UserData.getInstance().getAccessToken(), preferences("loginPreference").getString("token", null));
        // storeId falls back to 0 here, so reading 1001 shows the first store's id was written.
        assertEquals(1001, preferences("storeInfo").getInt("storeId", 0));
        assertEquals(2, UserData.getInstance().getConnectedStoreLocationList().size());
        assertEquals("Express", UserData.getInstance().getPriceSchedules().get(1).getSchedDesc());
    }

    @Test
    public void wrongPasswordShowsTheNoticeAndRestoresTheForm() throws Exception {
        login("manager", "wrong");
        View form = latestDialog().getCustomView();
        Button loginButton = form.findViewById(R.id.loginButton);
        // The button stays disabled while the login request runs; once it is enabled again, the
        // failure has been handled.
        waitUntil(loginButton::isEnabled);

        assertEquals(View.VISIBLE, form.findViewById(R.id.invalidStoreCredentials).getVisibility());
        assertEquals("Login", loginButton.getText().toString());
        assertTrue(latestDialog().isShowing());
        assertFalse(preferences("loginPreference").contains("token"));
        assertNull(UserData.getInstance().getAccessToken());

        // With no login pending, Cancel closes the dialog.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void savedLoginFetchesTheStoresAgainAtStart() throws Exception {
        loggedIn();
        String token = UserData.getInstance().getAccessToken();
        // UserData is cleared but the preferences are kept, as at a restart with a saved login.
        TestSupport.resetUserData();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen must fetch the stores again with the saved token, without showing the
        // dialog.
        waitUntil(() -> "Main (North)".equals(text(home, R.id.storeName)));
        waitUntil(() -> UserData.getInstance().getPriceSchedules() != null);

        assertEquals(token, UserData.getInstance().getAccessToken());
        assertEquals(1001, UserData.getInstance().getConnectedStoreId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.storeDetailsIndicator).getVisibility());
    }

    @Test
    public void storeHomeFetchesTemplatesAndLogsOut() throws Exception {
        MainActivity home = loggedIn();
        waitUntil(() -> !text(home, R.id.storeName).isEmpty());
        StoreHomeActivity storeHome = openStoreHome(home);
        assertEquals("Main (North)", storeHome.getTitle().toString());
        assertEquals("Regular", text(storeHome, R.id.priceSchedule));
        assertEquals("Main Cleaners - Customer Copy", UserData.getInstance().getInvoiceTemplate().getItems().get(0).getValue());

        // Another price schedule, then another receipt type: each fetches its template.
        InvoiceTemplate first = UserData.getInstance().getInvoiceTemplate();
        storeHome.findViewById(R.id.priceSchedulePrompt).performClick();
        choose(1);
        assertEquals("Express", text(storeHome, R.id.priceSchedule));
        // The wait compares references, so it ends only once a new template object has replaced
        // the first.
        waitUntil(() -> UserData.getInstance().getInvoiceTemplate() != first);
        assertEquals("Main Cleaners - Express", UserData.getInstance().getInvoiceTemplate().getItems().get(0).getValue());

        storeHome.findViewById(R.id.priceSchedulePrompt).performClick();
        // Going back to the first schedule means the next template differs from the first only by
        // receipt type.
        choose(0);
        storeHome.findViewById(R.id.receiptTypePrompt).performClick();
        choose(1);
        assertEquals("Store Copy", text(storeHome, R.id.receiptType));
        waitUntil(() -> "Main Cleaners - Store Copy".equals(UserData.getInstance().getInvoiceTemplate().getItems().get(0).getValue()));
        // The loading indicator is hidden again once the fetch ends.
        assertEquals(View.INVISIBLE, storeHome.findViewById(R.id.templateLoadingIndicator).getVisibility());

        // The second store location becomes the current one and the title.
        storeHome.findViewById(R.id.storeLocationPrompt).performClick();
        choose(1);
        assertEquals("Main (South)", storeHome.getTitle().toString());
        // The location index is zero-based: choice 1 is the second location.
        assertEquals(1, UserData.getInstance().getCurrentStoreLocation());

        // "Print invoice" opens the invoice search.
        storeHome.findViewById(R.id.printInvoicePrompt).performClick();
        assertEquals(InvoiceSearchActivity.class.getName(),
                shadowOf(storeHome).getNextStartedActivity().getComponent().getClassName());

        // Logout hands logout=true back, and the home screen logs out.
        storeHome.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        ShadowActivity shadowStoreHome = shadowOf(storeHome);
        assertTrue(storeHome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowStoreHome.getResultCode());
        assertTrue(shadowStoreHome.getResultIntent().getBooleanExtra("logout", false));
        // The result is handed to the home screen by hand, with an intent naming
        // StoreHomeActivity, as its onActivityResult would receive it after a return from the
        // store home.
        shadowOf(home).receiveResult(new Intent(home, StoreHomeActivity.class), shadowStoreHome.getResultCode(), shadowStoreHome.getResultIntent());

        assertEquals("No store connected", text(home, R.id.storeName));
        assertEquals("Tap here to login", text(home, R.id.storeStatus));
        assertFalse(preferences("loginPreference").getBoolean("loggedIn", true));
        // A logout leaves an empty token, while a failed login leaves it null.
        assertEquals("", UserData.getInstance().getAccessToken());
        // Logged out, the store card opens the login dialog again.
        home.findViewById(R.id.storeLoginLink).performClick();
        assertNotNull(latestDialog().getCustomView().findViewById(R.id.loginButton));
    }

    @Test
    public void receiptTypeWithoutPriceSchedulesFetchesNoTemplate() throws Exception {
        loggedIn();
        // With no price schedules there is no schedule for a template request, so the receipt type
        // change must fetch nothing.
        UserData.getInstance().setPriceSchedules(new ArrayList<>());
        StoreHomeActivity storeHome = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
        storeHome.findViewById(R.id.receiptTypePrompt).performClick();
        choose(1);

        assertEquals("Store Copy", text(storeHome, R.id.receiptType));
        assertEquals(View.INVISIBLE, storeHome.findViewById(R.id.templateLoadingIndicator).getVisibility());
        assertNull(UserData.getInstance().getInvoiceTemplate());
    }

    @Test
    public void invoiceSearchShowsAKnownInvoice() throws Exception {
        loggedIn();
        InvoiceSearchActivity search = Robolectric.buildActivity(InvoiceSearchActivity.class).setup().get();
        EditText invoiceId = search.findViewById(R.id.invoiceIdEditText);
        Button searchButton = search.findViewById(R.id.searchInvoiceButton);
        // Input of spaces alone counts as empty and keeps the search button disabled.
        invoiceId.setText("   ");
        assertFalse(searchButton.isEnabled());
        invoiceId.setText("5001");
        assertTrue(searchButton.isEnabled());

        searchButton.performClick();
        waitUntil(invoiceId::isEnabled);

        assertEquals("Customer: Alex Morgan", text(search, R.id.invoiceCustomer));
        assertEquals("Number of Items: 3", text(search, R.id.invoiceItemCount));
        assertEquals("Due Date: 2026-12-18", text(search, R.id.invoiceDueDate));
        assertEquals("Price Schedule: Regular", text(search, R.id.invoicePriceSchedule));
        assertEquals(View.VISIBLE, search.findViewById(R.id.printInvoiceButton).getVisibility());
    }

    @Test
    public void invoiceSearchReportsAnUnknownInvoice() throws Exception {
        loggedIn();
        InvoiceSearchActivity search = search("9999");

        MaterialDialog message = latestDialog();
        assertEquals("There is no invoice with ID#9999", message.getContentView().getText().toString());
        // An unknown id clears the field, which also disables the search button.
        assertEquals("", text(search, R.id.invoiceIdEditText));
        assertFalse(search.findViewById(R.id.searchInvoiceButton).isEnabled());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.printInvoiceButton).getVisibility());

        // With the service out of reach, a message shows and the search can be tried again.
        ((EditText) search.findViewById(R.id.invoiceIdEditText)).setText("5001");
        // A base URL on a port with no listener makes the next request fail to connect;
        // ApiServices reads this property whenever it builds a client, so any client built after
        // this uses it.
        System.setProperty("cleantie.api.url", "http://127.0.0.1:" + PrinterTest.closedPort() + "/");
        search.findViewById(R.id.searchInvoiceButton).performClick();
        waitUntil(() -> search.findViewById(R.id.invoiceIdEditText).isEnabled());
        assertEquals("Unable to Search for Invoice", latestDialog().getContentView().getText().toString());
        // After the failure the button is enabled again, so the same id can be searched once more.
        assertTrue(search.findViewById(R.id.searchInvoiceButton).isEnabled());
    }
}
