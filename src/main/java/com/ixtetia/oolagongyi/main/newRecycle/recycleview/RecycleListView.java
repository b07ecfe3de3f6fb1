/*
 * Display contract for a recycle screen. Callers push product categories, a channel's detail and a
 * list of people to it, and report submit, upload and general request failures with a status code
 * and message. getSubscriber returns a CompositeDisposable so RxJava subscriptions can be
 * collected in one place.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RecycleListView {
    void showProductCategories(@NotNull ArrayList<RecycleProductCat> categories);

    void onSubmitFailed(int status, @NotNull String message);

    void onUploadFailed(int status, @NotNull String message);

    void onRequestFailed(int status, @NotNull String message);

    @NotNull
    io.reactivex.disposables.CompositeDisposable getSubscriber();

    void showChannelDetail(@NotNull ChannelDetailByChannelCode channelDetail);

    void showPeople(@NotNull List<? extends RecyclePeople> people);
}
