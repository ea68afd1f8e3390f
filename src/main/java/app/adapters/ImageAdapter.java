/*
 * Shows ImageInfo_modal entries whose thumbnails are fetched lazily through a ThumbnailLoader. A
 * bind with no cached thumbnail shows a placeholder and asks the loader for one. When the loader
 * calls back with an id and position, the bitmap is stored on the model and that row is rebound;
 * hasThumbnail then lets the stored bitmap be shown. Selection is a list of positions that
 * ImageClickListener edits directly, while ImageLongClickListener opens the image externally.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.ImageInfo_modal;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.eventbus.holders.ImageViewHolder;
import app.share.hotspot.ThumbnailLoader;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> implements
        ThumbnailLoader.ThumbnailCallback {
    public Context context;
    public ArrayList<ImageInfo_modal> images = new ArrayList<>();
    public FileListener selectionListener;
    /**
     * Holds positions, not ids, so it stays accurate only while images keeps the same order.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public IconLoader highlightListener;
    /**
     * Gates thumbnail requests in onBindViewHolder. The values 0, 1 and 2 (the RecyclerView idle,
     * dragging and settling scroll states) allow loading, and any other value suppresses it. It
     * starts at 0.
     */
    public int loadMode;
    public ThumbnailLoader thumbnailLoader;

    public ImageAdapter(Context context, ThumbnailLoader thumbnailLoader) {
        super();
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        // Registering here makes this adapter the loader's callback target, so onThumbnailLoaded
        // receives results for the positions requested during binding.
        this.thumbnailLoader.setCallback(this);
        loadMode = 0;
    }

    @Override
    public void onThumbnailLoaded(String id, int position) {
        // The position is the one passed to loadThumbnail during binding, so it must still be a
        // valid index into images when the callback arrives.
        images.get(position).setThumbnail(thumbnailLoader.getThumbnail(id));
        notifyItemRangeChanged(position, 1);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        view.setOnClickListener(new ImageClickListener(this, holder, view));
        view.setOnLongClickListener(new ImageLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder image, int position) {
        ImageInfo_modal info = images.get(position);
        String id_s = String.valueOf(info.getId());
        // Only the presence check goes to the loader; the bitmap shown is the one
        // onThumbnailLoaded already copied onto the model.
        if (thumbnailLoader.hasThumbnail(id_s)) {
            Bitmap bmp = info.getThumbnail();
            image.ivThumbnail.setImageBitmap(bmp);
        } else {
            Drawable drawable = context.getDrawable(R.drawable.image_logo);
            image.ivThumbnail.setImageDrawable(drawable);
            // Example: with loadMode left at 0 (idle), every bind that lacks a thumbnail issues a
            // request for id_s at this position.
            int mode = loadMode;
            if (mode == RecyclerView.SCROLL_STATE_IDLE || mode == RecyclerView.SCROLL_STATE_SETTLING
                    || mode == RecyclerView.SCROLL_STATE_DRAGGING) {
                thumbnailLoader.loadThumbnail(id_s, position);
            }
        }

        // Both branches set the visibility because recycled holders would otherwise keep the
        // previous row's overlay.
        if (selectedPositions.contains(position)) {
            image.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            image.selectedOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the media id as the item id; RecyclerView relies on it only when stable ids are enabled
     * on the adapter.
     */
    @Override
    public long getItemId(int i) {
        return images.get(i).getId();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
