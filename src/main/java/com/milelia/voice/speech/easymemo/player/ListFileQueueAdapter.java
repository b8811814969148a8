/*
 * Shows the activity's queue as a reorderable list. It reads activity.getFileList() on every call
 * instead of keeping its own copy, so that list and the notifications sent here must change
 * together. Each row shows its 1-based position and file name, highlights the file the activity
 * has as currentItem, and offers detail, remove, drag and play actions. Drags go through the
 * ItemTouchHelper given to setTouchHelper, and onItemMoved mirrors each move into the list and the
 * activity's queue.
 */
package com.milelia.voice.speech.easymemo.player;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milelia.voice.speech.easymemo.R;

import unnamed.AudioFileItem;
import unnamed.BaseViewHolder;
import unnamed.FileDetailFragment;
import unnamed.ItemMoveCallback;
import unnamed.PlayingIndicator;

@SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "NonConstantResourceId"})
public class ListFileQueueAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemMoveCallback.Listener {

    public final FilePlayActivity activity;
    // Must be set before a drag handle is touched, since the touch listener calls startDrag on it
    // directly.
    public ItemTouchHelper touchHelper;

    public ListFileQueueAdapter(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.getFileList().size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_list_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    // Swipes are ignored; nothing is removed or changed.
    @Override
    public void onItemSwiped(int fromPosition) {

    }

    // Swaps only the labels of the two holders passed in; rows between them keep their text until
    // rebound.
    public void swapIndexText(ListFileQueueAdapter.ViewHolder holder1, ListFileQueueAdapter.ViewHolder holder2) {
        String text1 = holder1.tvIndex.getText().toString();
        String text2 = holder2.tvIndex.getText().toString();
        holder1.tvIndex.setText(text2);
        holder2.tvIndex.setText(text1);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder destination) {
        int from = source.getAdapterPosition();
        int to = destination.getAdapterPosition();
        // Removing and then inserting matches what notifyItemMoved reports: with [A, B, C], from 0
        // and to 2, removing A gives [B, C], and adding at 2 gives [B, C, A].
        AudioFileItem file = activity.getFileList().remove(from);
        activity.getFileList().add(to, file);
        if (source instanceof ViewHolder && destination instanceof ViewHolder) {
            // notifyItemMoved does not rebind the rows, so the 1-based labels are swapped by hand
            // to match the new positions.
            swapIndexText((ViewHolder) source, (ViewHolder) destination);
        }
        notifyItemMoved(from, to);
        // The activity hears of the move after the local list changes, then refreshes its
        // navigation buttons for the new order.
        activity.moveQueueItem(from, to);
        activity.updateNavButtons();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_animation)
        ImageView ivAnimation;

        @BindView(R.id.iv_drag)
        ImageView ivDrag;

        @BindView(R.id.btn_more)
        ImageView ivMore;

        @BindView(R.id.btn_remove)
        ImageView ivRemove;

        @BindView(R.id.tv_name_file)
        TextView tvFileName;

        @BindView(R.id.tv_index)
        TextView tvIndex;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final AudioFileItem item = activity.getFileList().get(position);
            // Labels are 1-based: position 0 shows "1.".
            tvIndex.setText((position + 1) + ".");
            tvFileName.setText(item.getFile().getName());
            // Matches by file path rather than object identity, and TextUtils.equals accepts null
            // paths; a new PlayingIndicator is started for the matching row on every bind.
            if (activity.currentItem != null && TextUtils.equals(activity.currentItem.getFile().getPath(), item.getFile().getPath())) {
                ivAnimation.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.bg_item_selected);
                PlayingIndicator helper = new PlayingIndicator(activity, ivAnimation);
                helper.start();
            } else {
                ivAnimation.setVisibility(View.GONE);
                itemView.setBackgroundResource(R.drawable.bg_item_queue_normal);
            }
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileDetailFragment fileDetailFragment =
                            new FileDetailFragment(activity, item);
                    fileDetailFragment.show(activity.getSupportFragmentManager(), "DetailBottomFragment");

                }
            });
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time because drags and earlier removals may
                    // have shifted the item since bind.
                    int index = activity.getFileList().indexOf(item);
                    if (index < 0 || index > getItemCount() - 1) return;
                    // The activity dequeues the file before it leaves the shared list.
                    activity.dequeueFile(item);
                    activity.getFileList().remove(item);
                    ListFileQueueAdapter.this.notifyItemRemoved(index);
                    // Rows from the removed position on are rebound so their 1-based labels shift
                    // down.
                    ListFileQueueAdapter.this.notifyItemRangeChanged(index, activity.getFileList().size());
                    // Removing the last file clears the queue and leaves the screen.
                    if (activity.getFileList().isEmpty()) {
                        activity.clearQueue();
                        activity.onBackPressed();
                    } else {
                        activity.updateNavButtons();
                    }
                }
            });

            ivDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(ViewHolder.this);
                    }
                    // Returning false reports the touch as not consumed, even when a drag was
                    // started.
                    return false;
                }
            });
            itemView.setOnClickListener(view -> playItem(item, view));
        }

        @Override
        public void clear() {
            // Only the name is reset here.
            tvFileName.setText("");
        }

        /**
         * The clicked view is not used; playback is left to the activity.
         */
        private void playItem(AudioFileItem file, View view) {
            activity.playFile(file);
        }
    }
}
