// Stand-in for the Baidu location SDK (a device).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
