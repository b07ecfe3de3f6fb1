/*
 * Binds LoveProject items to item_love_project1 cards showing a rounded picture, name, intro and a
 * supporter count line. The picture request gets its corner transform and its placeholder/error
 * options in two steps. Each card is tagged with its position and handed the listener from
 * setOnItemClickListener, which reads the tag to find the project.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * ola项目列表的适配器
 */

public class LoveProjectAdapter extends RecyclerView.Adapter {

    private List<LoveProject> projects;
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Radius 25 on every corner with zero margin, built once per adapter.
     */
    private RoundedCornersTransformation cornerTransform;

    public LoveProjectAdapter(List<LoveProject> projects, Context context) {
        this.projects = projects;
        this.context = context;

        cornerTransform = new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL);
    }

    /**
     * Only cards bound after this call receive the listener.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_project1, parent, false);
        return new LoveProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoveProjectViewHolder projectHolder = (LoveProjectViewHolder) holder;

        // Resets a recycled card's picture before loading.
        projectHolder.imageView.setImageResource(R.mipmap.welfare_background);
        projectHolder.imageView.setTag(R.id.imageView, projects.get(position).getDetailPic());
        if (projects.get(position).getDetailPic().equals(projectHolder.imageView.getTag(R.id.imageView))) {
            // Builds the request in steps; each apply merges its options into the builder, so both
            // the transform and the placeholder/error settings take effect.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(projects.get(position).getDetailPic());
            requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(cornerTransform));
            // Placeholder and error use one image, so a failure looks like loading.
            requestBuilder.apply(
                    RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270)
                            .error(R.mipmap.loading_failure_517_270))
                    .into(projectHolder.imageView);
        }

        projectHolder.titleView.setText(projects.get(position).getName());
        projectHolder.contentView.setText(projects.get(position).getDetailIntro());
        // Produces "共 N 人支持" with the count in orange between gray words; e.g. 128 supporters show
        // as "共 128 人支持".
        projectHolder.supportView.setText(Html.fromHtml(String.format("<font color='#9D9DA5'>共</font><font color='#FFB717'> %s </font><font color='#9D9DA5'>人支持</font>", projects.get(position).getCountPerson() + "")));

        // The tag gives the listener the card's position.
        projectHolder.cardView.setTag(position);
        projectHolder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Holds the views found once per card.
     */
    private static class LoveProjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private TextView supportView;
        private CardView cardView;

        public LoveProjectViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            supportView = (TextView) view.findViewById(R.id.supportNum);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }

}
