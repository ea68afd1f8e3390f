/*
 * Holds one SharedFile reference, passed to the constructor, in a public field.
 */
package transfer.progress;

import app.share.files.SharedFile;

// Queued item marker
public class QueuedItem {
    public SharedFile item;
    public QueuedItem(SharedFile item) { this.item=item; }
}
