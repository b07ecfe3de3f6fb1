/*
 * Binds LoveProject items to item_love_new_project rows with a rounded-corner picture, title and
 * intro. Each row's support button opens WelfareProjectDetailActivity with that project's id. The
 * project list is read on every bind and count, and again when a button is tapped.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * ola项目列表的适配器
 */

public class LoveNewProjectAdapter extends RecyclerView.Adapter {

    private List<LoveProject> projects;
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Rounds all four corners with radius 25 and no margin; built once and shared by every load.
     */
    private RoundedCornersTransformation cornerTransform;

    public LoveNewProjectAdapter(List<LoveProject> projects, Context context) {
        this.projects = projects;
        this.context = context;

        cornerTransform = new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_new_project, parent, false);
        return new NewProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewProjectViewHolder projectHolder = (NewProjectViewHolder) holder;

        // The default background replaces any image left from a recycled row before the load
        // starts.
        projectHolder.imageView.setImageResource(R.mipmap.welfare_background);
        projectHolder.imageView.setTag(R.id.imageView, projects.get(position).getDetailPic());
        if (projects.get(position).getDetailPic().equals(projectHolder.imageView.getTag(R.id.imageView))) {
            // The corner transform is applied to the decoded bitmap before it is shown.
            Glide.with(context).load(projects.get(position).getDetailPic())
                    .apply(RequestOptions.bitmapTransform(cornerTransform)).into(projectHolder.imageView);
        }

        projectHolder.titleView.setText(projects.get(position).getName());
        projectHolder.contentView.setText(projects.get(position).getDetailIntro());

        // A new handler is made on each bind and replaces the one a recycled row had, so every
        // button points at its current project.
        projectHolder.supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the button is tapped, so it must still hold this index at
                // that moment.
                WelfareProjectDetailActivity.open(context, projects.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Holds the views found once per inflated row.
     */
    private static class NewProjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private Button supportButton;

        public NewProjectViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            supportButton = (Button) view.findViewById(R.id.bn_support);
        }
    }

}
