/*
 * Shows a screen listing the permissions and device states a caller asked for, lets the user grant
 * or switch on each one, and finishes with RESULT_OK only after every listed row is granted.
 * onCreate reads an integer bit mask from the "permissions_extra" extra and builds one
 * Permission_modal per set bit, each with its own action lambda. It hands that list to a
 * PermissionAdapter, which holds each row's granted flag. Row actions, onRequestPermissionsResult
 * and two broadcast receivers all report back through adapter.updatePermission, then call
 * adapter.areAllGranted to decide whether the continue button may be enabled. A native ad is
 * requested only when a connected network is found at creation.
 */
package com.ixbevik.fastshare.activities;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.button.MaterialButton;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.Permission_modal;

import app.adapters.PermissionAdapter;
import app.ui.listeners.AdInitListener;
import app.share.core.ui.BaseActivity;
import app.ui.listeners.PermissionAdListener;
import app.ui.listeners.PermissionAllowListener;
import app.ui.listeners.PermissionDenyListener;
import app.ui.listeners.PermissionDialogListener;
import app.share.core.ui.PermissionNativeAdListener;
import app.share.core.util.FileSizeFormatter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Permission_Activity extends BaseActivity {


    public RecyclerView permissionsList;

    /**
     * Disabled in onCreate. Every path that enables it first checks adapter.areAllGranted, and a
     * location or Wi-Fi state turning off disables it again.
     */
    public MaterialButton continueButton;

    public UnifiedNativeAd nativeAd;
    public RelativeLayout adContainer;

    public FrameLayout adPlaceholder;
    public ImageView closeButton;

    /**
     * Each receiver is created and registered only when its bit is in the mask, so a null field
     * tells onDestroy there is nothing to unregister.
     */
    public LocationStateReceiver locationReceiver;
    public WifiStateReceiver wifiReceiver;

    /**
     * Holds the rows and their granted flags. Once the list is installed, all updates go through
     * updatePermission keyed by Permission_modal.Type.
     */
    public PermissionAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the caller can tell it apart from the continue button's
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_permission);

        // Starts false so that a failing connectivity lookup falls through to the no-ad branch
        // instead of making an ad request.
        boolean isNetworkAvailable = false;
        adContainer = findViewById(R.id.ad_bottom);
        adPlaceholder = findViewById(R.id.ad_placeholder);

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so the null check must come
            // before the two state checks.
            isNetworkAvailable = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
        } catch (Exception e){
            Log.e("Connectivity Exception", e.getMessage());
        }

        if (isNetworkAvailable) {

            // Ad initialization, loader building and the load request all happen on this branch
            // only, so an offline start makes no ad calls.
            MobileAds.initialize(Permission_Activity.this, new AdInitListener(Permission_Activity.this));
            AdLoader.Builder builder = new AdLoader.Builder(Permission_Activity.this, getResources().getString(R.string.google_id));
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);


            builder.forUnifiedNativeAd(
                    new PermissionNativeAdListener(Permission_Activity.this, frameLayout));


            AdLoader adLoader = builder.withAdListener(
                    new PermissionAdListener(Permission_Activity.this, frameLayout))
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
        else {
            // Offline, the whole bottom ad area is hidden rather than left as empty space.
            adContainer.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, unlike the back and continue paths.
                finish();

            }
        });

        permissionsList = findViewById(R.id.rv_permissions);
        continueButton = findViewById(R.id.btn_continue);
        // Stays disabled until a later update finds every row granted; building the list below
        // does not check this again.
        continueButton.setEnabled(false);

        permissionsList.setLayoutManager(new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false));
        permissionsList.setHasFixedSize(true);

        adapter = new PermissionAdapter(this);
        permissionsList.setAdapter(adapter);

        // Only path that returns RESULT_OK, and the button can only be clicked after areAllGranted
        // returned true.
        continueButton.setOnClickListener((b) -> {
            setResult(RESULT_OK);
            finish();
        });

        // Rows are appended in a fixed order whatever the mask: location, storage, system
        // settings, Wi-Fi. For example a mask of 0x1011 yields location, storage and Wi-Fi rows
        // and no system-settings row.
        ArrayList<Permission_modal> permissions = new ArrayList<>();

        Intent intent = getIntent();
        // Without the extra the list stays empty and no receivers are registered.
        if (intent != null && intent.hasExtra("permissions_extra")) {
            // The requested permissions arrive as a bit mask
            int permissionsExtra = intent.getIntExtra("permissions_extra", 0);

            if ((permissionsExtra & 0x10) != 0) {
                final Permission_modal locationPermissionDesc = new Permission_modal(
                        getString(R.string.permission_location_name),
                        getString(R.string.permission_location_description),
                        Permission_modal.Type.LOCATION,
                        getResources().getDrawable(R.drawable.location_ic),
                        getString(R.string.permission_action_turn_on), () -> {
                    // If the permission is already held, go straight to checking that the location
                    // service is on. Otherwise request fine location with code 501, which
                    // onRequestPermissionsResult matches; below API 23 there are no runtime
                    // requests, so nothing happens.
                    if (FileSizeFormatter.hasLocationPermission()) {
                        enableLocationPermission();
                    } else if(VERSION.SDK_INT >= VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission
                                .ACCESS_FINE_LOCATION}, 501);
                    }
                });
                permissions.add(locationPermissionDesc);
                // The starting tick follows whether location is switched on, which is also what
                // LocationStateReceiver tracks afterwards.
                locationPermissionDesc.setGranted(FileSizeFormatter.isLocationEnabled());
                locationReceiver = new LocationStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // This string equals LocationManager.PROVIDERS_CHANGED_ACTION, the action the
                // receiver matches against.
                intentFilter.addAction("android.location.PROVIDERS_CHANGED");
                registerReceiver(locationReceiver,intentFilter);
            }

            if ((permissionsExtra & 1) != 0) {
                permissions.add(new Permission_modal(
                        getString(R.string.permission_storage_name),
                        getString(R.string.permission_storage_description),
                        Permission_modal.Type.STORAGE,
                        getResources().getDrawable(R.drawable.storage_ic),
                        getString(R.string.permission_action_allow), () -> {
                    // If storage access is already held, the row is marked granted at once;
                    // otherwise WRITE_EXTERNAL_STORAGE is requested with code 502.
                    if (FileSizeFormatter.hasStoragePermission()) {
                        enableStoragePermission();
                    } else if (VERSION.SDK_INT >= VERSION_CODES.M)  {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 502);
                    }
                }));
            }

            if ((permissionsExtra & 0x100) != 0) {

                permissions.add(new Permission_modal(
                        getString(R.string.permission_modify_settings_name),
                        getString(R.string.permission_modify_settings_description),
                        Permission_modal.Type.SYSTEM_SETTINGS,
                        getResources().getDrawable(R.drawable.ic_settings),
                        getString(R.string.permission_action_allow), () -> {
                    // Write-settings is granted on a system screen rather than through
                    // requestPermissions, so no result callback arrives. The row only turns
                    // granted on a later tap, once this check passes.
                    if (FileSizeFormatter.canWriteSettings()) {
                        adapter.updatePermission(Permission_modal.Type.SYSTEM_SETTINGS, true);
                        if (adapter.areAllGranted()) {
                            continueButton.setEnabled(true);
                        }
                        return;
                    }

                    if (VERSION.SDK_INT >= VERSION_CODES.M) {
                        // Each tap builds a fresh dialog, and its deny button only dismisses it.
                        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
                        dialog.setNegativeButton(R.string.perm_dialog_deny_btn, (dialog1, which) -> dialog1.dismiss());
                        dialog.setTitle(R.string.permission_dialog_modify_settings_title);
                        dialog.setMessage(R.string.permission_dialog_modify_settings_description_1);

                        // Targets the system's write-settings screen; no package URI is attached
                        // to this intent.
                        final Intent directWriteSettings = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        directWriteSettings.addCategory("android.intent.category.DEFAULT");
                        directWriteSettings.setFlags(FLAG_ACTIVITY_NEW_TASK);

                        // Second target: this app's details page in system settings, picked out by
                        // the package: URI.
                        final Intent intentSettingsLookup = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intentSettingsLookup.addCategory(Intent.CATEGORY_DEFAULT);
                        intentSettingsLookup.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivity guards each launch, because starting an unresolvable
                        // intent throws. When the write-settings screen exists it is opened
                        // immediately, before dialog.show() is reached. Otherwise the app details
                        // page is tried, then a third path.
                        if (directWriteSettings.resolveActivity(getPackageManager()) != null) {
                            startActivity(directWriteSettings);
                            dialog.setPositiveButton(R.string.perm_dialog_settings_btn, new PermissionAllowListener(this, directWriteSettings));
                        } else {
                            if (intentSettingsLookup.resolveActivity(getPackageManager()) != null) {
                                dialog.setPositiveButton(R.string.perm_dialog_settings_btn, new PermissionDenyListener(this, intentSettingsLookup));
                            } else {
                                // Third path: neither screen resolves, so the message changes to
                                // the second description and the positive button gets a listener
                                // built from the activity alone.
                                dialog.setMessage(R.string.permission_dialog_modify_settings_description_2);
                                dialog.setPositiveButton(R.string.perm_dialog_settings_btn, new PermissionDialogListener(this));
                            }
                        }

                        dialog.show();
                    }
                }));
            }

            if ((permissionsExtra & 0x1000) != 0) {
                final Permission_modal wifiPermissionDesc;
                permissions.add(wifiPermissionDesc = new Permission_modal(
                                getString(R.string.permission_wifi_name),
                                getString(R.string.permission_wifi_description),
                                Permission_modal.Type.WIFI,
                                getResources().getDrawable(R.drawable.ic_wifi),
                                getString(R.string.permission_action_turn_on),
                                () -> {
                        // From API 29 on the Wi-Fi settings panel is opened instead
                        if(VERSION.SDK_INT < VERSION_CODES.Q){
                            // Below API 29 the app switches Wi-Fi on itself through WifiManager
                            // instead of asking the user.
                            final WifiManager manager = (WifiManager)
                                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (manager != null) {
                                boolean wifiApEnabled;
                                if (VERSION.SDK_INT < VERSION_CODES.Q) {
                                    try {
                                        // isWifiApEnabled is not public API, so it is looked up by
                                        // reflection. Any lookup or invocation failure is treated
                                        // as the hotspot being off.
                                        wifiApEnabled = (Boolean) WifiManager.class
                                                .getMethod("isWifiApEnabled")
                                                .invoke(manager);
                                    } catch (final IllegalAccessException |
                                            NoSuchMethodException |
                                            InvocationTargetException e) {
                                        e.printStackTrace();
                                        wifiApEnabled = false;
                                    }
                                } else {
                                    wifiApEnabled = false;
                                }

                                // With the hotspot on, Wi-Fi is switched off and the hotspot is
                                // turned off through the reflective setWifiApEnabled(null, false).
                                // A failure here is only printed.
                                if (wifiApEnabled) {
                                    if (VERSION.SDK_INT < VERSION_CODES.Q) {
                                        try {
                                            final Method configMethod = WifiManager.class.
                                                    getMethod("setWifiApEnabled",
                                                            WifiConfiguration.class,
                                                            boolean.class);
                                            manager.setWifiEnabled(false);
                                            configMethod.invoke(manager, null, false);
                                        } catch (final IllegalAccessException |
                                                NoSuchMethodException |
                                                InvocationTargetException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Runs whether or not the hotspot branch succeeded.
                                manager.setWifiEnabled(true);
                            }
                        }
                        else {
                            // The panel lets the user switch Wi-Fi. The row then updates through
                            // WifiStateReceiver, not here.
                            startActivity(new Intent(Settings.Panel.ACTION_WIFI));
                        }

                    }));
            // Starting tick follows the current Wi-Fi state; the receiver keeps it in step
            // afterwards.
            wifiPermissionDesc.setGranted(FileSizeFormatter.isWifiEnabled());
            wifiReceiver = new WifiStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            // WIFI_STATE_CHANGED is a sticky broadcast, so registering delivers the current state
            // to the receiver right away. That delivery can enable or disable the continue button
            // while the activity is still starting.
            registerReceiver(wifiReceiver, intentFilter);
            }

        }

            // The adapter's list is replaced in one step and redrawn; the setGranted calls above
            // already set each row's starting state.
            adapter.permissions.clear();
            adapter.permissions.addAll(permissions);
            adapter.notifyDataSetChanged();
        }

    /**
     * Second stage for location, reached once the permission is held. If the location service is
     * off, the user is sent to location settings and the row stays ungranted until
     * LocationStateReceiver sees the providers change.
     */
    public final void enableLocationPermission (){

            if(!FileSizeFormatter.isLocationEnabled()){
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }
            adapter.updatePermission(Permission_modal.Type.LOCATION, true);
            if (adapter.areAllGranted()) {
                continueButton.setEnabled(true);
            }
        }

         /**
          * Marks storage granted. Called when the permission is already held, or after code 502
          * returns granted.
          */
         public final void enableStoragePermission() {
        adapter.updatePermission(Permission_modal.Type.STORAGE, true);
        if (adapter.areAllGranted()) {
            continueButton.setEnabled(true);
        }
    }

        @Override
        public void onDestroy() {
            // Receivers registered in onCreate must be unregistered here, or they outlive the
            // activity; setting the fields to null guards against a second unregister.
            super.onDestroy();

            if(locationReceiver != null){
                unregisterReceiver(locationReceiver);
                locationReceiver = null;
            }

            if(wifiReceiver != null){
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
        }

        @Override
        public void onRequestPermissionsResult ( int requestCode, String[] permissions,
        int[] grantResults){
            // An empty result means the request was interrupted, so nothing is updated.
            if (grantResults.length == 0) {
                return;
            }
            switch (requestCode) {
                // Only the first result is read, because each request asks for a single
                // permission.
                case 501:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        enableLocationPermission();
                    } else {
                        // Denied with no rationale to show usually means the user chose not to be
                        // asked again, so the dialog points to the app details page. A plain
                        // denial just leaves the row ungranted.
                        if (VERSION.SDK_INT >= VERSION_CODES.M &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            MaterialAlertDialogBuilder settingsDialog = new MaterialAlertDialogBuilder(this);
                            settingsDialog.setPositiveButton(R.string.perm_dialog_settings_btn, (dialog, which) -> openLocationPermissionSettings(dialog));
                            settingsDialog.setNegativeButton(R.string.perm_dialog_deny_btn, ((dialog, which) -> dialog.dismiss()));
                            settingsDialog.setTitle(R.string.permission_dialog_location_title);
                            settingsDialog.setMessage(R.string.permission_dialog_location_description);

                            settingsDialog.show();
                        }

                    }
                    break;
                case 502:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        enableStoragePermission();
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.M &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            MaterialAlertDialogBuilder settingsDialog = new MaterialAlertDialogBuilder(this);
                            settingsDialog.setPositiveButton(R.string.perm_dialog_settings_btn, (dialog, which) -> openStoragePermissionSettings(dialog));
                            settingsDialog.setNegativeButton(R.string.perm_dialog_deny_btn, ((dialog, which) -> dialog.dismiss()));
                            settingsDialog.setTitle(R.string.permission_dialog_storage_name);
                            settingsDialog.setMessage(R.string.permission_dialog_storage_description);

                            settingsDialog.show();
                        }
                    }

                    break;
            }
        }
            /**
             * Opens this app's details page with request code 0, then dismisses the dialog that
             * called it. openStoragePermissionSettings builds the same intent.
             */
            public void openLocationPermissionSettings (DialogInterface dialog) {
            final Intent locationIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            locationIntent.addCategory(Intent.CATEGORY_DEFAULT);
            locationIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(locationIntent, 0);
            dialog.dismiss();
            }

        public void openStoragePermissionSettings (DialogInterface dialog) {
            final Intent storageIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            storageIntent.addCategory(Intent.CATEGORY_DEFAULT);
            storageIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(storageIntent, 0);
            dialog.dismiss();
        }


    /**
     * Starts the intent first and then dismisses the dialog, so the dialog closes even as the new
     * screen comes up.
     */
    public void startIntentAndDismiss (@NonNull final Intent intent,
    @NonNull final DialogInterface dialog){
        startActivity(intent);
        dialog.dismiss();
    }

    public void startFallbackIntentAndDismiss (@NonNull final Intent fallbackIntent,
    @NonNull final DialogInterface dialog){
        startActivity(fallbackIntent);
        dialog.dismiss();
    }

    /**
     * Broadest target: the top-level system settings screen, started as a new task before the
     * dialog is dismissed.
     */
    public void openGeneralSettings (@NonNull final DialogInterface dialog){
        final Intent allSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
        allSettingsIntent.addCategory("android.intent.category.DEFAULT");
        allSettingsIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        startActivity(allSettingsIntent);
        dialog.dismiss();
    }


    /**
     * Inner class, so it can reach adapter and continueButton. It is registered only when the
     * location row was added.
     */
    public class LocationStateReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Turning location on marks the row granted and checks all rows again. Turning it
                // off un-grants the row and disables continue at once, even if it was enabled.
                if (intent.getAction() != null &&
                        intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    if (FileSizeFormatter.isLocationEnabled()) {
                        adapter.updatePermission(Permission_modal.Type.LOCATION, true);
                        if (adapter.areAllGranted()) {
                            continueButton.setEnabled(true);
                        }
                    } else {
                        adapter.updatePermission(Permission_modal.Type.LOCATION, false);
                        continueButton.setEnabled(false);
                    }
                }
            }

        }

        public class WifiStateReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(final Context context, final Intent intent){
                if(intent.getAction() != null &&
                        intent.getAction().matches(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // A missing extra is read as disabled.
                    final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_DISABLED);

                    // Only the two settled states change anything; ENABLING, DISABLING and UNKNOWN
                    // leave the row and the button as they are.
                    switch (state){
                        case WifiManager.WIFI_STATE_ENABLED:
                            adapter.updatePermission(Permission_modal.Type.WIFI, true);
                            if (adapter.areAllGranted()){
                                continueButton.setEnabled(true);
                            }
                            break;

                        case WifiManager.WIFI_STATE_DISABLED:
                            adapter.updatePermission(Permission_modal.Type.WIFI, false);
                            continueButton.setEnabled(false);
                            break;
                    }
                }

            }
        }

}
