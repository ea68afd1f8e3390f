/*
 * Binds the entries of a DirectoryBrowser to list rows. Position 0 is drawn as a back-to-parent
 * row, and every later position as a folder or file with a size description and a check icon.
 * Selection lives in selectedPaths, keyed by absolute path. toggleSelection adds or removes a
 * path, reports the change to the optional selectionListener, optionally animates the row icon
 * through highlightListener, and rebinds that one row. onCreateViewHolder attaches the row,
 * long-press and selection-icon listeners once per holder, and they read the position from the
 * holder when clicked.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.ui.viewholders.FileViewHolder;
import app.share.hotspot.DirectoryBrowser;
import app.share.core.util.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;

public class FileSystemAdapter extends RecyclerView.Adapter<FileViewHolder> {
    public Context context;
    public DirectoryBrowser fileList;
    public FileListener selectionListener;
    public IconLoader highlightListener;
    /**
     * Holds the absolute paths of chosen entries. contains() scans the list, so each bind and each
     * toggle costs time in proportion to the number of selected paths.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public FileSystemAdapter(Context context, DirectoryBrowser fileList) {
        super();
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rowView = layoutInflater.inflate(R.layout.item_filesytem_entry, parent, false);
        FileViewHolder fileViewHolder = new FileViewHolder(rowView);
        // Listeners are built once per holder, not once per bind, so they must ask the holder for
        // its position at click time rather than capture one here.
        rowView.setOnClickListener(new FileClickListener(this, fileViewHolder));
        rowView.setOnLongClickListener(new FileLongClickListener(this, fileViewHolder));
        rowView.findViewById(R.id.iv_selection).setOnClickListener(new FolderClickListener(this, fileViewHolder, rowView));
        return fileViewHolder;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = fileList.getFile(position);
        // Position 0 is the entry that leads back to the parent directory
        if(position > 0) {
            String fname = file.getName();
            holder.tvName.setText(fname);
            if(file.isDirectory()) {
                // A directory shows its selection icon by default; the selection check further
                // down sets the matching checked or unchecked drawable.
                holder.setSelectionVisible(true);
                String description;
                // The description comes from a size the browser reports for this position rather
                // than from File.length(), whose value is not defined for directories.
                description = FileSizeFormatter.formatDirectorySize(fileList.getDirectorySize(position));
                holder.tvDescription.setText(description);
                Drawable folderIcon = context.getDrawable(R.drawable.folder_but);
                holder.ivIcon.setImageDrawable(folderIcon);
            } else {
                // A regular file starts with its selection icon hidden; the selection check below
                // shows it again if the path is already selected.
                holder.setSelectionVisible(false);
                long fileSize = file.length();
                String description = FileSizeFormatter.formatSize(fileSize);
                holder.tvDescription.setText(description);
                Drawable fileIconDrawable = context.getDrawable(R.drawable.ic_file);
                holder.ivIcon.setImageDrawable(fileIconDrawable);
            }
            // Selection is re-checked on every bind because recycled holders keep the previous
            // row's drawable. Both branches set an icon so no stale check mark remains.
            if(selectedPaths.contains(fileList.getFile(position).getAbsolutePath())) {
                holder.setSelectionVisible(true);
                Drawable selectImage = context.getDrawable(R.drawable.ic_checked);
                holder.ivSelection.setImageDrawable(selectImage);
            } else {
                Drawable selectImage = context.getDrawable(R.drawable.ic_unchecked);
                holder.ivSelection.setImageDrawable(selectImage);
            }
        } else {
            // The back row uses fixed strings and an opened-folder icon, and hides the selection
            // icon so no check mark appears on it.
            String fname = context.getString(R.string.dir_title_back);
            holder.tvName.setText(fname);
            String description = context.getString(R.string.dir_desc_back);
            holder.tvDescription.setText(description);
            Drawable fileIconDrawable = context.getDrawable(R.drawable.ic_folder_opened);
            holder.ivIcon.setImageDrawable(fileIconDrawable);
            holder.setSelectionVisible(false);
        }
    }

    /**
     * Flips the selection of the entry at adapterPosition. v is the row view and is used only to
     * find the icon that highlightListener animates. Example: the first call for a folder adds its
     * path and fires onItemAdded; a second call removes the path and fires onItemRemoved.
     */
    public final void toggleSelection(int adapterPosition, View v) {
        File file = fileList.getFile(adapterPosition);
        String path = file.getAbsolutePath();
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
            if (selectionListener != null) {
                // The reported item carries the File, a bitmap made from the folder drawable, and
                // the browser's directory size for this position.
                selectionListener.onItemAdded(new SimpleFileInfo_modal(file,
                        FileSizeFormatter.drawableToBitmap(context.getDrawable(R.drawable.folder_but)),
                        fileList.getDirectorySize(adapterPosition)));
            }
            if (highlightListener != null) {
                // The highlight animation runs only when an entry is added, never when one is
                // removed.
                highlightListener.animateToSelection(v.findViewById(R.id.iv_icon_item));
            }
        } else {
            selectedPaths.remove(path);
            if (selectionListener != null) {
                selectionListener.onItemRemoved(new SimpleFileInfo_modal(file,
                        FileSizeFormatter.drawableToBitmap(context.getDrawable(R.drawable.folder_but)),
                        fileList.getDirectorySize(adapterPosition)));
            }
        }
        // Rebinds only this row so its check icon matches the new state.
        notifyItemRangeChanged(adapterPosition, 1);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the browser is in its empty state, whatever files currently
        // holds.
        return (fileList.currentState == fileList.emptyState) ? 0 : fileList.files.size();
    }
}
