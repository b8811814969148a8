package com.milelia.voice.speech.easymemo.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ItemMoveCallback;
import unnamed.RefreshEvent;

@SuppressLint("NonConstantResourceId")
public class QueueBottomSheetFragment extends BottomSheetDialogFragment {
    @BindView(R.id.rv_playlist)
    RecyclerView recyclerView;

    public ListFileQueueAdapter queueAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_file, container, false);
        ButterKnife.bind(this, v);
        // Setup runs only when getActivity() is a FilePlayActivity. Otherwise queueAdapter stays null and
        // onMessageEvent does nothing.
        if (getActivity() instanceof FilePlayActivity) {
            FilePlayActivity activity = (FilePlayActivity) getActivity();
            queueAdapter = new ListFileQueueAdapter(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(queueAdapter);

            ItemMoveCallback callback = new ItemMoveCallback(queueAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            // The adapter keeps the helper because each row's drag handle calls into it.
            queueAdapter.setTouchHelper(touchHelper);
            touchHelper.attachToRecyclerView(recyclerView);

            // indexOf gives -1 when currentItem is null or not queued, and the guard then skips
            // scrollToPosition.
            int currentIndex = activity.getFileList().indexOf(activity.currentItem);
            if (currentIndex >= 0 && currentIndex < activity.getFileList().size()) {
                recyclerView.scrollToPosition(currentIndex);
            }
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queueAdapter != null) {
            // After this, events that still arrive are ignored by the null check in
            // onMessageEvent.
            queueAdapter = null;
        }
    }

    @Override
    public void onStart() {
        // Registration here is paired with unregistration in onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery on the main thread, so the adapter is only touched from the UI thread. The player
     * posts RefreshEvent when the playing item changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent e) {
        if (queueAdapter != null) {
            queueAdapter.notifyDataSetChanged();
        }
    }
}
