/*
 * Holds the views of one sending-progress row, looked up once when the holder is created, and
 * moves its progress bar.
 */
package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the sending progress list (item_progress_file).
 */
public class ProgressFileViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView status;
    public TextView percent;
    public ProgressBar progressBar;

    public ProgressFileViewHolder(View root) {
        super(root);
        icon = root.findViewById(R.id.iv_file_icon);
        nameText = root.findViewById(R.id.tv_file_name);
        status = root.findViewById(R.id.tv_file_status);
        percent = root.findViewById(R.id.tv_file_percent);
        progressBar = root.findViewById(R.id.pb_file_progress);
    }

    /**
     * Sets the bar to a percentage from 0 to 100.
     */
    public void setProgress(int progress) {
        // ProgressBar clamps values outside its range; reading 0 to 100 as a percentage assumes
        // the bar's max is 100, its default.
        progressBar.setProgress(progress);
    }
}
