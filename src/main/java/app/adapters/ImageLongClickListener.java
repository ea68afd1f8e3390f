package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.ImageInfo_modal;

import app.share.eventbus.holders.ImageViewHolder;

public class ImageLongClickListener implements View.OnLongClickListener {
    public final ImageAdapter adapter;
    public final ImageViewHolder viewHolder;

    public ImageLongClickListener(ImageAdapter adapter, ImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // The method returns true only once the chooser has started, so an invalid position or a
        // failed launch leaves the press unconsumed.
        boolean handled = false;
        if (position != RecyclerView.NO_POSITION) {
            ImageInfo_modal image = adapter.images.get(position);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(image.getUri(), "image/*");
            // FLAG_ACTIVITY_NO_HISTORY keeps the launched activity off the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // If no activity can handle the intent, ActivityNotFoundException is caught and
                // logged, and the method returns false.
                adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_image)));
                handled = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }
}
