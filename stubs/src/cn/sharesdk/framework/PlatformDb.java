// Stand-in for ShareSDK (not served anywhere): signed-in user data of one Platform instance (kept in memory only).
package cn.sharesdk.framework;

/** User id, name and icon; "" when unset. */
public class PlatformDb {
    private String userId = "";
    private String userName = "";
    private String userIcon = "";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void setUser(String id, String name, String icon) {
        userId = id == null ? "" : id;
        userName = name == null ? "" : name;
        userIcon = icon == null ? "" : icon;
    }
}
