package transfer.files;

import com.ixbevik.fastshare.models.FileMeta_modal;

// File holder; the size argument is accepted but not stored
public class FileWithSize {
    public FileMeta_modal file;
    /**
     * Any size, even negative, is accepted since it is never read.
     */
    public FileWithSize(FileMeta_modal file,long size){this.file=file;}
}
