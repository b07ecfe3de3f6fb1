/*
 * Binds originating-institution entries of a project detail to item_related_org rows. Each row
 * shows the institution's logo in a circular image view, its type name as the label, and its name.
 */
package com.ixtetia.oolagongyi.project.detail;

import android.content.Context;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RelatedOrgAdapter extends CommonAdapter<ProjectDetail.OriginateInstitutionBean> {

  public RelatedOrgAdapter(Context context, List<ProjectDetail.OriginateInstitutionBean> data) {
    super(context, R.layout.item_related_org, data);
  }

  @Override
  protected void convert(ViewHolder holder, ProjectDetail.OriginateInstitutionBean bean, int position) {
    // The cast requires iv_org_logo in item_related_org to be a CircleImageView, or binding throws
    // ClassCastException.
    ImageLoader.loadBitmap(((CircleImageView) holder.getView(R.id.iv_org_logo)), bean.getImgLogo(), R.mipmap.mine_head_big);
    holder.setText(R.id.tv_org_name_tip, bean.getTypeName())
        .setText(R.id.tv_org_name, bean.getName());
  }
}
