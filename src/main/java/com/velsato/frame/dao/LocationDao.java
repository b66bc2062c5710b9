/*
 * Keeps one LocationDao for the process and one location client inside it, created with the
 * application context on the first initData call. The listener is registered only when the client
 * is created. Each start is stopped again by the first location the client delivers, so every
 * initData call leads to at most one fix.
 */
package com.velsato.frame.dao;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Asks the location client for the device's position once per start.
 */
public class LocationDao {
    private static LocationDao instance;
    private LocationClient client;

    public static synchronized LocationDao getInstance(Context context) {
        // The context argument is not used here; the client is created later, in initData.
        if (instance == null) instance = new LocationDao();
        return instance;
    }

    public void initData(Context context) {
        // The client and its listener are created once, so repeated calls do not register extra
        // listeners.
        if (client == null) {
            client = new LocationClient(context.getApplicationContext());
            client.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stops the client on the first location delivered; the next initData call
                    // starts it again.
                    client.stop();
                }
            });
        }
        client.start();
    }
}
