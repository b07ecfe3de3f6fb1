/*
 * Binds donation records to RecyclerView rows, each showing a cover image, the project name, a
 * reformatted pay time, and either an amount line or a certificate button, chosen by one
 * constructor flag. The constructor resolves the accent color, amount format, date formats and
 * cover pixel size once, and onBindViewHolder reuses them for every row. Row clicks report the
 * adapter position to an optional StatusCallback set through setListener, then open a project
 * detail screen or an order record screen.
 */
package com.ixtetia.oolagongyi.mine.mineDonateActivity.adapter;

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
import com.ixtetia.oolagongyi.cert.CertificateActivity;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class DonateAdapter extends RecyclerView.Adapter<DonateAdapter.ViewHolder2> {

    List<DonateInformation> items;
    Context context;
    LayoutInflater inflater;

    int accentColor;
    String amountFormat;

    StatusCallback listener;

    boolean showCertificate;

    /**
     * The parser reads pay times with seconds and dashes, and the formatter writes them with dots
     * and without seconds; SimpleDateFormat is not thread-safe, and these two instances are shared
     * by every bind.
     */
    SimpleDateFormat payDateParser;
    SimpleDateFormat payDateFormatter;

    int imageSize;

    public DonateAdapter(List<DonateInformation> items, Context context, boolean showCertificate) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

        accentColor = context.getResources().getColor(R.color.color_FECE38);
        amountFormat = context.getResources().getString(R.string.mine_don_conis);

        this.showCertificate = showCertificate;

        payDateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        payDateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

        // 100dp is converted to pixels once and used as the requested width for every cover URL.
        imageSize = ScreenUtils.dpToPx(100.0F);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder2 holder, int position) {

        final DonateInformation information = items.get(position);

        // 设置项目封面图
        String imgUrl = ImageUrlUtils.resizeToWidth750(information.getProjectDetailImg(), imageSize);
        ImageLoader.loadImage(holder.icon, imgUrl, 0);
        holder.title.setText(information.getProjectName());

        // When parsing fails, the raw string is shown unchanged; a null payAt reaches setText as
        // null, which TextView shows as empty.
        String payAt = information.getPayAt();
        if (payAt != null) {
            try {
                Date date = payDateParser.parse(payAt);
                payAt = payDateFormatter.format(date);
            } catch (Exception ignore) {
            }
        }

        holder.time.setText(payAt);

        if (showCertificate) {
            holder.auth.setVisibility(View.VISIBLE);
            holder.coins.setVisibility(View.GONE);
        } else {
            holder.coins.setVisibility(View.VISIBLE);
            holder.auth.setVisibility(View.GONE);
            // amountFormat must hold one %s placeholder, which takes the amount as text.
            String text = String.format(amountFormat, String.valueOf(information.getAmount()));
            holder.coins.setText(text);
        }

        // Colors each occurrence of the amount's text inside the coins line with the accent color.
        TextSpanUtils.colorAllKeywords(holder.coins, accentColor, new String[]{String.valueOf(information.getAmount())}
        );

        // Listeners are set again on every bind, so a recycled holder drops the previous row's
        // handlers; getAdapterPosition is read at click time, so the reported position follows
        // later moves.
        if (showCertificate) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProgress(holder.getAdapterPosition());
                }
                WelfareProjectDetailActivity.open(context, information.getProjectId());
            });
            holder.auth.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCertificateClick();
                }
                CertificateActivity.start(context, information.getId(), 2);
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProgress(holder.getAdapterPosition());
                }
                OrderRecordActivity.startWithOrderType(context, String.valueOf(information.getId()), 2);
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(StatusCallback callback) {
        this.listener = callback;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved.
        return new ViewHolder2(
                inflater.inflate(R.layout.item_mine_base_detail, parent, false)
        );
    }

    /**
     * Looks up the five child views of the row once, so binding does not search the view tree each
     * time.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView time;
        TextView coins;
        TextView auth;

        ViewHolder2(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            coins = itemView.findViewById(R.id.coins);
            auth = itemView.findViewById(R.id.auth);
        }
    }
}
