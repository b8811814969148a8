/*
 * Assigns RecycleBinActivity's twelve view fields from a root view, and clears them on unbind.
 * Every lookup is optional, so an absent id leaves its field null instead of throwing. No click
 * listeners are attached here; the activity wires its own controls in initViews. unbind may run
 * only once.
 */
package com.milelia.voice.speech.easymemo.trash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.Utils;

public class RecycleBinActivity_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind, and null afterwards marks the bindings as cleared.
     */
    public RecycleBinActivity target;

    public RecycleBinActivity_ViewBinding(RecycleBinActivity target, View source) {
        this.target = target;

        // The class argument casts the found view, and the quoted field name appears in the error
        // if the view has another type.
        target.listviewFile = Utils.findOptionalViewAsType(source, R.id.list_trash, "field 'listviewFile'", RecyclerView.class);
        target.totalFile = Utils.findOptionalViewAsType(source, R.id.total_files, "field 'totalFile'", TextView.class);
        target.noteBottom = Utils.findOptionalViewAsType(source, R.id.tv_note, "field 'noteBottom'", TextView.class);
        target.lnControl = Utils.findOptionalViewAsType(source, R.id.layout_control, "field 'lnControl'", LinearLayout.class);
        target.preControl = Utils.findOptionalViewAsType(source, R.id.iv_control_pre, "field 'preControl'", ImageView.class);
        target.playControl = Utils.findOptionalViewAsType(source, R.id.iv_control_play_pause, "field 'playControl'", ImageView.class);
        target.nextControl = Utils.findOptionalViewAsType(source, R.id.iv_control_next, "field 'nextControl'", ImageView.class);
        target.textSongControl = Utils.findOptionalViewAsType(source, R.id.tv_name_song, "field 'textSongControl'", TextView.class);
        target.elapseTime = Utils.findOptionalViewAsType(source, R.id.elapse_time, "field 'elapseTime'", TextView.class);
        target.durationTime = Utils.findOptionalViewAsType(source, R.id.duration_time, "field 'durationTime'", TextView.class);
        target.seekBar = Utils.findOptionalViewAsType(source, R.id.progress_seekbar, "field 'seekBar'", SeekBar.class);
        // Bound last even though declared earlier. Each lookup is independent, so the order does
        // not matter.
        target.tvClear = Utils.findOptionalViewAsType(source, R.id.btn_clear_all, "field 'tvClear'", TextView.class);

    }

    @Override
    public void unbind() {
        RecycleBinActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so a repeated call always hits the guard above.
        this.target = null;

        // Nulling each field drops the activity's references to its views. RecycleBinActivity does
        // not null-check most of them, so its handlers must not run after this.
        target.listviewFile = null;
        target.totalFile = null;
        target.noteBottom = null;
        target.lnControl = null;
        target.preControl = null;
        target.playControl = null;
        target.nextControl = null;
        target.textSongControl = null;
        target.elapseTime = null;
        target.durationTime = null;
        target.seekBar = null;
        target.tvClear = null;
    }
}
