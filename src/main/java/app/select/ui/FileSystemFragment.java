/*
 * Lets the user pick files by browsing storage: a list of storage roots comes first, and tapping
 * one opens that root in a DirectoryBrowser and swaps to the file list backed by
 * FileSystemAdapter. The browser reports back through the DirectoryListener callbacks, which
 * refresh the adapter, switch layouts, and save or restore scroll positions on pathStack.
 * Selection changes from the adapter arrive as FileListener callbacks and are forwarded to the
 * hosting activity, which must be a Selection_Activity.
 */
package app.select.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Selection_Activity;

import app.adapters.FileSystemAdapter;
import app.share.files.FileListener;
import app.share.files.SharedFile;
import app.share.hotspot.DirectoryBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class FileSystemFragment extends Fragment implements DirectoryBrowser.DirectoryListener, FileListener {
    public static final String TAG = FileSystemFragment.class.getSimpleName();

    public View primaryLayout;
    public View secondaryLayout;
    public RecyclerView rootDirList;
    public RecyclerView fileList;
    public FileSystemAdapter adapter;
    public DirectoryBrowser directoryBrowser;
    /**
     * One first-visible position per opened folder, pushed on open and popped on back, so nested
     * folders restore in reverse order: opening A while scrolled to item 12, then B at item 5,
     * makes the first back scroll to 5 and the next to 12.
     */
    public Stack<Integer> pathStack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_files, container, false);
        primaryLayout = root.findViewById(R.id.files_layout_primary);
        secondaryLayout = root.findViewById(R.id.files_layout_secondary);

        rootDirList = root.findViewById(R.id.rv_root_dirs);
        fileList = root.findViewById(R.id.rv_file_system);
        fileList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets RecyclerView skip re-measuring itself when the contents change; turning
        // off change animations keeps a rebound row, for example after its selection toggles, from
        // crossfading.
        fileList.setHasFixedSize(true);
        ((SimpleItemAnimator) fileList.getItemAnimator()).setSupportsChangeAnimations(false);

        directoryBrowser = new DirectoryBrowser(getContext());
        directoryBrowser.listeners.add(this);


        rootDirList.setLayoutManager(new LinearLayoutManager(getContext()));
        rootDirList.setHasFixedSize(true);
        DriveAdapter driveAdapter = new DriveAdapter(getContext());
        // Labels are added in the same order as storagePaths, so the row a user taps has the same
        // index that is later passed to openRoot; emulated storage gets the internal label and
        // anything else the external one.
        ArrayList<String> paths = new ArrayList<>(directoryBrowser.storagePaths);
        driveAdapter.names.clear();
        for (String path : paths) {
            if (Environment.isExternalStorageEmulated(new File(path))) {
                driveAdapter.names.add(getString(R.string.drive_name_internal));
            } else {
                driveAdapter.names.add(getString(R.string.drive_name_external));
            }
        }
        driveAdapter.notifyDataSetChanged();
        rootDirList.setAdapter(driveAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider);
        // A missing divider drawable aborts view creation with an exception instead of leaving the
        // list undecorated.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider.setDrawable(drawable);
        rootDirList.addItemDecoration(divider);

        driveAdapter.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the root at the tapped index, then hides the primary layout, shows the
                // secondary one and rebinds the file adapter for the new root.
                directoryBrowser.openRoot(i);

                primaryLayout.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        };

        adapter = new FileSystemAdapter(getContext(), directoryBrowser);
        adapter.selectionListener = this;
        fileList.setAdapter(adapter);
        adapter.highlightListener = (view) -> ((Selection_Activity) getActivity()).animateToSelection(view);

        pathStack = new Stack<>();
        return root;
    }

    @Override
    public void onDirectoryChanged() {
        // The file adapter was built around the same DirectoryBrowser, so any directory change
        // rebinds the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFileList() {
        // Reverses the switch made by the root click handler, bringing the primary layout back.
        secondaryLayout.setVisibility(View.GONE);
        primaryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFolderOpened(int position) {
        // remember where the parent folder was scrolled to, restored in navigateBack()
        LinearLayoutManager layoutManager = (LinearLayoutManager) fileList.getLayoutManager();
        int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        pathStack.push(visibleItemPosition);
        // The opened folder always starts at its top, whatever the parent's scroll was.
        fileList.scrollToPosition(0);
    }

    @Override
    public void onItemAdded(SharedFile file) {
        ((Selection_Activity) getActivity()).addToSelection(file);
    }

    @Override
    public void onItemRemoved(SharedFile file) {
        ((Selection_Activity) getActivity()).removeFromSelection(file);
    }

    @Override
    public void navigateBack() {
        // Pops the position pushed by the matching onFolderOpened; the scroll is posted 350 ms
        // later instead of being applied inside this callback.
        int position = pathStack.pop();
        Log.d(TAG, "Restore parent visible item at position: " + position);
        fileList.postDelayed(new Runnable() {
            @Override
            public void run() {
                fileList.scrollToPosition(position);
            }
        }, 350);
    }


    /**
     * Inner adapter so it can resolve string resources through the fragment; each row shows one
     * storage label.
     */
    public class DriveAdapter extends RecyclerView.Adapter<DriveViewHolder> {
        public ArrayList<String> names = new ArrayList<>();
        public Context context;
        public AdapterView.OnItemClickListener itemClickListener = null;

        public DriveAdapter(Context context) {
            this.context = context;
        }

        @Override
        public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_drive, parent, false);
            DriveViewHolder viewHolder = new DriveViewHolder(root);
            // Each created holder gets its own click listener, which reads the holder's position
            // at click time, so a recycled row reports the row it currently shows.
            root.setOnClickListener(new DriveClickListener(this, viewHolder));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DriveViewHolder holder, int position) {
            String name = names.get(position);
            int resId;
            // The icon is picked by comparing the label text with the internal-storage label, so
            // it follows the same emulated check used when the names were built.
            if (name.equals(getString(R.string.drive_name_internal))) {
                resId = R.drawable.phone_storage_but;
            } else {
                resId = R.drawable.storage_ic;
            }

            holder.nameView.setText(name);
            holder.iconView.setImageResource(resId);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    public class DriveViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public DriveViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.tv_root_name);
            iconView = root.findViewById(R.id.iv_drive_icon);
        }
    }
}
