/*
 * Wraps the given ArrayList reference itself, so later changes to that list show through files.
 */
package transfer.files;

import com.ixbevik.fastshare.models.FileMeta_modal;

import java.util.ArrayList;

// File list wrapper
public class FileListHolder {
    public ArrayList<FileMeta_modal> files;
    public FileListHolder(ArrayList<FileMeta_modal> files) { this.files=files; }
}
