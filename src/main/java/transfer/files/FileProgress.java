package transfer.files;

import com.ixbevik.fastshare.models.FileMeta_modal;

// File progress with totals
public class FileProgress {

    public FileMeta_modal file;
    public long done;
    public long total;
    public long remaining;
    public int  percent;

    public FileProgress(FileMeta_modal file,
                        long done,
                        long total,
                        long remaining)
    {
        this.file      = file;
        this.done      = done;
        this.total     = total;
        this.remaining = remaining;
        // Computed once, truncating: 3 of 8 gives 37; an empty file (total 0) is 100.
        this.percent   = total == 0 ? 100 : (int)((done * 100L) / total);
    }
}
