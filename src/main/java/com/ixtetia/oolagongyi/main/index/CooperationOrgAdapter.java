/*
 * Outer adapter for partner logos. Each item is one list of partners, shown in its own nested
 * vertical RecyclerView backed by CooperationOrgImageAdapter. The constructor works out a square
 * logo size once, and every nested adapter reuses that size.
 */
package com.ixtetia.oolagongyi.main.index;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.zad.adapter.base.CommonAdapter;

import java.util.List;

public class CooperationOrgAdapter extends CommonAdapter<List<Partner>> {

    private final int spanCount = 6;
    private int itemSpacing;
    private int itemWidth;

    public CooperationOrgAdapter(Context context, List<List<Partner>> datas) {
        super(context, R.layout.item_index_org, datas);
        itemSpacing = ResourceUtils.dpToPx(4.0f);
        // Splits what is left after 42dp of margins and five 4dp gaps among six columns. Example:
        // on a 1080px screen where dpToPx gives 3px per dp, (1080 − 126 − 60) / 6 = 149px.
        itemWidth = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(42f) - itemSpacing * (spanCount - 1)) * 1f / spanCount);
    }

    @Override
    protected void convert(com.zad.adapter.base.ViewHolder viewHolder, List<Partner> imageList, int position) {
        RecyclerView recyclerView = viewHolder.getView(R.id.recyclerView);
        // Rows are recycled and convert runs again on reuse, so the decoration is added only once.
        // Adding it on every bind would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, itemSpacing, false));
        }
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new nested adapter is set on every bind, so a reused row shows its new partner list.
        CooperationOrgImageAdapter imageAdapter = new CooperationOrgImageAdapter(mContext,imageList,itemWidth);
        recyclerView.setAdapter(imageAdapter);
    }
}
