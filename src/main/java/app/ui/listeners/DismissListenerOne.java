package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerOne implements DialogInterface.OnClickListener {

    public static final DismissListenerOne    INSTANCE    = new DismissListenerOne();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
