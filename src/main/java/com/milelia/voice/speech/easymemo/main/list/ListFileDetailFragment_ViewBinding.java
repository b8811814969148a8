/*
 * Connects ListFileDetailFragment to its inflated layout in the same way. The constructor looks up
 * each view by id, assigns the ones the fragment keeps as fields, and gives click targets
 * listeners that call the matching fragment method. Some views are fields only, some are click
 * targets only, and some are both; a view that is both is found once and then cast. Every view
 * given a listener is held here so unbind can detach it, and unbind also clears the fragment's
 * view fields. A second unbind throws IllegalStateException.
 */
package com.milelia.voice.speech.easymemo.main.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewBindingUtils;

public class ListFileDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; a null here is what makes a repeated
     * unbind throw.
     */
    public ListFileDetailFragment target;

    /**
     * These views carry listeners and are kept only so unbind can call setOnClickListener(null) on
     * each.
     */
    public View ctrlCloseView;
    public View btnEditView;
    public View btnRemoveView;
    public View btnRenameView;
    public View btnInfoView;
    public View btnBackView;
    public View fragmentListDetailView;
    public View btnAddView;
    public View btnSortView;
    public View ctrlDeleteView;
    public View ctrlShareView;
    public View ctrlPlayView;

    public ListFileDetailFragment_ViewBinding(final ListFileDetailFragment target, View source) {
        this.target = target;

        // mViewCtrlItem and viewCount are bound as plain View; the other fields are cast to
        // TextView, ImageView or RecyclerView.
        target.mViewCtrlItem = ViewBindingUtils.findRequiredView(source, R.id.view_control_item, "field 'mViewCtrlItem'");
        target.tvCountChecked = ViewBindingUtils.findRequiredViewAsType(source, R.id.ctrl_tv_count, "field 'tvCountChecked'", TextView.class);

        View view;
        // ctrl_close serves both as the closeCtrl TextView and as the OnClickCtrlClose target, so
        // it is looked up once and then cast.
        view = ViewBindingUtils.findRequiredView(source, R.id.ctrl_close, "field 'closeCtrl' and method 'OnClickCtrlClose'");
        target.closeCtrl = ViewBindingUtils.castView(view, R.id.ctrl_close, "field 'closeCtrl'", TextView.class);
        ctrlCloseView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCtrlClose();
            }
        });

        target.viewCount = ViewBindingUtils.findRequiredView(source, R.id.view_count, "field 'viewCount'");

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'OnClickEdit'");
        target.btnEdit = ViewBindingUtils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
        btnEditView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickEdit();
            }
        });

        // The btnRemove field is bound to the ctrl_remove id, not to a btn_ id.
        view = ViewBindingUtils.findRequiredView(source, R.id.ctrl_remove, "field 'btnRemove' and method 'OnClickRemove'");
        target.btnRemove = ViewBindingUtils.castView(view, R.id.ctrl_remove, "field 'btnRemove'", ImageView.class);
        btnRemoveView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRemove();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_rename, "field 'btnRename' and method 'OnClickRename'");
        target.btnRename = ViewBindingUtils.castView(view, R.id.btn_rename, "field 'btnRename'", ImageView.class);
        btnRenameView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRename();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_info, "field 'btnInfo' and method 'OnClickInfo'");
        target.btnInfo = ViewBindingUtils.castView(view, R.id.btn_info, "field 'btnInfo'", ImageView.class);
        btnInfoView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickInfo();
            }
        });

        // btn_cloud receives a field but no click listener from this binding.
        target.btnCloud = ViewBindingUtils.findRequiredViewAsType(source, R.id.btn_cloud, "field 'btnCloud'", ImageView.class);

        // ctrl_add also receives only a field. The separate btn_add id further down is the one
        // wired to OnClickAdd.
        target.btnCtrlAdd = ViewBindingUtils.findRequiredViewAsType(source, R.id.ctrl_add, "field 'btnCtrlAdd'", ImageView.class);
        // rc_view, tv_title and btn_back match the ids in the AddFileFragment binding; each lookup
        // searches only this binding's source view.
        target.mRecyclerView = ViewBindingUtils.findRequiredViewAsType(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // back, the root layout, add, sort, delete, share and play are click targets only, so the
        // fragment gets no field for them.
        view = ViewBindingUtils.findRequiredView(source, R.id.btn_back, "method 'OnClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.fragment_list_detail, "method 'OnClickFragment'");
        fragmentListDetailView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickFragment();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_add, "method 'OnClickAdd'");
        btnAddView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickAdd();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.btn_sort, "method 'OnClickSort'");
        btnSortView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSort();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.ctrl_delete, "method 'OnClickDeleteChecked'");
        ctrlDeleteView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDeleteChecked();
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.ctrl_share, "method 'OnClickShare'");
        ctrlShareView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, OnClickShare receives the clicked view, passed
                // straight through as v.
                target.OnClickShare(v);
            }
        });

        view = ViewBindingUtils.findRequiredView(source, R.id.ctrl_play, "method 'OnClickPlay'");
        ctrlPlayView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPlay();
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is cleared before the fields are reset, so a second unbind finds null and
        // throws.
        ListFileDetailFragment target = this.target;
        this.target = null;
        if (target != null) {
            target.mViewCtrlItem = null;
            target.tvCountChecked = null;
            target.closeCtrl = null;
            target.viewCount = null;
            target.btnEdit = null;
            target.btnRemove = null;
            target.btnRename = null;
            target.btnInfo = null;
            target.btnCloud = null;
            target.btnCtrlAdd = null;
            target.mRecyclerView = null;
            target.tvTitle = null;
            // Each listener is detached before its view reference is dropped, so the views no
            // longer call into the fragment after unbind.
            ctrlCloseView.setOnClickListener(null);
            ctrlCloseView = null;
            btnEditView.setOnClickListener(null);
            btnEditView = null;
            btnRemoveView.setOnClickListener(null);
            btnRemoveView = null;
            btnRenameView.setOnClickListener(null);
            btnRenameView = null;
            btnInfoView.setOnClickListener(null);
            btnInfoView = null;
            btnBackView.setOnClickListener(null);
            btnBackView = null;
            fragmentListDetailView.setOnClickListener(null);
            fragmentListDetailView = null;
            btnAddView.setOnClickListener(null);
            btnAddView = null;
            btnSortView.setOnClickListener(null);
            btnSortView = null;
            ctrlDeleteView.setOnClickListener(null);
            ctrlDeleteView = null;
            ctrlShareView.setOnClickListener(null);
            ctrlShareView = null;
            ctrlPlayView.setOnClickListener(null);
            ctrlPlayView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

}
