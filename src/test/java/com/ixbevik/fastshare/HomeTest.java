/*
 * Exercises MainActivity's home screen. start builds the activity and idles the main looper so
 * posted setup has run. next takes the latest intent the activity started, so each action is
 * followed by one next call that checks what it launched. The tests cover the navigation buttons,
 * the share and privacy links, the exit dialog on back, feedback email with and without a mail
 * app, and how the ad slots fall back to their placeholders online and offline.
 */
package com.ixbevik.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixbevik.fastshare.activities.MainActivity;
import com.ixbevik.fastshare.activities.Receive_Activity;
import com.ixbevik.fastshare.activities.Selection_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    public MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public Intent next(MainActivity activity) {
        // Each call removes the intent it returns and gives null when nothing was started, so
        // reading twice after one action fails.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScreenOpensScreensSharesAndAsksBeforeExit() {
        MainActivity activity = start();
        assertTrue(activity.getSupportActionBar() != null);

        // Each click's intent is read before the next click, so the two starts can't be confused.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(Selection_Activity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_receive).performClick();
        assertEquals(Receive_Activity.class.getName(), next(activity).getComponent().getClassName());

        // The share button is reached through the label drawn over it, the way a finger reaches
        // it.
        tapLabelOf(activity.shareButton);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain id= followed by this package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
        // The menu's share item must send an ACTION_SEND as well.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        assertEquals(Intent.ACTION_SEND, next(activity).getAction());

        // The click handlers are called directly with a null view.
        activity.onPrivacyPolicyClick(null);
        Intent policy = next(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_link)), policy.getData());

        // Back shows the exit dialog: cancel keeps the app, exit finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog but keeps the activity; a second back shows the dialog again,
        // and exit finishes the activity.
        activity.exitView.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.exitView.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensAnEmailAppOrSaysThereIsNone() {
        MainActivity activity = start();
        activity.feedbackLinkClicked(null);
        // No app answers the developer address yet, so the failure toast shows.
        assertEquals(activity.getString(R.string.feedback_fail_msg), ShadowToast.getTextOfLatestToast());

        // The handler is looked up with the mailto SENDTO intent that installEmailApp registers,
        // yet the intent started is an ACTION_SEND aimed at that handler's component, with the
        // developer address as its first recipient.
        installEmailApp(activity.getString(R.string.developer_email));
        activity.feedbackLinkClicked(null);
        Intent email = next(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("org.example.mail.Compose", email.getComponent().getClassName());
        assertEquals(activity.getString(R.string.developer_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void adSlotsFallBackToTheirPlaceholders() {
        // Online: the stand-in's ads never come, so the placeholder replaces the ad frames and the
        // exit dialog keeps no ad slot.
        MainActivity online = start();
        // Online, the placeholder is visible while both ad frames are gone.
        assertEquals(View.VISIBLE, online.firstLayout.getVisibility());
        assertEquals(View.GONE, online.adLayout.getVisibility());
        assertEquals(View.GONE, online.exitAdLayout.getVisibility());

        // Offline: no ad is asked for; the placeholder shows and the exit dialog has no ad slot.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, only the second activity starts offline; the first one
        // is left as it was.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = start();
        assertEquals(View.VISIBLE, offline.firstLayout.getVisibility());
        assertEquals(View.GONE, offline.exitAdLayout.getVisibility());
    }
}
