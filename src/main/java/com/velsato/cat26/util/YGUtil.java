package com.velsato.cat26.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.IM.IMHelper;
import com.velsato.cat26.R;
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.ActionBuyTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.PropertiesUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;

/**
 * The app's shared rules: VIP and purchase checks, login state, user display helpers.
 */
public class YGUtil {

    /** A logged-in user whose VIP time has not run out. */
    public static boolean isVip() {
        return F.user() != null && F.user().getVipEndTime() > System.currentTimeMillis();
    }

    /** True for a VIP; otherwise the "become VIP" dialog shows tip. */
    public static boolean hasVip(BaseActivity activity, String tip) {
        if (isVip()) return true;
        new CollectDialog(activity).setContent(tip).builder(1).show();
        return false;
    }

    /**
     * True for a VIP who bought the album. A non-VIP gets the "become VIP" dialog with tip; a VIP
     * who has not bought it gets the purchase dialog at the VIP price.
     */
    public static boolean hasVipAndIsBuy(final BaseActivity activity, final int id, final int gold, boolean isBuy,
                                         final int type, String tip) {
        if (!isVip()) {
            new CollectDialog(activity).setContent(tip).builder(type).show();
            return false;
        }
        if (isBuy) return true;
        PayPointUtil.getInstance().request(id, type == 1 ? (byte) 1 : 2);
        new VipDialog(activity, "您还未购买私密" + (type == 1 ? "专辑" : "视频") + "\n花点小钱，解锁完整套图吧",
                "立即购买", (int) (gold * 0.8), new VipDialog.OkCallBack() {
            @Override
            public void ok() {
                if (F.user().getGold() < gold * 0.8) {
                    new RechargeDialog(activity).setType(type).showDialog();
                } else {
                    new ActionBuyTask(activity).request(id, F.user().getUserId());
                }
            }
        }).showDialog();
        return false;
    }

    /** The list form of an album (its cover is the first of its urls). */
    public static AlbumModel U2AlbumModel(UserAlbumModel u) {
        AlbumModel a = new AlbumModel();
        a.setId(u.getId());
        a.setUserId(u.getUserId());
        a.setType(u.getType());
        a.setIsVr(u.getIsVr());
        a.setGold(u.getGold());
        a.setUrl(u.getUrls() != null && u.getUrls().length > 0 ? u.getUrls()[0] : null);
        a.setSize(u.getSize());
        a.setNick(u.getNick());
        a.setFace(u.getFace());
        a.setTitle(u.getTitle());
        a.setDsc(u.getDsc());
        a.setBrowseCount(u.getBrowseCount());
        a.setHasCertification(u.isHasCertification());
        a.setFocus(u.isFocus());
        a.setBuy(u.isBuy());
        a.setCollect(u.isCollect());
        return a;
    }

    public static int getDefaultHead(int sex) {
        return sex == 1 ? R.drawable.default_head_male : R.drawable.default_head_female;
    }

    /** Fills a sex badge: its image gets the sex icon, its text the age (blank without a birth). */
    public static void setUserSexAndAge(LinearLayout layout, Long birth, int sex) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(sex == 1 ? R.drawable.img_male : R.drawable.img_female);
            } else if (v instanceof TextView) {
                ((TextView) v).setText(NumericUtil.isNotNullOr0(birth) ? DateUtil.birth2Age(birth) + "" : "");
            }
        }
    }

    /** The JSON text a custom IM message carries ("" when it has none). */
    public static String getMessageContent(TIMCustomElem elem) {
        return elem == null || elem.getData() == null ? "" : new String(elem.getData());
    }

    /** Logs the stored user in to IM with the signature the backend gave. */
    public static void loginIMSDK(Activity activity) {
        if (F.user() != null) {
            IMHelper.getInstance().login(String.valueOf(F.user().getUserId()), F.user().getUsersig());
        }
    }

    /**
     * Forgets the login (the stored row too, since F.user() reloads it), leaves IM and tells the
     * screens to show the logged-out layout.
     */
    public static void doLogout(Activity activity) {
        UserDao.getInstance(activity.getApplicationContext()).deleteMe();
        F.setUser(null);
        F.iS_LOGIN = false;
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SIGN, "");
        IMHelper.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        activity.sendBroadcast(new Intent("com.velsato.xgm.CHANGE_UNLOGIN_LAYOUT"));
    }

    /** The sign-in entry shows only while today's sign-in is still to do. */
    public static void signState(View view) {
        MyselfFragment.signState(view);
    }
}
