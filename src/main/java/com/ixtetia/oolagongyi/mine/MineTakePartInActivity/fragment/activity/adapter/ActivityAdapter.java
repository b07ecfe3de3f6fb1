/*
 * Binds each MineActivity to a row showing its cover image, name and creation time, and always
 * hides the coins and auth views. It reads the list its owner passed in, so changes the owner
 * makes appear after a notify call. Row taps are forwarded to StatusCallback.onProgress.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.callback.StatusCallback;
import com.ixtetia.oolagongyi.comm.beans.MineActivity;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

    StatusCallback listener;
    Context context;
    List<MineActivity> activities;
    LayoutInflater inflater;
    int highlightColor;
    SimpleDateFormat parseFormat;
    SimpleDateFormat displayFormat;
    int coverWidth;

    public ActivityAdapter(List<MineActivity> activities, Context context) {
        this.context = context;
        this.activities = activities;
        inflater = LayoutInflater.from(context);
        highlightColor = context.getResources().getColor(R.color.color_FECE38);
        // The creation text is parsed with the first pattern and shown with the second. This
        // changes dashes to dots and drops the seconds.
        parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        displayFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        // The cover request is sized to 100dp converted to pixels.
        coverWidth = ScreenUtils.dpToPx(100.0F);

    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        MineActivity activity = activities.get(position);
        // Null entries are skipped, and the holder keeps whatever it showed before.
        if (activity == null) {
            return;
        }
        String url = ImageUrlUtils.resizeToWidth750(activity.getCoverPlan(), coverWidth);
        ImageLoader.loadImage(holder.iconView, url, R.mipmap.loading_failure_517_270);

        holder.titleView.setText(activity.getActivityName());
        activity.getCreated();
        String timeString;
        // If parsing fails, including when the creation text is null, the raw text is shown
        // instead.
        try {
            Date date = parseFormat.parse(activity.getCreated());
            timeString = displayFormat.format(date);
        } catch (Exception e) {
            timeString = activity.getCreated();
        }
        holder.timeView.setText(timeString);
        // This list never shows the coins or auth views.
        holder.authView.setVisibility(View.GONE);
        holder.coinsView.setVisibility(View.GONE);

        // The position is read when the click happens rather than at bind time, so the reported
        // position follows the row's current place in the adapter.
        holder.itemView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (listener != null) {
                    listener.onProgress(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder(inflater.inflate(R.layout.item_mine_base_detail, parent, false));
    }

    /**
     * Caches the row's child views so binding does not look them up again.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
        TextView coinsView;
        TextView authView;

        ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.icon);
            this.titleView = itemView.findViewById(R.id.title);
            this.timeView = itemView.findViewById(R.id.time);
            this.coinsView = itemView.findViewById(R.id.coins);
            this.authView = itemView.findViewById(R.id.auth);
        }
    }
}
