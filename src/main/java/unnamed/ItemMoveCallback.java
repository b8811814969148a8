/*
 * Adapts ItemTouchHelper to a two-method listener. The helper asks which directions are allowed,
 * and each step of a drag over another row is passed on as a source and target pair. Long press
 * and swipe are both switched off, so a drag begins only when code calls startDrag.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder for a list. Drags start from a row's handle (ItemTouchHelper.startDrag), not
 * from a long press, and rows are not swiped away.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public interface Listener {
        void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder destination);

        void onItemSwiped(int position);
    }

    private final Listener listener;

    public ItemMoveCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Vertical drag directions only, and 0 swipe directions.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source, target);
        // Returning true tells the helper the row now sits at the target's position, so the
        // listener must already have moved the item in the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
