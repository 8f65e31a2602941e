/* Stand-in for ShareSDK's Platform: a sharing target (WeChat, Weibo, ...) and its share parameters. */
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** No platform's client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public static class ShareParams {
        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
