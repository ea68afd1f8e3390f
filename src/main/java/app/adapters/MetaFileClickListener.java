/*
 * Opens a received file when its row is tapped. It finds the row's ProgressMetaFile_modal through
 * the adapter's fileUuids and metaFiles and acts only when the state is RECEIVED. The intent
 * depends on the file's category: music, images and video use ACTION_VIEW with a wildcard MIME
 * type through a chooser; apps use ACTION_INSTALL_PACKAGE started directly; generic files guess
 * their MIME type from the extension. Each path is rebuilt from the file name by the FilePaths
 * method for that category and turned into a Uri by FileSizeFormatter.fileToUri.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.models.FileMeta_modal;
import com.ixbevik.fastshare.models.ProgressMetaFile_modal;

import app.share.eventbus.holders.MetaFileViewHolder;
import app.share.eventbus.storage.FilePaths;
import app.share.core.util.FileSizeFormatter;

import java.io.File;

public class MetaFileClickListener implements View.OnClickListener {
    public final MetaFileAdapter adapter;
    public final MetaFileViewHolder viewHolder;

    public MetaFileClickListener(MetaFileAdapter adapter, MetaFileViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // A UUID with no map entry yields null, which the check below turns into a no-op.
            ProgressMetaFile_modal progressFile = adapter.metaFiles.get(adapter.fileUuids.get(position));
            // Only fully received files can be opened
            if (progressFile != null && progressFile.getState() == ProgressMetaFile_modal.MetaFileState.RECEIVED) {
                // Categories with no case of their own fall to default and do nothing.
                switch (progressFile.getMetaFile().getCategory()) {
                    case MUSIC: {
                        FileMeta_modal metaFile = progressFile.getMetaFile();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The file is located by its name under the path that FilePaths gives for
                        // music.
                        intent.setDataAndType(FileSizeFormatter.fileToUri(new File(FilePaths.getMusicPath(metaFile.getFileName()))), "audio/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // addFlags keeps the NO_HISTORY flag set just before, whereas a second
                        // setFlags would replace it. The read grant lets the chosen app open the
                        // Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_music)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case IMAGE: {
                        FileMeta_modal metaFile = progressFile.getMetaFile();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(FileSizeFormatter.fileToUri(new File(FilePaths.getImagePath(metaFile.getFileName()))), "image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_image)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case APP: {
                        FileMeta_modal metaFile = progressFile.getMetaFile();
                        // The install intent carries only a data Uri with no explicit MIME type,
                        // and it is started without a chooser.
                        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                        intent.setData(FileSizeFormatter.fileToUri(new File(FilePaths.getAppPath(metaFile.getFileName()))));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            adapter.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case VIDEO: {
                        FileMeta_modal metaFile = progressFile.getMetaFile();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(FileSizeFormatter.fileToUri(new File(FilePaths.getVideoPath(metaFile.getFileName()))), "video/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_video)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case FILE: {
                        // Received directories are skipped; only regular files are opened.
                        if (!progressFile.isDirectory()) {
                            FileMeta_modal metaFile = progressFile.getMetaFile();
                            File file = new File(FilePaths.getFilePath(metaFile.getFileName()));
                            Intent intent = new Intent("android.intent.action.VIEW");
                            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                            String type;
                            if (MimeTypeMap.getSingleton().hasExtension(fileExtensionFromUrl)) {
                                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
                            } else {
                                type = "*/*";
                            }
                            // setData alone would clear the type, so both are set together
                            intent.setDataAndType(FileSizeFormatter.fileToUri(file), type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.chooser_title_file)));
                        }
                        break;
                    }
                    // Any other category leaves the tap without effect.
                    default:
                        break;
                }
            }
        }
    }
}
