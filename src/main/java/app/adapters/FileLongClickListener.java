/*
 * Handles a long press on a file-browser row. Pressing a directory toggles its selection through
 * the adapter. Pressing a file opens a chooser for ACTION_VIEW with the file's URI and a MIME type
 * looked up from its extension, and grants read access. A press on a row that has a position is
 * always consumed.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;

import java.io.File;

import app.ui.viewholders.FileViewHolder;
import app.share.core.util.FileSizeFormatter;

public class FileLongClickListener implements View.OnLongClickListener {
    public final FileSystemAdapter adapter;
    public final FileViewHolder holder;

    public FileLongClickListener(FileSystemAdapter adapter, FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        boolean result;

        // Returning false leaves the long press unconsumed.
        if (position == RecyclerView.NO_POSITION)
            result = false;
        else {
            File fileOrDirectory = adapter.fileList.getFile(position);
            if (fileOrDirectory.isDirectory()) {
                adapter.toggleSelection(holder.getAdapterPosition(), v);
                result = true;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileOrDirectory.getAbsolutePath());
                if (MimeTypeMap.getSingleton().hasExtension(extension)) {
                    intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                } else {
                    intent.setType("*/*");
                }
                // setData alone would clear the type set above
                intent.setDataAndType(FileSizeFormatter.fileToUri(fileOrDirectory), intent.getType());
                // setFlags replaces any earlier flags; addFlags then adds read permission so the
                // chosen viewer can open the URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Context context = adapter.context;
                // A chooser lets the user pick the viewer on each open.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.chooser_title_file)));

            }
            result = true;
        }
        return result;
    }
}
