/*
 * Submit handler for the rating dialog on the receive screen. It dismisses the dialog, adds one to
 * the "rating" counter in the activity's shared preferences, and then reads the RatingBar. A
 * rating of 3.5 or more opens the app's store page by package name with ACTION_VIEW. Either way, a
 * thank-you toast appears.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Receive_Activity;

public class RatingClickListener implements View.OnClickListener {
    public final Receive_Activity activity;
    public final Dialog dialog;

    public RatingClickListener(Receive_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss the dialog
        dialog.dismiss();

        // Count this rating in the shared preferences
        activity.ratingCount = activity.sharedPreferences.getInt("rating", 0) + 1;
        Log.e("sssssssssssss", "setOnClickListener::::" + activity.sharedPreferences.getInt("rating", 0));
        // The editor is kept on the activity, and commit writes the counter before the rating is
        // read. Example: a stored 2 becomes ratingCount 3.
        activity.editor = activity.sharedPreferences.edit();
        activity.editor.putInt("rating", activity.ratingCount);
        activity.editor.commit();

        RatingBar ratingBar = dialog.findViewById(R.id.iv_rate_us);
        // Example: a rating of 3.5 opens the store page, while 3.0 only shows the toast.
        if (ratingBar.getRating() >= 3.5) {
            Log.e("KKKKK", "if ......");
            Log.e("KKKKK", "rating ......" + ratingBar.getRating());
            activity.startActivity(new android.content.Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            Toast.makeText(activity, "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("KKKKK", "else if ......");
            Toast.makeText(activity, "Thanks  You For Rating .", Toast.LENGTH_SHORT).show();
        }
    }
}
