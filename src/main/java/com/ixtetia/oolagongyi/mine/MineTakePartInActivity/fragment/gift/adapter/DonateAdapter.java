/*
 * Binds each gift order in a list shared with the caller to a row that shows its picture, name,
 * creation time and a certificate link. Tapping a row opens either the order flow or the order
 * record, depending on the paid flag. Both kinds of tap report to an optional StatusCallback
 * first. Times are reformatted on every bind with two formatters created once in the constructor.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift.adapter;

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
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.gift.exchange.order.GiftOrderActivity;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DonateAdapter extends RecyclerView.Adapter<DonateAdapter.ViewHolder2> {

  StatusCallback listener;
  Context context;
  List<MineGiftOrderDetail> items;
  LayoutInflater inflater;
  int highlightColor;
  String donateLabel;
  boolean showActions;

  SimpleDateFormat dateParser;
  SimpleDateFormat dateFormatter;
  int imageSize;

  public DonateAdapter(List<MineGiftOrderDetail> items, Context context, boolean showActions) {
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(context);
    highlightColor = context.getResources().getColor(R.color.color_FECE38);
    donateLabel = context.getResources().getString(R.string.mine_don_conis);
    this.showActions = showActions;

    // Server times are expected as yyyy-MM-dd HH:mm:ss and are shown as yyyy.MM.dd HH:mm, dropping
    // the seconds.
    dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    // Target size in pixels for 100dp, passed to the image URL helper.
    imageSize = ScreenUtils.dpToPx(100);
  }

  @NonNull
  @Override
  public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder2(inflater.inflate(R.layout.item_mine_base_detail, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {
    MineGiftOrderDetail donate = items.get(position);
    ImageLoader.loadImage(holder.iconView, ImageUrlUtils.resizeToWidth750(donate.getGiftPic(), imageSize), 0);
    holder.titleView.setText(donate.getGiftName());
    String timeStr = donate.getCreateAt();
    String finalTimeStr;
    // Any parse failure, including a null time, falls back to showing the raw string.
    try {
      Date date = dateParser.parse(timeStr);
      finalTimeStr = dateFormatter.format(date);
    } catch (Exception e) {
      finalTimeStr = donate.getCreateAt();
    }

    holder.timeView.setText(finalTimeStr);
    // Every row shows the certificate link and hides the coin count.
    holder.authView.setVisibility(View.VISIBLE);
    holder.coinsView.setVisibility(View.GONE);

    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        // Reports the holder's current adapter position, which can differ from the bound position
        // after the list changes.
        listener.onProgress(holder.getAdapterPosition());
      }
      // Unpaid orders (paid == 0) reopen the order flow with the gift's id, name, quantity and
      // attributes; any other value opens the order record with type 3.
      if (donate.getPaid() == 0) {
        GiftOrderActivity.startWithSku(context, String.valueOf(donate.getId()), donate.getGiftId(), donate.getGiftName(),
                donate.getNumber(), donate.getFormatGiftAttrNamesStr());
      } else {
        OrderRecordActivity.startWithOrderType(context, String.valueOf(donate.getId()), 3);
      }
    });
    holder.authView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onCertificateClick();
      }
      // The certificate URL template is filled with the order id and 3.
      WebViewActivity.startWithTitleRes(context, String.format(UrlBuilder.loveCertificateUrl(), donate.getId(), 3),
          R.string.love_certificate);
    });

  }

  @Override
  public int getItemCount() {
    // Reads the shared list, so the count follows the caller's additions and removals.
    return items.size();
  }

  public void setListener(StatusCallback listener) {
    this.listener = listener;
  }

  static class ViewHolder2 extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView timeView;
    TextView coinsView;
    TextView authView;

    /**
     * The views are looked up once per inflated row and reused on each bind.
     */
    ViewHolder2(@NonNull View view) {
      super(view);
      iconView = view.findViewById(R.id.icon);
      titleView = view.findViewById(R.id.title);
      timeView = view.findViewById(R.id.time);
      coinsView = view.findViewById(R.id.coins);
      authView = view.findViewById(R.id.auth);
    }
  }
}
