/*
 * Feeds lists of about items to a RecyclerView using two layouts: a plain top row, and a
 * fixed-height bottom cell with a colored background. Both delegates are registered, and the
 * adapter-wide viewType picks between them. VIEW_TYPE_TOP selects the top layout, and any other
 * value, including the default 0, selects the bottom one.
 */
package com.ixtetia.oolagongyi.about;

import android.content.Context;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.AboutOlaBean;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class AboutOlaAdapter extends MultiItemTypeAdapter<AboutOlaBean> {

	public static final short VIEW_TYPE_TOP = 1;
	/**
	 * This applies to every item, never per position, so set it before items are shown.
	 */
	private int viewType;

	public AboutOlaAdapter(Context context, List<AboutOlaBean> datas) {
		super(context, datas);

		addItemViewDelegate(new TopItemDelegate());
		addItemViewDelegate(new BottomItemDelegate());
	}

	//设置当前布局类型
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * 底部布局
	 */
	private class BottomItemDelegate implements ItemViewDelegate<AboutOlaBean> {

		/**
		 * 根据屏幕缩放大小计算后的高度
		 */
		private int itemHeight = (int) (ScreenUtils.getScreenWidth() * 1.0f * 60 / 375);

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_about_ola_bottom;
		}

		@Override
		public boolean isForViewType(AboutOlaBean item, int position) {
			return viewType != VIEW_TYPE_TOP;
		}

		@Override
		public void convert(ViewHolder holder, AboutOlaBean item, int position) {
			// Overriding the height keeps the cells in the design proportion on every screen
			// width.
			holder.getConvertView().getLayoutParams().height = itemHeight;
			holder.setText(R.id.tv_title, item.getName())
					.setImageResource(R.id.imageView, item.getImgSrcId())
					.setBackgroundRes(R.id.ll_container, item.getBgSrcId());
		}
	}

	/**
	 * 顶部布局
	 */
	private class TopItemDelegate implements ItemViewDelegate<AboutOlaBean> {

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_about_ola_top;
		}

		@Override
		public boolean isForViewType(AboutOlaBean item, int position) {
			return viewType == VIEW_TYPE_TOP;
		}

		@Override
		public void convert(ViewHolder holder, AboutOlaBean item, int position) {
			holder.setText(R.id.tv_title, item.getName())
					.setImageResource(R.id.imageView, item.getImgSrcId());
		}
	}
}
