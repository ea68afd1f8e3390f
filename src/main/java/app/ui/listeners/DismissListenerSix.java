package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerSix implements DialogInterface.OnClickListener {

    public static final DismissListenerSix    INSTANCE    = new DismissListenerSix();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
