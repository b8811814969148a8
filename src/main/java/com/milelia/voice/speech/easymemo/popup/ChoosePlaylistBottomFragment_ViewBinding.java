/*
 * Binds the bottom sheet's views: it stores the rc_view RecyclerView in mRecyclerView and forwards
 * clicks on item_add to OnClickAdd. unbind reverses both and clears the stored references.
 */
package com.milelia.voice.speech.easymemo.popup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.lj2;
import unnamed.tx;

public class ChoosePlaylistBottomFragment_ViewBinding implements Unbinder {

    public ChoosePlaylistBottomFragment target;
    public View viewItemAdd;

    public ChoosePlaylistBottomFragment_ViewBinding(final ChoosePlaylistBottomFragment fragment, View source) {
        this.target = fragment;

        fragment.mRecyclerView = lj2.c(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);

        this.viewItemAdd = lj2.b(source, R.id.item_add, "method 'OnClickAdd'");
        this.viewItemAdd.setOnClickListener(new tx() {

            @Override
            public void b(View view) {
                fragment.OnClickAdd();
            }
        });
    }


    @Override
    public void unbind() {
        ChoosePlaylistBottomFragment target = this.target;
        // A second unbind finds target already null and returns without touching the views.
        if (target != null) {
            this.target = null;
            target.mRecyclerView = null;
            // Clearing the listener releases the anonymous handler, which keeps a reference to the
            // fragment.
            this.viewItemAdd.setOnClickListener(null);
            this.viewItemAdd = null;
        }
    }
}
