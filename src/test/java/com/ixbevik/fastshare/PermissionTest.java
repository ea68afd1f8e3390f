/*
 * Tests Permission_Activity, the screen that lists the requirements chosen by a bit mask in the
 * permissions_extra extra and enables Continue only once all of them are met. start builds the
 * screen with a mask. rows reads every row as its title followed by + when granted or - when
 * pending. answer taps a row's action and replies to the permission request it made. location and
 * wifi change device state and deliver the broadcasts the screen listens for. The tall-screen
 * qualifier lets all four rows lay out, so findViewHolderForAdapterPosition finds a holder for
 * each.
 */
package com.ixbevik.fastshare;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixbevik.fastshare.activities.Permission_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.viewholders.ActionViewHolder;

@Config(qualifiers = "h800dp")
public class PermissionTest extends AppTestCase {
    public final Context app = RuntimeEnvironment.getApplication();

    /** Starts the screen with the Intent SendActivity builds, the given mask in "permissions_extra". */
    public Permission_Activity start(int mask) {
        Intent intent = new Intent(app, Permission_Activity.class).putExtra("permissions_extra", mask);
        Permission_Activity activity = Robolectric.buildActivity(Permission_Activity.class, intent).setup().get();
        // Idles so work posted after setup, such as the list's first layout, has run before rows
        // are read.
        idle();
        return activity;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public ActionViewHolder row(Permission_Activity activity, int position) {
        // Idles first so a pending adapter change is laid out; a row that isn't laid out gives
        // null, and rows then fails on it.
        idle();
        return (ActionViewHolder) activity.permissionsList.findViewHolderForAdapterPosition(position);
    }

    /** The shown rows: each title, then + when it shows granted, - when it shows its action. */
    public String rows(Permission_Activity activity) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            ActionViewHolder row = row(activity, i);
            // A row must show either the granted label or the action button, never both and never
            // neither; the assertEquals enforces this for every row read.
            boolean granted = row.grantedLabel.getVisibility() == View.VISIBLE;
            assertEquals(granted, row.actionButton.getVisibility() == View.GONE);
            shown.append(row.title.getText()).append(granted ? "+ " : "- ");
        }
        // trim drops the trailing space; with no rows the result is "".
        return shown.toString().trim();
    }

    /**
     * The GPS and network providers are always switched together; these tests never leave one on
     * and the other off.
     */
    public void location(boolean on) {
        // The shadow sends PROVIDERS_CHANGED, as the device does.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        idle();
    }

    public void wifi(boolean on) {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        idle();
    }

    /** Taps the row's action and answers the request it makes. */
    public void answer(Permission_Activity activity, int position, String permission, int code, boolean grant) {
        row(activity, position).actionButton.performClick();
        // Checks that the row made a request with the expected code before replying, e.g. 501 for
        // location and 502 for storage in these tests.
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (grant) {
            // Granting on the shadow before the callback makes any recheck of the permission agree
            // with the reply.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Delivers the result directly, as the system does once the user answers.
        activity.onRequestPermissionsResult(code, new String[]{permission},
                new int[]{grant ? PERMISSION_GRANTED : PERMISSION_DENIED});
    }

    public String next(Permission_Activity activity) {
        // Throws NullPointerException if nothing was started, so every call also asserts that
        // something opened.
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void sendScreenMaskAsksForLocationAndWifiThenContinues() {
        // Both services are off before the screen starts, so neither row can show granted.
        location(false);
        wifi(false);
        Permission_Activity activity = start(0x1010);
        // The ad stand-in fails on the main looper; its placeholder shows.
        assertEquals(View.VISIBLE, activity.adPlaceholder.getVisibility());
        assertEquals("Location- Wi-Fi-", rows(activity));
        assertFalse(activity.continueButton.isEnabled());

        // Granted, but location is off: its settings open and the row waits for the broadcast.
        answer(activity, 0, Manifest.permission.ACCESS_FINE_LOCATION, 501, true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(activity));
        assertEquals("Location- Wi-Fi-", rows(activity));
        // Turning the providers on sends the broadcast that marks the row granted; Continue still
        // waits for Wi-Fi.
        location(true);
        assertEquals("Location+ Wi-Fi-", rows(activity));
        assertFalse(activity.continueButton.isEnabled());

        // The Wi-Fi row opens the Wi-Fi panel instead of switching Wi-Fi itself; only the later
        // state broadcast marks the row granted.
        row(activity, 1).actionButton.performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, next(activity));
        wifi(true);
        assertEquals("Location+ Wi-Fi+", rows(activity));
        assertTrue(activity.continueButton.isEnabled());
        // Continue finishes with RESULT_OK, the result SendActivity needs to go on to scanning.
        activity.continueButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void maskListsItemsInCodeOrderAndContinueWaitsForAllOfThem() {
        // Location (0x10) comes before storage (0x1): the code's order, not the bits'.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location shows granted from the grant above and the default device state, and Wi-Fi
        // shows granted from the default Wi-Fi state.
        Permission_Activity all = start(0x1111);
        assertEquals("Location+ Storage- Modify system settings- Wi-Fi+", rows(all));
        // Storage is at index 1, so its request comes from that row with code 502.
        answer(all, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, 502, true);
        assertEquals("Location+ Storage+ Modify system settings- Wi-Fi+", rows(all));
        assertFalse(all.continueButton.isEnabled());
        // Tapping the system-settings row marks it granted with no further step here, which
        // completes the list and enables Continue.
        row(all, 2).actionButton.performClick();
        assertEquals("Location+ Storage+ Modify system settings+ Wi-Fi+", rows(all));
        assertTrue(all.continueButton.isEnabled());

        // No bit: nothing listed, and Continue stays off.
        Permission_Activity none = start(0);
        // An empty list does not count as all requirements met.
        assertEquals("", rows(none));
        assertFalse(none.continueButton.isEnabled());
    }

    @Test
    public void turningLocationOrWifiOffTakesTheItemAndContinueBack() {
        // Both on at the start: shown granted, but Continue waits for a receiver (so SendActivity
        // must open the screen only when one is off).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permission_Activity activity = start(0x1010);
        assertEquals("Location+ Wi-Fi+", rows(activity));
        assertFalse(activity.continueButton.isEnabled());
        // A Wi-Fi-on broadcast is what enables Continue, even though the state did not change.
        wifi(true);
        assertTrue(activity.continueButton.isEnabled());
        // Switching either service off turns its row back to pending and disables Continue.
        wifi(false);
        assertEquals("Location+ Wi-Fi-", rows(activity));
        assertFalse(activity.continueButton.isEnabled());
        wifi(true);
        // Wi-Fi is turned back on before location goes off, so the last state checks the location
        // row on its own.
        location(false);
        assertEquals("Location- Wi-Fi+", rows(activity));
        assertFalse(activity.continueButton.isEnabled());
    }

    @Test
    public void deniedForGoodOffersSettingsAndBackOrCloseCancel() {
        Permission_Activity activity = start(0x1);
        // Denied while the system may still ask again: no dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(activity, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, 502, false);
        assertNull(ShadowDialog.getLatestDialog());

        // With the rationale flag false after a denial, the permission is treated as refused for
        // good, and a dialog offers the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answer(activity, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, 502, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the app details settings and closes the dialog; the row stays
        // pending until the permission is actually given.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity));
        assertFalse(dialog.isShowing());
        assertEquals("Storage-", rows(activity));

        // Both back and the close button finish with RESULT_CANCELED; close is tapped through its
        // label, as a finger would.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        Permission_Activity closed = start(0x1);
        tapLabelOf(closed.closeButton);
        assertTrue(closed.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
