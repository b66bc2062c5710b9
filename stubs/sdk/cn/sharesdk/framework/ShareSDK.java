// Stand-in for ShareSDK (third-party sign-in and sharing, not rebuilt): hands out the refusing platforms.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
