/*
 * Binds the fragment's views: it stores the rc_view RecyclerView in mRecyclerView and forwards
 * clicks on view_add_playlist to OnClickAdd. unbind undoes both and clears its own references.
 */
package com.milelia.voice.speech.easymemo.main.list.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.lj2;
import unnamed.tx;

public class PlaylistFragment_ViewBinding implements Unbinder {

    public PlaylistFragment target;
    public View view2;

    public PlaylistFragment_ViewBinding(final PlaylistFragment fragment, View source) {
        this.target = fragment;

        fragment.mRecyclerView = lj2.c(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);

        this.view2 = lj2.b(source, R.id.view_add_playlist, "method 'OnClickAdd'");
        this.view2.setOnClickListener(new tx() {

            @Override
            public void b(View view) {
                fragment.OnClickAdd();
            }
        });
    }


    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        // A second unbind finds target already null and does nothing.
        if (target != null) {
            this.target = null;
            target.mRecyclerView = null;
            // Removing the listener drops the anonymous handler, which holds a reference to the
            // fragment.
            this.view2.setOnClickListener(null);
            this.view2 = null;
        }
    }
}
