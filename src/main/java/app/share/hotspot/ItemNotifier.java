package app.share.hotspot;

public class ItemNotifier implements Runnable {

    public final DirectoryBrowser.Task task;

    public ItemNotifier(DirectoryBrowser.Task task) {
        this.task = task;
    }

    /**
     * Refreshes every entry of the task's browser, in list order.
     */
    @Override
    public final void run() {
        DirectoryBrowser.Task currentTask = this.task;
        for (int i = 0; i < currentTask.browser.entries.size(); ++i) {
            currentTask.browser.entries.get(i).refresh();
        }
    }
}
