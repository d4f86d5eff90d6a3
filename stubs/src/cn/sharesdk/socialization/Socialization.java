// Stand-in for ShareSDK (not served anywhere): social comment service; only keeps the custom platform.
package cn.sharesdk.socialization;

import cn.sharesdk.framework.Platform;

/** Comment service; the custom platform is only kept. */
public class Socialization {
    private Platform customPlatform;

    public Socialization() {
    }

    public void setCustomPlatform(Platform platform) {
        customPlatform = platform;
    }
}
