package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerEight implements DialogInterface.OnClickListener {

    public static final DismissListenerEight    INSTANCE    = new DismissListenerEight();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
