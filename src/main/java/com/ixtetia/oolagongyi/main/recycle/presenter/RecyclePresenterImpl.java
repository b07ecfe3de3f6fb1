/*
 * Fetches the recycle screen's data and passes each result or error to the RecycleView: banners,
 * channel detail, hot activity, pre-donation project, subscribe state, broadcast people,
 * institutions, product categories and star detail. Every request subscribes through a
 * ResultSubscriber built on the view's subscriber, and the callbacks call the view only after an
 * isViewAlive or isViewAttached check. Banners load in two stages: the list arrives first, then
 * the first image is measured inside an RxUtils request before showBanners runs. The remaining
 * images are measured separately and delivered one at a time through showBannerImage. loadChannel
 * retries once with the default channel code when a request fails.
 */
package com.ixtetia.oolagongyi.main.recycle.presenter;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.api.ChannelRepository;
import com.ixtetia.oolagongyi.api.DonationRepository;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.InstitutionApi;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.StarRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.PreDonationProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Each load creates its own service and ties the request to the view's subscriber. Callbacks check
 * the view's state before calling it.
 */
public class RecyclePresenterImpl extends RecycleContract.RecyclePresenter {

    /**
     * loadChannel falls back to this code when a request for any other code fails.
     */
    public static final String DEFAULT_CHANNEL_CODE = "1000";

    /**
     * Created on the first loadSubscribeState call made while the view is alive, and reused by
     * later calls.
     */
    private DonationRepository subscribeRepository;

    // Reads only the image bounds and scales the height to the given width
    private ImageBean createImageBean(int index, String url) {
        InputStream inputStream = null;
        try {
            // Opens the URL and reads from it on the calling thread, so the call blocks until the
            // image header has downloaded.
            URL url2 = new URL(url);
            inputStream = url2.openStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap
            // memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int width = ResourceUtils.getWidth();
            // The height keeps the image's aspect ratio at the target width. For example, width
            // 1080 and a 750 × 300 image give 1080 × 300 / 750 = 432.
            int height = (int) (width * 1f * options.outHeight * 1f / options.outWidth);
            return new ImageBean(index, width, height);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A bad URL or an I/O error ends here. Callers pass the null on, so showBanners may get a
        // null first image and showBannerImage a null bean.
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadHotActivity(int channelId) {
        SchoolActivityService activityService = new SchoolActivityService();
        // getView() is used here without a check, so a view must be attached whenever a load
        // method is called.
        activityService.queryHotActivity(channelId).subscribe(new ResultSubscriber<HotActivityBean>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(HotActivityBean data) {
                if (isViewAlive()) {
                    getView().showHotActivity(data);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showActivityError(code, msg);
                }
            }
        });
    }

    @Override
    public void loadPreDonation(int activityId) {
        RecycleService recycleService = new RecycleService();
        recycleService.queryPreDonationProjectDetail(activityId).subscribe(new ResultSubscriber<PreDonationProjectDetail>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(PreDonationProjectDetail data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null result is reported as an error with code 0 and an empty message.
                if (data != null) {
                    getView().showPreDonationDetail(data);
                } else {
                    getView().showPreDonationError(0, "");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    getView().showPreDonationError(code, msg);
                }
            }
        });
    }

    @Override
    public void loadSubscribeState() {
        if (isViewAlive()) {
            if (subscribeRepository == null) {
                subscribeRepository = new DonationRepository();
            }
            subscribeRepository.loadFilterStatus().subscribe(new ResultSubscriber<Boolean>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(Boolean data) {
                    if (isViewAlive()) {
                        getView().showSubscribeState(data);
                    }
                }

                // Failures are dropped, so the view keeps whatever subscribe state it showed
                // before.
                @Override
                protected void onError(int code, String msg) {
                }
            });
        }
    }

    @Override
    public void loadRecyclePeople() {
        RecycleService recycleService = new RecycleService();
        recycleService.queryBroadcastPeople().subscribe(new ResultSubscriber<List<RecyclePeople>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(List<RecyclePeople> data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data != null) {
                    getView().showRecyclePeople(data);
                } else {
                    // Null data and request errors both reach the view as code 0 with the same
                    // fixed message; the server's code and text are not passed on.
                    getView().showRecyclePeopleError(0, "数据加载失败，请稍后重试");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    getView().showRecyclePeopleError(0, "数据加载失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Not part of the contract, so callers need the concrete presenter type.
     */
    public void loadInstitutions() {
        InstitutionApi institutionApi = new InstitutionApi();
        institutionApi.fetchHsqxInstitutions().subscribe(new ResultSubscriber<ResultList<IndexInstitution>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<IndexInstitution> data) {
                if (isViewAttached()) {
                    List<IndexInstitution> temp = data.getList();
                    // A missing list is an error, but an empty list is passed through as a normal
                    // result.
                    if (temp != null) {
                        getView().showInstitutions(temp);
                    } else {
                        getView().showInstitutionError(0, "数据加载失败，请稍后重试");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    getView().showInstitutionError(0, "数据加载失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void loadBanners(String channelCode) {
        IndexService indexService = new IndexService();
        indexService.getBanners(channelCode, 7, (Integer) null).subscribe(new ResultSubscriber<List<Banner>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(final List<Banner> banners) {
                if (!isViewAlive()) {
                    return;
                }
                // A null or empty list reports a banner error, and no image is measured.
                if (banners == null || banners.size() <= 0) {
                    getView().showBannerError(0, "");
                    return;
                }

                // The first image size is measured before showing; the rest are measured asynchronously
                RxUtils.requestData(new ValueHolder<List<Banner>>() {

                    // Written by getValue and read by setValue; it stays null if the first image
                    // could not be measured.
                    private ImageBean firstImage;

                    @Override
                    public void clear() {
                        getView().showBannerError(0, "");
                    }

                    @Override
                    public List<Banner> getValue() {
                        // With three banners, index 0 is measured right here, before the list is
                        // returned. Indices 1 and 2 each start their own request, and their sizes
                        // arrive separately through showBannerImage.
                        for (int i = 0; i < banners.size(); i++) {
                            if (i == 0) {
                                firstImage = createImageBean(i, banners.get(0).getPic());
                            } else {
                                loadImageAsync(i, banners.get(i).getPic(), getView().getSubscriber());
                            }
                        }
                        return banners;
                    }

                    @Override
                    public void setValue(List<Banner> value) {
                        if (isViewAlive()) {
                            // The first banner is always the selected one, shown with the size
                            // measured in getValue.
                            getView().showBanners(value, 0, firstImage);
                        }
                    }

                }, getView().getSubscriber());
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showBannerError(0, "");
                }
            }
        });
    }

    /**
     * Shared by loadBanners and loadImage. Each call measures one image and reports it through
     * showBannerImage under the same index; clear does nothing here.
     */
    private void loadImageAsync(final int index, final String url, io.reactivex.disposables.CompositeDisposable subscriber) {
        RxUtils.requestData(new ValueHolder<ImageBean>() {
            @Override
            public ImageBean getValue() {
                return createImageBean(index, url);
            }

            @Override
            public void setValue(ImageBean value) {
                if (isViewAlive()) {
                    getView().showBannerImage(index, value);
                }
            }

            @Override
            public void clear() {
            }
        }, subscriber);
    }

    @Override
    public void loadStarDetail(int starCode) {
        StarRepository repository = new StarRepository();
        repository.getStarResult(starCode).subscribe(new ResultSubscriber<StarListDetail.ResultEntity>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(StarListDetail.ResultEntity starListDetail) {
                if (isViewAlive()) {
                    getView().showStarDetail(starListDetail);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showStarDetailError(code, msg);
                }
            }
        });
    }

    @Override
    public void loadImage(int index, String url) {
        // Goes through the same measuring path as banners 1 and above, tied to the view's current
        // subscriber.
        loadImageAsync(index, url, getView().getSubscriber());
    }

    public void loadProductCats(@Nullable String parentCode, @NonNull String channelCode) {
        RecycleService recycleService = new RecycleService();
        // A null parentCode is passed to the service unchanged.
        recycleService.queryProductSubCategories(parentCode, channelCode).subscribe(new ResultSubscriber<ArrayList<RecycleProductCat>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ArrayList<RecycleProductCat> data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty list becomes code 0 with a fixed message, while request errors
                // keep the server's code and message.
                if (data == null) {
                    getView().showProductCatsError(0, "数据加载失败，请稍后重试");
                } else if (data.size() > 0) {
                    getView().showProductCats(data);
                } else {
                    getView().showProductCatsError(0, "数据加载失败，请稍后重试");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    getView().showProductCatsError(code, msg);
                }
            }
        });
    }

    @Override
    public void loadChannel(String channelCode) {
        ChannelRepository channelRepository = new ChannelRepository();
        channelRepository.getChannelByCode(channelCode).subscribe(new ResultSubscriber<ChannelDetailByChannelCode>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ChannelDetailByChannelCode data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data != null) {
                    getView().showChannelDetail(data);
                } else {
                    // A missing channel detail is reported through the same error callback the
                    // people list uses.
                    getView().showRecyclePeopleError(0, "数据加载失败，请稍后重试");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    // Falls back to the default channel once; reports the error if that fails too
                    if (DEFAULT_CHANNEL_CODE.equals(channelCode)) {
                        ToastUtils.showChannelErrorToast();
                        getView().showRecyclePeopleError(code, msg);
                    } else {
                        loadChannel(DEFAULT_CHANNEL_CODE);
                    }
                }
            }
        });
    }

    @Override
    public Destroyable getModel() {
        return null;
    }
}
