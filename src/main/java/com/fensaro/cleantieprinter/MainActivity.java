/*
 * Runs the home screen. It restores the saved theme, login token and store id from shared
 * preferences, then wires each row to a printer-control, printer-setup or store screen. Store
 * login goes through a dialog that posts credentials with Retrofit. A good reply saves the token,
 * starts the price-schedule fetch in UserData and loads the store list, whose first entry fills
 * the store row. Results from the printer-setup and store-home screens come back through
 * onActivityResult, which either refreshes the printer row or logs out, and UserData carries the
 * token, store and printer details to the other screens.
 */
package com.fensaro.cleantieprinter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensaro.cleantieprinter.otherSetupScreens.BluetoothSetupActivity;
import com.fensaro.cleantieprinter.otherSetupScreens.WifiSetupActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterFirmwareActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterOperationsActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterSettingsActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterStatusActivity;
import com.fensaro.cleantieprinter.printerControlScreens.PrinterTestActivity;
import com.fensaro.cleantieprinter.printerSetupScreen.PrinterSetupActivity;
import com.fensaro.cleantieprinter.services.apiService.ApiServices;
import com.fensaro.cleantieprinter.services.storeModel.LoginResponse;
import com.fensaro.cleantieprinter.services.storeModel.StoreInfo;
import com.fensaro.cleantieprinter.settingsScreen.SettingsActivity;
import com.fensaro.cleantieprinter.storeControlScreens.StoreHomeActivity;
import com.epson.epos2.printer.Printer;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared through the static field; connectPrinter connects it and then hands it to UserData.
     */
    public static Printer mPrinter;

    /**
     * Request codes that tell onActivityResult which launched screen is returning.
     */
    private final int REQUEST_PERMISSION = 1, PRINTER_SETUP = 2, STORE_HOME = 3;
    private final FragmentManager fragmentManager;

    private ConstraintLayout currentStoreLayout, currentPrinterLayout;
    private ImageView printerIcon, storeDetailsIndicator;
    private TextView storeName, storeAddress, printerModel, printerStatus, invalidCredentialsIndicator;

    private Toolbar mainToolbar;
    private View storeLogin;
    private Button loginButton;
    private MaterialDialog loginDialog;
    private EditText username, password;
    private ProgressBar loginProgress;

    /**
     * loggedIn decides whether the store row opens the store home screen or the login dialog.
     * printerReady decides whether the printer-control rows open anything. loginInProgress blocks
     * the dialog's Cancel while a login request is in flight.
     */
    private boolean loggedIn, printerReady = true, loginInProgress = false;

    public MainActivity(){
        super();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each printer-control row passes a fixed screen number to openPrinterControl, which maps
        // it to a screen.
        findViewById(R.id.printerStatusLink).setOnClickListener((v) -> {
            openPrinterControl(1);
        });
        findViewById(R.id.printerSettingsLink).setOnClickListener((v) -> {
            openPrinterControl(2);
        });
        findViewById(R.id.printerOperationsLink).setOnClickListener((v) -> {
            openPrinterControl(3);
        });
        findViewById(R.id.printerTestLink).setOnClickListener((v) -> {
            openPrinterControl(4);
        });
        findViewById(R.id.printerFirmwareLink).setOnClickListener((v) -> {
            openPrinterControl(5);
        });
        findViewById(R.id.printerWifiSetupLink).setOnClickListener((v) -> {
            openCustomPrinterSetup(1);
        });
        findViewById(R.id.printerBluetoothSetupLink).setOnClickListener((v) -> {
            openCustomPrinterSetup(2);
        });

        currentPrinterLayout = findViewById(R.id.printerSetupLink);
        currentPrinterLayout.setOnClickListener((v) -> {
            displayPrinterSetup();
        });
        currentStoreLayout = findViewById(R.id.storeLoginLink);
        storeName = findViewById(R.id.storeName);
        storeAddress = findViewById(R.id.storeStatus);
        storeDetailsIndicator = findViewById(R.id.storeDetailsIndicator);
        printerIcon = findViewById(R.id.printerIcon);
        printerModel = findViewById(R.id.printerModel);
        printerStatus = findViewById(R.id.printerStatus);

        // The saved values "Light", "Dark" and "Auto" are copied into UserData. Any other stored
        // value leaves the theme unset, which Dialog treats as light, and no saved value at all
        // means light.
        SharedPreferences sharedPreferences = getSharedPreferences("themePreference", Context.MODE_PRIVATE);
        String appTheme = sharedPreferences.getString("theme", null);
        if (appTheme != null){
            if(appTheme.equals("Light"))
                UserData.getInstance().applyTheme("Light");
            else if (appTheme.equals("Dark"))
                UserData.getInstance().applyTheme("Dark");
            else if (appTheme.equals("Auto"))
                UserData.getInstance().applyTheme("Auto");
        }
        else
            UserData.getInstance().applyTheme("Light");

        // A saved login puts the token into UserData before either fetch starts, because
        // fetchPriceSchedules reads the token from UserData rather than taking it as an argument.
        sharedPreferences = getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedIn", false);
        if (loggedIn){
            String accessToken = sharedPreferences.getString("token", "");
            UserData.getInstance().setAccessToken(accessToken);
            fetchStoreInfo(accessToken);
            UserData.getInstance().fetchPriceSchedules();
            storeDetailsIndicator.setVisibility(View.VISIBLE);
        }

        // loggedIn is checked at tap time, so the row follows later changes made by fetchStoreInfo
        // and logoutOfStore.
        currentStoreLayout.setOnClickListener((v) -> {
            if(loggedIn)
                displayStoreHome();
            else displayLoginScreen();
        });

        // 0 is the default meaning no saved store, so only a non-zero id is pushed into UserData.
        sharedPreferences = getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
        int storeId = sharedPreferences.getInt("storeId", 0);
        if (storeId != 0)
            UserData.getInstance().setConnectedStoreId(storeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            // The settings screen slides up from the bottom while this screen stays in place.
            overridePendingTransition(R.anim.bottom_up, R.anim.stay_put);
        }
        // Every item is reported as handled, not only the settings item.
        return true;
    }

    public void displayPrinterSetup(){
        Intent intent = new Intent(MainActivity.this, PrinterSetupActivity.class);
        // Started for a result so onActivityResult can refresh the printer row when setup
        // succeeds.
        startActivityForResult(intent, PRINTER_SETUP);
        overridePendingTransition(R.anim.enter, R.anim.stay_put);
    }

    /**
     * Maps 2 to settings, 3 to operations, 4 to test and 5 to firmware; 1 and any other number
     * open the status screen. When printerReady is false it shows a snackbar and opens nothing.
     */
    private void openPrinterControl(int id){
        if (!printerReady){
            Snackbar.make(findViewById(R.id.mainContainer),
                    getString(R.string.connect_a_printer), Snackbar.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent intent;
        switch (id){
            case 2:
                intent = new Intent(MainActivity.this, PrinterSettingsActivity.class);
                break;
            case 3:
                intent = new Intent(MainActivity.this, PrinterOperationsActivity.class);
                break;
            case 4:
                intent = new Intent(MainActivity.this, PrinterTestActivity.class);
                break;
            case 5:
                intent = new Intent(MainActivity.this, PrinterFirmwareActivity.class);
                break;
            case 1:
            default:
                intent = new Intent(MainActivity.this, PrinterStatusActivity.class);
                break;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.stay_put);
    }

    /**
     * Opens the Bluetooth setup screen for 2, and the Wi-Fi setup screen for 1 or any other
     * number.
     */
    private void openCustomPrinterSetup(int id){
        Intent intent;
        switch (id){
            case 2:
                intent = new Intent(MainActivity.this, BluetoothSetupActivity.class);
                break;
            case 1:
            default:
                intent = new Intent(MainActivity.this, WifiSetupActivity.class);
                break;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.stay_put);
    }

    /**
     * Connects the shared printer to the given target with the library's default parameter. Any
     * exception returns false and leaves UserData's connected printer unchanged; the printer is
     * published there only after a successful connect.
     */
    private boolean connectPrinter(String target) {
        try {
            mPrinter.connect(target, Printer.PARAM_DEFAULT);
        }
        catch (Exception e) {
            return false;
        }

        UserData.getInstance().setConnectedPrinter(mPrinter);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A successful printer setup refreshes the printer row from the model stored in UserData.
        if (requestCode == PRINTER_SETUP && resultCode == Activity.RESULT_OK){
            printerIcon.setImageDrawable(getDrawable(R.drawable.printer));
            printerModel.setText(UserData.getInstance().getPrinterModel());
            printerStatus.setText("Ready to Print");
            return;
        }
        // The store home screen asks for a logout by returning RESULT_OK with a true "logout"
        // extra; every other result changes nothing.
        if (requestCode == STORE_HOME && resultCode == Activity.RESULT_OK){
            if(data.getBooleanExtra("logout", false))
                logoutOfStore();
            return;
        }
    }

    private void displayStoreHome(){
        Intent intent = new Intent(MainActivity.this, StoreHomeActivity.class);
        // Started for a result so that a logout chosen on that screen can be applied here.
        startActivityForResult(intent, STORE_HOME);
        overridePendingTransition(R.anim.enter, R.anim.stay_put);
    }

    private void displayLoginScreen(){
        // A fresh login view is inflated on each call and the field references are repointed at
        // it, so the callbacks in loginToStore update the form that is currently shown.
        storeLogin = getLayoutInflater().inflate(R.layout.store_login_layout, null);

        loginButton = storeLogin.findViewById(R.id.loginButton);
        username = storeLogin.findViewById(R.id.userName);
        password = storeLogin.findViewById(R.id.password);
        loginProgress = storeLogin.findViewById(R.id.loginProgressBar);
        invalidCredentialsIndicator = storeLogin.findViewById(R.id.invalidStoreCredentials);
        // Pressing login hides the keyboard, clears any earlier error, disables the button and
        // swaps its text for a spinner. The form stays in that state until loginToStore restores
        // it or closes the dialog.
        loginButton.setOnClickListener((v) -> {
            hideKeyboard();
            loginInProgress = true;
            invalidCredentialsIndicator.setVisibility(View.INVISIBLE);
            loginButton.setEnabled(false);
            loginButton.setText(R.string.blank_string);
            loginProgress.setVisibility(View.VISIBLE);
            loginToStore(username.getText().toString(), password.getText().toString());
        });

        // The dialog cannot be dismissed by tapping outside it or pressing back. The Cancel button
        // and a successful login are the only ways to close it.
        loginDialog = new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .linkColor(getColor(R.color.colorPrimary))
                .widgetColor(getColor(R.color.colorPrimary))
                .dividerColor(getColor(R.color.colorPrimary))
                .buttonsGravity(GravityEnum.CENTER)
                .cancelable(false)
                .negativeColor(getColor(R.color.failure))
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> {
                    // Cancel is ignored while a request is running, so the dialog stays open until
                    // the request's callback restores the form or closes it.
                    if (!loginInProgress) {
                        loginDialog.dismiss();
                    }
                })
                .customView(storeLogin, false)
                .show();
    }

    /**
     * Sends a password-grant login. Retrofit delivers enqueue callbacks on the main thread, so the
     * views can be updated directly. A non-200 reply restores the form and shows the
     * invalid-credentials notice. A 200 with a body completes the login. An empty body or a failed
     * request restores the form alone.
     */
    private void loginToStore(String emailAddress, String password){
        ApiServices apiServices = new ApiServices();

        // The grant type is fixed to "password", and the email address and password are sent as
        // the credentials.
        Call<LoginResponse> call = apiServices.getRetrofit("https://api.storeservice.example/")
                .login("password", emailAddress, password);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                // Cleared first in every outcome so that Cancel works again.
                loginInProgress = false;
                if (response.code() != 200){
                    Log.w("LOGIN", "Error with login");
                    invalidCredentialsIndicator.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(true);
                    loginButton.setText(R.string.login);
                    loginProgress.setVisibility(View.INVISIBLE);
                }
                else if (response.body() != null) {
                    Log.w("LOGIN", "Error with login");
                    displaySuccessfulLogin(response.body());
                }
                else {
                    Log.w("LOGIN", "Error with login");
                    loginButton.setEnabled(true);
                    loginButton.setText(R.string.login);
                    loginProgress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                loginInProgress = false;
                Log.w("LOGIN", "Error with login due to ", t);
                loginButton.setEnabled(true);
                loginButton.setText(R.string.login);
                loginProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The store labels are blanked until fetchStoreInfo fills them. loggedIn becomes true only
     * when that fetch returns a non-empty store list, so if the fetch fails, tapping the store row
     * opens the login dialog again even though the token has been saved.
     */
    private void displaySuccessfulLogin(LoginResponse loginResponse){
        storeName.setText(R.string.blank_string);
        storeAddress.setText(R.string.blank_string);
        loginDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Successful Login", Toast.LENGTH_LONG).show();
        saveCredentials(loginResponse.getAccess_token());
        fetchStoreInfo(loginResponse.getAccess_token());
        storeDetailsIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the login flag and token, and sets the token in UserData before starting the
     * price-schedule fetch, which reads it from there. apply writes the preferences in the
     * background, while the values in memory are available at once.
     */
    private void saveCredentials(String accessToken){
        SharedPreferences sharedPreferences = getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("loggedIn", true);
        editor.putString("token", accessToken);
        UserData.getInstance().setAccessToken(accessToken);
        UserData.getInstance().fetchPriceSchedules();

        editor.apply();
    }

    /**
     * The token is blanked rather than removed. The saved store id and UserData's store list are
     * left as they are; only the login flag, the token, loggedIn and the store row are reset.
     */
    private void logoutOfStore(){
        SharedPreferences sharedPreferences = getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("loggedIn", false);
        editor.putString("token", "");
        UserData.getInstance().setAccessToken("");

        editor.apply();

        storeName.setText(R.string.no_store_connected);
        storeAddress.setText(R.string.tap_here_to_login);
        loggedIn = false;
        storeDetailsIndicator.setVisibility(View.INVISIBLE);
        Toast.makeText(getApplicationContext(), "Successfully Logged Out", Toast.LENGTH_LONG).show();
    }

    /**
     * Requests the stores for the token with a Bearer header. A 200 reply with a non-empty list
     * makes the first store current. For example, name "Main" with secondary name "North" shows as
     * "Main (North)", its address fills the second line, and its id is saved under "storeId" and
     * set in UserData. Any other reply, and any failure, only logs and leaves the labels and
     * loggedIn as they were.
     */
    private void fetchStoreInfo(String accessToken){
        ApiServices apiServices = new ApiServices();

        Call<List<StoreInfo>> call = apiServices.getRetrofit("https://api.storeservice.example/")
                .fetchStoreInfo("Bearer " + accessToken);

        call.enqueue(new Callback<List<StoreInfo>>() {
            @Override
            public void onResponse(@NonNull Call<List<StoreInfo>> call, @NonNull Response<List<StoreInfo>> response) {
                if (response.code() != 200){
                    Log.w("STORE", "Error receiving store info");
                }
                else if (response.body() != null) {
                    Log.w("STORE", "Error receiving store info");
                    List<StoreInfo> storeInfo = response.body();
                    if (storeInfo == null || storeInfo.size() == 0)
                        return;
                    UserData.getInstance().setConnectedStoreLocationList(storeInfo);
                    // Index 0 matches the store shown in the row.
                    UserData.getInstance().setCurrentStoreLocation(0);
                    StoreInfo firstStore = storeInfo.get(0);
                    String fullName = firstStore.getStoreName()
                            + " (" + firstStore.getSecondaryName() + ")";
                    storeName.setText(fullName);
                    storeAddress.setText(firstStore.getAddress());
                    // This is the only place that lets a login take effect on the store row tap.
                    loggedIn = true;

                    SharedPreferences sharedPreferences = getSharedPreferences("storeInfo",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("storeId", firstStore.getStoreId());
                    UserData.getInstance().setConnectedStoreId(firstStore.getStoreId());
                    editor.apply();
                }
                else {
                    Log.w("STORE", "Error receiving store info");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<StoreInfo>> call, @NonNull Throwable t) {
                Log.w("STORE", "Error receiving store info", t);
            }
        });
    }

    /**
     * Uses the focused view's window token; when no view has focus, nothing is hidden.
     */
    private void hideKeyboard(){
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
