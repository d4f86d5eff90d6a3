// Stand-in for ShareSDK (not served anywhere): base of a sign-in/share platform; by default nobody signs in.
package cn.sharesdk.framework;

import android.content.Context;

/** A sign-in/share platform; keeps no authorisation between instances. */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled; // only kept

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Always false: nothing stays authorised. */
    public boolean isValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    protected PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Base behaviour: reports a cancelled user-info request. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    /** Lets subclasses in other packages fill the db. */
    protected void setDbUser(String id, String name, String icon) {
        db.setUser(id, name, icon);
    }

    /** Content handed to a platform when sharing. */
    public static class ShareParams {
        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
