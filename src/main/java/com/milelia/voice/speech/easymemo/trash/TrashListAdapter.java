/*
 * Shows the recycle bin's recordings as list rows, each with its name without the trash prefix,
 * category, length and last-modified time. The selected row gets a different background. A row tap
 * goes to the ItemActionListener, and a menu-button tap goes to the activity's popup menu. The
 * items list and selectedPosition are kept in step. setItems and removeItem redraw every row.
 * removeItem also looks up the selected item's new index. The activity passed in must be a
 * RecycleBinActivity, because the menu handler casts it.
 */
package com.milelia.voice.speech.easymemo.trash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.voice.speech.easymemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

@SuppressLint("NotifyDataSetChanged")
public class TrashListAdapter extends RecyclerView.Adapter<TrashListAdapter.TrashItemHolder> {

    public interface ItemActionListener {
        void onItemClick(AudioFileItem item, int position);
    }

    public ArrayList<AudioFileItem> items = new ArrayList<>();
    public final ItemActionListener listener;
    public final Activity activity;
    /**
     * Index into items; NO_POSITION (-1) means no row is highlighted.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public TrashListAdapter(Activity activity, ItemActionListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull TrashItemHolder holder, int position) {
        // The row's index is read from the holder and then captured by the click listener. A later
        // notifyDataSetChanged rebinds the row and refreshes that captured index.
        int adapterPosition = holder.getAdapterPosition();
        AudioFileItem item = items.get(adapterPosition);

        if (adapterPosition == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_selected);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_normal);
        }

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecycleBinActivity) activity).showPopupMenu(v, item);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, adapterPosition);
                }
            }
        });

        holder.category.setText(new CategoryItem(item.category).getDisplayName(activity));
        holder.duration.setText(TimeFormat.formatTime(item.duration));
        // The date uses a fixed year-month-day pattern with two spaces before the 24-hour time.
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.US);
        String timeStr = format.format(new Date(item.lastModified));
        holder.time.setText(timeStr);
        holder.totalTime.setText(TimeFormat.formatTime(item.duration));
        String name = TrashFiles.stripTrashPrefix(item.fileName);
        holder.fileName.setText(name);
    }

    @NonNull
    @Override
    public TrashItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_trash, parent, false);
        return new TrashItemHolder(view);
    }

    public void removeItem(AudioFileItem item) {
        // The selected item is read before removal, because removing an earlier row shifts
        // indexes. Example: with items [A, B, C] and C selected at 2, removing A leaves C at index
        // 1.
        AudioFileItem selectedItem = selectedPosition >= 0 && items.size() > selectedPosition
                ? items.get(selectedPosition) : null;
        // Removes only the first element equal to the item; if none matches, the list, the display
        // and the selection stay as they were.
        if (items.remove(item)) {
            notifyDataSetChanged();
            if (selectedItem != null) {
                // If the removed item was the selected one, indexOf returns -1, which equals
                // NO_POSITION, so the highlight is cleared.
                selectedPosition = indexOfItem(selectedItem);
            }
        }
    }

    public void setItems(ArrayList<AudioFileItem> items) {
        // Copying means later changes to the caller's list do not reach the adapter without
        // another setItems.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int indexOfItem(AudioFileItem item) {
        return items.indexOf(item);
    }

    public static class TrashItemHolder extends RecyclerView.ViewHolder {
        public TextView fileName, time, duration, totalTime, category;
        public ImageView menuButton;

        public TrashItemHolder(@NonNull View itemView) {
            super(itemView);
            menuButton = itemView.findViewById(R.id.iv_menu);
            fileName = itemView.findViewById(R.id.tv_file_name);
            time = itemView.findViewById(R.id.tv_time);
            totalTime = itemView.findViewById(R.id.tv_total_time);
            duration = itemView.findViewById(R.id.iv_duration);
            category = itemView.findViewById(R.id.tv_category);
        }
    }

    /**
     * Returns the live list, so changes made through it skip notifyDataSetChanged and the
     * selection update.
     */
    public ArrayList<AudioFileItem> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the caller must trigger a refresh for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
