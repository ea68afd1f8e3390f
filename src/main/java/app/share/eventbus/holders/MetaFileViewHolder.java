/*
 * Holds the views of one row in the receiving list: file icon, name, status text, percentage text
 * and progress bar, each found once in the constructor. setProgress passes its value to the bar
 * unchanged, with no clamping.
 */
package app.share.eventbus.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the receiving progress list (item_meta_file).
 */
public class MetaFileViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivFileIcon;
    public TextView tvFileName;
    public TextView tvStatus;
    public TextView tvProgress;
    public ProgressBar progressBar;

    public MetaFileViewHolder(View root) {
        super(root);
        ivFileIcon = root.findViewById(R.id.iv_file_icon);
        tvFileName = root.findViewById(R.id.tv_file_name);
        tvStatus = root.findViewById(R.id.tv_file_status);
        tvProgress = root.findViewById(R.id.tv_file_percent);
        progressBar = root.findViewById(R.id.pb_file_progress);
    }

    /**
     * Sets the bar to a percentage from 0 to 100.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
