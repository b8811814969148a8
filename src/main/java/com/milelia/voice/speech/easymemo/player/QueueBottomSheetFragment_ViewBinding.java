/*
 * Sets the fragment's recyclerView from rv_playlist at construction, which throws if that view is
 * missing, and clears it on unbind.
 */
package com.milelia.voice.speech.easymemo.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;


public class QueueBottomSheetFragment_ViewBinding implements Unbinder {
    public QueueBottomSheetFragment target;

    public QueueBottomSheetFragment_ViewBinding(QueueBottomSheetFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        QueueBottomSheetFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a second unbind throws IllegalStateException.
        this.target = null;
        target.recyclerView = null;
    }
}
