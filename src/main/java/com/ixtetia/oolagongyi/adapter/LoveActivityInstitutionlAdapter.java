/*
 * Binds LoveActivity items to item_love_activity1 cards showing a detail picture, name, intro and
 * a participant count line. Each card is tagged with its position and given the listener from
 * setItemOnClickListener. One listener therefore handles every card and reads the tag to find the
 * activity. The list is read live on each bind and count.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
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
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;

import java.util.List;

/**
 * ola活动列表的适配器
 */

public class LoveActivityInstitutionlAdapter extends RecyclerView.Adapter {

    private List<LoveActivity> activities;
    private Context context;
    private View.OnClickListener clickListener;

    public LoveActivityInstitutionlAdapter(List<LoveActivity> activities, Context context) {
        this.context = context;
        this.activities = activities;
    }

    /**
     * Read at bind time, so cards bound before this call keep the earlier listener, which may be
     * null.
     */
    public void setItemOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_activity1, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder projectHolder = (ActivityViewHolder) holder;

        // Clears a recycled card's old picture before the new one loads.
        projectHolder.imageView.setImageResource(R.mipmap.welfare_background);
        // The tag and the check use the same URL set here, so the load runs for the activity being
        // bound.
        projectHolder.imageView.setTag(R.id.imageView, activities.get(position).getDetailPic());
        if (activities.get(position).getDetailPic().equals(projectHolder.imageView.getTag(R.id.imageView))) {
            // Placeholder and error share one image, so a failed load looks the same as one in
            // progress.
            Glide.with(context).load(activities.get(position).getDetailPic())
                    .apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270)
                            .error(R.mipmap.loading_failure_517_270))
                    .into(projectHolder.imageView);
        }

        projectHolder.titleView.setText(activities.get(position).getName());
        projectHolder.contentView.setText(activities.get(position).getDetailIntro());
        // Builds "共 N 人参与" with gray words around an orange count; getCountPerson() + "" turns the
        // count into the string that %s expects, e.g. 35 becomes " 35 " between the words.
        projectHolder.supportView.setText(Html.fromHtml(String.format("<font color='#9D9DA5'>共</font><font color='#FFB717'> %s </font><font color='#9D9DA5'>人参与</font>", activities.get(position).getCountPerson() + "")));

        // The listener finds the tapped activity by reading this Integer tag.
        projectHolder.cardView.setTag(position);
        projectHolder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Holds the five views found once per inflated card.
     */
    private static class ActivityViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private TextView supportView;
        private CardView cardView;

        public ActivityViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            supportView = (TextView) view.findViewById(R.id.supportNum);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }

}
