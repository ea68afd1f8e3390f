/*
 * Toggles selection of the app row that was clicked. It finds the holder's current adapter
 * position and adds or removes it in the adapter's selectedPositions. It then tells the adapter's
 * selectionListener which app was added or removed, and calls animateToSelection on the row icon
 * only when adding. Last, it rebinds the row so the selected overlay updates.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.ui.viewholders.AppViewHolder;

public class AppClickListener implements View.OnClickListener {
    public final AppAdapter adapter;
    public final AppViewHolder holder;
    public final View view;
    public final ImageView iconView;

    public AppClickListener(AppAdapter adapter, AppViewHolder holder, View view) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
        // The icon view is looked up once per row view and reused each time the holder is bound
        // again.
        this.iconView = this.view.findViewById(R.id.iv_app_icon);
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while a row is being removed or laid out; the click is ignored then.
        if (position != RecyclerView.NO_POSITION) {
            if (!adapter.selectedPositions.contains(position)) {
                adapter.selectedPositions.add(Integer.valueOf(position));
                FileListener listener = adapter.selectionListener;
                if (listener != null) {
                    listener.onItemAdded(adapter.apps.get(position));
                }
                IconLoader animationListener = adapter.animationListener;
                if (animationListener != null) {
                    animationListener.animateToSelection(iconView);
                }
            } else {
                // Boxing calls remove(Object), which removes the value. remove(int) would drop an
                // index instead: with [5, 0], remove(0) would take out 5.
                adapter.selectedPositions.remove(Integer.valueOf(position));
                FileListener listener = adapter.selectionListener;
                if (listener != null) {
                    listener.onItemRemoved(adapter.apps.get(position));
                }
            }
            adapter.notifyItemChanged(position);
        }
    }
}
