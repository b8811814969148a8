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

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBus;
import unnamed.ItemMoveCallback;
import unnamed.PlaybackWindow;
import unnamed.Subscribe;

@SuppressLint("NonConstantResourceId")
public class QueueBottomSheetFragment extends BottomSheetDialogFragment {
    @BindView
    RecyclerView recyclerView;

    public ListFileQueueAdapter queueAdapter;

    @Override
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_file, container, false);
        ButterKnife.b(this, v);
        // Setup runs only when n() is a FilePlayActivity. Otherwise queueAdapter stays null and
        // onMessageEvent does nothing.
        if (n() instanceof FilePlayActivity) {
            FilePlayActivity activity = (FilePlayActivity) n();
            queueAdapter = new ListFileQueueAdapter(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(queueAdapter);

            ItemMoveCallback callback = new ItemMoveCallback(queueAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            // The adapter keeps the helper because each row's drag handle calls into it.
            queueAdapter.setTouchHelper(touchHelper);
            touchHelper.attachToRecyclerView(recyclerView);

            // indexOf gives -1 when currentItem is null or not queued, and the guard then skips
            // l1.
            int currentIndex = activity.getFileList().indexOf(activity.currentItem);
            if (currentIndex >= 0 && currentIndex < activity.getFileList().size()) {
                recyclerView.l1(currentIndex);
            }
        }
        return v;
    }

    @Override
    public void I0() {
        super.I0();
        if (queueAdapter != null) {
            // After this, events that still arrive are ignored by the null check in
            // onMessageEvent.
            queueAdapter = null;
        }
    }

    @Override
    public void Y0() {
        // Registration here is paired with unregistration in Z0.
        EventBus.c().p(this);
        super.Y0();
    }

    @Override
    public void Z0() {
        super.Z0();
        EventBus.c().r(this);
    }

    /**
     * Delivery on the main thread, so the adapter is only touched from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackWindow e) {
        if (queueAdapter != null) {
            queueAdapter.j();
        }
    }
}
