/*
 * Home screen that opens the send and receive screens and offers sharing the app, emailing
 * feedback and opening the privacy policy. It shows native ads in two places: inline on the screen
 * and inside an exit dialog shown on back press. onCreate sizes spacers to a fifth of
 * Splash.screenHeight and, when a network is present, starts a separate AdLoader for each place.
 * Each loaded ad destroys the previous one and swaps its placeholder in for a template layout;
 * without a network the template layouts are hidden. The exit view is inflated once and reattached
 * to a new dialog on every back press.
 */
package com.ixbevik.fastshare.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixbevik.fastshare.R;

import d.d.b.b.e.d.w9;

import app.share.core.ui.BaseActivity;
import app.ui.listeners.MainAdContainerListener;
import app.ui.listeners.MainAdListener;

import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class MainActivity extends BaseActivity {

    /**
     * Visible while the home ad loads; hidden when the first ad arrives, or when offline, in which
     * case firstLayout is shown instead.
     */
    public FrameLayout bigTempLayout;

    public Space space;
    public LinearLayout firstLayout;
    public ImageView shareButton;
    /**
     * Created once with exitView as its content and reused to build a fresh exit dialog on each
     * back press.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog exitDialog;

    public FrameLayout exitBigTempLayout;
    public Space exitSpace;
    /**
     * Inflated with no parent so that successive dialogs can each take it as content, as long as
     * it is detached first.
     */
    public View exitView;
    public LinearLayout adLayout;
    /**
     * Most recent ad of the home screen's loader; showNativeAd destroys the previous one before
     * replacing it.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Most recent ad of the exit dialog's loader, kept apart so neither loader destroys the
     * other's ad.
     */
    public UnifiedNativeAd exitNativeAd;
    public NativeAdLayout exitAdContainer;
    public LinearLayout exitAdLayout;
    public FrameLayout exitAdPlaceholder;
    public LayoutInflater layoutInflater;

    /**
     * Static forwarder used by the share button's listener.
     */
    public static void shareFromActivity(MainActivity obj) {
        obj.shareApp();
    }

    /**
     * Returns true only when the active network is connected or connecting. Any exception during
     * the lookup, including one from a null manager, is printed and counts as no network.
     */
    public static boolean isNetworkAvailable(final Context context) {
        NetworkInfo activeNetwork = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(CONNECTIVITY_SERVICE);
            //noinspection ConstantConditions
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The navigation bar colour is set only on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().setNavigationBarColor(getColor(R.color.secondarySurfaceColor));
        }

        w9.m(this);

        setContentView(R.layout.activity_main);

        MaterialToolbar appBar = findViewById(R.id.toolbar_main);

        // Install the toolbar as this activity's action bar
        setSupportActionBar(appBar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        shareButton = findViewById(R.id.share);

        firstLayout = findViewById(R.id.first);

        adLayout = findViewById(R.id.ad);

        dialogBuilder = new AlertDialog.Builder(MainActivity.this);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        exitView = layoutInflater.inflate(R.layout.customview_exit, null);

        exitBigTempLayout = exitView.findViewById(R.id.lytTempBig1);
        exitSpace = exitView.findViewById(R.id.space1);
        exitAdContainer = exitView.findViewById(R.id.native_ad_container1);
        exitAdLayout = exitView.findViewById(R.id.exit_Ad);
        exitAdPlaceholder = exitView.findViewById(R.id.fl_adplaceholder1);
        dialogBuilder.setView(exitView);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFromActivity(MainActivity.this);
            }
        });
        bigTempLayout = findViewById(R.id.lytTempBig);
        space = findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();


        // Integer division, for example a screenHeight of 1920 gives a 384 px spacer; if
        // Splash.screenHeight is still 0 the spacer has zero height.
        params.height = (Splash.screenHeight / 5);
        Log.e("KKKKK", "mheight.bbbbbb.." + Splash.screenHeight);
        Log.e("KKKKK", "m params.height  .." + params.height);


        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);
        // Online, the template shows until showNativeAd swaps in the placeholder; each loaded ad
        // is routed to showNativeAd with this same container.
        if (isNetworkAvailable(this)) {
            bigTempLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            // The ad unit id comes from the google_native string resource; both loaders use it.
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.google_native));


            FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);

            builder.forUnifiedNativeAd(unifiedNativeAd -> showNativeAd(adContainer, unifiedNativeAd));


            AdLoader adLoader = builder.withAdListener(new MainAdContainerListener(this, adContainer)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            firstLayout.setVisibility(View.VISIBLE);
            bigTempLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params1 = exitSpace.getLayoutParams();

        params1.height = (Splash.screenHeight / 5);
        Log.e("KKKKK", "mheight..." + Splash.screenHeight);
        Log.e("KKKKK", "  params.height  exit..." + params1.height);

        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        exitSpace.setLayoutParams(params1);
        // The network is queried again, so the home and exit sections can disagree if connectivity
        // changes between the two calls.
        if (isNetworkAvailable(this)) {
            exitBigTempLayout.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.google_native));

            builder.forUnifiedNativeAd(unifiedNativeAd -> {
                // Release the previously loaded ad
                if (exitNativeAd != null) {
                    exitNativeAd.destroy();
                }
                exitNativeAd = unifiedNativeAd;

                // Only the first ad swaps the placeholder in for the template; later ads just
                // replace the child view.
                if (exitAdPlaceholder.getVisibility() == View.GONE) {
                    exitAdPlaceholder.setVisibility(View.VISIBLE);
                    exitBigTempLayout.setVisibility(View.GONE);
                }

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);

                populateAdView(unifiedNativeAd, adView);


                // Clearing before adding keeps at most one ad view in the placeholder.
                exitAdPlaceholder.removeAllViews();

                exitAdPlaceholder.addView(adView);


            });


            AdLoader adLoader = builder.withAdListener(new MainAdListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            // Offline, both the template and the whole exit ad block are hidden.
            exitBigTempLayout.setVisibility(View.GONE);
            exitAdLayout.setVisibility(View.GONE);
        }


        // The Audience Network SDK is initialised after both Google loaders have started.
        AudienceNetworkAds.initialize(this);

        findViewById(R.id.btn_send).setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, Selection_Activity.class);
            startActivity(i);
        });



        findViewById(R.id.btn_receive).setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, Receive_Activity.class);
            startActivity(i);
        });


    }


    /**
     * Finds apps that handle a mailto SENDTO to the developer address, then sends an explicit
     * ACTION_SEND to the first one whose application is enabled and which is not
     * com.android.fallback. The body carries the app version name and the Android release. The
     * index i outlives the loop: if two candidates resolve and the first is disabled, the loop
     * breaks at i = 1 with no toast; if both are skipped, i ends at 2, which equals the size, and
     * the failure toast shows.
     */
    public void feedbackLinkClicked(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.developer_email), null));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(emailIntent, 0);

        if (activities.size() == 0) {
            Toast.makeText(this, getString(R.string.feedback_fail_msg), Toast.LENGTH_LONG).show();
        } else {
            int i;

            for (i = 0; i < activities.size(); i++) {
                String packageName = activities.get(i).activityInfo.packageName;
                String className = activities.get(i).activityInfo.name;

                boolean isEmailApp = activities.get(i).activityInfo.applicationInfo.enabled;
                if (!isEmailApp || packageName.equals("com.android.fallback"))
                    continue;

                Intent intentToStartEmailApp = new Intent(Intent.ACTION_SEND);
                intentToStartEmailApp.setDataAndType(Uri.parse("mailto:"), "text/plain");

                intentToStartEmailApp.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});

                intentToStartEmailApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));

                // Stays "Unknown" if the package lookup throws.
                String version = "Unknown";
                try {
                    //noinspection ConstantConditions
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception ignored) {
                }

                intentToStartEmailApp.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body, version, Build.VERSION.RELEASE));
                // NEW_TASK together with CLEAR_TASK starts the mail app in a fresh task of its
                // own; setFlags replaces any earlier flags.
                intentToStartEmailApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentToStartEmailApp.setComponent(new ComponentName(packageName, className));

                startActivity(intentToStartEmailApp);

                break;
            }

            if (i >= activities.size())
                Toast.makeText(this, getString(R.string.feedback_fail_msg), Toast.LENGTH_LONG).show();
        }
    }

    public void onPrivacyPolicyClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));
    }

    /**
     * exitView must have no parent before it goes into the new dialog, because Android rejects
     * adding a view that already has a parent. The dialog is not cancelable, so only its cancel
     * and exit buttons close it.
     */
    @Override
    public void onBackPressed() {
        Log.e("fff...", "..............alertdialog  :: " + dialogBuilder);
        Log.e("fff...", "..............viewtemplelayout  :: " + exitView);

        // A new dialog is built on every back press around the same exitView, which may still
        // belong to the previous dialog.
        exitDialog = dialogBuilder.create();
        if (exitView != null) {
            ViewGroup groupToRemove = (ViewGroup) exitView.getParent();
            if (groupToRemove != null) {
                groupToRemove.removeView(exitView);
            }
            exitDialog.dismiss();
        }

        exitDialog.setCancelable(false);
        exitDialog.show();

        // Listeners are reattached on every back press; they read the exitDialog field, which
        // always points at the dialog just built.
        RelativeLayout cancel = exitView.findViewById(R.id.cancel);
        RelativeLayout close = exitView.findViewById(R.id.exit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();

                // Detached here as well, so the next back press can attach exitView to a fresh
                // dialog.
                if (exitView != null) {
                    ViewGroup groupToRemove = (ViewGroup) exitView.getParent();
                    if (groupToRemove != null) {
                        groupToRemove.removeView(exitView);
                    }
                    exitDialog.dismiss();
                }

            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity also dismisses the dialog so it is not left showing.
                finish();
                exitDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The crash item is removed after inflation, so the menu shows only the remaining items.
        menu.removeItem(R.id.item_crash);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids return true; any other id returns false so normal menu handling continues.
        switch (item.getItemId()) {
            case R.id.item_share:
                shareApp();
                return true;
            case R.id.item_crash:
                // This exception is not caught here, so it reaches the default uncaught handler
                // installed in App.
                throw new NullPointerException("This is custom thrown exception for testing purposes. Just ignore it!");
            default:
                return false;
        }
    }

    /**
     * Handles ads from the home loader. It destroys the previous home ad, then inflates
     * ads_native_google and registers its icon, headline, body, media and call-to-action views. It
     * sizes the media view to a fifth of the screen height, fills the assets, binds the ad and
     * replaces the placeholder's content. populateAdView repeats the same binding steps for the
     * exit dialog.
     */
    public void showNativeAd(FrameLayout adPlaceholder, UnifiedNativeAd unifiedNativeAd) {

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = unifiedNativeAd;
        if (adPlaceholder.getVisibility() == View.GONE) {
            adPlaceholder.setVisibility(View.VISIBLE);
            bigTempLayout.setVisibility(View.GONE);
        }

        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView adMedia = adView.findViewById(R.id.ad_media);

        ViewGroup.LayoutParams params = adMedia.getLayoutParams();
        params.height = (Splash.screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adMedia.setLayoutParams(params);

        adView.setMediaView(adMedia);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon uses GONE and frees its space, while a missing body or call to action
        // uses INVISIBLE and keeps the layout's space.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        // The ad is bound only after every asset view has been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);


    }

    /**
     * Registers and fills the asset views and binds the ad, but neither destroys an earlier ad nor
     * attaches adView anywhere; the exit loader's callback does both.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView adMedia = adView.findViewById(R.id.ad_media);

        ViewGroup.LayoutParams params = adMedia.getLayoutParams();
        params.height = (Splash.screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adMedia.setLayoutParams(params);

        adView.setMediaView(adMedia);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);

    }

    /**
     * Sends plain text with a store link built from this app's package name; the intent is started
     * directly, without a chooser.
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, "Try Apnashare App With \"Made In India\" It's Alternative Fileshare Apps. : " + "https://play.google.com/store/apps/details?id=" + getPackageName());


        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }
}
