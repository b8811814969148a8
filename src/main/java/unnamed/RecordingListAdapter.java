/*
 * Shows audio file rows with upload state, play marker, category, duration and date, and keeps a
 * multi-selection. Selection is stored twice, in selectedItems and in each item's selected flag,
 * and toggleItem flips both together. While selectedItems is non-empty the list is in selection
 * mode: taps, long presses and cloud taps toggle rows instead of opening the player, detail sheet
 * or cloud dialog, and every row's icons are dimmed. setItems and updateItem swap in new item
 * objects and carry selection across by equals.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NotifyDataSetChanged")
public class RecordingListAdapter extends RecyclerView.Adapter<RecordingListAdapter.ItemViewHolder> {
    public final ListFileActivity activity;
    public ArrayList<AudioFileItem> items = new ArrayList<>();
    /**
     * Non-empty means selection mode; membership is tested by equals, so an equal new instance
     * counts as selected.
     */
    public ArrayList<AudioFileItem> selectedItems = new ArrayList<>();

    public RecordingListAdapter(ListFileActivity activity) {
        this.activity = activity;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Iterates a copy of the selection and clears the flag both on the selected object and on the
     * equal element in items, which may be a different instance. It then rebinds every row so
     * checkboxes, backgrounds and alpha return to normal.
     */
    public void clearSelection() {
        ArrayList<AudioFileItem> copySelectedItems = new ArrayList<>(selectedItems);
        for (AudioFileItem item : copySelectedItems) {
            int indexOf = items.indexOf(item);
            if (indexOf >= 0 && indexOf < items.size()) {
                item.setSelected(false);
                items.get(indexOf).setSelected(false);
            }
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public ArrayList<AudioFileItem> getSelectedItems() {
        // Returns the adapter's own list, so later toggles show through to the caller.
        return this.selectedItems;
    }

    /**
     * Returns element 0 of selectedItems, the earliest still-selected entry in the order added, or
     * null when nothing is selected.
     */
    public AudioFileItem getFirstSelected() {
        AudioFileItem fileItem = null;
        if (this.selectedItems.size() > 0) {
            fileItem = this.selectedItems.get(0);
        }
        if (fileItem != null) {
            return fileItem;
        }
        return null;
    }

    public boolean hasSelection() {
        return selectedItems.size() > 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final AudioFileItem item = items.get(position);
        boolean isUploading = item.isUploading();
        if(isUploading) {
            holder.lavCloud.setAnimation("ani_uploading.json");
            holder.lavCloud.setRepeatCount(0);
            holder.lavCloud.setMaxProgress(1f);
            holder.lavCloud.setProgress(0f);

            // Loop the animation from its middle part instead of letting it finish. A holder bound
            // again keeps one such listener, not one per bind.
            holder.lavCloud.removeAllUpdateListeners();
            holder.lavCloud.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Progress runs from 0 to 1. Once it reaches 0.934 it is set back to 0.25, so
                    // the stretch from 0.25 to 0.934 repeats for as long as the row is bound as
                    // uploading.
                    if(value >= 0.934f) {
                        holder.lavCloud.setProgress(0.25f);
                    }
                }
            });
            holder.lavCloud.playAnimation();

        } else {
            // A row recycled from an uploading item stops its animation here. The static icon
            // shows uploaded first, then failed, and otherwise no image, since 0 clears the
            // resource.
            holder.lavCloud.cancelAnimation();
            if(item.isUploaded()) {
                holder.ivCloudFake.setImageResource(R.drawable.ic_cloud_success);
            } else if(item.isUploadFailed()) {
                holder.ivCloudFake.setImageResource(R.drawable.ic_cloud_failed);
            } else {
                holder.ivCloudFake.setImageResource(0);
            }
        }

        // The animated cloud shows only while uploading, and the static icon hides while uploading
        // or playing, so a playing, uploaded item shows just the play icon in that spot.
        holder.lavCloud.setVisibility( isUploading ? View.VISIBLE : View.INVISIBLE );
        holder.ivCloudFake.setVisibility( isUploading  || item.isPlaying() ? View.INVISIBLE : View.VISIBLE );

        holder.ivPlay.setVisibility( item.isPlaying() ? View.VISIBLE : View.INVISIBLE );

        // Every row dims to 0.3 while any item is selected, which is why entering and leaving
        // selection mode rebinds all rows.
        holder.ivCloudFake.setAlpha(hasSelection() ? 0.3f : 1f);
        holder.ivPlay.setAlpha(hasSelection() ? 0.3f : 1f);
        holder.lavCloud.setAlpha(hasSelection() ? 0.3f : 1f);

        CategoryItem categoryItem = new CategoryItem(item.category);
        String category = categoryItem.getDisplayName(activity.getContext());
        holder.tvCategory.setText(category);

        holder.tvDuration.setText(TimeFormat.formatTime(item.duration));

        holder.ivCheckbox.setImageResource(item.isSelected() ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);

        // Locale.US keeps digits and separators fixed whatever the device locale. lastModified is
        // read as epoch milliseconds, the pattern has two spaces between date and time, and a
        // comma follows.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.US);
        String dateFormat = simpleDateFormat.format(new Date(item.lastModified));
        holder.tvTime.setText(dateFormat + (","));
        holder.tvFileName.setText(item.fileName);
        holder.itemView.setBackgroundResource(item.isSelected()
                ? R.drawable.bg_item_selected
                : R.drawable.bg_item_normal);

        holder.tvTotalTime.setText(TimeFormat.formatTime(item.duration));
        // position is the index at bind time; with nothing selected, a tap opens the player at
        // that index in the current list.
        holder.itemView.setOnClickListener(v -> {
            if (hasSelection()) {
                toggleItem(item, holder);
            } else {
                openPlayer(position);
            }
        });


        // Outside selection mode a long press opens the detail sheet for this item. Inside it, a
        // long press toggles like a tap. Either way it is consumed, so no tap follows it.
        holder.itemView.setOnLongClickListener(v -> {
            if (hasSelection()) {
                toggleItem(item, holder);
            } else {
                new FileDetailFragment(activity.getActivity(), item)
                        .show(activity.getActivity().getSupportFragmentManager(), "DetailBottomFragment");
            }
            return true;
        });

        holder.lavCloud.setOnClickListener(v -> {
            if (hasSelection()) {
                toggleItem(item, holder);
            } else {
                activity.showCloudStatusDialog();
            }
        });
        holder.ivCheckbox.setOnClickListener(v-> {
            // A full rebind happens only on the first selection. Going from 0 to 1 dims all rows
            // and switches their tap handling, while going from 1 to 2 leaves the other rows as
            // they are. Leaving selection mode is handled inside toggleItem.
            int beforeSelected = selectedItems.size();
            toggleItem(item, holder);
            int afterSelected = selectedItems.size();
            if(afterSelected > beforeSelected) {
                if(selectedItems.size() == 1) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_file, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Caches the row's views once per holder; tvDuration is looked up by the id iv_duration.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFileName, tvTime, tvTotalTime, tvCategory, tvDuration;
        public ImageView ivPlay, ivCheckbox;
        public LottieAnimationView lavCloud;
        public ImageView ivCloudFake;

        public ItemViewHolder(View view) {
            super(view);
            ivPlay = view.findViewById(R.id.ic_play);
            ivCheckbox = view.findViewById(R.id.checkbox);
            tvFileName = view.findViewById(R.id.tv_file_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvTotalTime = view.findViewById(R.id.tv_total_time);
            tvDuration = view.findViewById(R.id.iv_duration);
            lavCloud = view.findViewById(R.id.lav_cloud);
            tvCategory = view.findViewById(R.id.tv_category);
            ivCloudFake = view.findViewById(R.id.ic_cloud_fake);
        }
    }

    public void setItems(ArrayList<AudioFileItem> items) {
        // Example: with A selected and a new list [A2, B] where A2.equals(A), A2 gets its flag set
        // and becomes the only selected entry, while B stays as passed in. A selected item with no
        // equal in the new list drops out.
        ArrayList<AudioFileItem> selectItemNew = new ArrayList<>();
        ArrayList<AudioFileItem> copySelected = new ArrayList<>(selectedItems);

        // Keep the selection for items that are still present in the new list
        for(AudioFileItem selectItemOld : copySelected) {
            for(AudioFileItem itemNew : items) {
                if(selectItemOld.equals(itemNew)) {
                    itemNew.setSelected(true);
                    selectItemNew.add(itemNew);
                }
            }
        }
        selectedItems = new ArrayList<>(selectItemNew);
        // Copied so that later changes to the caller's list do not alter what the adapter shows.
        this.items = new ArrayList<>(items);

        notifyDataSetChanged();
    }

    /**
     * Adds or removes by equals, and remove drops only the first equal entry. The item's own flag
     * is not touched here.
     */
    public final void toggleSelection(AudioFileItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

    /**
     * Flips the item's flag and its membership in one step, so the two must agree beforehand or
     * they end up swapped. Only this holder's checkbox and background are redrawn. The activity
     * then refreshes its controls, and the keyboard of any focused view is hidden.
     */
    public final void toggleItem(final AudioFileItem item, RecordingListAdapter.ItemViewHolder viewHolder) {
        item.setSelected(!item.isSelected());
        toggleSelection(item);
        viewHolder.ivCheckbox.setImageResource(item.isSelected()
                ? R.drawable.ic_checkbox_white
                : R.drawable.ic_uncheck_box_white);
        viewHolder.itemView.setBackgroundResource(item.isSelected()
                ? R.drawable.bg_item_selected
                : R.drawable.bg_item_normal  );

        activity.updateControlState();
        if(activity.getActivity() != null && activity.getActivity().getCurrentFocus() != null) {
            TimeFormat.hideKeyboard(activity.getActivity(), activity.getActivity().getCurrentFocus().getWindowToken());
        }

        // When the last item is deselected, all rows rebind to undo the dimming and restore normal
        // tap behaviour.
        if(!hasSelection()) {
            notifyDataSetChanged();
        }

    }

    /**
     * The whole current list goes to the player as a Serializable FileListHolder, together with
     * the tapped position.
     */
    public final void openPlayer(int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity.getContext(), FilePlayActivity.class);
        FileListHolder fileListHolder = new FileListHolder(items);
        bundle.putSerializable(ListFileActivity.EXTRA_FILE_INFO_KEY, fileListHolder);
        bundle.putInt(ListFileActivity.EXTRA_FILE_INFO_POST_KEY, position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void updateItem(AudioFileItem fileInfoNew) {
        // Found by equals, so an updated copy of an existing file replaces it. The old element's
        // selected flag is copied onto the new object and only that row rebinds; an item not in
        // the list is ignored.
        int indexOf = items.indexOf(fileInfoNew);
        if (indexOf >= 0 && indexOf < items.size()) {
            Log.i("Adapter", "Alex: updateItem = " + fileInfoNew.path + " fileInfo = " + fileInfoNew);
            fileInfoNew.setSelected(items.get(indexOf).isSelected());
            items.set(indexOf, fileInfoNew);
            notifyItemChanged(indexOf);
        }
    }

}
