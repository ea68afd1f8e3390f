/*
 * Shows a list of permission rows, each with a name, description, icon and either an action button
 * or a granted label. The list is filled directly through the public permissions field, and each
 * row's button gets an ActionClickListener when its holder is created. updatePermission flips one
 * entry's granted flag and refreshes only that row, while areAllGranted scans the same list to
 * tell whether nothing is still waiting.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.Permission_modal;

import java.util.ArrayList;

import app.viewholders.ActionViewHolder;

public class PermissionAdapter extends RecyclerView.Adapter {

    public ArrayList<Permission_modal> permissions = new ArrayList<>();
    public Context context;

    public PermissionAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        ActionViewHolder holder = new ActionViewHolder(v);
        MaterialButton button = v.findViewById(R.id.btn_action);
        // The listener is given the holder itself, not a position fixed at creation time, because
        // holders are reused for different rows.
        button.setOnClickListener(new ActionClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionViewHolder vh = (ActionViewHolder) holder;
        Permission_modal permission = permissions.get(position);
        vh.title.setText(permission.getName());
        vh.description.setText(permission.getDescription());
        vh.actionButton.setText(permission.getActionName());
        vh.icon.setImageDrawable(permission.getIcon());
        // Both views are set in each branch because a recycled holder keeps whatever visibility
        // the previous row left on it.
        if (permission.isGranted()) {
            vh.actionButton.setVisibility(View.GONE);
            vh.grantedLabel.setVisibility(View.VISIBLE);
        } else {
            vh.actionButton.setVisibility(View.VISIBLE);
            vh.grantedLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    /**
     * Returns true for an empty list, since no entry fails the check.
     */
    public boolean areAllGranted() {
        for (Permission_modal permission : permissions) {
            if (!permission.isGranted()) return false;
        }
        return true;
    }

    /**
     * Only the first entry whose type matches is updated; if none matches, nothing changes and no
     * row is refreshed.
     */
    public void updatePermission(Permission_modal.Type type, boolean granted) {
        for (int i = 0; i < permissions.size(); i++) {
            Permission_modal permission = permissions.get(i);
            if(permission.getType() == type) {
                permission.setGranted(granted);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
