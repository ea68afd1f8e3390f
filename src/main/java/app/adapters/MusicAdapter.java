/*
 * Shows MusicInfo_modal entries whose album art is fetched lazily through a ThumbnailLoader. A
 * bind with no cached art shows a placeholder and asks the loader for it. When the loader calls
 * back with an id and position, the bitmap is stored on the model as album art and that row is
 * rebound. Selection is a list of positions that MusicClickListener edits directly, while
 * MusicLongClickListener plays the track externally.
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
import com.ixbevik.fastshare.models.MusicInfo_modal;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.eventbus.holders.MusicViewHolder;
import app.share.hotspot.ThumbnailLoader;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> implements
        ThumbnailLoader.ThumbnailCallback {
    public Context context;
    public ArrayList<MusicInfo_modal> musicList = new ArrayList<>();
    public FileListener selectionListener;
    /**
     * Holds positions, not ids, so it stays accurate only while musicList keeps the same order.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public IconLoader  highlightListener;
    /**
     * Gates art requests during binding. The values 0, 1 and 2 (the RecyclerView idle, dragging
     * and settling scroll states) allow loading, and any other value suppresses it. It starts at
     * 0.
     */
    public int loadMode;
    public ThumbnailLoader thumbnailLoader;

    public MusicAdapter(Context context, ThumbnailLoader thumbnailLoader) {
        super();
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        loadMode = 0;
        // Makes this adapter the loader's callback target, so onThumbnailLoaded receives the
        // results of its requests.
        thumbnailLoader.setCallback(this);
    }

    @Override
    public void onThumbnailLoaded(String id, int position) {
        // The position is the one passed to loadThumbnail during binding, so it must still index
        // musicList when the callback arrives.
        musicList.get(position).setAlbumArt(thumbnailLoader.getThumbnail(id));
        notifyItemRangeChanged(position, 1);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rowView = layoutInflater.inflate(R.layout.item_music, parent, false);
        MusicViewHolder fileViewHolder = new MusicViewHolder(rowView);
        rowView.setOnClickListener(new MusicClickListener(this, fileViewHolder, rowView));
        rowView.setOnLongClickListener(new MusicLongClickListener(this, fileViewHolder));
        return fileViewHolder;
    }

    @Override
    public void onBindViewHolder(MusicViewHolder musicViewHolder, int position) {
        MusicInfo_modal musicInfo = musicList.get(position);
        musicViewHolder.tvTitle.setText(musicInfo.getTitle());
        // The size text is taken from the model as it is; the adapter does no formatting.
        musicViewHolder.tvFileSize.setText(musicInfo.getFileSize());
        String id_s = String.valueOf(musicInfo.getId());
        // Only the presence check goes to the loader; the bitmap shown is the album art
        // onThumbnailLoaded already stored on the model.
        if (thumbnailLoader.hasThumbnail(id_s)) {
            Bitmap bmp = musicInfo.getAlbumArt();
            musicViewHolder.ivAlbumArt.setImageBitmap(bmp);
        } else {
            Drawable drawable = context.getDrawable(R.drawable.music_but);
            musicViewHolder.ivAlbumArt.setImageDrawable(drawable);
            // Example: with loadMode at its initial 0, each bind that lacks art requests it for
            // id_s at this position.
            int mode = loadMode;
            if (mode == RecyclerView.SCROLL_STATE_IDLE || mode == RecyclerView.SCROLL_STATE_SETTLING
                    || mode == RecyclerView.SCROLL_STATE_DRAGGING) {
                thumbnailLoader.loadThumbnail(id_s, position);
            }
        }
        // Both branches set the visibility so a recycled holder doesn't keep the previous row's
        // overlay.
        if (selectedPositions.contains(position)) {
            musicViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            musicViewHolder.selectedOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }
}
