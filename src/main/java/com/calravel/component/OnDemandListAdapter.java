/*
 * Backs a list view with a mixed list: Program rows show their titles, and any other item (a
 * header string) shows in bold on grey and cannot be clicked. setItems stores the full list and
 * runs the current filter text again. The Filter computes the kept items on a worker thread and
 * publishes them on the UI thread, where query and shown are updated and the list is told to
 * refresh. getCount, getItem and getView read only shown.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Supplier;
import com.calravel.pma.common.rbm.entity.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The On Demand list: programs (by title) and section headers (Strings, not clickable). A filter
 * text keeps the programs whose title contains it, without headers.
 */
public class OnDemandListAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private List<?> items = Collections.emptyList();
    /**
     * Empty until the first filter result is published, so setItems shows nothing until then.
     */
    private List<?> shown = Collections.emptyList();
    /**
     * The last published filter text. setItems reuses it so new items stay filtered by what the
     * user typed.
     */
    private CharSequence query = "";

    public OnDemandListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<?> items) {
        this.items = items;
        getFilter().filter(query);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever filtering changes shown.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks programs and type 1 marks headers. Both must stay below getViewTypeCount so
        // that recycled views match the kind of row.
        return getItem(position) instanceof Program ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) instanceof Program;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled within one view type, so a header's bold text and grey background
        // never reach a program row, which does not reset them.
        final TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        final Object item = getItem(position);
        if (item instanceof Program) {
            view.setText(((Program) item).getTitle());
        } else {
            view.setText(String.valueOf(item));
            view.setTypeface(null, Typeface.BOLD);
            view.setBackgroundColor(0xFFE0E0E0);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // Makes a new Filter on each call. The supplier reads items when the filtering runs, so it
        // sees the list that setItems stored last.
        return newFilter(() -> items, (constraint, kept) -> {
            query = constraint;
            shown = kept;
            notifyDataSetChanged();
        });
    }

    /** A filter of the items by {@link #filter}; publish gets the text ("" for none) and the items kept. */
    public static Filter newFilter(Supplier<List<?>> items, BiConsumer<CharSequence, List<?>> publish) {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                results.values = OnDemandListAdapter.filter(items.get(), constraint);
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint is published as an empty string, so query never becomes null.
                publish.accept(constraint == null ? "" : constraint, (List<?>) results.values);
            }
        };
    }

    /** The programs of items whose title contains text (any case); all items for an empty text. */
    public static List<?> filter(List<?> items, CharSequence text) {
        // Empty text returns the same list object, headers included, not a copy.
        if (text == null || text.length() == 0) {
            return items;
        }
        // Both sides are lowercased with the default locale, so "news" matches the title "Evening
        // News". Only Program items are tested, so headers never appear in a filtered result.
        final String lower = text.toString().toLowerCase(Locale.getDefault());
        final List<Object> result = new ArrayList<>();
        for (final Object item : items) {
            if (item instanceof Program && ((Program) item).getTitle().toLowerCase(Locale.getDefault()).contains(lower)) {
                result.add(item);
            }
        }
        return result;
    }
}
