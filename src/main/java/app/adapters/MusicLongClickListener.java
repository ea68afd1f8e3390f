package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.MusicInfo_modal;

import app.share.eventbus.holders.MusicViewHolder;

public class MusicLongClickListener implements View.OnLongClickListener {
    public final MusicAdapter adapter;
    public final MusicViewHolder viewHolder;

    public MusicLongClickListener(MusicAdapter adapter, MusicViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // The method returns true only after the chooser starts, so an invalid position or a
        // failed launch leaves the press unconsumed.
        boolean handled = false;
        if (position != RecyclerView.NO_POSITION) {
            MusicInfo_modal music = adapter.musicList.get(position);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(music.getUri(), "audio/*");
            // FLAG_ACTIVITY_NO_HISTORY keeps the player activity off the back stack after the user
            // leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // If no app can handle the intent, ActivityNotFoundException is caught and logged,
                // and false is returned.
                adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_music)));
                handled = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }
}
