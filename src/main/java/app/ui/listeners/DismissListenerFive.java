package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerFive implements DialogInterface.OnClickListener {

    public static final DismissListenerFive    INSTANCE    = new DismissListenerFive();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
