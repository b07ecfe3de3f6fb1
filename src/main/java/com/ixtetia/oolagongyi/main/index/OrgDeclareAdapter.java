/*
 * Binds institution cards. Each item view gets a width set as a fraction of the screen, a round
 * icon loaded as a bitmap with a default header resource, and three text fields.
 */
package com.ixtetia.oolagongyi.main.index;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OrgDeclareAdapter extends CommonAdapter<IndexInstitution> {

    private int itemWidth;

    public OrgDeclareAdapter(Context context, List<IndexInstitution> datas) {
        super(context, R.layout.item_org_declare, datas);
        // Width is 309/375 of the screen. Example: on a 1080px screen, 1080 × 309 / 375 = 889.92,
        // which truncates to 889px.
        itemWidth = (int) (ScreenUtils.getScreenWidth() * 1f * 309 / 375);
    }

    @Override
    protected void convert(com.zad.adapter.base.ViewHolder viewHolder, IndexInstitution indexInstitution, int position) {
        ViewGroup.LayoutParams params = viewHolder.getConvertView().getLayoutParams();
        // Only the width is set, so the height stays as the layout defines it. The width is
        // written into the recycled view's params on every bind.
        params.width = itemWidth;
        CircleImageView icon = viewHolder.getView(R.id.iv_icon);
        ImageLoader.loadBitmap(icon,indexInstitution.getPic(), R.mipmap.icon_default_header);
        viewHolder.setText(R.id.tv_left, indexInstitution.getTitle())
               .setText(R.id.tv_right, indexInstitution.getRightTitle())
               .setText(R.id.tv_content, indexInstitution.getContent());
    }
}
