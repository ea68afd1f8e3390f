package app.share.hotspot;

public class ItemNotifier implements Runnable {

    public final DirectoryBrowser.Task task;

    public ItemNotifier(DirectoryBrowser.Task task) {
        this.task = task;
    }

    /**
     * Tells every listener of the task's browser that its entries changed, in list order.
     */
    @Override
    public final void run() {
        for (int i = 0; i < task.browser.listeners.size(); ++i) {
            task.browser.listeners.get(i).onDirectoryChanged();
        }
    }
}
