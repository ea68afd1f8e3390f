/*
 * Renders one row per file in a transfer, showing its name, icon, a state label and a progress bar
 * with percentage. Rows come from the public files list. updateFileState finds an entry by its
 * file's uid, stores the new state and redraws just that row. onBindViewHolder then reads that
 * state and the last TransferProgress stored on the entry. A WAITING entry shows 0%, and any other
 * state with no progress update also falls back to 0%.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.ProgressFile_modal;
import com.ixbevik.fastshare.models.SimpleFileInfo_modal;

import java.util.ArrayList;

import app.share.files.SharedFile;
import app.share.core.util.FileSizeFormatter;
import app.viewholders.ProgressFileViewHolder;
import transfer.progress.TransferProgress;

public class ProgressFileAdapter extends RecyclerView.Adapter {

    public ArrayList<ProgressFile_modal> files = new ArrayList<>();
    public Context context;

    public ProgressFileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_progress_file, parent, false);
        return new ProgressFileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressFileViewHolder vh = (ProgressFileViewHolder) holder;
        ProgressFile_modal file = files.get(position);
        vh.nameText.setText(file.getFileName());
        Bitmap fileIcon = file.getFileIcon();
        vh.icon.setImageBitmap(fileIcon);
        if (file.getState() == ProgressFile_modal.ProgressFileState.WAITING) {
            vh.status.setText(context.getString(R.string.file_progress_status_waiting));
            vh.percent.setText("0%");
            vh.setProgress(0);
        } else {
            //Determine status of send/receive operation
            if (file.getState() == ProgressFile_modal.ProgressFileState.SENDING) {
                vh.status.setText(context.getString(R.string.file_progress_status_sending));
            } else if (file.getState() == ProgressFile_modal.ProgressFileState.SENT) {
                vh.status.setText(context.getString(R.string.file_progress_status_sent));
            } else if (file.getState() == ProgressFile_modal.ProgressFileState.FAILED) {
                vh.status.setText(context.getString(R.string.file_progress_status_failed));
            }
            //Update progress and set the text
            TransferProgress progress = file.getProgressUpdate();
            if (progress != null) {
                SharedFile item = progress.item;
                vh.setProgress(progress.percent);
                // The percent is shown as given with a percent sign appended, so 42 becomes "42%".
                vh.percent.setText(progress.percent + "%");
                // Only while sending is the label replaced by done over total, so SENT and FAILED
                // keep the label set above. For example, a directory with done 3 and total 10
                // shows its two formatted counts joined by " / ", and a plain file shows formatted
                // sizes instead.
                if (file.getState() == ProgressFile_modal.ProgressFileState.SENDING) {
                    // While sending, a directory shows counts and a file shows sizes
                    if (item instanceof SimpleFileInfo_modal && ((SimpleFileInfo_modal) item).isDirectory()) {
                        vh.status.setText(FileSizeFormatter.formatCount(progress.done)
                                + " / " + FileSizeFormatter.formatCount(progress.total));
                    } else {
                        vh.status.setText(FileSizeFormatter.formatSize(progress.done)
                                + " / " + FileSizeFormatter.formatSize(progress.total));
                    }
                }
            } else {
                vh.setProgress(0);
                vh.percent.setText("0%");
            }
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Compares against the uid of each entry's file; the first match is updated and the loop
     * stops, so an unknown uid changes nothing.
     */
    public void updateFileState(String uid, ProgressFile_modal.ProgressFileState state) {
        for (int i = 0; i < files.size(); i++) {
            ProgressFile_modal file = files.get(i);
            if (file.getFile().getUid().equals(uid)) {
                file.setState(state);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
