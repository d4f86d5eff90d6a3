// Stand-in for ShareSDK (not served anywhere): SDK entry point; nothing to start, services are plain new instances.
package cn.sharesdk.framework;

import android.content.Context;

/** Init/stop are no-ops; getService creates the requested service. */
public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** A new instance of type (public no-arg constructor). */
    public static <T> T getService(Class<T> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create service " + type.getName(), e);
        }
    }
}
