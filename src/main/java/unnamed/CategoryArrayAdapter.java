/*
 * An ArrayAdapter whose filter ignores the typed text, so the drop-down always lists the whole
 * list of groups it was given.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Rows of a group drop-down (an AutoCompleteTextView used as a picker): every entry is always
 * offered, whatever text the field shows. The row layout's root is a TextView.
 */
public class CategoryArrayAdapter extends ArrayAdapter<String> {
    private final List<String> items;

    public CategoryArrayAdapter(Context context, int layoutRes, List<String> items) {
        super(context, layoutRes, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The full list is returned for any constraint, including null or empty, so typing
                // never narrows the choices.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only redraws; results.values is not swapped in, so the adapter keeps showing the
                // list passed to the constructor.
                notifyDataSetChanged();
            }
        };
    }
}
