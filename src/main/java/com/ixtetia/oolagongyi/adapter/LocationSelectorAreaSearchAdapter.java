/*
 * Shows place search results as a flat list where each row has a title and an optional address
 * line. Tapping a row reports that place's coordinates, address, title and district code to the
 * selection listener. Pages are fed in through addResults. Binding near the end of a long enough
 * list asks the load-more listener for the next page.
 */
package com.ixtetia.oolagongyi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LocationSelectorActivity;
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData;

import java.util.ArrayList;

/**
 * 地址搜索结果的适配器
 */
public class LocationSelectorAreaSearchAdapter extends RecyclerView.Adapter {

    private LocationSelectorActivity.AddressSelectListener listener;
    /**
     * Owned by the adapter: page 0 replaces its contents and later pages append to it.
     */
    private ArrayList<SearchAreaData> results = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;

    public LocationSelectorAreaSearchAdapter(LocationSelectorActivity.AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        TextView tvSubName = holder.itemView.findViewById(R.id.tv_subName);
        final SearchAreaData area = results.get(position);
        tvName.setText(area.title);
        // Rows are recycled, so the address line is shown or hidden on every bind.
        if (!TextUtils.isEmpty(area.address)) {
            tvSubName.setText(area.address);
            tvSubName.setVisibility(View.VISIBLE);
        } else {
            tvSubName.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressSelected(area.location.lat + "", area.location.lng + "", area.address, area.title, area.adInfo.adCode);
                }
            }
        });
        // 接近列表末尾时加载下一页
        if (getItemCount() >= 10 && position == getItemCount() - 2) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Search rows reuse the service address layout. The view is inflated without a parent, so
        // layout params are set here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_location_selector_area_service, null)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    public void setOnSearchAreaListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void addResults(ArrayList<SearchAreaData> areaDatas, int page) {
        // Page 0 starts a new search, so old results are dropped before the new ones are added.
        if (page == 0) {
            results.clear();
        }
        results.addAll(areaDatas);
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
