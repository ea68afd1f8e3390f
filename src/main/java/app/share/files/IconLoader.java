package app.share.files;

import android.widget.ImageView;

public interface IconLoader {

    /**
     * Flies the selected item's icon to the selection button.
     */
    void animateToSelection(ImageView imageView);
}
