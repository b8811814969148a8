/*
 * Shows its own copy of a bookmark list as rows of formatted time and note text, and sends row,
 * edit and remove taps to one listener. setItems replaces that copy and redraws every row. Changes
 * the caller later makes to its own list do not show until setItems is called again. Each tap
 * handler captures the Bookmark bound to that row, so the listener gets the object itself and can
 * find its row with indexOf.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;
import java.util.List;

/** The notes of a recording: time and text, with edit and remove buttons. */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.Holder> {

    public interface BookmarkListener {
        void onBookmarkClick(Bookmark bookmark);

        void onBookmarkEdit(Bookmark bookmark);

        void onBookmarkRemove(Bookmark bookmark);
    }

    /**
     * The adapter's own list; the caller's list is copied into it, never kept.
     */
    private final List<Bookmark> items = new ArrayList<>();
    private BookmarkListener listener;

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Bookmark> bookmarks) {
        items.clear();
        // A null list leaves the adapter empty.
        if (bookmarks != null) items.addAll(bookmarks);
        notifyDataSetChanged();
    }

    /**
     * Matches through Bookmark.equals, so by position only; returns -1 when no row has that
     * position.
     */
    public int indexOf(Bookmark bookmark) {
        return items.indexOf(bookmark);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Bookmark bookmark = items.get(position);
        // bookmark.position is in ms.
        holder.time.setText(TimeFormat.formatTime(bookmark.position));
        holder.text.setText(bookmark.text);
        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still gets taps; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onBookmarkClick(bookmark);
        });
        holder.edit.setOnClickListener(v -> {
            if (listener != null) listener.onBookmarkEdit(bookmark);
        });
        holder.remove.setOnClickListener(v -> {
            if (listener != null) listener.onBookmarkRemove(bookmark);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView text;
        final View edit;
        final View remove;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_mark_time);
            text = itemView.findViewById(R.id.tv_mark_text);
            edit = itemView.findViewById(R.id.iv_mark_edit);
            remove = itemView.findViewById(R.id.iv_mark_remove);
        }
    }
}
