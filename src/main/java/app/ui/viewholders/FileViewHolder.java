/*
 * Holds the views of one file-system row, looked up once when the holder is created, and shows or
 * hides the row's selection mark.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the file system list (item_filesytem_entry).
 */
public class FileViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvDescription;
    public ImageView ivSelection;

    public FileViewHolder(View root) {
        super(root);
        ivIcon = root.findViewById(R.id.iv_icon_item);
        tvName = root.findViewById(R.id.tv_file_name);
        tvDescription = root.findViewById(R.id.tv_file_description);
        ivSelection = root.findViewById(R.id.iv_selection);
    }

    /**
     * Shows or hides the check mark that selects the entry.
     */
    public void setSelectionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden mark takes no room in the row.
        ivSelection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
