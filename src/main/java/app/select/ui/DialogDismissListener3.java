package app.select.ui;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class DialogDismissListener3 implements DialogInterface.OnClickListener {
    public static final DialogDismissListener3 INSTANCE = new DialogDismissListener3();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
