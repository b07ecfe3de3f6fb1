/*
 * Shows a list of common questions, with a separate end layout for null entries. Each non-null
 * entry gets a numbered title and its HTML content loaded into a transparent WebView at font size
 * 12. Each item is matched to exactly one of the two delegates by whether it is null.
 */
package com.ixtetia.oolagongyi.order.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class OrderCommonQuestionAdapter extends MultiItemTypeAdapter<CommonQuestion> {


    public OrderCommonQuestionAdapter(Context context, List<CommonQuestion> datas) {
        super(context, datas);
        // The two delegates split items by null-ness, so where a null sits in datas decides where
        // the end row appears; for example [q1, q2, null] shows two questions followed by the end
        // layout.
        addItemViewDelegate(new QuestionItemDelegate());
        addItemViewDelegate(new EndItemDelegate());

    }

    private OnQuestionClickListener questionListener;

    public void setOnOrderCommonQuestionListener(OnQuestionClickListener listener) {
        this.questionListener = listener;
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int position);

    }

    private class QuestionItemDelegate implements com.zad.adapter.base.ItemViewDelegate<CommonQuestion> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_common_question;
        }

        @Override
        public boolean isForViewType(CommonQuestion item, int position) {
            return item != null;
        }

        @Override
        public void convert(ViewHolder holder, CommonQuestion item, int position) {
            // Java evaluates position + 1 as an int before concatenating, so position 0 gives "1."
            // followed by the title. Because the number comes from the adapter position, a null
            // placed before the questions would shift the numbering.
            holder.setText(R.id.tv_title, position + 1 + "." + item.getQuestionTitle());
            WebView webView = holder.getView(R.id.web_content);
            WebUtils.initWebSettings(webView);
            // setNestedScrollingEnabled exists only from API 21, so the guard keeps older devices
            // from calling it. Turning it off leaves scroll gestures to the enclosing scrolling
            // parent.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.setNestedScrollingEnabled(false);
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
            // After setBackgroundColor, getBackground returns that color drawable, and alpha 0
            // makes it fully clear so the row's own background shows through.
            webView.getBackground().setAlpha(0);
            // Null base URL and history URL; the content is first wrapped by WebUtils with font
            // size 12, then loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, WebUtils.wrapHtmlWithFontSize(item.getQuestionContent(),12), "text/html", "utf-8", null);
        }

    }

    private class EndItemDelegate implements com.zad.adapter.base.ItemViewDelegate<CommonQuestion> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_common_question_end;
        }

        @Override
        public boolean isForViewType(CommonQuestion item, int position) {
            // Null entries carry no data, so the end layout is static and convert below does
            // nothing.
            return item == null;
        }

        @Override
        public void convert(ViewHolder holder, CommonQuestion item, int position) {

        }
    }
}
