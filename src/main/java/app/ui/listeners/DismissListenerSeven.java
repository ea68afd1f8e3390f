package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerSeven implements DialogInterface.OnClickListener {

    public static final DismissListenerSeven    INSTANCE    = new DismissListenerSeven();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
