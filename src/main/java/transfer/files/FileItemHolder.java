/*
 * Wraps one FileMeta_modal reference, given to the constructor, in a public field.
 */
package transfer.files;

import com.ixbevik.fastshare.models.FileMeta_modal;

// File item holder
public class FileItemHolder {
    public FileMeta_modal file;
    public FileItemHolder(FileMeta_modal file){this.file=file;}
}
