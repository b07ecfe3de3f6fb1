/*
 * Lays out LoveProject cards from item_love_project_new at 80% of screen width, with the picture
 * height tied to that width. It adds an edge margin only before the first card and after the last.
 * Binding loads the picture through ImageLoader, writes the name and a supporter count line, and
 * fills a HorizontalImageLayout with the project's donors when there are any. Width and height are
 * computed once in the constructor and passed to each holder as it is created.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Donor;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.views.HorizontalImageLayout;

import java.util.List;

/**
 * ola项目列表的适配器
 */

public class MainLoveProjectAdapter extends RecyclerView.Adapter {

    private List<LoveProject> projects;
    /**
     * Created from the constructor's context and reused for every inflation.
     */
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    /**
     * Card width in pixels, 0.8 of the screen width.
     */
    private int itemWidth;
    private int imageHeight;
    private int edgeMargin;

    /**
     * Appended after the count, e.g. 40 becomes "40人支持该项目".
     */
    private String supportSuffix = "人支持该项目";

    public MainLoveProjectAdapter(List<LoveProject> projects, Context context) {
        this.projects = projects;
        inflater = LayoutInflater.from(context);

        itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        // With a 1080-pixel screen itemWidth is 864, and the height is 864 * 0.5506667 = 475.78,
        // truncated to 475.
        imageHeight = (int) (itemWidth * 0.5506667f);

        // Margin added at the outer edges of the first and last cards.
        edgeMargin = ResourceUtils.dpToPx(15.0F);
    }

    /**
     * Must be set before binding; while it is null, bind gives cards neither tag nor listener.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_love_project_new, parent, false);

        // The else branch creates params with the card width when the inflated view has none.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = itemWidth;
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return new MainProjectViewHolder(view, imageHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Margins are reset on every bind because holders are reused at other positions; a card
        // bound first and later recycled to the middle would otherwise keep its left margin.
        if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // With a single project, position 0 is also the last, but only this branch runs, so
            // that card gets the left margin only.
            if (position == 0) {
                params.leftMargin = edgeMargin;
                params.rightMargin = 0;
            } else if (position == projects.size() - 1) {
                params.leftMargin = 0;
                params.rightMargin = edgeMargin;
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
        }

        LoveProject project = projects.get(position);
        MainProjectViewHolder projectHolder = (MainProjectViewHolder) holder;
        ImageLoader.loadImage(projectHolder.imageView, ImageUrlUtils.toScreenWidthMinus30(project.getDetailPic()), R.mipmap.loading_failure_517_270);
        projectHolder.titleView.setText(project.getName());
        // Adds the count to the suffix as text, e.g. 7 gives "7人支持该项目".
        projectHolder.supportView.setText(String.valueOf(project.getCountPerson() + supportSuffix));

        List<Donor> donors = project.getDonors();

        if (clickListener != null) {
            projectHolder.itemView.setTag(position);
            projectHolder.itemView.setOnClickListener(clickListener);
        }

        // INVISIBLE keeps the donor strip's space, so cards with and without donors take the same
        // room.
        if (donors != null) {
            projectHolder.headerImages.setVisibility(View.VISIBLE);
            projectHolder.headerImages.setData(donors);
        } else {
            projectHolder.headerImages.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    private static class MainProjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView supportView;

        private HorizontalImageLayout headerImages;

        /**
         * Applies the adapter's picture height once per inflated card, when the image view has
         * layout params.
         */
        public MainProjectViewHolder(View view, int height) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            if (imageView.getLayoutParams() != null) {
                imageView.getLayoutParams().height = height;
            }
            titleView = (TextView) view.findViewById(R.id.title);
            supportView = (TextView) view.findViewById(R.id.supportNum);
            headerImages = (HorizontalImageLayout) view.findViewById(R.id.rl_header_images);
        }
    }

}
