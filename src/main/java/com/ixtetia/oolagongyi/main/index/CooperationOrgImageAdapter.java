/*
 * Binds one partner logo per item. It sets the item view's existing layout params to a square of
 * the size the caller passes in, then loads the partner picture into the image view with 0 as the
 * third argument. CooperationOrgAdapter supplies that size, computed once for six columns.
 */
package com.ixtetia.oolagongyi.main.index;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class CooperationOrgImageAdapter extends CommonAdapter<Partner> {

    private int imageSize;

    public CooperationOrgImageAdapter(Context context,List<Partner> datas,int size) {
        super(context, R.layout.item_index_org_image, datas);
        imageSize = size;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Partner partner, int position) {
        ViewGroup.LayoutParams params = viewHolder.getConvertView().getLayoutParams();
        params.width = params.height = imageSize;
        ImageView imageView = viewHolder.getView(R.id.imageView);
        ImageLoader.loadImage(imageView,partner.getPic(),0);
    }
}
