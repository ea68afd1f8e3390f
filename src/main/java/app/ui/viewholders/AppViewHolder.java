/*
 * Holds the views of one app cell, looked up once when the holder is created, so that binding a
 * recycled cell does no view search.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One cell of the apps grid (item_apps).
 */
public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public ImageView selectedView;

    public AppViewHolder(View root) {
        super(root);
        iconView = root.findViewById(R.id.iv_app_icon);
        nameView = root.findViewById(R.id.tv_app_name);
        sizeView = root.findViewById(R.id.tv_app_size);
        selectedView = root.findViewById(R.id.iv_app_selected);
    }
}
