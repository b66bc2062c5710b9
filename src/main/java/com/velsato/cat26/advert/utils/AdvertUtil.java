/*
 * Caches the advert config parsed from the stored ADVERT string and hands out each slot's adverts,
 * without those for apps already installed on the device. The constructor runs on the first
 * getInstance and reads and parses the stored string; dstoryInstance only drops the instance, so
 * the next getInstance parses it again. The slot getters scan the parsed groups for the first
 * group whose type code matches, then copy and filter its adverts. getLocalFeedAD pages through
 * the separate FEED_AD list instead, and sendAdExport reports the ids of shown adverts through
 * SendExposureTask.
 */
package com.velsato.cat26.advert.utils;

import android.app.Activity;

import com.velsato.cat26.advert.model.AdvertEnums;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.model.DataModel;
import com.velsato.cat26.advert.model.TypeAdvertsModel;
import com.velsato.cat26.advert.task.SendExposureTask;
import com.velsato.cat26.util.JsonUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertUtil {

    private static AdvertUtil INSTANCE = null;
    /**
     * These are static and dstoryInstance never resets them, so they carry over to the next
     * instance.
     */
    private static List<TypeAdvertsModel> typeAdverts = null;
    private static DataModel dataModel = null;
    private static PropertiesUtil prop;

    private AdvertUtil() {
        // prop is assigned before getAdStr runs because getAdStr reads through it.
        prop = PropertiesUtil.getInstance();
        getAdStr();
    }

    public static AdvertUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdvertUtil();
        }
        return INSTANCE;
    }

    /**
     * Only clears the instance; the next getInstance reads ADVERT again, which is why AdvertTask
     * calls this after saving a new config.
     */
    public static void dstoryInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    private static void getAdStr() {
        String adstr = prop.getString(PropertiesUtil.SpKey.ADVERT, "");
        // A blank stored string skips parsing, so groups from an earlier parse stay in use.
        if (StringUtil.isNotBlank(adstr)) {
            dataModel = JsonUtil.Json2T(adstr, DataModel.class);
            typeAdverts = dataModel.getTypeAdverts();
        }
    }

    /**
     * 单独获取 app 广告
     */

    public List<AdvertsModel> getScreenAD() {
        // Every slot getter follows this pattern: it returns null when nothing has been parsed or
        // no group has this type, and otherwise a filtered copy of the first matching group's
        // adverts, which may be empty.
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.SCREEN.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getBannerAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.BANNER.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getInstallAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.INSTALL.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getMessageAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.MESSAGE.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getListAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.LIST.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getFeedAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.FEED.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    /**
     * Pages through the FEED_AD list two adverts at a time and writes back the rest. With [a, b,
     * c] stored, it returns [a, b] and stores [c], then returns [c] and stores an empty list. Once
     * nothing is left, it returns the parsed list unchanged and writes nothing. It neither reads
     * the parsed config nor filters out installed apps.
     */
    public List<AdvertsModel> getLocalFeedAD() {
        List<AdvertsModel> advertDos = new ArrayList<AdvertsModel>();
        List<AdvertsModel> localAdvert = JsonUtil.Json2List(prop.getString(PropertiesUtil.SpKey.FEED_AD, ""), AdvertsModel.class);
        if (localAdvert != null && localAdvert.size() > 0) {
            if (localAdvert.size() > 1) {
                advertDos.add(localAdvert.get(0));
                advertDos.add(localAdvert.get(1));
                // Index 1 is removed first so that index 0 still points at the first advert.
                localAdvert.remove(1);
                localAdvert.remove(0);
            } else {
                advertDos.add(localAdvert.get(0));
                localAdvert.remove(0);
            }
            PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.FEED_AD, JsonUtil.Object2Json(localAdvert));
        } else {
            return localAdvert;
        }
        return advertDos;
    }

    public List<AdvertsModel> getLogoutAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.LOGOUT.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    public List<AdvertsModel> getPopupAD() {
        List<AdvertsModel> advertDos = null;
        if (typeAdverts != null) {
            for (TypeAdvertsModel typeAdvert : typeAdverts) {
                if (typeAdvert.getType() == AdvertEnums.POPUP.type) {
                    advertDos = typeAdvert.getAdverts();
                    break;
                }
            }
            return filterAdverts(advertDos);
        } else {
            return null;
        }
    }

    //删除已经安装的软件的广告
    private List<AdvertsModel> filterAdverts(List<AdvertsModel> advertDos) {
        // Null passes through as null. For each installed app from AppInfoUtil, the first advert
        // whose package name is equal is removed, and the loop then moves on to the next app.
        if (advertDos != null) {
            // A copy: the cached config keeps the adverts of apps installed now.
            advertDos = new ArrayList<>(advertDos);
            List<AppInfoUtil.AppInfo> appInfos = AppInfoUtil.getInstance().getAllApps();
            for (AppInfoUtil.AppInfo appInfo : appInfos) {
                // 如果已经安装了,就不显示广告
                for (int i = 0; i < advertDos.size(); i++) {
                    if (appInfo.getPackageName().equals(advertDos.get(i).getPackName())) {
                        advertDos.remove(i);
                        break;
                    }
                }
            }
        }
        return advertDos;
    }

    public void sendAdExport(Activity activity, List<AdvertsModel> advertsDos) {
        List<Integer> list = new ArrayList<>();
        // advertsDos must not be null. Each advert's id becomes an Integer in list order, e.g. ids
        // 3 and 8 give [3, 8], and the list is sent as JSON by a new SendExposureTask tied to
        // activity.
        for (int i = 0; i < advertsDos.size(); i++) {
            list.add(Integer.valueOf(advertsDos.get(i).getId()));
        }
        SendExposureTask task = new SendExposureTask(activity);
        task.request(JsonUtil.Object2Json(list));
    }
}
