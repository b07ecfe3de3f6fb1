/*
 * Implements RecycleDataSource with AddressRepository, ChannelRepository and RecycleService. Every
 * subscription is a ResultSubscriber handed the CompositeDisposable passed to the constructor,
 * which onDestroy disposes. Each result is screened before it reaches the DataCallback: null or
 * empty responses usually become onError with CODE_REQUEST_FAILED, and service errors map to the
 * same code. Only the channel lookup falls back, retrying with the default channel code and
 * reporting CODE_CHANNELS_EXPIRED when that also fails. Some paths show toasts directly, so
 * callers may see both a toast and an error callback.
 */
package com.ixtetia.oolagongyi.recyclerCore.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.api.ChannelRepository;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.StatisticsRegistDonationInfo;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

public class RecycleRepository implements RecycleDataSource {

    /**
     * Used as the fallback in requestChannelDetail and also as the code whose failure ends that
     * fallback.
     */
    private static final String DEFAULT_CHANNEL_CODE = "1000";
    /**
     * Sent to onError only by requestChannelDetail, once the default channel has also failed.
     */
    public static final int CODE_CHANNELS_EXPIRED = 151;
    /**
     * Sent to onError for failed requests and for responses that are null or empty.
     */
    public static final int CODE_REQUEST_FAILED = 152;

    private Context context;
    private CompositeDisposable disposables;

    public RecycleRepository(Context context, CompositeDisposable disposables) {
        this.context = context;
        this.disposables = disposables;
    }

    @Override
    public void requestUserAddress(final DataCallback<UserAddressInfo> callback) {
        // A null address, or one whose getCityCodeCompat is null, is dropped: neither onSuccess
        // nor onError runs, so the caller must not wait for a callback.
        new AddressRepository().getDefaultAddress().subscribe(new ResultSubscriber<UserAddressInfo>(disposables) {
            @Override
            protected void onSuccess(UserAddressInfo t) {
                if (t == null || t.getCityCodeCompat() == null) {
                    return;
                }
                callback.onSuccess(t);
            }

            @Override
            protected void onError(int code, String msg) {
                callback.onError(CODE_REQUEST_FAILED, "");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes the shared CompositeDisposable that every subscriber in this class received.
        disposables.dispose();
    }

    @Override
    public void reset() {

    }

    @Override
    public void requestChannelDetail(@NonNull final String channelCode, final DataCallback<ChannelDetailByChannelCode> callback) {
        // Success with a null body is dropped without any callback.
        new ChannelRepository().getChannelByCode(channelCode).subscribe(
                new ResultSubscriber<ChannelDetailByChannelCode>(disposables) {
                    @Override
                    protected void onSuccess(ChannelDetailByChannelCode t) {
                        if (t != null && callback != null)
                            callback.onSuccess(t);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Example: code "A" fails, so the same callback is passed to a request for
                        // "1000". If that succeeds, the callback receives the default channel's
                        // detail. If it fails, a toast is shown and onError gets 151. The
                        // comparison with the default code stops the retry from looping.
                        if (DEFAULT_CHANNEL_CODE.equals(channelCode)) {
                            //当前默认渠道已失效
                            ToastUtils.showChannelErrorToast();
                            if (callback != null)
                                callback.onError(CODE_CHANNELS_EXPIRED, "所有渠道都失效了");
                        } else {
                            requestChannelDetail(DEFAULT_CHANNEL_CODE, callback);
                        }
                    }
                });
    }

    @Override
    public void requestSubTypes(int categoryId, String channelCode, DataCallback<ArrayList<RecycleCategorySubType>> callback) {

    }

    @Override
    public void requestDonationStatistics(@Nullable String registCode, final DataCallback<StatisticsRegistDonationInfo> callback) {
        new ChannelRepository().getRegistDonationStats(registCode).subscribe(new ResultSubscriber<StatisticsRegistDonationInfo>(disposables) {
            @Override
            protected void onSuccess(StatisticsRegistDonationInfo t) {
                // A null body is reported as a failed request rather than passed on.
                if (t == null) {
                    if (callback != null)
                        callback.onError(CODE_REQUEST_FAILED, "");
                    return;
                }
                callback.onSuccess(t);
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null)
                    callback.onError(CODE_REQUEST_FAILED, "");
            }
        });
    }

    @Override
    public void requestProductCategories(@Nullable String categoryId, @NonNull String channelCode, final DataCallback<ArrayList<RecycleProductCat>> callback) {
        new RecycleService().queryProductCategories(categoryId, channelCode).subscribe(new ResultSubscriber<ArrayList<RecycleProductCat>>(disposables) {
            @Override
            protected void onSuccess(ArrayList<RecycleProductCat> t) {
                // A null list only shows a toast; the callback never runs. An empty list is sent
                // to onError with the same loading-error text, so only a non-empty list reaches
                // onSuccess.
                if (t == null) {
                    ToastUtils.showShortToast(context.getString(R.string.string_cat_loading_error));
                    return;
                }
                if (t.size() > 0)
                    callback.onSuccess(t);
                else
                    callback.onError(CODE_REQUEST_FAILED, context.getString(R.string.string_cat_loading_error));
            }

            @Override
            protected void onError(int code, String msg) {
                // Unlike the other methods, this passes the service's own error message through.
                callback.onError(CODE_REQUEST_FAILED, msg);
            }
        });
    }

    @Override
    public void requestEasyQuote(@NonNull int categoryId, @NonNull int subTypeId, @NonNull String phoneNumber, @Nullable String viewCityId, @Nullable String key, @NonNull int quantity, @Nullable String channelCode, final DataCallback<RecycleOrderEasyQuotedPriceResp> callback) {
        new RecycleService().queryEasyQuotedPrice(categoryId, subTypeId,
                phoneNumber, viewCityId, key, quantity, channelCode, null).subscribe(new ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(disposables) {
            @Override
            protected void onSuccess(RecycleOrderEasyQuotedPriceResp t) {
                // With no callback, both the result and the error are ignored.
                if (callback == null) return;

                if (t != null) {
                    callback.onSuccess(t);
                } else {
                    // A null body and a service error both produce the same user-facing retry
                    // message.
                    callback.onError(CODE_REQUEST_FAILED, "网络连接失败请点击分类重试！");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null)
                    callback.onError(CODE_REQUEST_FAILED, "网络连接失败请点击分类重试！");
            }
        });
    }

    @Override
    public void requestNotice(final DataCallback<String> callback) {
        RecycleService service = new RecycleService();
        // Delivers the string from queryOrderCreateToken. A null or empty string becomes onError
        // with an empty message.
        service.queryOrderCreateToken().subscribe(new ResultSubscriber<String>(disposables) {
            @Override
            protected void onSuccess(String recyclerNote) {
                if (!TextUtils.isEmpty(recyclerNote)) {
                    if (callback != null) {
                        callback.onSuccess(recyclerNote);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(CODE_REQUEST_FAILED,"");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(CODE_REQUEST_FAILED,"");
                }
            }
        });
    }

    @Override
    public void createRecycleOrder(@NonNull String mobile, @NonNull String categoryId, @Nullable Integer productId, @NonNull String channelCode, @Nullable String recycleTypes, @Nullable String quantity, @Nullable String addressId, @Nullable String provinceCode, @Nullable String cityCode, @Nullable Integer districtId, @Nullable Integer pickupTimeId, @Nullable Integer couponId, @Nullable Integer activityId, @Nullable Integer orderSource, final DataCallback<CreateRecycleOrderResp> callback) {
        // Forwards to createRecycleOrderLegacy. A null response becomes onError with an empty
        // message, while service errors keep their message.
        new RecycleService().createRecycleOrderLegacy(mobile, categoryId, null, channelCode, recycleTypes, quantity, addressId, provinceCode, cityCode, null, null, orderSource, null)
                .subscribe(new ResultSubscriber<CreateRecycleOrderResp>(disposables) {
            @Override
            protected void onSuccess(CreateRecycleOrderResp t) {
                if (t != null) {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(CODE_REQUEST_FAILED,"");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(CODE_REQUEST_FAILED,msg);
                }
            }
        });
    }
}
