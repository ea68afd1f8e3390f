package app.select.ui;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    public static final DialogDismissListener2 INSTANCE = new DialogDismissListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
