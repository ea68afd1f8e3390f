package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerFour implements DialogInterface.OnClickListener {

    public static final DismissListenerFour    INSTANCE    = new DismissListenerFour();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
