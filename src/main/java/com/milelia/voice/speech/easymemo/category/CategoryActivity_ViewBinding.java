/*
 * Connects CategoryActivity to its layout. The constructor looks up the RecyclerView into
 * rcCategory and sets click listeners on the back button and on both add controls, which call
 * OnClickBack and OnClickAdd. unbind undoes all of this once, and a second call throws.
 */
package com.milelia.voice.speech.easymemo.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it as the marker that bindings are
     * still live.
     */
    public CategoryActivity target;

    /**
     * Views are kept only so unbind can remove their listeners.
     */
    public View viewBack;
    public View viewFabAdd;
    public View viewIvAdd;

    public CategoryActivity_ViewBinding(final CategoryActivity activity, View source) {
        this.target = activity;
        // Uses the quoted description to name the field when the id cannot be found or has another
        // type.
        activity.rcCategory = Utils.findRequiredViewAsType(source, R.id.rc_category, "field 'rcCategory'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickBack'");
        this.viewBack = view;
        // Clicks arrive through doClick of DebouncingOnClickListener, not through onClick directly.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickBack();
            }
        });
        // The floating button and the toolbar icon both open the same add dialog through
        // OnClickAdd.
        View fabAdd = Utils.findRequiredView(source, R.id.fab_add, "method 'OnClickAdd'");
        this.viewFabAdd = fabAdd;
        fabAdd.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickAdd();
            }
        });
        View ivAdd = Utils.findRequiredView(source, R.id.iv_add, "method 'OnClickAdd'");
        this.viewIvAdd = ivAdd;
        ivAdd.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickAdd();
            }
        });
    }

    public void unbind() {
        CategoryActivity activity = this.target;
        // Clearing target first means any later call falls through to the IllegalStateException
        // below.
        if (activity != null) {
            this.target = null;
            activity.rcCategory = null;
            // Removing listeners drops the anonymous classes that hold the activity.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewFabAdd.setOnClickListener(null);
            this.viewFabAdd = null;
            this.viewIvAdd.setOnClickListener(null);
            this.viewIvAdd = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
