package com.ixbevik.fastshare.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObservable;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c.g.c.d_2;
import c.l.a.i_2;
import c.l.a.p;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ixbevik.fastshare.App;
import com.ixbevik.fastshare.R;

import d.d.b.b.e.d.w9;
import d.d.b.c.y.b_2;
import app.adapters.SelectedFilesAdapter;
import app.share.files.FileList;
import app.share.files.SharedFile;
import app.share.core.ui.BaseActivity;
import app.ui.listeners.DismissListenerOne;
import app.share.core.utils.PermissionUtils;

import java.util.ArrayList;

public class Selection_Activity extends BaseActivity implements SelectedFilesAdapter.SelectionCallback {
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public TabLayout tabhost;

    public View noStoragePermLayout;
    public ConstraintLayout viewPagerLayout;

    public ViewPager viewPager;
    public Button selectedFilesButton;
    public Button sendButton;
    public SelectedFilesAdapter selectedItemsAdapter;

    /**
     * Resolved when the activity object is constructed, so App.context must already be set by
     * then. The order fixes tab indices 0 to 4 used by the loop in onCreate.
     */
    public String[] titles = new String[]{
            App.context.getString(R.string.selection_tab_files),
            App.context.getString(R.string.selection_tab_music),
            App.context.getString(R.string.selection_tab_apps),
            App.context.getString(R.string.selection_tab_images),
            App.context.getString(R.string.selection_tab_videos),
    };

    public Selection_Activity() {
        new ArrayList<>();
    }

    public class FragmentAdapter extends p {


        public FragmentAdapter(i_2 mn) {
            super(mn);
        }

    }

    @Override
    public void onBackPressed() {
        // Back press closes the sheet first: while z is not 5 (the value of
        // BottomSheetBehavior.STATE_HIDDEN) it calls L(5) and stays on this screen; only a hidden
        // sheet lets f.a() run.
        if (bottomSheetBehavior.z != 5) {
            bottomSheetBehavior.L(5);
        } else {
            f.a();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w9.m(Selection_Activity.this);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_files_selection);

        ImageButton mToolbarCloseButton = (ImageButton) findViewById(R.id.btn_close);
        mToolbarCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabhost = findViewById(R.id.tab_layout);
        viewPagerLayout = (ConstraintLayout) findViewById(R.id.layout_view_pager);
        noStoragePermLayout = findViewById(R.id.layout_no_storage_perm);
        MaterialButton grantPermissionButton = (MaterialButton) noStoragePermLayout
                .findViewById(R.id.btn_grant_storage);
        // The click listener is only set on API 23 and up, where requestPermissions exists. Below
        // that, storage is granted at install and onStart shows the pager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            grantPermissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkStoragePermission();
                }
            });
        }
        // Adapter for the list of selected items
        selectedItemsAdapter = new SelectedFilesAdapter(this, this);
        viewPager = findViewById(R.id.pager);
        k();
        DataSetObservable observable = new DataSetObservable();
        // With five pages, a limit of 5 keeps every tab's page alive, so switching tabs does not
        // rebuild a page.
        viewPager.setOffscreenPageLimit(5);
        FragmentAdapter pagerAdapter = new FragmentAdapter(k());
        viewPager.setAdapter(pagerAdapter);
        tabhost.setupWithViewPager(viewPager);
        // Bound of 5 matches the five titles. Adding a tab means changing titles, this bound and
        // the offscreen limit together.
        for (int i = 0; i < 5; i++) {
            tabhost.g(i).a(R.layout.custom_tab_online);
            ((TextView) tabhost.g(i).e.findViewById(R.id.tabtxt)).setText(titles[i]);
            ((TextView) tabhost.g(0).e.findViewById(R.id.tabtxt))
                    .setBackgroundResource(R.drawable.select_box);
        }

        // Listeners are added straight to the tab layout's listener list
        TabLayout.d_2 tabHighlightListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                TextView t = (TextView) tab.e.findViewById(R.id.tabtxt);
                t.setBackgroundResource(R.color.black);
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                TextView t = (TextView) tab.e.findViewById(R.id.tabtxt);
                t.setBackgroundResource(R.drawable.select_box);
            }
        };
        if (!tabhost.F.contains(tabHighlightListener)) {
            tabhost.F.add(tabHighlightListener);
        }

        TabLayout.d_2 noOpTabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {

            }
        };
        if (!tabhost.F.contains(noOpTabListener)) {
            tabhost.F.add(noOpTabListener);
        }

        TabLayout.d_2 placeholderTabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {


            }
        };
        if (!tabhost.F.contains(placeholderTabListener)) {
            tabhost.F.add(placeholderTabListener);
        }

        // Send button
        sendButton = findViewById(R.id.btn_send_files);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Selection_Activity.this, SendActivity.class);
                startActivity(intent);
            }
        });

        // Button with selected/not selected items info
        selectedFilesButton = findViewById(R.id.btn_selected_files);

        // Both start disabled because nothing is selected yet; addToSelection enables them on the
        // first add.
        sendButton.setEnabled(false);
        selectedFilesButton.setEnabled(false);

        // BottomSheet with selected items list
        View bottomSheet = findViewById(R.id.bs_selected_items);
        bottomSheetBehavior = BottomSheetBehavior.G(bottomSheet);
        // The sheet starts hidden; selectedFilesButton opens it through toggleBottomSheet.
        bottomSheetBehavior.L(BottomSheetBehavior.STATE_HIDDEN);

        ImageButton clearAllButton = bottomSheet.findViewById(R.id.btn_clear_all);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the selection and refresh the list and buttons
                selectedItemsAdapter.fileList.items.clear();
                // The cast assumes the adapter's callback is this activity. updateSelectedButton
                // then takes its empty branch, which disables both buttons and hides the sheet.
                selectedItemsAdapter.a_5.b();
                ((Selection_Activity) selectedItemsAdapter.callback).updateSelectedButton();
            }
        });

        RecyclerView selectedList = (RecyclerView) bottomSheet.findViewById(R.id.rv_selection);
        // Content changes inside the list do not resize the RecyclerView itself.
        selectedList.setHasFixedSize(true);
        selectedList.setLayoutManager(new LinearLayoutManager(LinearLayout.VERTICAL, false));
        selectedList.setAdapter(selectedItemsAdapter);

        selectedFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet(selectedList);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Check permissions result
        switch (requestCode) {
            // 10 is the request code sent by checkStoragePermission; other codes fall through
            // untouched.
            case 10:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showViewPager(); // permission granted, show app UI
                } else {
                    // permission denied show dialog with app settings redirection
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean showRationale =
                                shouldShowRequestPermissionRationale(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // When a rationale may still be shown, nothing appears here; the
                        // no-permission layout stays and the grant button asks again.
                        if (!showRationale) {
                            // User also CHECKED "never ask again".
                            b_2 builder = new b_2(this);
                            builder.g(R.string.perm_dialog_settings_btn,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User pressed "Settings" button
                                            openAppSettings(dialog);
                                        }
                                    });
                            builder.e(R.string.perm_dialog_deny_btn,
                                    DismissListenerOne.instance);
                            builder.h(R.string.grant_storage_permission);
                            builder.d(R.string.grant_storage_permission_dialog_description);
                            builder.c();
                        }
                    }
                }
                break;
            default:
                // Don't handle request codes we didn't ask for
                break;
        }
    }

    @Override
    public void onStart() {
        // Checked on every start, not just on create, so returning from the app settings screen
        // re-evaluates the permission and swaps the layouts.
        super.onStart();
        // Check storage permission on activity start and show UI based on that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            showViewPager();
        }
    }

    public final void checkStoragePermission() {
        // The pager is hidden before asking, so file tabs never show without storage access;
        // onRequestPermissionsResult handles the answer under code 10.
        if (!PermissionUtils.hasStoragePermission()) {
            viewPagerLayout.setVisibility(View.GONE);
            noStoragePermLayout.setVisibility(View.VISIBLE);
            // Request storage permission
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else {
            showViewPager();
        }
    }

    /**
     * Only ever disables the buttons; enabling them is left to addToSelection.
     */
    public void updateSelectedButton() {
        if (selectedItemsAdapter.b() > 0) {
            selectedFilesButton.setText(
                    getString(R.string.btn_title_selected, selectedItemsAdapter.b()));
        } else {
            selectedFilesButton.setText(R.string.btn_title_not_selected);
            selectedFilesButton.setEnabled(false);
            sendButton.setEnabled(false);
            // Hide bottomsheet
            bottomSheetBehavior.L(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void removeFromSelection(SharedFile sf) {
        SelectedFilesAdapter adapter = selectedItemsAdapter;
        FileList fileList = adapter.fileList;
        String uid = sf.getUid();
        // Remove the item with the same uid and notify the list
        int removedIndex = -1;
        // Only the first item with a matching uid is removed. The loop breaks right after the
        // removal because later indices shift down by one.
        for (int i = 0; i < fileList.items.size(); i++) {
            if (fileList.items.get(i).getUid().equals(uid)) {
                fileList.items.remove(i);
                removedIndex = i;
                break;
            }
        }
        if (removedIndex >= 0) {
            adapter.a_5.e(removedIndex, 1);
        }
        // Unlike updateSelectedButton, this leaves the bottom sheet as it is when the list becomes
        // empty.
        if (selectedItemsAdapter.b() > 0) {
            selectedFilesButton.setText(
                    getString(R.string.btn_title_selected, selectedItemsAdapter.b()));
        } else {
            selectedFilesButton.setText(R.string.btn_title_not_selected);
            selectedFilesButton.setEnabled(false);
            sendButton.setEnabled(false);
        }
    }

    public void addToSelection(SharedFile sf) {
        SelectedFilesAdapter adapter = selectedItemsAdapter;
        // Insert the item at the top of the list
        adapter.fileList.items.add(0, sf);
        adapter.a_5.d(0, 1);
        selectedFilesButton.setText(
                getString(R.string.btn_title_selected, selectedItemsAdapter.b()));
        if (!selectedFilesButton.isEnabled()) {
            selectedFilesButton.setEnabled(true);
        }
        if (!sendButton.isEnabled()) {
            sendButton.setEnabled(true);
        }
    }

    public void toggleBottomSheet(RecyclerView view) {
        // Any state other than expanded, collapsed included, opens the sheet; only an expanded
        // sheet gets hidden.
        if (bottomSheetBehavior.z != BottomSheetBehavior.STATE_EXPANDED) {
            view.j0(0);
            bottomSheetBehavior.L(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.L(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void openAppSettings(DialogInterface dialog) {
        // The "package:" URI opens this app's own details page in system settings. On return,
        // onStart checks the permission again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Settings runs in its own task instead of on top of this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
        dialog.dismiss();
    }

    /* Shows the view pager layout and hides the no permission layout */
    public final void showViewPager() {
        noStoragePermLayout.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.VISIBLE);
    }

    // Animates the item from fragment list to selection button
    public void animateToSelection(ImageView view) {
        // Get position of selection button
        int selectionButtonTopStart[] = new int[2];
        selectedFilesButton.getLocationInWindow(selectionButtonTopStart);

        ViewGroup.MarginLayoutParams selectionButtonLayoutParams =
                (ViewGroup.MarginLayoutParams) selectedFilesButton.getLayoutParams();

        selectionButtonTopStart[0] += selectionButtonLayoutParams.leftMargin; // x
        selectionButtonTopStart[1] += selectionButtonLayoutParams.topMargin;

        PointF selectionButtonTarget = new PointF();
        // The target is the horizontal centre of the button's top edge. For example, window x 100,
        // left margin 16 and width 200 give x = 116 + 100 = 316.
        selectionButtonTarget.x = selectionButtonTopStart[0] +
                selectedFilesButton.getWidth() / 2f;
        selectionButtonTarget.y = selectionButtonTopStart[1];

        // Create temp view with same location & size similar to selected item view
        final ImageView viewAnimation = new ImageView(this);
        viewAnimation.setImageDrawable(view.getDrawable());
        viewAnimation.setScaleType(view.getScaleType());
        viewAnimation.setId(View.generateViewId());

        int width = view.getWidth();
        int height = view.getHeight();

        ViewGroup.MarginLayoutParams viewAnimationLayoutParams =
                new ConstraintLayout.a(width, height);

        int selectedItemOnScreenLocation[] = new int[2];
        view.getLocationOnScreen(selectedItemOnScreenLocation);

        int viewPagerLayoutLocation[] = new int[2];
        viewPagerLayout.getLocationInWindow(viewPagerLayoutLocation);

        // Set the position of the temp view
        viewAnimationLayoutParams.setMargins(
                selectedItemOnScreenLocation[0] - viewPagerLayoutLocation[0],
                selectedItemOnScreenLocation[1] - viewPagerLayoutLocation[1],
                0, // right margin
                0 // bottom
        );

        viewPagerLayout.addView(viewAnimation, viewAnimationLayoutParams);

        // Move the temp view to another position (top and start of the parent)
        d_2 constraintSet = new d_2();
        constraintSet.e(viewPagerLayout);
        constraintSet.f(viewAnimation.getId(), 3, 0, 3);
        constraintSet.f(viewAnimation.getId(), 6, 0, 6);
        constraintSet.b(viewPagerLayout);

        int selectionButtonOnScreenLocation[] = new int[2];
        viewAnimationLayoutParams = (ViewGroup.MarginLayoutParams) viewAnimation.getLayoutParams();
        viewAnimation.getLocationInWindow(selectionButtonOnScreenLocation);
        selectionButtonOnScreenLocation[0] += viewAnimationLayoutParams.leftMargin; // x
        selectionButtonOnScreenLocation[1] += viewAnimationLayoutParams.topMargin;

        // Calculate x and y moving points and animate
        float moveX = selectionButtonTarget.x
                - (selectionButtonOnScreenLocation[0] +
                viewAnimationLayoutParams.width / 2f);
        float moveY = selectionButtonTarget.y
                - (selectionButtonOnScreenLocation[1] +
                viewAnimationLayoutParams.height / 2f);
        // Over 800 ms the copy fades to fully transparent and shrinks by half while it travels.
        viewAnimation.animate()
                .setDuration(800)
                .alpha(0)
                .scaleXBy(-0.5f)
                .scaleYBy(-0.5f)
                .translationXBy(moveX)
                .translationYBy(moveY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The temporary view's constraints are cleared and the view removed, so
                        // repeated selections do not pile up extra views in viewPagerLayout.
                        viewAnimation.setVisibility(View.GONE);

                        d_2 constraintSet = new d_2();
                        constraintSet.e(viewPagerLayout);
                        constraintSet.d(viewAnimation.getId(), 6);
                        constraintSet.d(viewAnimation.getId(), 3);
                        constraintSet.b(viewPagerLayout);

                        viewPagerLayout.removeView(viewAnimation);
                    }
                })
                .start();
    }
}
