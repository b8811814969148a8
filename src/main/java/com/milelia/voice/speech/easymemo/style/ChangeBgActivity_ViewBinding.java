/*
 * Connects ChangeBgActivity's fields and click handlers to views under a given root, and undoes
 * that on unbind. The five field lookups are optional, so an absent id leaves the field null.
 * iv_back and iv_apply are required. Their debounced listeners forward to OnClickBack and
 * OnClickApply. unbind clears the fields and listeners and may run only once.
 */
package com.milelia.voice.speech.easymemo.style;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeBgActivity_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind, and null afterwards marks the bindings as cleared.
     */
    public ChangeBgActivity target;

    /**
     * Both button views are kept so unbind can detach their listeners.
     */
    public View backButton;
    public View applyButton;

    public ChangeBgActivity_ViewBinding(ChangeBgActivity target, View source) {
        this.target = target;
        // An optional lookup returns null when the id is absent. The class argument casts the
        // found view, and the quoted name appears in the error if the type does not match.
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_background, "field 'mRecyclerView'", RecyclerView.class);
        target.mBg = Utils.findOptionalViewAsType(source, R.id.root, "field 'mBg'", ConstraintLayout.class);
        target.mBgFake = Utils.findOptionalViewAsType(source, R.id.root_fake, "field 'mBgFake'", ConstraintLayout.class);
        target.visualizerContainer = Utils.findOptionalViewAsType(source, R.id.container_visualizer, "field 'visualizerContainer'", FrameLayout.class);
        target.tvCategory = Utils.findOptionalViewAsType(source, R.id.tv_category, "field 'tvCategory'", AppCompatAutoCompleteTextView.class);
        // A required lookup throws if iv_back is absent. The quoted method name is used in that
        // error message.
        View viewReturn = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickBack'");
        backButton = viewReturn;
        // Debouncing drops further clicks until the main thread has handled the current one, so a
        // double tap cannot apply or go back twice.
        viewReturn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        View viewApply = Utils.findRequiredView(source, R.id.iv_apply, "method 'OnClickApply'");
        applyButton = viewApply;
        viewApply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickApply();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeBgActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so even if a later step fails, another call hits the guard
        // above.
        this.target = null;

        target.mRecyclerView = null;
        target.mBg = null;
        target.mBgFake = null;
        target.visualizerContainer = null;
        target.tvCategory = null;

        backButton.setOnClickListener(null);
        backButton = null;
        applyButton.setOnClickListener(null);
        applyButton = null;
    }
}
