package com.milelia.voice.speech.easymemo.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.ViewFinder;

/**
 * The layout fragment_list_file, inflated by QueueBottomSheetFragment, must contain rv_playlist.
 */
public class QueueBottomSheetFragment_ViewBinding implements Unbinder {
    public QueueBottomSheetFragment target;

    public QueueBottomSheetFragment_ViewBinding(QueueBottomSheetFragment target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.rv_playlist, "field 'recyclerView'",
                RecyclerView.class);
    }
}
