/*
 * Asks the owning VideoAdapter to redraw one row by its position, so the refresh can be handed to
 * an executor as a Runnable.
 */
package app.adapters;

public class ItemUpdateRunnable implements Runnable {
    public final VideoAdapter owner;
    public final int position;

    public ItemUpdateRunnable(VideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.notifyItemChanged(position);
    }
}
