/*
 * News list screen built on BaseListFrgment, supplying an InformationListAdapter over dataList and
 * a NewsListPresenter that loads it. An item tap opens the article detail. For non-recommended
 * articles it also raises the read count locally and remembers the row in clickedPosition, which
 * onResume redraws once the user comes back.
 */
package com.ixtetia.oolagongyi.newInformation.news;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.information.InformationListAdapter;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.newInformation.BaseListFrgment;

/**
 * 资讯列表
 */
public class NewsFragment extends BaseListFrgment<ArticleDetail, NewsListPresenter, InformationListAdapter> {

    /**
     * dataList index of the last tapped non-recommended item, or -1 when no row is waiting to be
     * refreshed.
     */
    private int clickedPosition = -1;
    private int initialPage;


    @Override
    public void beforeDataLoad() {
        super.beforeDataLoad();

        adapter.setOnItemClickListener(new DebouncedItemActionListener() {
            @Override
            protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder vh, int viewType) {
                // The third callback argument is used as the adapter position, which is one ahead
                // of the dataList index: position 3 maps to dataList.get(2).
                ArticleDetail item = dataList.get(viewType - 1);
                // Recommended items (recommend == 1) get no local read-count increase and clear
                // clickedPosition, so no row is refreshed on return.
                if (item.getRecommend() != 1) {
                    clickedPosition = viewType - 1;
                    item.setTotalRead(item.getTotalRead() + 1);
                } else {
                    clickedPosition = -1;
                }
                InformationDetailActivity.start(getContext(), dataList.get(viewType - 1).getId(), false);
            }
        });


    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialPage = 1;

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh runs on resume so the raised read count shows after returning from the
        // detail screen. Adding 1 turns the dataList index back into the adapter position, and
        // resetting to -1 stops the same row being refreshed on later resumes.
        if (clickedPosition != -1) {
            adapter.notifyItemChanged(clickedPosition + 1);
            clickedPosition = -1;
        }
    }

    @Override
    public InformationListAdapter createAdapter() {
        return new InformationListAdapter(getContext(), dataList);
    }

    @Override
    public NewsListPresenter createPresenter() {
        return new NewsListPresenter();
    }

}
