/*
 * Rows are reused through a holder kept in the view's tag, and each one is rebuilt from its
 * ProjectProgress entry. Details that contain "<" are rendered as HTML by RichText, which sends
 * link taps back to urlClicked to open a web page; plain details are set directly. Images go into
 * a grid backed by a new ReportImageAdapter on each bind, and tapping one opens ImagesShowActivity
 * at that index with all attachment paths. Each document attachment becomes a text view that keeps
 * its path in its tag and opens a document preview when tapped. The constructor sets up RichText's
 * cache and builds a dialog with a tap-to-dismiss image.
 */
package com.ixtetia.oolagongyi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.doc.DocPreViewActivity;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.donation.view.DashLineView;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Project progress entries with a title, details, an image grid, document links and a dashed
 * connector; it is also the OnUrlClickListener for links in rich-text details.
 */
public class ProjectProgressAdapter extends BaseAdapter implements OnUrlClickListener {

    private List<ProjectProgress> progressList;
    private Context context;
    private AlertDialog dialog;
    private ImageView previewImage;

    public ProjectProgressAdapter(List<ProjectProgress> progressList, Context context) {
        this.progressList = progressList;
        this.context = context;
        // RichText's cache directory is set here, before any getView call reaches
        // RichText.fromHtml.
        RichText.initCacheDir(context);
        initDialog();
    }

    @Override
    public int getCount() {
        return progressList.size();
    }

    @Override
    public Object getItem(int i) {
        return progressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ProgressViewHolder viewHolder;
        // Inflates and tags a holder only for new views; a recycled view gets its holder back from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_project_process, viewGroup, false);
            viewHolder = new ProgressViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ProgressViewHolder) view.getTag();
        }

        viewHolder.titleView.setText(progressList.get(position).getTitle());

        String details = progressList.get(position).getDetails();
        if (!TextUtils.isEmpty(details)) {
            // Any "<" counts as markup, so plain text with a less-than sign is also parsed as
            // HTML.
            if (details.contains("<")) {
                RichText.fromHtml(details)
                        .urlClick(this)
                        .singleLoad(false)
                        .into(viewHolder.contentView);
            } else {
                viewHolder.contentView.setText(details);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep the previous entry's details.
            viewHolder.contentView.setText("");
        }

        if (progressList.get(position).getImgAttachmentList() == null
                || progressList.get(position).getImgAttachmentList().size() == 0) {
            viewHolder.imageGrid.setVisibility(View.GONE);
        } else {
            viewHolder.imageGrid.setVisibility(View.VISIBLE);
            // A new grid adapter is made on every bind, sized by ReportImageAdapter to thirds of
            // the screen width.
            ReportImageAdapter adapter = new ReportImageAdapter(progressList.get(position).getImgAttachmentList(), context);
            viewHolder.imageGrid.setAdapter(adapter);
        }

        if (progressList.get(position).getReportAttachmentList() == null
                || progressList.get(position).getReportAttachmentList().size() == 0) {
            viewHolder.docLinks.setVisibility(View.GONE);
        } else {
            viewHolder.docLinks.setVisibility(View.VISIBLE);
            // Needed because a recycled row would otherwise keep the links from earlier binds and
            // add new ones after them.
            viewHolder.docLinks.removeAllViews();
            List<ProjectProgress.ReportAttachment> list = progressList.get(position).getReportAttachmentList();
            for (int i = 0; i < list.size(); i++) {
                ProjectProgress.ReportAttachment attachment = list.get(i);
                TextView docText = new TextView(context);
                docText.setText(attachment.getFileName());
                // The path travels in the tag so the shared click code can read it back from the
                // tapped view.
                docText.setTag(attachment.getPath());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixel values, not dp.
                params.setMargins(0, 10, 0, 10);

                // The whole file name is the clickable keyword, so the full link text opens the
                // preview.
                TextSpanUtils.clickSingleKeyword(docText, attachment.getFileName(), attachment.getFileName(),
                        R.color.text_color, true, new TextSpanUtils.OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                DocPreViewActivity.start(context, "文档预览", (String) view.getTag());
                            }
                        });
                viewHolder.docLinks.addView(docText, params);
            }
        }

        // The last entry has nothing after it to connect to; INVISIBLE still keeps the connector's
        // space in the layout.
        if (position == progressList.size() - 1) {
            viewHolder.dashLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dashLine.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so the listener captures this row's position; the attachment
        // list is read when the image is tapped.
        viewHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showImages(progressList.get(position).getImgAttachmentList(), i);
            }
        });

        return view;
    }

    /**
     * Inflates the preview layout without a parent and makes a cancelable dialog that closes when
     * its image is tapped or when the user touches outside it.
     */
    private void initDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_recycle_share, null);
        previewImage = (ImageView) v.findViewById(R.id.imageView);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(v);
    }

    /**
     * Turns the attachments into a list of paths for the viewer; a null or empty list opens
     * nothing.
     */
    private void showImages(List<ProjectProgress.ReportAttachment> urls, int position) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (ProjectProgress.ReportAttachment url : urls) {
            list.add(url.getPath());
        }
        ImagesShowActivity.start(context, list, position);
    }

    // 富文本中的链接被点击时打开网页
    @Override
    public boolean urlClicked(String s) {
        // Returning true reports the link click to RichText as handled.
        WebViewActivity.startWithTitleRes(context, s, R.string.project_detail);
        return true;
    }

    /**
     * Used only as a plain holder of child views stored in the row's tag, not by a RecyclerView.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private GridView imageGrid;
        private LinearLayout docLinks;
        private DashLineView dashLine;
        private TextView timeView;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
            imageGrid = (GridView) itemView.findViewById(R.id.gridView);
            dashLine = (DashLineView) itemView.findViewById(R.id.view);
            docLinks = (LinearLayout) itemView.findViewById(R.id.link_doc);
        }
    }
}
