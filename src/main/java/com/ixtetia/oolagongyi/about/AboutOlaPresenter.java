/*
 * Loads the about screen's three sections for its view. Banners come from the donation repository,
 * while the top and bottom lists are built locally from fixed icons, titles and colors. Each load
 * checks that the view is alive before starting and again before delivering, because the view can
 * be gone when a result arrives.
 */
package com.ixtetia.oolagongyi.about;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.DonationRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.AboutOlaBean;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AboutOlaPresenter extends AboutOlaContract.AboutOlaPresenterBase {

	@Override
	void loadBanners() {
        if(isViewAlive()){
            // The view's container is passed in so this request is registered with the screen's
            // other subscriptions.
            new DonationRepository().loadHonorBanners().subscribe(new ResultSubscriber<List<Banner>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(List<Banner> data) {

                    // Checked again because the request can finish after the view is detached.
                    if (isViewAlive()) {
                        getView().showBanners(data);
                    }
                }

                @Override
                protected void onError(int errCode, String errMsg) {
                    if (isViewAlive()) {
                        getView().showError(errCode, errMsg);
                    }
                }
            });
        }
    }

	@Override
	void loadBottomItems() {
		if (!isViewAlive()){
			return;
		}
		RxUtils.requestData(new ValueHolder<List<AboutOlaBean>>() {
			@Override
			public List<AboutOlaBean> getValue() {
				// getValue builds the list and setValue delivers it, both run through
				// RxUtils.requestData. A newline in a title splits it over two lines in the cell.
				List<AboutOlaBean> tempList = new ArrayList<>();
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_package, "企业CSR合作咨询",R.color.color_EAF9FF));
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_light, "联合传播策划",R.color.color_FFF9EB));
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_up, "公益营销\n一站式解决方案",R.color.color_FFF8DF));
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_tree, "环保公益\n平台技术支持",R.color.color_E3FAF6));
				return tempList;
			}

			@Override
			public void setValue(List<AboutOlaBean> value) {
                if (isViewAlive()) {
                    getView().showBottomItems(value);
                }
			}

			@Override
			public void clear() {

			}
		}, getView().getSubscriber());

	}

	@Override
	void loadTopItems() {
		if (!isViewAlive()){
			return;
		}
		RxUtils.requestData(new ValueHolder<List<AboutOlaBean>>() {
			@Override
			public List<AboutOlaBean> getValue() {
				List<AboutOlaBean> tempList = new ArrayList<>();
				// Top items take no background color, which matches the top layout, since it sets
				// only text and image.
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_like, "申请上架公益项目"));
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_clothes, "申请成为十万青年-校园公益合作社团"));
				tempList.add(new AboutOlaBean(R.mipmap.icon_about_ola_hexagon, "申请成为供应链回收合作伙伴"));
				return tempList;
			}

			@Override
			public void setValue(List<AboutOlaBean> value) {
                if (isViewAlive()) {
                    getView().showTopItems(value);
                }
			}

			@Override
			public void clear() {
			}
		}, getView().getSubscriber());

	}

	@Override
	public void onStart() {

	}

	@Override
	public Destroyable getModel() {
		return null;
	}
}
