/*
 * Fills the view fields of a SortDetailBottomFragment from an already inflated layout, so the
 * fragment can use its sort icons, labels and option rows. The constructor does all the lookups at
 * once, and unbind later drops this binding's hold on the fragment.
 */
package com.milelia.voice.speech.easymemo.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.Utils;

public class SortDetailBottomFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as meaning the bindings were
     * already cleared.
     */
    public SortDetailBottomFragment target;

    /**
     * The source view must contain every id looked up below. Each lookup passes the id and a label
     * naming the field it fills.
     */
    public SortDetailBottomFragment_ViewBinding(SortDetailBottomFragment target, View source) {
        this.target = target;

        // Typed lookups also pass the class the field expects, ImageView here and TextView for the
        // tv fields.
        target.sortSwap = Utils.findRequiredViewAsType(source, R.id.image_sort_by_swap, "field 'sortSwap'", ImageView.class);
        target.sortDate = Utils.findRequiredViewAsType(source, R.id.image_sort_by_date, "field 'sortDate'", ImageView.class);
        target.sortName = Utils.findRequiredViewAsType(source, R.id.image_sort_by_name, "field 'sortName'", ImageView.class);
        target.sortSize = Utils.findRequiredViewAsType(source, R.id.image_sort_by_size, "field 'sortSize'", ImageView.class);
        target.sortAscending = Utils.findRequiredViewAsType(source, R.id.image_sort_ascending, "field 'sortAscending'", ImageView.class);
        target.sortDescending = Utils.findRequiredViewAsType(source, R.id.image_sort_descending, "field 'sortDescending'", ImageView.class);
        target.tvSwap = Utils.findRequiredViewAsType(source, R.id.tv_swap, "field 'tvSwap'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvAscending = Utils.findRequiredViewAsType(source, R.id.tv_ascending, "field 'tvAscending'", TextView.class);
        target.tvDescending = Utils.findRequiredViewAsType(source, R.id.tv_descending, "field 'tvDescending'", TextView.class);

        // These three rows are bound as plain View, with no class argument.
        target.sortBySwapView = Utils.findRequiredView(source, R.id.layout_sort_by_swap, "field 'sortBySwapView'");
        target.sortAscendingView = Utils.findRequiredView(source, R.id.layout_sort_ascending, "field 'sortAscendingView'");
        target.sortDescendingView = Utils.findRequiredView(source, R.id.layout_sort_descending, "field 'sortDescendingView'");
    }

    @Override
    public void unbind() {
        // A second call throws, so each binding may be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only this reference is cleared; the view fields already set on the fragment keep their
        // values.
        target = null;
    }
}
