package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerTwo implements DialogInterface.OnClickListener {

    public static final DismissListenerTwo    INSTANCE    = new DismissListenerTwo();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
