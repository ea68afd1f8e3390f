/*
 * Handles a tap on a file-browser row. Tapping a directory makes the adapter's fileList open it
 * and redraws the whole list. Tapping a file toggles its absolute path in the adapter's
 * selectedPaths. It also reports a SimpleFileInfo_modal with a generic file icon to the
 * selectionListener, animates the row icon only when adding, and rebinds the row.
 */
package app.adapters;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import java.io.File;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.ui.viewholders.FileViewHolder;
import app.share.core.util.FileSizeFormatter;

public class FileClickListener implements View.OnClickListener {
    public final FileSystemAdapter adapter;
    public final FileViewHolder holder;

    public FileClickListener(FileSystemAdapter adapter, FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The position the holder has now indexes fileList's current directory.
            File fileOrDirectory = adapter.fileList.getFile(position);
            if (fileOrDirectory.isDirectory()) {
                adapter.fileList.openDirectory(position);
                // The new directory's contents replace every row, so updating only this row would
                // leave stale rows.
                adapter.notifyDataSetChanged();
                return;
            }
            String filePath = fileOrDirectory.getAbsolutePath();
            // Selection is keyed by absolute path, so an entry still names the same file after the
            // list is rebuilt, unlike a position.
            if (!adapter.selectedPaths.contains(filePath)) {
                adapter.selectedPaths.add(fileOrDirectory.getAbsolutePath());
                FileListener listener = adapter.selectionListener;
                if (listener != null) {
                    // A new SimpleFileInfo_modal is built for each add and remove, each time with
                    // the ic_file drawable turned into a bitmap.
                    listener.onItemAdded(new SimpleFileInfo_modal(adapter.fileList.getFile(position), FileSizeFormatter.drawableToBitmap(adapter.context.getDrawable(R.drawable.ic_file))));
                    Log.e("bbbbbbbbbb", "mSelectedFilePaths    ... path " + adapter.selectedPaths.contains(filePath));
                    Log.e("bbbbbbbbbb", "mSelectedFilePaths " + adapter.selectedPaths.contains(filePath));
                }
                IconLoader highlightListener = adapter.highlightListener;
                if (highlightListener != null) {
                    highlightListener.animateToSelection(v.findViewById(R.id.iv_icon_item));
                }
            } else {
                adapter.selectedPaths.remove(filePath);
                FileListener listener = adapter.selectionListener;
                if (listener != null) {
                    listener.onItemRemoved(new SimpleFileInfo_modal(adapter.fileList.getFile(position), FileSizeFormatter.drawableToBitmap(adapter.context.getDrawable(R.drawable.ic_file))));
                }
            }
            // Rebinds only the tapped row.
            adapter.notifyItemRangeChanged(position, 1);
        }
    }
}
