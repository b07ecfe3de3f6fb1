/*
 * Shows a single-choice list of tags in a RecyclerView. Each item's name goes on a CheckBox, and
 * the row at selectedPosition is marked with setSelected rather than with the checked state.
 * Tapping a different row first tells the TagSelectListener the old and new items and positions,
 * then moves the selection and redraws all rows. Tapping the selected row does nothing. setItems
 * refills the list from a copy and moves the selection back to 0 when it falls outside the new
 * size.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ITagName;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T extends ITagName> extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    Context context;
    List<T> items;
    TagSelectListener<T> listener;
    /**
     * Index into items of the single selected tag; it starts at the first item.
     */
    int selectedPosition = 0;
    LayoutInflater inflater;

    public TagAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String itemName = items.get(position).getName();
        holder.checkBox.setText(itemName);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position when clicked rather than the bound position, so the
                // right item is used after the list shifts.
                if (holder.getAdapterPosition() == selectedPosition) {
                    return;
                }
                if (listener != null) {
                    // Called before selectedPosition changes, so the listener receives the old
                    // selection as "from" and the tapped row as "to".
                    listener.onTagSelected(items.get(selectedPosition), items.get(holder.getAdapterPosition()), selectedPosition, holder.getAdapterPosition());
                }
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
        if (position == selectedPosition) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
    }


    /**
     * An empty list makes this throw IndexOutOfBoundsException, unlike getSelectedName, which
     * returns "".
     */
    public String getSelectedId() {
        return items.get(selectedPosition).getUseFulId();
    }

    public String getSelectedName() {
        if (items != null && items.size() > 0) {
            return items.get(selectedPosition).getName();
        }
        return "";
    }

    /**
     * The position is not range-checked here; it must be a valid index before any getter or bind
     * uses it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(TagSelectListener<T> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return new ViewHolder(inflater.inflate(R.layout.item_recyle_layout, null));
    }

    /**
     * Starts with an empty list so that setItems can fill it later.
     */
    public TagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<T> data) {
        // The copy is taken before clearing, so passing this adapter's own list still works: the
        // copy keeps the elements while items is emptied and refilled.
        List<T> copy = new ArrayList<>(data);
        if (items != null) {
            // Cleared in place, so a list passed to the first constructor is itself emptied and
            // refilled.
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        items.addAll(copy);
        // Example: if the selection was 5 and the new list has 3 tags, the selection falls back to
        // 0.
        if (selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.title);
        }
    }

}
