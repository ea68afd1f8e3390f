/*
 * Callback pair that receives each SharedFile as it is added or removed.
 */
package app.share.files;

public interface FileListener {

    public void onItemAdded(SharedFile file);
    public void onItemRemoved(SharedFile file);
}
