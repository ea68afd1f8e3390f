/*
 * Holds the album art, title, size text and selection overlay of one music row, each found once in
 * the constructor so binding can set them directly.
 */
package app.share.eventbus.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

/**
 * One row of the music list (item_music).
 */
public class MusicViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivAlbumArt;
    public TextView tvTitle;
    public TextView tvFileSize;
    public ImageView selectedOverlay;

    public MusicViewHolder(View root) {
        super(root);
        ivAlbumArt = root.findViewById(R.id.iv_icon_music);
        tvTitle = root.findViewById(R.id.tv_music_title);
        tvFileSize = root.findViewById(R.id.tv_music_size);
        selectedOverlay = root.findViewById(R.id.iv_music_selected);
    }
}
