/*
 * Shows a list of supported projects as rows with a cover image and a title, and opens the project
 * detail screen when a row is tapped. RecyclerView asks onCreateViewHolder for a holder that
 * caches the row's views, and then onBindViewHolder fills it from the list entry at that position.
 */
package com.ixtetia.oolagongyi.mine.mineProjectActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    /**
     * Held by reference and never copied, so its size sets the row count and each position indexes
     * straight into it.
     */
    List<SupportProject> projects;
    LayoutInflater inflater;
    Context context;

    public ProjectAdapter(List<SupportProject> projects, Context context) {
        this.projects = projects;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        SupportProject project = projects.get(position);
        // The drawable is passed as the image to use for the row if the cover cannot be loaded.
        ImageLoader.loadImage(holder.cover, project.getProjectDetailPic(), R.mipmap.loading_failure_517_270);
        holder.title.setText(project.getProjectName());
        // The listener is set again on every bind because holders are reused across positions, and
        // each new listener captures the project for this position. For example, a holder moved
        // from row 0 to row 5 then opens row 5's project id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelfareProjectDetailActivity.open(context, project.getProjectId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectViewHolder(inflater.inflate(R.layout.item_mine_project,parent,false));

    }

    /**
     * The cover and title views are looked up once, when the row is inflated, and reused on every
     * later bind.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder{

        ImageView cover;
        TextView title;
        ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }

    }

}
