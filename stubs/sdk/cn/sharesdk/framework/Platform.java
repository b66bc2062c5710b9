// Stand-in for ShareSDK (third-party sign-in and sharing, not rebuilt): a platform that refuses.
package cn.sharesdk.framework;

public class Platform {
}
