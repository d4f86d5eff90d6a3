// Stand-in for Mob tools (ShareSDK helper, not served anywhere): resource lookup by name and text shortening.
package com.mob.tools.utils;

import android.content.Context;

/** Small resource/text helpers. */
public class R {
    /** Id of the string resource called name in the app's package, 0 if none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** text cut to at most maxLength characters. */
    public static String toWordText(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength));
    }
}
