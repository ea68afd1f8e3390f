package transfer.files;

// File selection state flag
public class SelectionFlag {
    /**
     * Public and mutable; holders of this object see later changes.
     */
    public boolean selected;

    public SelectionFlag(boolean selected) {
        this.selected=selected;
    }
}
