/*
 * Shows category names as rows with an icon, a title, a check mark and an edit icon, and tracks
 * one selected row by its position. Tapping a row saves its name as the current category through
 * CategoryUtils and redraws the old and the new row. Tapping the edit icon goes to the
 * ItemMenuListener. reloadCategories rereads the names and the current name so positions stay
 * right after adds, renames and deletes.
 */
package com.milelia.voice.speech.easymemo.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;

import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.TimeFormat;

@SuppressLint("NonConstantResourceId")
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public interface ItemMenuListener {
        void onMenuClick(View view, String name);
    }

    public ArrayList<String> categories;
    public final Context context;
    public ItemMenuListener listener;
    /**
     * Index into categories of the row drawn as selected. It is 0 when the stored current name is
     * not in the list.
     */
    public int selectedPosition;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkedView;
        public ImageView iconView;
        public ImageView editView;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title_category);
            editView = view.findViewById(R.id.iv_edit);
            checkedView = view.findViewById(R.id.iv_checked);
            iconView = view.findViewById(R.id.iv_category);
        }
    }

    public CategoryAdapter(Context context, ArrayList<String> categories) {
        this.context = context;
        this.categories = categories;
        // indexOf gives -1 for an unknown name, for example after that category was removed, so
        // Math.max turns it into 0 and the first row is shown as selected.
        this.selectedPosition = Math.max(0, categories.indexOf(CategoryUtils.getCurrentCategoryName(context)));
    }

    public final void bindTitle(CategoryViewHolder holder, CategoryItem item) {
        holder.titleView.setText(item.getDisplayName(context));
    }

    /**
     * The old position is notified before selectedPosition changes, so both the old and the new
     * row rebind against the new value.
     */
    public final void selectCategory(CategoryItem item, int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        CategoryUtils.saveCurrentCategoryName(context, item.name);
        notifyItemChanged(position);
    }

    public final void selectCategoryIfAllowed(CategoryItem item, int position) {
        if (TimeFormat.isFastClick()) {
            return;
        }
        selectCategory(item, position);
    }

    public void setListener(ItemMenuListener itemMenuListener) {
        this.listener = itemMenuListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final String name = categories.get(position);
        // A fresh CategoryItem is built from the name on every bind. It provides the display name,
        // the icon and the editable flag.
        final CategoryItem item = new CategoryItem(name);
        bindTitle(holder, item);

        holder.iconView.setImageResource(item.getIconRes());

        holder.checkedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(selectedPosition == position ? R.drawable.bg_item_selected : R.drawable.bg_item_normal);
        // Editable rows always show the edit icon. Rows that are not editable hide it: GONE when
        // selected and INVISIBLE otherwise, so unselected rows keep its space.
        holder.editView.setVisibility(!item.isEditable() ? selectedPosition == position ? View.GONE : View.INVISIBLE : View.VISIBLE);

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, edit taps are ignored.
                if (listener != null) {
                    listener.onMenuClick(view, name);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time stays correct because reloadCategories
                // rebinds every row with notifyDataSetChanged.
                selectCategoryIfAllowed(item, position);
            }
        });
    }

    public void reloadCategories() {
        // Replaces the list with a new ArrayList rather than changing the old one in place.
        categories = new ArrayList<>(CategoryUtils.getAllCategories(context));
        selectedPosition = Math.max(0, categories.indexOf(CategoryUtils.getCurrentCategoryName(context)));
        notifyDataSetChanged();
    }
}
