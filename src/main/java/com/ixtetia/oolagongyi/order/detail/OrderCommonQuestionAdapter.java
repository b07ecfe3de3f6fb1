/*
 * Backs a question list in which each non-null entry is an expandable question row and each null
 * entry is a static end row. The two delegates are chosen by nullness, so every position matches
 * exactly one of them. Tapping a title flips the open status stored on the question object itself,
 * tells the optional listener, then rebinds that row so convert redraws it.
 */
package com.ixtetia.oolagongyi.order.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class OrderCommonQuestionAdapter extends MultiItemTypeAdapter<CommonQuestion > {

    private OnQuestionToggleListener listener;


    public interface OnQuestionToggleListener {
        void onQuestionToggled(int position);
    }

    /**
     * Optional; with no listener set, toggling still updates and redraws the row.
     */
    public void setOnOrderCommonQuestionListener(OnQuestionToggleListener listener){
        this.listener=listener;
    }

    public OrderCommonQuestionAdapter(Context context, List<CommonQuestion> data) {
        super(context, data);

        addItemViewDelegate(new QuestionItemDelegate());
        addItemViewDelegate(new EndItemDelegate());
    }

    private class QuestionItemDelegate implements com.zad.adapter.base.ItemViewDelegate<CommonQuestion > {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_common_question;
        }

        @Override
        public boolean isForViewType(CommonQuestion commonQuestion, int position) {
            return commonQuestion!=null;
        }

        @Override
        public void convert(ViewHolder holder, final CommonQuestion commonQuestion, final int position) {
            // Numbering uses the adapter position: position 0 with title "Q" shows "1.Q", and any
            // null entry placed earlier would also be counted.
            holder.setText(R.id.tv_title,String.valueOf(position + 1 + "."+ commonQuestion.getQuestionTitle()));

            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            tvContent.setText(commonQuestion.getFormatQuestionContent());
            ImageView ivDownUp=(ImageView)holder.getView(R.id.iv_down_up);
            // Only status 1 counts as open; any other value shows the row collapsed with the down
            // arrow.
            if (commonQuestion.getOpenStatus()== 1){
                tvContent.setVisibility(View.VISIBLE);
                ivDownUp.setImageResource(R.mipmap.icon_expand_up);
            }else {
                tvContent.setVisibility(View.GONE);
                ivDownUp.setImageResource(R.mipmap.icon_expand_down);
            }

            // The listener is set again on each bind, so it captures the item and position of the
            // latest bind.
            holder.getView(R.id.tv_title).setOnClickListener(v -> toggleOpen(commonQuestion,position,v));
        }


        private void toggleOpen(CommonQuestion commonQuestion,int position,View itemView){
            // Status 0 becomes 1 and every other value becomes 0, so an unexpected value toggles
            // to closed.
            if (commonQuestion.getOpenStatus()== 0){
                commonQuestion.setOpenStatus(1);
            }else {
                commonQuestion.setOpenStatus(0);
            }

            if (null!=listener){
                listener.onQuestionToggled(position);
            }
            // Rebinding the row after the state change lets convert pick the new visibility and
            // arrow.
            notifyItemChanged(position);
        }

    }


    private class EndItemDelegate implements com.zad.adapter.base.ItemViewDelegate<CommonQuestion > {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_common_question_end;
        }

        @Override
        public boolean isForViewType(CommonQuestion commonQuestion, int position) {
            // Null entries mark the end row; its convert does nothing because the layout has no
            // data to fill.
            return commonQuestion ==null;
        }

        @Override
        public void convert(ViewHolder holder, final CommonQuestion commonQuestion, final int position) {

        }
    }

}
