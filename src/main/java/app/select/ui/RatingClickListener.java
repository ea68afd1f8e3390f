/*
 * Handles the submit tap of a rating dialog shown by a FilesFragment. It dismisses the dialog,
 * adds one to the "rating" count in the fragment's preferences, and reads the RatingBar value. A
 * rating of 3.5 or more opens the store page for this app's package; either way, a thank-you toast
 * is shown.
 */
package app.select.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.fragments.FilesFragment;

public class RatingClickListener implements View.OnClickListener {
    public final FilesFragment fragment;
    public final Dialog dialog;

    public RatingClickListener(FilesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before its RatingBar is read; findViewById still finds the view
        // after dismissal.
        this.dialog.dismiss();
        // For example, a stored count of 2 becomes 3 here and is written back below; with no
        // stored value, the default 0 gives 1.
        this.fragment.ratingCount = 1 + this.fragment.preferences.getInt("rating", 0);
        Log.e("sssssssssssss", "setOnClickListener::::" + this.fragment.preferences.getInt("rating", 0));
        this.fragment.editor = this.fragment.preferences.edit();
        this.fragment.editor.putInt("rating", this.fragment.ratingCount);
        // commit writes the preference change synchronously on the calling thread.
        this.fragment.editor.commit();
        RatingBar rateUs = this.dialog.findViewById(R.id.iv_rate_us);
        // The threshold is inclusive, so 3.5 stars opens the store page while 3.0 only shows the
        // toast.
        if (rateUs.getRating() >= 3.5d) {
            Log.e("KKKKK", "if ......");
            Log.e("KKKKK", "rating ......" + rateUs.getRating());
            this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.fragment.getActivity().getPackageName())));
            Toast.makeText(this.fragment.getActivity(), "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();
            // This returns early because the toast has already been shown on this path.
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();
        Log.e("KKKKK", "else if ......");
    }
}
