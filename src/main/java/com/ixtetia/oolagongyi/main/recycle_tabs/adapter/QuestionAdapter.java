/*
 * Shows a list of expandable question rows, where each Questions item carries its own open flag.
 * updateQuestions replaces the list and rebinds all rows. A click on a row logs a tracking event
 * and flips that item's flag. It then requests a payload rebind of every row, so
 * bindQuestionPayload only updates the arrow and content visibility instead of rebinding the whole
 * row. The RecyclerView callbacks just forward to inflateViewHolder, bindQuestion and
 * bindQuestionPayload.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.Questions;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {

  /**
   * The elements added here are the caller's Questions objects, so toggling the open state changes
   * those same objects.
   */
  List<Questions> questions;
  Context context;
  LayoutInflater inflater;
  int downArrowRes;
  int upArrowRes;

  public QuestionAdapter(Context context) {
    this.context = context;
    questions = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    downArrowRes = R.mipmap.question_down_arrow;
    upArrowRes = R.mipmap.question_up_arrow;
  }

  /**
   * Clears the list first so that the result holds exactly the new data.
   */
  public void updateQuestions(List<Questions> data) {
    if (questions.size() > 0) {
      questions.clear();
    }
    questions.addAll(data);
    // A full rebind resets titles, content and listeners for all rows.
    notifyDataSetChanged();
  }


  @NonNull
  public ItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.item_question, parent, false));
  }

  public void bindQuestion(@NonNull final ItemViewHolder holder, final int position) {
    Questions question = questions.get(position);
    holder.titleView.setText(question.getQuestionTitle());
    // Question content is treated as HTML, so markup in it is rendered rather than shown as raw
    // tags.
    holder.subContentView.setText(Html.fromHtml(question.getQuestionContent()));
    if (question.isOpen()) {
      holder.arrowView.setImageResource(upArrowRes);
      holder.subContentView.setVisibility(View.VISIBLE);
    } else {
      holder.arrowView.setImageResource(downArrowRes);
      holder.subContentView.setVisibility(View.GONE);
    }
    // A new listener replaces the old one on every full bind. The position is read when the click
    // happens, so the row that gets toggled is the row's current position.
    holder.outerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int openIndex = holder.getAdapterPosition();
        RecycleProcessingData processingData = RecycleProcessingDataHolder.getInstance();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        // The event is logged only when channel detail exists. A recycle type of 1 logs under
        // page_recycle_ol and any other value under page_recycle_lbs; a click on the third row
        // gives the label btn_question_2, with the selected category id as the extra value.
        if (channelDetail != null) {
          if (channelDetail.getRecycleType() == 1) {
            EventTracker.trackEventWithParams(context, "page_recycle_ol", "click", "btn_question_" + openIndex,
                String.valueOf(processingData.getCategorySelected().getId()));
          } else {
            EventTracker.trackEventWithParams(context, "page_recycle_lbs", "click", "btn_question_" + openIndex,
                String.valueOf(processingData.getCategorySelected().getId()));
          }
        }
        // The local name hides the field, so the list is reached through QuestionAdapter.this.
        Questions questions = QuestionAdapter.this.questions.get(openIndex);
        questions.setOpen(!questions.isOpen());
        // A non-empty payload makes the partial bind only toggle the arrow and content.
        notifyItemRangeChanged(0, getItemCount(), "asdsad");
      }
    });
  }

  /**
   * With any payload present, only the arrow and content visibility follow the open flag, and the
   * title and listener are left as they are. With no payload, the row is fully rebound.
   */
  public void bindQuestionPayload(@NonNull final ItemViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    if (payloads.size() > 0) {
      if (questions.get(position).isOpen()) {
        holder.arrowView.setImageResource(upArrowRes);
        holder.subContentView.setVisibility(View.VISIBLE);
      } else {
        holder.arrowView.setImageResource(downArrowRes);
        holder.subContentView.setVisibility(View.GONE);
      }
    } else {
      bindQuestion(holder, position);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every holder comes from inflateViewHolder, which is why the casts in the bind methods below
    // hold.
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindQuestion((ItemViewHolder) holder, position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List payloads) {
    bindQuestionPayload((ItemViewHolder) holder, position, payloads);
  }

  @Override
  public int getItemCount() {
    return questions.size();
  }


  /**
   * Looks up the four row views once per holder, so binds reuse them without searching the layout
   * again.
   */
  static class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView arrowView;
    TextView subContentView;
    View outerView;

    ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.title);
      arrowView = itemView.findViewById(R.id.arrow);
      subContentView = itemView.findViewById(R.id.sub_content);
      outerView = itemView.findViewById(R.id.outer);
    }
  }
}
