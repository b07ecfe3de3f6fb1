/*
 * Pairs the about screen's view callbacks with an abstract presenter that must supply one load per
 * section. The view also exposes its subscription container through HasSubscriber.
 */
package com.ixtetia.oolagongyi.about;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.AboutOlaBean;
import com.ixtetia.oolagongyi.comm.beans.Banner;

import java.util.List;

public interface AboutOlaContract {

	interface AboutOlaView extends HasSubscriber {

		void showError(int errCode, String errMsg);
		void showBanners(List<Banner> list);
		void showTopItems(List<AboutOlaBean> list);
		void showBottomItems(List<AboutOlaBean> list);

	}

	abstract class AboutOlaPresenterBase extends BasePresenter<AboutOlaView, Destroyable> {

		abstract void loadBottomItems();

		abstract void loadTopItems();

		abstract void loadBanners();
	}

}
