package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog button.
 */
public final class DismissListenerThree implements DialogInterface.OnClickListener {

    public static final DismissListenerThree    INSTANCE    = new DismissListenerThree();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
