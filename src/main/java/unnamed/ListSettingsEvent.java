package unnamed;

/** Item size and layout (grid or list) of a page of the tabbed list. */
public class ListSettingsEvent {
    public final int type;
    public final int itemSize;
    public final int layoutMode;

    public ListSettingsEvent(int type, int itemSize, int layoutMode) {
        this.type = type;
        this.itemSize = itemSize;
        this.layoutMode = layoutMode;
    }
}
