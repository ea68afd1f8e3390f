package app.select.ui;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class DialogDismissListener4 implements DialogInterface.OnClickListener {
    public static final DialogDismissListener4 INSTANCE = new DialogDismissListener4();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
