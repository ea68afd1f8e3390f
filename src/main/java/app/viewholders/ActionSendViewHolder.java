/*
 * Holds the views of one send-list row, looked up once when the holder is created, and fills them
 * from a SharedFile in bind.
 */
package app.viewholders;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.files.SharedFile;

/**
 * One row of a list of files to send (item_action_send_file, item_selected_file).
 */
public class ActionSendViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;

    public ActionSendViewHolder(View root) {
        super(root);
        iconView = root.findViewById(R.id.iv_file_icon);
        nameView = root.findViewById(R.id.tv_file_name);
        sizeView = root.findViewById(R.id.tv_file_size);
    }

    /**
     * Shows the file's name, size and icon; a file without an icon gets the generic file one.
     */
    public void bind(SharedFile file) {
        nameView.setText(file.getFileName());
        sizeView.setText(file.getFileSize());
        // Both branches set the image. Otherwise a recycled row would keep the previous file's
        // icon when this file has none.
        Bitmap icon = file.getFileIcon();
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setImageResource(R.drawable.ic_file);
        }
    }
}
