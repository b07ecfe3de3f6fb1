/*
 * Shows Message notifications in a list, marked deprecated. Each row shows the title, the content
 * rendered as HTML through Html.fromHtml, and a relative time parsed from the creation string with
 * the pattern yyyy-MM-dd HH:mm:ss. Tapping a row picks a screen from the message. Event type 4
 * opens feedback for cancel or return codes, or order detail for any other code. Gift type 2 or 3
 * opens the order record with order type 3. Any other message is routed by its event code through
 * clickEvent, or handed to the MessageClickListener for project donations. updateData swaps in a
 * new list and redraws every row.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.listener.MessageClickListener;
import com.ixtetia.oolagongyi.comm.beans.Message;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.comm.utils.DateUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import java.text.SimpleDateFormat;
import java.util.List;

@Deprecated
public class MessageAdapter extends RecyclerView.Adapter {

    private List<Message> items;
    private Context context;
    private MessageClickListener clickListener;

    public MessageAdapter(List<Message> items, Context context, MessageClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        viewHolder.titleView.setText(items.get(position).getTitle());
        viewHolder.contentView.setText(Html.fromHtml(items.get(position).getContent()));

        // If parsing or formatting the time fails, the trace is printed and the time view keeps
        // its old text, which on a recycled row can be another message's time.
        try {
            ((MessageViewHolder) holder).timeView.setText(DateUtils.formatRelativeTimeDays(items.get(position).getCreated(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures the bound position and reads the item from items when it is
        // clicked, so it follows whatever list updateData last installed.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String targetId = items.get(position).getTargetId();

                // Event type 4 is checked first, so the gift type of such a message is never
                // consulted.
                if (items.get(position).getEventType() == 4) {
                    // A null event code makes this string switch throw NullPointerException, as
                    // with any Java switch on a String.
                    switch (items.get(position).getEventCode()) {
                        case "recycle.order.cancel.by.recycler":
                        case "recycle.order.cancel.by.user":
                        case "recycle.order.returns.by.recycler":
                            FeedBackActivity.start(context);
                            break;
                        default:
                            OrderDetailNewActivity.start(context, targetId);
                            break;
                    }
                } else if (items.get(position).getGiftType() != null && (items.get(position).getGiftType() == 2 || items.get(position).getGiftType() == 3)) {
                    OrderRecordActivity.startWithOrderType(context, targetId, 3);
                } else {

                    switch (items.get(position).getEventCode()) {
                        case "activity.progress.update":
                            clickEvent(targetId, 4);
                            break;
                        case "project.progress.update":
                            clickEvent(targetId, 5);
                            break;
                        case "project.donate":
                            // Project donations open nothing here; the owner's listener handles
                            // them, and with no listener the tap does nothing.
                            if (clickListener != null) {
                                clickListener.onMessageClick(items.get(position), position);
                            }
                            break;
                        case "activity.donate":
                            clickEvent(targetId, 3);
                            break;
                        case "gift.created":
                            clickEvent(targetId, 1);
                            break;
                        case "gift.sended":
                            clickEvent(targetId, 2);
                            break;
                        // Unrecognised event codes are ignored, so the tap does nothing.
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Turns a type code into a screen. Types 1 and 2 both open the order record with order type 3,
     * and type 3 opens it with order type 1. Types 4 and 5 take the number before the first dash
     * in targetId as an activity or project id. Every launch is wrapped so that an exception
     * prints its trace and shows a short toast.
     */
    private void clickEvent(String targetId, int type) {
        if (type == 2) {
            try {
                OrderRecordActivity.startWithOrderType(context, targetId, 3);

            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast("数据异常，请稍后重试");
            }
        } else if (type == 3) {
            try {
                OrderRecordActivity.startWithOrderType(context, targetId, 1);
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast("数据异常，请稍后重试");
            }
            // 打开活动详情
        } else if (type == 4) {
            try {
                // Example: targetId "12-5" opens activity 12. A null, empty or dash-free id does
                // nothing and shows no toast. A non-numeric prefix throws NumberFormatException,
                // which is caught and produces the toast.
                if (!TextFormatUtils.isNullOrEmpty(targetId) && targetId.contains("-")) {
                    // split takes a regular expression, so the dash is escaped.
                    String[] array = targetId.split("\\-");
                    LoveActivityDetailActivity.startActivity(context, Integer.parseInt(array[0]));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast("数据异常，请稍后重试");
            }
            // 打开project详情
        } else if (type == 5) {
            try {
                if (!TextFormatUtils.isNullOrEmpty(targetId) && targetId.contains("-")) {
                    String[] array = targetId.split("\\-");
                    WelfareProjectDetailActivity.open(context, Integer.parseInt(array[0]));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast("数据异常，请稍后重试");
            }
        } else if (type == 1) {
            try {
                OrderRecordActivity.startWithOrderType(context, targetId, 3);
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast("数据异常，请稍后重试");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * appear on the next rebind.
     */
    public void updateData(List<Message> data) {
        items = data;
        notifyDataSetChanged();
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private RelativeLayout detailLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
        }
    }
}
