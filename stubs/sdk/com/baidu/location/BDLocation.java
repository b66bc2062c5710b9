// Stand-in for the Baidu location SDK (a device): a location with no fix.
package com.baidu.location;

public class BDLocation {

    public String getCity() {
        return null;
    }
}
