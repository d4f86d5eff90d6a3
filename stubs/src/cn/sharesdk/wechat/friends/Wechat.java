// Stand-in for ShareSDK (not served anywhere): WeChat sign-in; signs in only the user given by system properties.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/** showUser completes only when the system property wechat.user.id is set; otherwise it cancels. */
public class Wechat extends Platform {
    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Wechat";
    }

    @Override
    public void showUser(String account) {
        PlatformActionListener listener = getPlatformActionListener();
        if (listener == null) {
            return;
        }
        String id = System.getProperty("wechat.user.id");
        if (id == null || id.length() == 0) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        String name = System.getProperty("wechat.user.name", "");
        String icon = System.getProperty("wechat.user.icon", "");
        setDbUser(id, name, icon);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("openid", id);
        res.put("nickname", name);
        res.put("headimgurl", icon);
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }
}
