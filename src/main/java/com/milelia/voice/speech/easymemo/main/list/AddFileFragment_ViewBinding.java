/*
 * Connects AddFileFragment to its inflated layout. The constructor finds each view by id, stores
 * it in the fragment's fields, and attaches click listeners that call the fragment's OnClick
 * methods. Every view that gets a listener is also kept here, so unbind can detach it. unbind
 * clears the fragment's view fields and these listeners. A second call throws
 * IllegalStateException, because target is already null by then.
 */
package com.milelia.voice.speech.easymemo.main.list;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewBindingUtils;

public class AddFileFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; that null is how a repeated unbind is
     * detected.
     */
    public AddFileFragment target;

    public View closeSearchView;
    public View btnBackView;
    public View btnApplyView;
    public View fragmentAddFileView;

    public AddFileFragment_ViewBinding(final AddFileFragment target, View source) {
        this.target = target;

        target.mRecyclerView = ViewBindingUtils.findRequiredViewAsType(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.edtSearch = ViewBindingUtils.findRequiredViewAsType(source, R.id.edt_seach, "field 'edtSearch'", EditText.class);
        View view;
        // close_search is both the imageSearch field and the close-search click target. It is
        // therefore looked up once and then cast to ImageView.
        view = ViewBindingUtils.findRequiredView(source, R.id.close_search, "field 'imageSearch' and method 'OnClickCloseSearch'");
        target.imageSearch = ViewBindingUtils.castView(view, R.id.close_search, "field 'imageSearch'", ImageView.class);
        closeSearchView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCloseSearch();
            }
        });
        // Bound as a plain View with no cast, because the fragment only changes its visibility.
        target.mLayoutSearch = ViewBindingUtils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'");

        // back, apply and the root layout serve only as click targets, not fragment fields. They
        // are stored in this binding alone.
        view = ViewBindingUtils.findRequiredView(source, R.id.btn_back, "method 'OnClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_apply, "method 'OnClickApply'");
        btnApplyView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickApply();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.fragment_add_file, "method 'OnClickFragment'");
        fragmentAddFileView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickFragment();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local lets this.target be cleared first, so any later call sees null and
        // throws.
        AddFileFragment target = this.target;
        this.target = null;
        if (target != null) {
            target.mRecyclerView = null;
            target.tvTitle = null;
            target.edtSearch = null;
            target.imageSearch = null;
            target.mLayoutSearch = null;
            // Each listener is detached before its reference is dropped, so the view no longer
            // calls into the fragment.
            closeSearchView.setOnClickListener(null);
            closeSearchView = null;
            btnBackView.setOnClickListener(null);
            btnBackView = null;
            btnApplyView.setOnClickListener(null);
            btnApplyView = null;
            fragmentAddFileView.setOnClickListener(null);
            fragmentAddFileView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
