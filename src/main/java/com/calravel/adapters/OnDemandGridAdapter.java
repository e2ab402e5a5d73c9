/*
 * Feeds a RecyclerView from a filtered list of programs. items holds the full list given to
 * setItems, and shown holds the filtered subset that the grid displays. query keeps the last
 * constraint, so a new list is filtered the same way. OnDemandListAdapter.newFilter does the
 * filtering; its result callback updates query and shown and redraws the grid.
 */
package com.calravel.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.function.Supplier;
import com.calravel.component.OnDemandListAdapter;
import com.calravel.databinding.ItemOnDemandBinding;
import com.calravel.databinding.ItemOnDemandPbsCoveBinding;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.pma.common.rbm.entity.Program;

import java.util.Collections;
import java.util.List;

/**
 * The On Demand grid: a box per program (the PBS box for a PBS station); a tap selects the
 * program. A filter text keeps the programs whose title contains it.
 */
public class OnDemandGridAdapter extends RecyclerView.Adapter<OnDemandGridAdapter.Holder> implements Filterable {

    /**
     * Read on every getItemViewType call, so its current answer decides the layout of newly
     * created rows.
     */
    private final Supplier<Boolean> isPbs;
    private final OnDemandFragment.OnProgramSelectListener listener;
    /**
     * Both lists start empty rather than null, so getItemCount works before setItems is called.
     */
    private List<Program> items = Collections.emptyList();
    private List<Program> shown = Collections.emptyList();
    private CharSequence query = "";

    public OnDemandGridAdapter(Supplier<Boolean> isPbs, OnDemandFragment.OnProgramSelectListener listener) {
        this.isPbs = isPbs;
        this.listener = listener;
    }

    public void setItems(List<Program> items) {
        this.items = items;
        // shown changes only when the filter's callback runs, not at this call.
        getFilter().filter(query);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 1 for the PBS layout, 0 for the ordinary one.
        return isPbs.get() ? 1 : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts have a title view, so one Holder type serves both.
        if (viewType == 1) {
            final ItemOnDemandPbsCoveBinding vb = ItemOnDemandPbsCoveBinding.inflate(inflater, parent, false);
            return new Holder(vb.getRoot(), vb.title);
        }
        final ItemOnDemandBinding vb = ItemOnDemandBinding.inflate(inflater, parent, false);
        return new Holder(vb.getRoot(), vb.title);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Program program = shown.get(position);
        holder.title.setText(program.getTitle());
        // The lambda captures this row's program, so a click reports the program bound to it.
        holder.itemView.setOnClickListener(v -> listener.onProgramSelect(program));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        // Each call makes a new Filter. Its supplier reads items when the filter runs, so it sees
        // the latest list. The unchecked cast relies on the kept values coming from items.
        return OnDemandListAdapter.newFilter(() -> items, (constraint, kept) -> {
            query = constraint;
            shown = (List<Program>) kept;
            notifyDataSetChanged();
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(android.view.View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }
}
