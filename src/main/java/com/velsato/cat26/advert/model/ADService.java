/*
 * Holds the two advert endpoint URLs, each appended to BaseApplication.ADVERT_URL, and a single
 * instance that getInstance creates on its first call.
 */
package com.velsato.cat26.advert.model;

import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.base.BaseService;

public class ADService extends BaseService {
    public static final String newADList = BaseApplication.ADVERT_URL + "/api/advert/config";
    public static final String newExposeRecord = BaseApplication.ADVERT_URL + "/api/advert/expose/record";
    private static ADService instance;

    public static ADService getInstance() {
        if (instance == null) {
            instance = new ADService();
        }
        return instance;
    }

    private ADService() {
    }
}
