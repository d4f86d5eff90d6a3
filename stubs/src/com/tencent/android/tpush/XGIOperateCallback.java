// Stand-in for Tencent XG push (not served anywhere): result of a push registration.
package com.tencent.android.tpush;

/** Result of XGPushManager.registerPush. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
