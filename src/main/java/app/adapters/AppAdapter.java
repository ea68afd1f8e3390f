/*
 * Lists installed apps with name, size and icon, and tracks which rows are selected. Icons load
 * lazily: a row with no cached icon shows a placeholder and asks the ThumbnailLoader to load by
 * package name and position. The loader calls back onThumbnailLoaded, which stores the bitmap on
 * the model and rebinds that row. Selection is kept as positions in selectedPositions;
 * AppClickListener changes it, and binding reads it to show or hide the selected overlay.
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
import com.ixbevik.fastshare.models.AppInfo_modal;

import java.util.ArrayList;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.hotspot.ThumbnailLoader;
import app.ui.viewholders.AppViewHolder;

public class AppAdapter extends RecyclerView.Adapter implements ThumbnailLoader.ThumbnailCallback {
    public ArrayList<AppInfo_modal> apps = new ArrayList<>();
    public ThumbnailLoader iconLoader;
    public Context context;
    public FileListener selectionListener;
    public IconLoader animationListener;
    /**
     * Holds a RecyclerView scroll state. It starts at 0, idle, so binds can queue icon loads from
     * the start.
     */
    public int mode = 0;
    /**
     * Holds positions, not apps, so an entry names the right row only while the apps list keeps
     * its order.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();

    public AppAdapter(Context context, ThumbnailLoader iconLoader) {
        this.context = context;
        this.iconLoader = iconLoader;
        // Registers this adapter so that finished loads come back to onThumbnailLoaded.
        this.iconLoader.setCallback(this);
    }

    @Override
    public void onThumbnailLoaded(String id, int position) {
        // position is the one passed to loadThumbnail, so apps must not reorder while icons load.
        apps.get(position).setAppIcon(iconLoader.getThumbnail(id));
        // Rebinds just this row; onBindViewHolder then finds hasThumbnail true and shows the
        // stored bitmap.
        notifyItemRangeChanged(position, 1);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        AppInfo_modal app = apps.get(position);

        String name = app.getAppName();
        holder.nameView.setText(name);
        String size = app.getApkSize();
        holder.sizeView.setText(size);

        // hasThumbnail is checked on the loader but the bitmap is read from the model, which
        // onThumbnailLoaded fills in.
        if (iconLoader.hasThumbnail(app.getPackageName())) {
            Bitmap bitmap = app.getAppIcon();
            holder.iconView.setImageBitmap(bitmap);
        } else {
            Drawable drawable = context.getDrawable(R.drawable.placeholder_app);
            holder.iconView.setImageDrawable(drawable);
            // The check admits scroll states 0, 1 and 2, which are idle, dragging and settling.
            if (mode == RecyclerView.SCROLL_STATE_IDLE || mode == RecyclerView.SCROLL_STATE_SETTLING
                    || mode == RecyclerView.SCROLL_STATE_DRAGGING) {
                iconLoader.loadThumbnail(app.getPackageName(), position);
            }
        }
        if (selectedPositions.contains(position)) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apps, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(view);

        // Each created holder gets its own listener. The listener reads the holder's adapter
        // position when clicked, so a recycled holder acts on the row it shows at that moment.
        view.setOnClickListener(new AppClickListener(this, viewHolder, view));

        return viewHolder;
    }
}
