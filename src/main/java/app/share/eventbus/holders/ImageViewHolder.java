/*
 * Holds the thumbnail and selection overlay of one image grid cell, looked up once here so binding
 * does not search the view tree again.
 */
package app.share.eventbus.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One cell of the images grid (item_image).
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivThumbnail;
    public ImageView selectedOverlay;

    public ImageViewHolder(View root) {
        super(root);
        ivThumbnail = root.findViewById(R.id.iv_image_thumb);
        selectedOverlay = root.findViewById(R.id.iv_image_selected);
    }
}
