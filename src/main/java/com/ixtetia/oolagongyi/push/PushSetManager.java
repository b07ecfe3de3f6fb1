/*
 * Single instance from getInstance. submit stores the request in pending under its sequence and
 * then calls the JPush method for the action. The handle methods are given the SDK's JPushMessage.
 * They find and remove the pending entry by the message's sequence and log the outcome. For the
 * retryable codes they post a resubmit under a new sequence taken from requestSequence.
 */
package com.ixtetia.oolagongyi.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.Set;

/**
 * Sends alias, tag and mobile-number requests to the push SDK (SetParams.action 1 tags, 2 mobile
 * number, 3 alias; an empty alias deletes it) and takes the results the SDK reports for them. A
 * request that timed out (6002) or was sent too often (6014) is sent again a minute later.
 */
public class PushSetManager {
    private static final String TAG = "PushSetManager";
    /**
     * 60 × 1000 = 60000 ms, one minute.
     */
    private static final long RETRY_DELAY = 60 * 1000;

    /**
     * Each retry pre-increments this counter, so starting from 1 the first retry is sent with
     * sequence 2.
     */
    public static int requestSequence = 1;

    private static PushSetManager instance;

    /**
     * Keyed by sequence. The SDK's result message carries the same sequence, which is how a result
     * is matched to its request.
     */
    private final SparseArray<SetParams> pending = new SparseArray<>();
    /**
     * Delayed retries run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static class SetParams {
        public int action;
        public String value;
        public Set<String> tags;
        public boolean replaceExisting;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PushSetManager getInstance() {
        if (instance == null) {
            instance = new PushSetManager();
        }
        return instance;
    }

    public void submit(Context context, int sequence, SetParams params) {
        if (params == null) {
            return;
        }
        // The entry is stored before the SDK call so that the result callback can find it.
        pending.put(sequence, params);
        switch (params.action) {
            case 1:
                // setTags replaces the device's whole tag set, while addTags adds to the tags it
                // already has.
                if (params.replaceExisting) {
                    JPushInterface.setTags(context, sequence, params.tags);
                } else {
                    JPushInterface.addTags(context, sequence, params.tags);
                }
                break;
            case 2:
                JPushInterface.setMobileNumber(context, sequence, params.value);
                break;
            case 3:
                if (TextUtils.isEmpty(params.value)) {
                    JPushInterface.deleteAlias(context, sequence);
                } else {
                    JPushInterface.setAlias(context, sequence, params.value);
                }
                break;
            default:
                // An unknown action sends nothing, so its entry is removed again.
                pending.remove(sequence);
                break;
        }
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        handleResult(context, message, "alias");
    }

    public void handleTagResult(Context context, JPushMessage message) {
        handleResult(context, message, "tags");
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        handleResult(context, message, "check tag");
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        handleResult(context, message, "mobile number");
    }

    private void handleResult(Context context, JPushMessage message, String what) {
        if (message == null) {
            return;
        }
        int sequence = message.getSequence();
        final SetParams params = pending.get(sequence);
        // Every result removes its entry, whatever the outcome. A retry registers again under a
        // new sequence.
        pending.remove(sequence);
        int code = message.getErrorCode();
        if (code == 0) {
            PushLog.logInfo(TAG, what + " done, sequence " + sequence);
            return;
        }
        PushLog.logError(TAG, what + " failed, sequence " + sequence + ", errorCode " + code);
        // A result whose sequence is not in pending, because it was not sent through submit or was
        // already handled, is only logged.
        if (params != null && context != null && (code == 6002 || code == 6014)) {
            // The application context is captured so the delayed task does not keep the caller's
            // context alive for a minute.
            final Context appContext = context.getApplicationContext();
            // If the resubmitted request fails again with 6002 or 6014, it is rescheduled the same
            // way.
            handler.postDelayed(() -> submit(appContext, ++requestSequence, params), RETRY_DELAY);
        }
    }
}
