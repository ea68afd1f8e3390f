/*
 * On a long press, opens the pressed video in an external player that the user picks. It looks up
 * the video at the holder's current position and builds an ACTION_VIEW intent with its URI and a
 * video MIME type. The intent is started through a chooser, and the return value reports whether
 * the press was consumed.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.VideoInfo_modal;

import app.viewholders.VideoViewHolder;

public class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter owner;
    public final VideoViewHolder viewHolder;

    public VideoLongClickListener(VideoAdapter owner, VideoViewHolder vh) {
        this.owner = owner;
        this.viewHolder = vh;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            VideoInfo_modal videoInfo = owner.videos.get(position);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(videoInfo.getUri(), "video/*");
            // NO_HISTORY keeps the player out of the back stack once the user leaves it; setFlags
            // replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                owner.context.startActivity(Intent.createChooser(intent, owner.context
                        .getString(R.string.chooser_title_video)));
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
