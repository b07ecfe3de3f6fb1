/*
 * Background service that cancels a gift exchange order: each incoming intent supplies an order
 * id, which is sent to UserRepository's cancel call, and its success and failure callbacks do
 * nothing.
 */
package com.ixtetia.oolagongyi.gift.exchange;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

/**
 * Package:com.ixtetia.oolagongyi.gift.exchange
 * 取消订单的service
 */

public class CancelService extends IntentService {

    public CancelService() {
        // The string only names the worker thread.
        super("UploadService");
    }

    private void cancelOrder(int orderId) {
        new UserRepository().cancelGiftExchangeOrder(orderId)
                .subscribe(new ResultSubscriber<Object>(new io.reactivex.disposables.CompositeDisposable()) {

                    @Override
                    protected void onSuccess(Object s) {

                    }

                    @Override
                    protected void onFailure(int errorCode, String msg) {

                    }
                });
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing orderId extra yields -1, which is still passed on to the cancel request.
        int orderId = intent.getIntExtra("orderId", -1);
        cancelOrder(orderId);
    }
}
