/*
 * Shows the chosen feedback photos in a RecyclerView with one extra "add" tile at the end. Tapping
 * a photo, its delete button or the add tile goes to a PhotoActionListener. The adapter keeps its
 * own list of paths: addPhoto appends to it and the delete button removes from it. The listener is
 * told the index of each removal so that any parallel list can be kept in step.
 */
package com.ixtetia.oolagongyi.mine.FeedBack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.mine.FeedBack.callback.PhotoActionListener;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a photo row. The name does not match its use here.
     */
    public static final int TYPE_UPLOAD = 0;
    /**
     * View type for the trailing add tile.
     */
    public static final int TYPE_SELECT = 1;
    ArrayList<String> photos = new ArrayList<>();
    PhotoActionListener listener;
    Context context;
    LayoutInflater inflater;

    public PhotosAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row more than the photo count, for the add tile; for example, two photos give three
        // rows.
        return photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, which equals photos.size(), is the add tile. With two photos,
        // position 2 is TYPE_SELECT.
        return position == photos.size() ? TYPE_SELECT : TYPE_UPLOAD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder currentHolder, int position) {
        if (currentHolder instanceof PhotoViewHolder) {
            final PhotoViewHolder holder = (PhotoViewHolder) currentHolder;
            String path = photos.get(position);
            ImageLoader.loadFileImage(holder.image, path, 0);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition reads the row's position at click time, so it stays
                        // correct after earlier rows are removed.
                        listener.onPhotoClick(photos, holder.getAdapterPosition());
                    }
                }
            });

            // The delete button stores its bound index as a tag, which its click handler reads
            // back.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    photos.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every row from the removed index to the end so that each later
                    // delete button's tag moves down by one. For example, with [a,b,c], deleting b
                    // rebinds positions 1 and 2, so c's tag becomes 1 and the add tile sits at 2.
                    notifyItemRangeChanged(position, getItemCount() - position);
                    if (listener != null) {
                        // The listener gets the index that was removed, after the adapter's own
                        // list has changed.
                        listener.onPhotoRemoved(position);
                    }
                }
            });

        } else {
            AddViewHolder holder = (AddViewHolder) currentHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPhoto();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_UPLOAD) {
            View v = inflater.inflate(R.layout.item_feedback_upload, parent, false);
            return new PhotoViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_feedback_select, parent, false);
            return new AddViewHolder(v);
        }
    }

    public void addPhoto(String path) {
        photos.add(path);
        // Rebinds every row so the add tile moves to the new last position.
        notifyDataSetChanged();
    }


    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.detail);
            deleteButton = itemView.findViewById(R.id.del);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
