/*
 * Fills the six view fields of a ListFileQueueAdapter.ViewHolder from its item view and clears
 * them again on unbind. A missing id or a wrong view type makes findRequiredViewAsType throw
 * during construction.
 */
package com.milelia.voice.speech.easymemo.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;


public class ListFileQueueAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ListFileQueueAdapter.ViewHolder target;

    public ListFileQueueAdapter$ViewHolder_ViewBinding(ListFileQueueAdapter.ViewHolder target,
                                                       View source) {
        this.target = target;

        // Ids and field names differ: btn_more fills ivMore and btn_remove fills ivRemove.
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name_file, "field 'tvFileName'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'ivMore'", ImageView.class);
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
        target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", ImageView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'ivRemove'", ImageView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    }

    @Override
    public void unbind() {
        ListFileQueueAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a second unbind throws IllegalStateException; no listeners were set
        // here, so unbind only clears fields.
        this.target = null;
        target.tvFileName = null;
        target.ivMore = null;
        target.ivAnimation = null;
        target.ivDrag = null;
        target.ivRemove = null;
        target.tvIndex = null;
    }
}
