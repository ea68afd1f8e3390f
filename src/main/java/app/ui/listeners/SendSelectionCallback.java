/*
 * Navigator callback for the send screen. When FileNavigator reports loaded files, it redraws the
 * activity's whole file adapter, because any number of items may have changed. The FileList it is
 * built with is not read here.
 */
package app.ui.listeners;

import com.ixbevik.fastshare.activities.ActionSendActivity_send;

import app.loader.FileNavigator;
import app.share.files.FileList;

public class SendSelectionCallback implements FileNavigator.FileNavigatorCallback {
    public final ActionSendActivity_send activity;
    public final FileList selection;

    public SendSelectionCallback(ActionSendActivity_send activity, FileList selection) {
        this.activity = activity;
        this.selection = selection;
    }

    /**
     * Shows the files the navigator added to the selection.
     */
    @Override
    public void onFilesLoaded() {
        activity.adapter.notifyDataSetChanged();
    }
}
