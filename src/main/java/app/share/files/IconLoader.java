package app.share.files;

import android.widget.ImageView;

public interface IconLoader {

    /**
     * Puts an icon into the given ImageView.
     */
    void loadIcon(ImageView imageView);
}
