/*
 * Lists the feedback types as tappable labels and lets exactly one of them be selected at a time.
 * The selected look comes from each FeedBackType's own selected flag, and selectedPosition records
 * which index holds it. A tap clears the old flag, sets the new one, redraws both rows and then
 * tells the listener through onTypeSelected.
 */
package com.ixtetia.oolagongyi.mine.FeedBack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.mine.FeedBack.callback.PhotoActionListener;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

    List<FeedBackType> types;
    PhotoActionListener listener;
    LayoutInflater inflater;
    Context context;
    /**
     * Drawable resource used for the selected label background.
     */
    int selectedBackground = R.drawable.round_btn_back;
    int unselectedBackground = R.drawable.round_btn_back_not_click;

    /**
     * -1 means nothing has been selected through this adapter yet.
     */
    int selectedPosition = -1;


    public TypeAdapter(Context context, List<FeedBackType> types) {
        this.context = context;
        this.types = types;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Tapping the row that is already selected does nothing and does not notify the listener
     * again.
     */
    private void selectPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        // Clears the previous selection first, so at most one type shows as selected.
        if (selectedPosition != -1) {
            types.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }

        types.get(position).setSelected(true);
        notifyItemChanged(position);
        // selectedPosition is updated before the listener runs, so getSelectedPosition already
        // returns the new index inside the callback.
        selectedPosition = position;

        if (listener != null) {
            listener.onTypeSelected(position);
        }
    }

    public PhotoActionListener getListener() {
        return listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(inflater.inflate(R.layout.item_feed_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        FeedBackType type = types.get(position);

        // The background comes from the bean's flag, not from selectedPosition, because the flag
        // is what selectPosition changes.
        if (type.isSelected()) {
            holder.nameView.setBackgroundResource(selectedBackground);
        } else {
            holder.nameView.setBackgroundResource(unselectedBackground);
        }

        holder.nameView.setText(type.getName());
        // The bound index is stored as a tag so the shared click handler knows which row was
        // tapped.
        holder.nameView.setTag(position);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                selectPosition(position);
            }
        });
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item);
        }
    }
}
