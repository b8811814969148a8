/*
 * Lists every group key known when the adapter is made and draws a checked or unchecked box from
 * the stored selection. The key list is copied once in the constructor, so a group added later
 * appears only in a new adapter. Each bind reads the selection again, so after a toggle the
 * redrawn row shows the new state. A tap stores the toggle first, then redraws the row, then tells
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;

/**
 * Rows of the list page's group filter: one checkbox per group. A tap checks or unchecks the group
 * (CategoryUtils.toggleSelectedCategory) and tells the listener, which filters the list again.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {
    public interface OnClassifyChangedListener {
        void onChanged();
    }

    private final Context context;
    private final OnClassifyChangedListener listener;
    private final ArrayList<String> categories;

    public ClassifyAdapter(Context context, OnClassifyChangedListener listener) {
        this.context = context;
        this.listener = listener;
        this.categories = new ArrayList<>(CategoryUtils.getAllCategories(context));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String key = categories.get(position);
        // The stored selection is read again on every row bind, not cached in the adapter.
        boolean checked = CategoryUtils.getSelectedCategories(context).contains(key);
        // The key is wrapped only to reuse the display-name rules, so built-in groups show their
        // resource text.
        holder.name.setText(new CategoryItem(key).getDisplayName(context));
        holder.check.setImageResource(checked ? R.drawable.ic_checkbox_white : R.drawable.ic_uncheck_box_white);
        holder.itemView.setOnClickListener(v -> {
            CategoryUtils.toggleSelectedCategory(context, key);
            // Uses the row's current position rather than the bound one, so the right row redraws
            // even if rows moved since binding.
            notifyItemChanged(holder.getAdapterPosition());
            // Called after the toggle is stored, so the filter the listener runs sees the new
            // selection.
            if (listener != null) {
                listener.onChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView check;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.iv_check);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
