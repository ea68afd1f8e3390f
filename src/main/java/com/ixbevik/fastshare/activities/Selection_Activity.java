/*
 * Runs the screen where the user picks items to share: five pager tabs each hold a fragment for
 * one kind of content, and a bottom sheet lists what has been picked. Fragments report picks
 * through addToSelection and removeFromSelection. These edit the adapter's transferSelection list,
 * notify the RecyclerView and keep the selected-files and send buttons in step with the item
 * count. Storage permission gates the pager: onStart checks it, the result callback shows the
 * pager or offers app settings, and the grant button asks again. The send button opens
 * SendActivity.
 */
package com.ixbevik.fastshare.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ixbevik.fastshare.App;
import com.ixbevik.fastshare.R;

import d.d.b.b.e.d.w9;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.adapters.SelectedFilesAdapter;
import app.share.files.FileList;
import app.share.files.SharedFile;
import app.share.core.ui.BaseActivity;
import app.ui.listeners.DismissListener;
import app.share.core.util.FileSizeFormatter;
import app.select.ui.AppsFragment;
import app.select.ui.FileSystemFragment;
import app.select.ui.ImagesFragment;
import app.select.ui.MusicFragment;
import app.select.ui.VideoFragment;

/**
 * Passed to SelectedFilesAdapter in onCreate both as the context and as the selection callback, so
 * the adapter can reach this activity's selection methods.
 */
public class Selection_Activity extends BaseActivity implements SelectedFilesAdapter.SelectionCallback {
    /**
     * Starts hidden in onCreate. After that, back presses, the selected-files button and an
     * emptied selection in updateSelectedButton move it between hidden and expanded.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public TabLayout tabhost;

    /**
     * Only one of this layout and viewPagerLayout is visible at a time: checkStoragePermission
     * shows this one when permission is missing, and showViewPager swaps them back.
     */
    public View noStoragePermLayout;
    public ConstraintLayout viewPagerLayout;

    public ViewPager viewPager;
    public Button selectedFilesButton;
    public Button sendButton;
    public SelectedFilesAdapter selectedItemsAdapter;

    /**
     * Resolved when the activity object is constructed, so App.instance must already be set by
     * then. The order fixes tab indices 0 to 4 used by the loop in onCreate.
     */
    public String[] titles = new String[]{
            App.instance.getString(R.string.selection_tab_files),
            App.instance.getString(R.string.selection_tab_music),
            App.instance.getString(R.string.selection_tab_apps),
            App.instance.getString(R.string.selection_tab_images),
            App.instance.getString(R.string.selection_tab_videos),
    };

    /**
     * Builds a fresh fragment for each page the pager asks for. The page count follows titles, and
     * each index maps to one fragment type, for example position 3 gives ImagesFragment. Any
     * position from 4 up takes the default branch and gets a VideoFragment.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(FragmentManager mn) {
            super(mn);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return new FileSystemFragment();
                case 1: return new MusicFragment();
                case 2: return new AppsFragment();
                case 3: return new ImagesFragment();
                default: return new VideoFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press closes the sheet first: while it is not hidden it hides the sheet and stays
        // on this screen; only a hidden sheet lets the default back handling run.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w9.m(Selection_Activity.this);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_files_selection);

        ImageButton mToolbarCloseButton = findViewById(R.id.btn_close);
        mToolbarCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabhost = findViewById(R.id.tab_layout);
        viewPagerLayout = findViewById(R.id.layout_view_pager);
        noStoragePermLayout = findViewById(R.id.layout_no_storage_perm);
        MaterialButton grantPermissionButton = noStoragePermLayout
                .findViewById(R.id.btn_grant_storage);
        // The grant button only gets a handler on API 23 and up, where runtime permissions exist.
        // Below that, onStart shows the pager directly, so this layout is not brought up by
        // checkStoragePermission.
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
        // With five pages, no page has more than four neighbours, so a limit of 5 keeps every
        // tab's fragment created and alive instead of destroying pages as they scroll out of
        // range.
        viewPager.setOffscreenPageLimit(5);
        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabhost.setupWithViewPager(viewPager);
        // The tabs exist only after setupWithViewPager has made one per adapter page, so the fixed
        // bound of 5 relies on getCount returning five. Each tab gets the custom layout and its
        // title from titles at the same index.
        for (int i = 0; i < 5; i++) {
            tabhost.getTabAt(i).setCustomView(R.layout.custom_tab_online);
            ((TextView) tabhost.getTabAt(i).getCustomView().findViewById(R.id.tabtxt)).setText(titles[i]);
            ((TextView) tabhost.getTabAt(0).getCustomView().findViewById(R.id.tabtxt))
                    .setBackgroundResource(R.drawable.select_box);
        }

        // Listeners are added to the tab layout's listener list
        TabLayout.OnTabSelectedListener tabHighlightListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView t = tab.getCustomView().findViewById(R.id.tabtxt);
                t.setBackgroundResource(R.color.black);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView t = tab.getCustomView().findViewById(R.id.tabtxt);
                t.setBackgroundResource(R.drawable.select_box);
            }
        };
        // Swaps a tab title's background between select_box and black as selection moves, so the
        // highlight first put on tab 0 in the loop above follows the current tab.
        tabhost.addOnTabSelectedListener(tabHighlightListener);

        TabLayout.OnTabSelectedListener noOpTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
        };
        tabhost.addOnTabSelectedListener(noOpTabListener);

        TabLayout.OnTabSelectedListener placeholderTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {


            }
        };
        tabhost.addOnTabSelectedListener(placeholderTabListener);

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

        // Both buttons start disabled, because nothing is selected yet; addToSelection enables
        // them when the first item arrives.
        sendButton.setEnabled(false);
        selectedFilesButton.setEnabled(false);

        // BottomSheet with selected items list
        View bottomSheet = findViewById(R.id.bs_selected_items);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts hidden and opens only through toggleBottomSheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        ImageButton clearAllButton = bottomSheet.findViewById(R.id.btn_clear_all);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the selection and refresh the list and buttons
                selectedItemsAdapter.transferSelection.items.clear();
                // A full refresh is used because every row is dropped at once, rather than a
                // ranged removal notice.
                selectedItemsAdapter.notifyDataSetChanged();
                ((Selection_Activity) selectedItemsAdapter.listener).updateSelectedButton();
            }
        });

        RecyclerView selectedList = bottomSheet.findViewById(R.id.rv_selection);
        // Lets the RecyclerView skip resizing itself when rows are inserted or removed, which
        // happens often as items are picked and unpicked.
        selectedList.setHasFixedSize(true);
        selectedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        selectedList.setAdapter(selectedItemsAdapter);

        selectedFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands or hides the sheet; the list is passed in so it can be scrolled to the
                // newest entry first.
                toggleBottomSheet(selectedList);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result means the request was interrupted; the grant layout stays and its
        // button asks again.
        if (grantResults.length == 0) {
            return;
        }
        // Check permissions result
        switch (requestCode) {
            // 10 is the request code that checkStoragePermission passes to requestPermissions, so
            // only that request lands here.
            case 10:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showViewPager(); // permission granted, show app UI
                } else {
                    // permission denied show dialog with app settings redirection
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The settings dialog is offered only when no rationale should be shown. A
                        // plain denial leaves the grant layout in place so its button can ask
                        // again.
                        boolean showRationale =
                                shouldShowRequestPermissionRationale(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!showRationale) {
                            // User also CHECKED "never ask again".
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                            builder.setPositiveButton(R.string.perm_dialog_settings_btn,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User pressed "Settings" button
                                            openAppSettings(dialog);
                                        }
                                    });
                            builder.setNegativeButton(R.string.perm_dialog_deny_btn,
                                    DismissListener.INSTANCE);
                            builder.setTitle(R.string.grant_storage_permission);
                            builder.setMessage(R.string.grant_storage_permission_dialog_description);
                            builder.show();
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
        super.onStart();
        // Check storage permission on activity start and show UI based on that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every start, not only the first. Returning from the app settings screen with
            // the permission now granted therefore swaps in the pager.
            checkStoragePermission();
        } else {
            showViewPager();
        }
    }

    /**
     * Shows the pager at once if storage access is already held. Otherwise it hides the pager,
     * shows the grant layout, and asks for write access; the answer arrives in
     * onRequestPermissionsResult under code 10.
     */
    public final void checkStoragePermission() {
        if (!FileSizeFormatter.hasStoragePermission()) {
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
     * Refreshes the button label from the adapter's count. At zero it also disables both buttons
     * and hides the sheet, for example after Clear all empties the list. It never enables the
     * buttons; addToSelection does that.
     */
    public void updateSelectedButton() {
        if (selectedItemsAdapter.getItemCount() > 0) {
            selectedFilesButton.setText(
                    getString(R.string.btn_title_selected, selectedItemsAdapter.getItemCount()));
        } else {
            selectedFilesButton.setText(R.string.btn_title_not_selected);
            selectedFilesButton.setEnabled(false);
            sendButton.setEnabled(false);
            // Hide bottomsheet
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Finds the first entry whose uid equals the given file's uid and removes it. For example,
     * with items [A, B, C], removing B drops index 1 and notifies the range (1, 1). Unlike
     * updateSelectedButton, this leaves the bottom sheet open when the list becomes empty.
     */
    public void removeFromSelection(SharedFile sf) {
        SelectedFilesAdapter adapter = selectedItemsAdapter;
        FileList fileList = adapter.transferSelection;
        String uid = sf.getUid();
        // Remove the item with the same uid and notify the list
        int removedIndex = -1;
        for (int i = 0; i < fileList.items.size(); i++) {
            if (fileList.items.get(i).getUid().equals(uid)) {
                fileList.items.remove(i);
                removedIndex = i;
                break;
            }
        }
        // When no uid matched, nothing is removed and no notice is sent, but the button label
        // below is still refreshed from the unchanged count.
        if (removedIndex >= 0) {
            adapter.notifyItemRangeRemoved(removedIndex, 1);
        }
        if (selectedItemsAdapter.getItemCount() > 0) {
            selectedFilesButton.setText(
                    getString(R.string.btn_title_selected, selectedItemsAdapter.getItemCount()));
        } else {
            selectedFilesButton.setText(R.string.btn_title_not_selected);
            selectedFilesButton.setEnabled(false);
            sendButton.setEnabled(false);
        }
    }

    /**
     * Puts the newest pick at index 0, so the list shows the most recent first. The label then
     * reports the new count, for example "3 selected" after the third add.
     */
    public void addToSelection(SharedFile sf) {
        SelectedFilesAdapter adapter = selectedItemsAdapter;
        // Insert the item at the top of the list
        adapter.transferSelection.items.add(0, sf);
        adapter.notifyItemRangeInserted(0, 1);
        selectedFilesButton.setText(
                getString(R.string.btn_title_selected, selectedItemsAdapter.getItemCount()));
        // The isEnabled checks make repeated adds after the first leave both buttons as they are.
        if (!selectedFilesButton.isEnabled()) {
            selectedFilesButton.setEnabled(true);
        }
        if (!sendButton.isEnabled()) {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Any state other than expanded, including hidden or collapsed, opens the sheet fully; an
     * expanded sheet is hidden instead.
     */
    public void toggleBottomSheet(RecyclerView view) {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            // Scrolls to index 0 before expanding, because addToSelection inserts there, so the
            // latest pick is in view.
            view.scrollToPosition(0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Opens this app's system details page, built from a package: URI of its own package name,
     * where the user can grant the permission by hand. The dialog is dismissed after the screen
     * starts.
     */
    public void openAppSettings(DialogInterface dialog) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than on top of
        // this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
        dialog.dismiss();
    }

    /* Shows the view pager layout and hides the no permission layout */
    public final void showViewPager() {
        // Called from onStart below API 23, after a granted request, and from
        // checkStoragePermission when access is already held.
        noStoragePermLayout.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.VISIBLE);
    }

    // Animates the item from fragment list to selection button
    public void animateToSelection(ImageView view) {
        // Get position of selection button
        int selectionButtonTopStart[] = new int[2];
        // Gets the target point from the selected-files button's window position plus its margins.
        // x is the button's horizontal centre and y is its top edge, so a button at x 100 with a
        // 16 left margin and a 200 width gives a target x of 316.
        selectedFilesButton.getLocationInWindow(selectionButtonTopStart);

        ViewGroup.MarginLayoutParams selectionButtonLayoutParams =
                (ViewGroup.MarginLayoutParams) selectedFilesButton.getLayoutParams();

        selectionButtonTopStart[0] += selectionButtonLayoutParams.leftMargin; // x
        selectionButtonTopStart[1] += selectionButtonLayoutParams.topMargin;

        PointF selectionButtonTarget = new PointF();
        selectionButtonTarget.x = selectionButtonTopStart[0] +
                selectedFilesButton.getWidth() / 2f;
        selectionButtonTarget.y = selectionButtonTopStart[1];

        // Create temp view with same location & size similar to selected item view
        final ImageView viewAnimation = new ImageView(this);
        // A temporary copy of the picked thumbnail flies instead of the real view, so the list
        // item itself is never moved or faded.
        viewAnimation.setImageDrawable(view.getDrawable());
        viewAnimation.setScaleType(view.getScaleType());
        // A generated id is needed because ConstraintSet addresses views only by id.
        viewAnimation.setId(View.generateViewId());

        int width = view.getWidth();
        int height = view.getHeight();

        ViewGroup.MarginLayoutParams viewAnimationLayoutParams =
                new ConstraintLayout.LayoutParams(width, height);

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

        // The margins set above are the item's screen position minus the pager layout's window
        // position. This is meant to lay the copy over the original item inside the layout.
        viewPagerLayout.addView(viewAnimation, viewAnimationLayoutParams);

        // Move the temp view to another position (top and start of the parent)
        ConstraintSet constraintSet = new ConstraintSet();
        // Constraining the copy's top and start to the parent makes its margins act as offsets
        // from the layout's top-left corner.
        constraintSet.clone(viewPagerLayout);
        constraintSet.connect(viewAnimation.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(viewAnimation.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.applyTo(viewPagerLayout);

        int selectionButtonOnScreenLocation[] = new int[2];
        viewAnimationLayoutParams = (ViewGroup.MarginLayoutParams) viewAnimation.getLayoutParams();
        // Takes the copy's current window position plus its margins as its start point. The
        // distance to travel is then the target minus the copy's centre.
        viewAnimation.getLocationInWindow(selectionButtonOnScreenLocation);
        selectionButtonOnScreenLocation[0] += viewAnimationLayoutParams.leftMargin; // x
        selectionButtonOnScreenLocation[1] += viewAnimationLayoutParams.topMargin;

        // Calculate x and y moving points and animate
        float moveX = selectionButtonTarget.x
                - (selectionButtonOnScreenLocation[0] +
                viewAnimationLayoutParams.width / 2f);
        // Worked example: a copy at y 0 with a 300 top margin and an 80 height has a centre at
        // 340; with a target y of 50, moveY is -290, an upward move.
        float moveY = selectionButtonTarget.y
                - (selectionButtonOnScreenLocation[1] +
                viewAnimationLayoutParams.height / 2f);
        // Over 800 ms, the copy fades to alpha 0 and shrinks from full to half scale while its
        // centre moves by moveX and moveY, easing in and out.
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
                        // Cleanup order: hide the copy first, then drop its two constraints from
                        // the layout's constraint set, then remove the view. This leaves no
                        // reference to a view id that is about to disappear.
                        viewAnimation.setVisibility(View.GONE);

                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(viewPagerLayout);
                        constraintSet.clear(viewAnimation.getId(), ConstraintSet.START);
                        constraintSet.clear(viewAnimation.getId(), ConstraintSet.TOP);
                        constraintSet.applyTo(viewPagerLayout);

                        viewPagerLayout.removeView(viewAnimation);
                    }
                })
                .start();
    }
}
