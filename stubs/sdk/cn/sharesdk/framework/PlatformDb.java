// Stand-in for ShareSDK's authorized-user record (not rebuilt): empty, as no sign-in succeeds.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
