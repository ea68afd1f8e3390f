/*
 * Bundles a SharedFile with totals and a percent that is fixed at construction.
 */
package transfer.progress;

import app.share.files.SharedFile;

// Progress with totals
public class TransferProgress {
    public SharedFile item;
    public long total;
    public long done;
    public long remaining;
    public int percent;

    public TransferProgress(SharedFile item, long total, long done, long remaining) {
        this.item=item;
        this.total=total;
        this.done=done;
        this.remaining=remaining;
        // The float division is truncated to int, so 3 of 8 gives 37. When total and done are both
        // 0 the result is NaN, which casts to 0.
        this.percent=(int)((done*100.0f)/total);
    }
}
