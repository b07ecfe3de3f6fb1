/*
 * Content adapter with a single view type: subclasses only inflate an item view. That view is
 * wrapped in a plain ViewHolder unless createViewHolder is overridden. getItemViewType is final
 * and always 0, so items never collide with the load-more footer type.
 */
package com.ixtetia.oolagongyi.frame.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutContentAdapter extends ContentAdapter {

    private LayoutInflater inflater;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is taken from the first parent's context and reused on later calls.
            inflater = LayoutInflater.from(parent.getContext());
        }
        return createViewHolder(createItemView(parent, inflater));
    }

    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView){};
    }

    public abstract View createItemView(@NonNull ViewGroup parent, LayoutInflater inflater);

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
