/*
 * Connects CategoryFragment to its layout: it sets the RecyclerView field from the source view and
 * sends clicks on the add-category view to OnClickAdd. unbind reverses both steps.
 */
package com.milelia.voice.speech.easymemo.main.list.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.lj2;
import unnamed.tx;

public class CategoryFragment_ViewBinding implements Unbinder {
    public CategoryFragment fragment;

    public View addCategoryView;

    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        fragment = target;
        target.mRecyclerView = lj2.c(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);
        addCategoryView = lj2.b(source, R.id.view_add_category, "method 'OnClickAdd'");
        addCategoryView.setOnClickListener(new tx() {
            @Override
            public void b(View v) {
                target.OnClickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryFragment target = fragment;
        // The first unbind clears fragment, so any later call returns here without touching views.
        if (target == null) {
            return;
        }
        fragment = null;
        target.mRecyclerView = null;
        addCategoryView.setOnClickListener(null);
        addCategoryView = null;
    }
}
