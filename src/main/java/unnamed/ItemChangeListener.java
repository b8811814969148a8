/*
 * Callback interface that is notified when an item is added at a position or updated.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemAdded(zn2 newItem, int position);
    void onItemUpdated(zn2 updatedItem, int old_deadline, boolean restartBackup);
}
