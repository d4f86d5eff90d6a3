// Stand-in for Tencent MTA statistics (not served anywhere): events are dropped.
package com.tencent.stat;

import android.content.Context;

/** Analytics; does nothing. */
public class StatService {
    public static void trackCustomEvent(Context ctx, String event, String... args) {
    }
}
