/*
 * Keeps a process-wide observable flag for whether the device is online, plus a cached
 * network-type string. watchNetwork, given the App, registers a ConnectivityManager callback on
 * Android O and later. Its availability and loss events recheck connectivity on the main thread.
 * It also adds one listener that refreshes the cached type and posts an EnabledEvent on each
 * change. When registered as a BroadcastReceiver, the class also updates the flag from
 * CONNECTIVITY_ACTION broadcasts.
 */
package com.ixtetia.oolagongyi.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.event.EnabledEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.frame.ValueListener;
import com.ixtetia.oolagongyi.frame.ValueSubject;
import com.ixtetia.oolagongyi.util.ContextUtils;

public class NetworkHelper extends BroadcastReceiver implements PermissionBuilder {
    /**
     * Empty until the change listener or getNetworkInfo fills it in; both overwrite it.
     */
    public static String networkInfo = "";

    // 新注册的监听会立即收到当前已有的值
    private static ValueSubject<Boolean> connectionState = new ValueSubject<Boolean>() {
        @Override
        public synchronized ValueSubject addListener(ValueListener listener) {
            super.addListener(listener);
            if (!isEmpty()) {
                listener.onValueChanged(this, getValue());
            }
            return this;
        }
    };

    public static ValueSubject<Boolean> getConnectionState() {
        return connectionState;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        // Only connectivity broadcasts are handled, and the value is recomputed rather than read
        // from the intent.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectionState.setValue(ContextUtils.Companion.isNetworkConnected(context));
        }
    }


    public static void watchNetwork(App app) {

        // Below Android O no callback is registered, so the flag changes only through the
        // broadcast path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connectionManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectionManager.requestNetwork(new NetworkRequest.Builder()
                            .build(),
                    new ConnectivityManager.NetworkCallback() {

                        /**
                         * 网络可用的回调
                         **/
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            // The value is set on the main thread rather than on the callback's
                            // thread. The connection state is rechecked instead of assumed, and
                            // onLost does the same.
                            App.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectionState.setValue(ContextUtils.Companion.isNetworkConnected(app));
                                }
                            });
                        }

                        /**
                         * 当建立网络连接时，回调连接的属性
                         **/
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                        }

                        /**
                         * 当丢失网络连接时回调
                         **/
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            App.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectionState.setValue(ContextUtils.Companion.isNetworkConnected(app));
                                }
                            });
                        }
                    });

        }
        // Added after the callback is registered. If a value already exists, the replaying
        // addListener fires this at once.
        connectionState.addListener(new ValueListener<Boolean>() {
            @Override
            public void onValueChanged(ValueSubject<Boolean> subject, Boolean aBoolean) {
                NetworkHelper.networkInfo = new NetworkInformation(app).getNetworkType();
                boolean isConnect = connectionState.getValue();
                // The event carries the new value passed to the listener.
                EventBusCompat.post(new EnabledEvent(aBoolean));

            }
        });

    }

    public static String getNetworkInfo(Context context) {
        // Computes the type only while the cache is empty; after that it returns the cached string
        // until the change listener refreshes it.
        if (networkInfo.equals("")) {
            networkInfo = new NetworkInformation(context).getNetworkType();
        }
        return networkInfo;
    }


}
