/*
 * Holds the views of one permission row, looked up once when the holder is created; the code that
 * binds the row sets the button and the granted label.
 */
package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixbevik.fastshare.R;

/**
 * One row of the permissions list (item_permission).
 */
public class ActionViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView description;
    /**
     * Typed as MaterialButton, so btn_action in the layout must be one, or the assignment fails
     * with a ClassCastException.
     */
    public MaterialButton actionButton;
    public TextView grantedLabel;

    public ActionViewHolder(View root) {
        super(root);
        icon = root.findViewById(R.id.iv_permission_icon);
        title = root.findViewById(R.id.tv_permission_title);
        description = root.findViewById(R.id.tv_permission_description);
        actionButton = root.findViewById(R.id.btn_action);
        grantedLabel = root.findViewById(R.id.tv_permission_granted);
    }
}
