// Stand-in for Tencent XG push (not served anywhere): registration succeeds locally with a made-up token; no push is ever received.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Push registration without a server. */
public class XGPushManager {
    public static void registerPush(Context context) {
    }

    /** Answers once on the main thread with onSuccess(local token, 0). */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        final String token = "local-" + Long.toHexString(System.nanoTime());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
