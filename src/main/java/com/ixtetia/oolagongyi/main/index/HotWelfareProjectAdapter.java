/*
 * Binds popular welfare project cards. Each item loads a resized cover picture and fills four text
 * fields from the project.
 */
package com.ixtetia.oolagongyi.main.index;

import android.content.Context;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.WelfareProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class HotWelfareProjectAdapter extends CommonAdapter<WelfareProject> {


    public HotWelfareProjectAdapter(Context context, List<WelfareProject> datas) {
        super(context, R.layout.item_main_index_popular_project, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, WelfareProject data, int position) {
        ImageView imageview = viewHolder.getView(R.id.iv_logo);
        // The picture URL goes through ImageUrlUtils.toScreenWidth80 before loading, and the
        // loading-failure mipmap is passed as the third argument.
        ImageLoader.loadImage(imageview, ImageUrlUtils.toScreenWidth80(data.getPic()), R.mipmap.loading_failure_517_270);
        // The last field, tv_project_quantity, is filled from getSortName.
        viewHolder.setText(R.id.tv_project_name, data.getTitle())
                .setText(R.id.tv_project_describe, data.getDescr())
                .setText(R.id.tv_project_initiator, data.getInstitutionName())
                .setText(R.id.tv_project_quantity, data.getSortName());
    }
}
