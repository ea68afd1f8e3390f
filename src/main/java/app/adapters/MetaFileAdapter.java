/*
 * Lists the files of an incoming transfer. Each file is a ProgressMetaFile_modal in a map keyed by
 * file UUID, and fileUuids gives the display order. Binding reads the state. WAITING shows 0% and
 * a waiting label. RECEIVING, RECEIVED and FAILED set their label and, when a progress update
 * exists, the percent and the bar; RECEIVING then replaces the label with a done / total figure.
 * updateState changes one entry's state and rebinds only its row. Both collections must be filled
 * together so every position maps to an entry.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.FileMeta_modal;
import com.ixbevik.fastshare.models.ProgressMetaFile_modal;

import app.share.eventbus.holders.MetaFileViewHolder;
import transfer.files.FileProgress;
import app.share.core.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.HashMap;

public class MetaFileAdapter extends RecyclerView.Adapter<MetaFileViewHolder> {
    public Context context;
    /**
     * One entry per file UUID, looked up through fileUuids when a row is bound or clicked.
     */
    public HashMap<String, ProgressMetaFile_modal> metaFiles = new HashMap<>();
    /**
     * Row order: index i holds the UUID shown at position i.
     */
    public ArrayList<String> fileUuids = new ArrayList<>();

    public MetaFileAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public MetaFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rowView = layoutInflater.inflate(R.layout.item_meta_file, parent, false);
        MetaFileViewHolder fileViewHolder = new MetaFileViewHolder(rowView);
        rowView.setOnClickListener(new MetaFileClickListener(this, fileViewHolder));
        return fileViewHolder;
    }

    @Override
    public void onBindViewHolder(MetaFileViewHolder holder, int position) {
        // Requires metaFiles to hold an entry for the UUID at this position.
        ProgressMetaFile_modal file = metaFiles.get(fileUuids.get(position));
        holder.tvFileName.setText(file.getFileName());
        holder.ivFileIcon.setImageBitmap(file.getFileIcon());
        if (file.getState() == ProgressMetaFile_modal.MetaFileState.WAITING) {
            holder.setProgress(0);
            holder.tvProgress.setText("0%");
            String status = context.getString(R.string.meta_file_status_waiting);
            holder.tvStatus.setText(status);
        } else {
            String status = null;
            if (file.getState() == ProgressMetaFile_modal.MetaFileState.RECEIVING) {
                status = context.getString(R.string.meta_file_status_receiving);
                holder.tvStatus.setText(status);
            } else if (file.getState() == ProgressMetaFile_modal.MetaFileState.RECEIVED) {
                status = context.getString(R.string.meta_file_status_received);
                holder.tvStatus.setText(status);
            } else if (file.getState() == ProgressMetaFile_modal.MetaFileState.FAILED) {
                status = context.getString(R.string.meta_file_status_failed);
                holder.tvStatus.setText(status);
            }
            // The percent, done and total all come from the latest FileProgress stored on the
            // model.
            FileProgress progressContent = file.getProgressUpdate();
            if (progressContent != null) {
                holder.setProgress(progressContent.percent);
                // Example: a percent of 42 gives the text 42%.
                String str = progressContent.percent+"%";
                holder.tvProgress.setText(str);
                // While receiving, the label is overwritten with done / total, so the plain
                // receiving label set above is seen only before any progress update exists.
                if (file.getState() == ProgressMetaFile_modal.MetaFileState.RECEIVING) {
                    if (file.isDirectory()) {
                        // Directories format done and total with formatCount instead
                        // of formatSize.
                        String value = FileSizeFormatter.formatCount(progressContent.done) + " / " + FileSizeFormatter.formatCount(progressContent.total);
                        holder.tvStatus.setText(value);

                    } else {
                        // Regular files run done and total through formatSize, giving text of the
                        // form done / total.
                        String status_progressed = FileSizeFormatter.formatSize(progressContent.done) + " / " + FileSizeFormatter.formatSize(progressContent.total);
                        holder.tvStatus.setText(status_progressed);
                    }
                }
            } else {
                // With no update yet, the bar is empty and the text reads 0%, while the state
                // label set above stays.
                holder.setProgress(0);
                holder.tvProgress.setText("0%");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the map size, so it matches fileUuids only while both hold the same
        // UUIDs.
        return metaFiles.size();
    }

    /**
     * Sets a new state on the entry for info's UUID and rebinds that one row. A UUID that isn't
     * listed, or that is listed without a map entry, is ignored.
     */
    public void updateState(FileMeta_modal info, ProgressMetaFile_modal.MetaFileState fileState) {
        // indexOf scans fileUuids in order and returns -1 when the UUID is not listed.
        int position = fileUuids.indexOf(info.getFileUUID());
        if (position < 0)
            return;
        ProgressMetaFile_modal progressMetaFile = metaFiles.get(info.getFileUUID());
        if (progressMetaFile != null) {
            progressMetaFile.setState(fileState);
            notifyItemChanged(position);
        }
    }
}
