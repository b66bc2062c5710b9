/*
 * Maps advert slots to integer type codes, which AdvertUtil compares with TypeAdvertsModel.getType
 * to find each slot's adverts.
 */
package com.velsato.cat26.advert.model;

public enum AdvertEnums {

    UNDEFINED(-1),  //未定义
    SCREEN(0),  //开屏广告
    BANNER(1),
    INSTALL(2),
    MESSAGE(3),
    LIST(4),
    FEED(5),    //信息流
    LOGOUT(6),  //退出
    POPUP(7),   //弹屏
    ;
    public int type;

    AdvertEnums(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
