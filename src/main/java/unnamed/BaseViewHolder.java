/*
 * Keeps the adapter position a row was last bound to in currentPosition; subclasses extend bind
 * and implement clear to reset their views.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder that binds itself by position and can clear what it shows. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public int currentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        currentPosition = position;
    }

    public abstract void clear();
}
