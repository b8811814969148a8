/*
 * Shows one row per entry in TimeFormat.backgroundResIds, loads each row's drawable into its image
 * with Glide, and marks the row at selectedIndex by showing two icons. A tap moves the selection.
 * The previously selected row is rebound so its icons hide, the tapped row's icons are shown
 * directly, and the drawable id and position go to the listener. selectedIndex starts from the
 * constructor argument and afterwards changes only on taps.
 */
package com.milelia.voice.speech.easymemo.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milelia.voice.speech.easymemo.R;

import unnamed.TimeFormat;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    public interface BackgroundSelectListener {
        void onBackgroundSelected(int resId, int index);
    }

    public final Context context;
    /**
     * Position whose icons are visible. Every bind compares against it, so rebinding a row is
     * enough to refresh that row's marks.
     */
    public int selectedIndex;
    public final BackgroundSelectListener listener;

    public BackgroundAdapter(Context context, BackgroundSelectListener listener, int selectedPosition) {
        this.context = context;
        this.selectedIndex = selectedPosition;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        // The click handler below captures this position and this resId at bind time, so a tap
        // reports the row as it was last bound.
        int adapterPosition = holder.getAdapterPosition();
        holder.selectedIcon.setVisibility(adapterPosition == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.checkedIcon.setVisibility(adapterPosition == selectedIndex ? View.VISIBLE : View.INVISIBLE);

        int resId = TimeFormat.backgroundResIds.get(adapterPosition);
        Glide.with(context).load(resId).into(holder.bgImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored and the selection never moves.
                if (listener != null) {
                    int prev = selectedIndex;
                    selectedIndex = adapterPosition;
                    // Rebinding the old row hides its icons because it no longer equals
                    // selectedIndex. For example, with row 2 selected, a tap on row 5 sets
                    // selectedIndex to 5 and rebinds row 2 as INVISIBLE.
                    notifyItemChanged(prev);
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                    listener.onBackgroundSelected(resId, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same shared list that onBindViewHolder indexes, so
        // positions always map to a drawable.
        return TimeFormat.backgroundResIds.size();
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        return new BackgroundViewHolder(view);
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public ImageView selectedIcon;
        public ImageView checkedIcon;

        public BackgroundViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.iv_bg);
            selectedIcon = view.findViewById(R.id.iv_selected);
            checkedIcon = view.findViewById(R.id.iv_checked);
        }
    }
}
