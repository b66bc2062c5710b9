/*
 * Shows the signed-in user's profile screen: nickname, avatar, ID, coin balance, remaining VIP
 * days, sex and age, plus a daily sign-in icon, a banner and up to two list adverts.
 * Pull-to-refresh, onResume, a successful edit result and three broadcasts all lead to
 * startRefreshing or the refresh delegate, which ask UserInfoDetailPresenter for user details and
 * banners. The presenter answers through UserInfoDetailTaskFinish and BannerSuccess, which fill
 * the views, and onClick opens the screen for the tapped view. The broadcast receiver lives from
 * initView to onDestroy, and the static changeUser overrides the shown nick and face until then.
 */
package com.velsato.cat26.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumBoughtActivity;
import com.velsato.cat26.activity.AlbumCollectionActivity;
import com.velsato.cat26.activity.VipAreaActivity;
import com.velsato.cat26.activity.EditUserInfoActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.RechargeCoinActivity;
import com.velsato.cat26.activity.RechargeVipActivity;
import com.velsato.cat26.activity.SettingActivity;
import com.velsato.cat26.activity.SignActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.advert.AppListActivity;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.model.SignModel;
import com.velsato.cat26.task.SignInfoTask;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.NumericUtil;
import com.velsato.cat26.util.glide.BannerGlideImageLoader;
import com.velsato.cat26.util.glide.GlideImageUtil;
import com.velsato.cat26.util.glide.GlideRoundTransform;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.activity.userinfo.UserInfoDetailContract;
import com.velsato.frame.activity.userinfo.UserInfoDetailPresenter;
import com.velsato.frame.base.BaseFragment;
import com.velsato.frame.enums.JumpEnum;
import com.velsato.frame.model.MyselfBannerModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.PropertiesUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的
 */

public class MyselfFragment extends BaseFragment implements
    BGARefreshLayout.BGARefreshLayoutDelegate,
    UserInfoDetailContract.View
{
    /**
     * Static, so every instance shares it and it outlives the view. When it is non-null, its nick
     * and face replace the stored user's in initDatas; onDestroy resets it to null.
     */
    public static UserModel changeUser = null;
    /**
     * Compared in onActivityResult against the result code alone, so any returning screen that
     * reports 1 triggers a refresh.
     */
    public static final int RESULT_CODE_CHANGE_USERINFO_SUCCESS = 1;


    @Bind(R.id.title)
    View toolbar;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.back)
    TextView text_back;
    @Bind(R.id.more)
    TextView more;

    @Bind(R.id.text_user_nick)
    TextView text_user_nick;
    @Bind(R.id.image_user_head)
    ImageView image_user_head;
    @Bind(R.id.text_user_id)
    TextView text_user_id;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.text_user_sex_icon)
    ImageView text_user_sex_icon;
    @Bind(R.id.text_user_age)
    TextView text_user_age;
    @Bind(R.id.layout_unlogin)
    RelativeLayout layout_unlogin;
    @Bind(R.id.layout_info_setting)
    RelativeLayout layout_info_setting;
    @Bind(R.id.text_vip_surplus)
    TextView text_vip_suplus;
    @Bind(R.id.text_balance)
    TextView text_balance;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.v)
    ImageView _v;

    /**
     * Created in initView. initData, startRefreshing and the refresh delegate all call it, so none
     * of them may run before initView.
     */
    private UserInfoDetailPresenter presenter;

    private Intent goIntent;

    @Bind(R.id.iv_icon1)
    ImageView iv_icon1;
    @Bind(R.id.iv_icon2)
    ImageView iv_icon2;
    @Bind(R.id.layout_ad)
    View layout_ad;
    @Bind(R.id.rl_ad1)
    View rl_ad1;
    @Bind(R.id.rl_ad2)
    View rl_ad2;

    @Bind(R.id.tv_name1)
    TextView tv_name1;
    @Bind(R.id.tv_desc1)
    TextView tv_desc1;

    @Bind(R.id.tv_name2)
    TextView tv_name2;
    @Bind(R.id.tv_desc2)
    TextView tv_desc2;

    public MyselfFragment()
    {
        super(R.layout.fragment_myself);
    }

    @OnClick({
        R.id.more,
        R.id.layout_info_setting,
        R.id.layout_unlogin,
        R.id.layout_vip,
        R.id.layout_recharge,
        R.id.layout_doll,
        R.id.layout_collection,
        R.id.layout_bought,
        R.id.layout_vip_area,
        R.id.layout_ad,
        R.id.layout_setting
    })
    public void onClick(View v)
    {
        // Each case matches one id listed in @OnClick; the switch handles each listed id, and any
        // other id falls through doing nothing.
        switch (v.getId())
        {
            case R.id.more:
                SignActivity.startActivity(activity);
                break;

            case R.id.layout_info_setting:
                // Started through the fragment with request code 1, so the result is delivered to
                // this fragment's onActivityResult, where result code 1 triggers a refresh.
                startActivityForResult(new Intent(activity, EditUserInfoActivity.class),1);
                break;

            case R.id.layout_unlogin:
                goIntent = new Intent(activity, LoginActivity.class);
                // Started through the host activity, so the login result is delivered to the
                // activity's onActivityResult rather than to this fragment's.
                activity.startActivityForResult(goIntent, 0);
                break;

            case R.id.layout_vip:
                RechargeVipActivity.startActivity(activity);
                break;

            case R.id.layout_recharge:
                RechargeCoinActivity.startActivity(activity);
                break;
          case R.id.layout_doll:
                // Within this switch, only this entry checks for a signed-in user. Without one it
                // opens login the same way as layout_unlogin; otherwise it opens a web page whose
                // URL comes from WebviewActivity.UrlAddUserUTF8 applied to H5_UU_DOLL.
                if (F.user() == null)
                {
                    goIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(goIntent, 0);
                } else
                {
                    Intent go_Intent = new Intent(activity, WebviewActivity.class);
                    go_Intent.putExtra("url", WebviewActivity.UrlAddUserUTF8(WebviewActivity.H5_UU_DOLL));
                    go_Intent.putExtra("title", "抓娃娃");
                    startActivity(go_Intent);
                }
                break;
            case R.id.layout_collection:
                AlbumCollectionActivity.startActivity(activity);
                break;

            case R.id.layout_bought:
                AlbumBoughtActivity.startActivity(activity);
                break;
            case R.id.layout_vip_area:
                activity.startActivity(new Intent(activity, VipAreaActivity.class));
                break;
            case R.id.layout_ad:
                startActivity(new Intent(getActivity(), AppListActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }

    @Override
    public void initView()
    {
        // The back control of the shared title bar is hidden, and the more control gets the
        // sign-in icon; signState later decides whether more is visible at all.
        text_back.setVisibility(View.GONE);
        toolbar.setBackgroundResource(R.drawable.bg_status_bar_shape);
        more.setBackgroundResource(R.drawable.icon_sign);

        // The delegate is set before any refresh can begin, so pull-down and beginRefreshing reach
        // onBGARefreshLayoutBeginRefreshing in this class.
        refreshLayout.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0);
        refreshLayout.setRefreshViewHolder(meiTuanRefreshViewHolder);
        // The loading-more footer is switched off here, and onBGARefreshLayoutBeginLoadingMore
        // only closes it again if it is ever triggered.
        refreshLayout.setIsShowLoadingMoreView(false);//关闭加载更多脚布局
        // The receiver is registered before the presenter exists. A broadcast arriving in between
        // would call startRefreshing with a null presenter, so this order relies on none arriving
        // that early.
        registerFinishReceiver();
        presenter = new UserInfoDetailPresenter(this);
        // Without a user, initDatas(null) ends in onError and shows the login prompt. With one,
        // only the adverts are filled now, and the profile fields wait for the presenter's result.
        if(null == F.user())
        {
            initDatas(null);
        }else{
            initAdData();
        }
    }


    @Override
    public void initData()
    {
        presenter.startMyselfBannerTask();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each return to the fragment refreshes the profile and requests banners again;
        // BannerSuccess ignores every list after the first non-empty one.
        startRefreshing();
    }

    public void startRefreshing()
    {
        // refreshLayout is null before binding or after unbinding; the spinner is then skipped,
        // but the banner request is still sent.
        if (refreshLayout != null)
        {
            refreshLayout.beginRefreshing();
        }
        presenter.startMyselfBannerTask();
    }

    public void setChangeUser(UserModel userModel)
    {
        // Writes the static field, so the override applies to every instance until onDestroy
        // clears it.
        changeUser = userModel;
    }

    public void completeRequest()
    {
        // Both calls run right after a task is started, so the header and footer close without
        // waiting for any result.
        refreshLayout.endRefreshing();//关闭顶部刷新
        refreshLayout.endLoadingMore();//关闭加载更多布局
    }

    public void initDatas(final UserModel userInfoDetailModel)
    {
        // Observable.just captures F.user() when initDatas is called. Emission starts on a new
        // thread, and after observeOn the map and the subscriber run on the main thread, so the
        // view updates happen there. The map step returns its input unchanged.
        Observable.just(F.user()).subscribeOn(Schedulers.newThread()).
            observeOn(AndroidSchedulers.mainThread()).
            map(new Func1<UserModel, UserModel>()
            {
                @Override
                public UserModel call(UserModel userModel)
                {
                    return userModel;
                }
            }).
            subscribe(new Subscriber<UserModel>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    // Reached when onNext throws, because subscribe wraps the subscriber and
                    // routes such exceptions here. With no signed-in user, userModel is null, so
                    // the first setter throws. The same happens when the argument is null, so this
                    // branch shows the login prompt and hides the profile row and sign-in icon.
                    layout_unlogin.setVisibility(View.VISIBLE);
                    layout_info_setting.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);

                }

                @Override
                public void onNext(UserModel userModel)
                {
                    // The emitted value is ignored and the current user is read again. Six fields
                    // are copied from the server model and the result is stored with F.setUser;
                    // birth is not copied, so the age line uses the locally stored birth value.
                    userModel = F.user();
                    userModel.setNick(userInfoDetailModel.getNick());
                    userModel.setFace(userInfoDetailModel.getFace());
                    userModel.setSex(userInfoDetailModel.getSex());
                    userModel.setUserId(userInfoDetailModel.getUserId());
                    userModel.setVipEndTime(userInfoDetailModel.getVipEndTime());
                    userModel.setGold(userInfoDetailModel.getGold());
                    F.setUser(userModel);
                    signState(more);
                    // With user id 1024 the line reads "ID 1024". The balance is the gold count
                    // followed by the coin suffix, and the VIP line is DateUtil.getDaySub from now
                    // to getVipEndTime, followed by the days suffix.
                    text_user_id.setText(String.format("ID %s", userModel.getUserId()));
                    text_balance.setText(userModel.getGold()+"猫币");
                    text_vip_suplus.setText(DateUtil.getDaySub(System.currentTimeMillis(), userModel.getVipEndTime()) + "天");
                    // Sex 1 selects the male icon, and every other value, including 0, selects the
                    // female icon. Age is blank when birth is null or 0, per
                    // NumericUtil.isNotNullOr0.
                    text_user_sex_icon.setImageResource(userModel.getSex() == 1 ? R.drawable.img_male : R.drawable.img_female);
                    text_user_age.setText(NumericUtil.isNotNullOr0(userModel.getBirth()) ? DateUtil.birth2Age(userModel.getBirth()) + "" : "");
                    text_user_nick.setText(changeUser != null ? changeUser.getNick() : userModel.getNick());
                    // The certification badge reads the server model, not the stored user, and the
                    // nick and avatar prefer changeUser when it is set.
                    _v.setVisibility(userInfoDetailModel.isHasCertification() ? View.VISIBLE: View.GONE);
                    GlideUtil.getInstance().loadCircleImage(activity, image_user_head,
                            changeUser != null ? changeUser.getFace() : userModel.getFace());

                }
            });
    }

    /**
     * Static; it reads no fragment state, only the given view, the stored SIGN date and F.user().
     */
    public static void signState(final View view)
    {
        String dateString = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SIGN, "");
        // The stored SIGN value is compared with today's date from DateUtil.getyyyyMMdd. A match,
        // or no user, hides the view without any request.
        if (F.user() == null || dateString.equals(DateUtil.getyyyyMMdd(System.currentTimeMillis())))
            view.setVisibility(View.GONE);
        else
        {
            SignInfoTask task = new SignInfoTask(null);
            task.setTaskListener(new BaseTask.TaskListener()
            {
                @Override
                public void doSuccess(ViewResult mViewResult, String tips)
                {
                    SignModel signModel = JsonUtil.Json2T(mViewResult.getData().toString(),SignModel.class);
                    // An unsigned day shows the icon. A signed day stores today's date, so later
                    // calls on the same day skip the request. A null model or a failed request
                    // leaves visibility as it was.
                    if(null != signModel && !signModel.isSign() )
                    {
                        if(view != null)
                        {
                            view.setVisibility(View.VISIBLE);
                        }
                    } else if(null != signModel && signModel.isSign())
                    {
                        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SIGN, DateUtil.getyyyyMMdd(System.currentTimeMillis()));
                    }
                }

                @Override
                public void doFial(ViewResult result, String msg)
                {

                }

                @Override
                public void doAfter()
                {

                }

                @Override
                public void doLogin()
                {

                }
            });
            task.request();
        }
    }

    public void registerFinishReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        // Only these three actions pass the filter, and they are exactly the cases onReceive
        // switches on.
        intentFilter.addAction("com.velsato.xgm.CHANGE_LOGIN_LAYOUT");
        intentFilter.addAction("com.velsato.xgm.CHANGE_UNLOGIN_LAYOUT");
        intentFilter.addAction("com.velsato.xgm.WEALTH_REFRESH");

        // Registered on the host activity, so onDestroy unregisters it on the same activity.
        activity.registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Intents reach here only through the filter, so action is always one of the three
            // cases and never null.
            switch (action)
            {

                case "com.velsato.xgm.CHANGE_LOGIN_LAYOUT":
                    // Login shows the profile row and sign-in icon before refreshing. Logout only
                    // blanks the balance and VIP days; its refresh then runs initDatas(null),
                    // which reaches onError and shows the login prompt.
                    layout_unlogin.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                    layout_info_setting.setVisibility(View.VISIBLE);
                    startRefreshing();
                    break;
                case "com.velsato.xgm.CHANGE_UNLOGIN_LAYOUT":
                    text_balance.setText("");
                    text_vip_suplus.setText("");
                    startRefreshing();
                    break;
                case "com.velsato.xgm.WEALTH_REFRESH":
                    startRefreshing();
                    break;
            }
        }
    };

    @Override
    public void isShow()
    {

    }

    @Override
    public void isGone()
    {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        // completeRequest runs right after the request is started, so the spinner closes at once.
        // The profile fields change later, when UserInfoDetailTaskFinish calls initDatas.
        if (null == F.user())
        {
            initDatas(null);
            completeRequest();
        } else
        {
            presenter.startUserInfoDetailTask(F.user());
            completeRequest();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Closes the footer and returns false, reporting that there is nothing more to load.
        completeRequest();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the result code is checked, so request code 1 from layout_info_setting and any
        // other request returning 1 both refresh.
        if(resultCode == RESULT_CODE_CHANGE_USERINFO_SUCCESS)
        {
            startRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        // Pairs with registerFinishReceiver on the same activity. The static changeUser is cleared
        // last, so the next instance starts without the override.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
        changeUser = null;
    }

    @Override
    public void onUserInfoDetailTaskStart()
    {

    }

    @Override
    public void UserInfoDetailTaskFinish(UserModel userInfoDetailModel)
    {
        initDatas(userInfoDetailModel);
    }

    /**
     * urls only grows. The isBannerShowing flag lets it be filled once, from the first non-empty
     * list.
     */
    private List<String> urls = new ArrayList<>();
    private boolean isBannerShowing = false;

    @Override
    public void BannerSuccess(final List<MyselfBannerModel> list)
    {
        // The first non-empty list sets up the banner and sets the flag, and later calls are
        // ignored even if their list differs. An empty list before that hides the banner and
        // leaves the flag false, so a later non-empty list can still show it.
        if (!isBannerShowing)
        {
            if (list.size() > 0)
            {
                banner.setVisibility(View.VISIBLE);
                isBannerShowing = true;
                for (int i = 0; i < list.size(); i++)
                {
                    urls.add(list.get(i).getImgUrl());
                }
                //设置banner样式
                banner.setBannerStyle(1);
                //设置图片加载器
                banner.setImageLoader(new BannerGlideImageLoader());
                banner.setImages(urls);
                banner.isAutoPlay(true);
                // Auto-play advances every 2000 ms.
                banner.setDelayTime(2000);
                banner.start();

                banner.setOnBannerListener(new OnBannerListener()
                {
                    @Override
                    public void OnBannerClick(int position)
                    {
                        // Clicks do nothing without a signed-in user. position indexes the same
                        // captured list that built urls, and only type 1 entries with one of the
                        // two handled jump values open a screen.
                        if(F.user() != null)
                        {
                            MyselfBannerModel myselfBannerModel = list.get(position);
                            JumpEnum jumpEnum = JumpEnum.getType(myselfBannerModel.getJumpIndex());
                            if (myselfBannerModel.getType() == 1)
                            {
                                switch (jumpEnum)
                                {
                                    case COLD_BUG:
                                        activity.startActivity(new Intent(activity, RechargeCoinActivity.class));
                                        break;
                                    case VIP_BUY:
                                        activity.startActivity(new Intent(activity, RechargeVipActivity.class));
                                        break;
                                }
                            }
                        }
                    }
                });
            } else
            {
                banner.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setPresenter(UserInfoDetailContract.Presenter presenter)
    {

    }

    @Override
    public void finishTask()
    {
        activity.dismissProgressDialog();
    }

    @Override
    public void showTips(String msg)
    {
        activity.showShortToast(msg);
    }

    @Override
    public void relogin()
    {

    }



    private void initAdData(){
        // Reads both advert lists from AdvertUtil. Only the list adverts fill the two rows; the
        // banner adverts only help decide, together with them, whether the ad block is shown.
        List<AdvertsModel> adList = AdvertUtil.getInstance().getListAD();
        List<AdvertsModel> bList = AdvertUtil.getInstance().getBannerAD();
        if((adList==null || adList.size()==0) && (bList==null || bList.size()<=0)) {
            Log.d("ADDD","adList==null");
        }else {
            layout_ad.setVisibility(View.VISIBLE);

            if(adList!=null && adList.size()!=0) {
                Log.d("ADDD","adList!=null");
                rl_ad1.setVisibility(View.VISIBLE);

                // showList collects exactly the entries drawn on screen, one or two, and is passed
                // to sendAdExport as the exposure report.
                List<AdvertsModel> showList = new ArrayList<>();
                showList.add(adList.get(0));
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), adList.get(0).getIconUrl(), iv_icon1, R.drawable.ic_gf_default_photo);
                tv_name1.setText(adList.get(0).getAppName());
                // The download count is wrapped in a colored font tag and parsed with
                // Html.fromHtml, so only the number is highlighted.
                tv_desc1.setText(Html.fromHtml("<font color='#01B8FC'>" + adList.get(0).getDownloads() + "</font> 人在玩"));
                if (adList.size() > 1) {
                    rl_ad2.setVisibility(View.VISIBLE);
                    showList.add(adList.get(1));
                    GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), adList.get(1).getIconUrl(), iv_icon2, R.drawable.ic_gf_default_photo);
                    tv_name2.setText(adList.get(1).getAppName());
                    tv_desc2.setText(Html.fromHtml("<font color='#01B8FC'>" + adList.get(1).getDownloads() + "</font> 人在玩"));
                }
                AdvertUtil.getInstance().sendAdExport(getActivity(),showList);// 曝光统计

            }
        }
    }

}
