/*
 * Wraps one SharedFile reference in a public field.
 */
package transfer.progress;

import app.share.files.SharedFile;

// Active item reference
public class ItemRef {
    public SharedFile item;
    public ItemRef(SharedFile item) { this.item=item; }
}
