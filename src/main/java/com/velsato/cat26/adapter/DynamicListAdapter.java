/*
 * Binds each feed post into a RecyclerView row: the author's face, nickname, sex icon and
 * sex-colored age, certification badge, time, like and comment counts, description and a
 * paid-unlock summary. The post's media go to a FeedGridView. A tap there opens the photo browser,
 * or, for a blurred resource on an unbought post, leads through the unlock dialog, a balance check
 * and a DynamicBuyTask. Adverts given through setAD are drawn in each row's own ad block, but only
 * at fixed positions. The activity passed to the constructor is used for every dialog, image load
 * and toast, and an optional DynamicView is refreshed after a successful purchase.
 */
package com.velsato.cat26.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.DynamicPhotoBrowseActivity;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.advert.DownloadService;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.JumpWebUtil;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.dynamic.DynamicModel;
import com.velsato.cat26.task.DynamicBuyTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.glide.GlideImageUtil;
import com.velsato.cat26.util.glide.GlideRoundTransform;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.view.feed.FeedGridView;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListAdapter extends BGARecyclerViewAdapter<DynamicModel> {
    private BaseActivity activity;

    /**
     * Optional. When set, it is resumed after a successful purchase. Left null, the purchase still
     * completes and only that refresh is skipped.
     */
    private DynamicView dynamicView;

    public DynamicListAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_dynamic_list_item);
        this.activity = activity;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public DynamicListAdapter setDynamicView(DynamicView dynamicView) {
        this.dynamicView = dynamicView;
        return this;
    }

    /**
     * Advert list that fillData reads by index. Null or empty hides the ad block in every row.
     */
    List<AdvertsModel> ads;

    /**
     * Keeps the given list as it is and rebinds all rows, because ad slots are decided at bind
     * time in fillData, not when the list changes.
     */
    public void setAD(List<AdvertsModel> userAds) {
        ads = userAds;
        notifyDataSetChanged();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_thumb);
        helper.setItemChildClickListener(R.id.tv_reward);
        helper.setItemChildClickListener(R.id.tv_comment);
        helper.setItemChildClickListener(R.id.face);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, final DynamicModel model) {
        // A null model leaves the row as it was last bound.
        if (model != null) {
            // The face is loaded only when a non-blank URL is present.
            if (StringUtil.isNotBlank(model.getFace())) {
                GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), model.getFace());
            }

            bgaViewHolderHelper.getTextView(R.id.nick).setText(model.getNick());
            // Sex 1 picks the male icon and color. Any other value, including 0, falls to the
            // female icon and color.
            bgaViewHolderHelper.getImageView(R.id.iv_sex).setImageResource(model.getSex() == 1 ? R.drawable.img_male : R.drawable.img_female);

            TextView age = bgaViewHolderHelper.getTextView(R.id.age);
            // Age is derived from the birth value by DateUtil.birth2Age on every bind rather than
            // stored on the model.
            age.setText(String.valueOf(DateUtil.birth2Age(model.getBirth())));
            age.setTextColor(ContextCompat.getColor(activity, model.getSex() == 1 ? R.color.sex_male : R.color.sex_female));

            bgaViewHolderHelper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE : View.GONE);

            bgaViewHolderHelper.getTextView(R.id.tv_time).setText(DateUtil.formatMMddHHmm(model.getUpdateTime()));

            bgaViewHolderHelper.getTextView(R.id.tv_comment).setText(String.valueOf(model.getCommentCount()));
            TextView tv_thumb = bgaViewHolderHelper.getTextView(R.id.tv_thumb);
            // Filled or empty like icon, chosen by isThumb. Bounds must be set by hand, because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
            // drawable with empty bounds.
            Drawable drawable_thumb= activity.getResources().getDrawable(model.isThumb() ? R.drawable.icon_dianzan_p : R.drawable.icon_dianzan);
            drawable_thumb.setBounds(0, 0, drawable_thumb.getMinimumWidth(), drawable_thumb.getMinimumHeight());
            tv_thumb.setCompoundDrawables(drawable_thumb, null,null, null);
            tv_thumb.setText(String.valueOf(model.getThumbCount()));
            // Both tags are rewritten on every bind, so a recycled view carries this row's like
            // state and a cleared request flag instead of the previous row's.
            tv_thumb.setTag(model.isThumb());
            tv_thumb.setTag(R.id.isRequest,false);

            bgaViewHolderHelper.getTextView(R.id.tv_browseCount).setText("已被" + model.getBrowseCount() + "人浏览");

            bgaViewHolderHelper.getTextView(R.id.tv_desc).setText("" + model.getDesc());

            // Gold of zero or less marks a free post, and the reward button is made INVISIBLE, so
            // it keeps its space in the layout. Otherwise the button shows the price, and its
            // background switches to the disabled style once the post is bought.
            if (model.getGold() <= 0) {
                bgaViewHolderHelper.getTextView(R.id.tv_buy_content).setText("无需解锁，该动态免费");
                bgaViewHolderHelper.getTextView(R.id.tv_reward).setVisibility(View.INVISIBLE);
            } else {
                bgaViewHolderHelper.getTextView(R.id.tv_buy_content).setText("已有" + model.getBuyCount() + "人解锁，购买总金额" + model.getBuyTotalGold() + "猫币");
                bgaViewHolderHelper.getTextView(R.id.tv_reward).setText(model.getGold() + "猫币打赏");
                bgaViewHolderHelper.getTextView(R.id.tv_reward).setVisibility(View.VISIBLE);
                bgaViewHolderHelper.setBackgroundRes(R.id.tv_reward,model.isBuy() ? R.drawable.btn_default_unable : R.drawable.btn_reward_n);
            }

            FeedGridView feedGridView = bgaViewHolderHelper.getView(R.id.feedGridView);
            // The grid shows only for a non-null, non-empty resource list. The listener is
            // recreated on each bind so that it captures this row's model.
            if (model.getDynamicResources() != null && model.getDynamicResources().size() > 0) {
                // Passes the resources, the bought flag, the post type and a 30dp value converted
                // to pixels.
                feedGridView.setPhotoAdapter(
                        model.getDynamicResources(),
                        model.isBuy(),
                        model.getType(),
                        ScreenUtil.dip2px(mContext, 30),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int grid_position, long id) {
                                // Tapping a blurred resource of an unbought post starts the unlock
                                // flow. Any other tap, including a blurred item after purchase,
                                // opens the photo browser at the tapped index.
                                if (!model.isBuy() && model.getDynamicResources().get(grid_position).isFuzzy()) {
                                    // Reports a pay point for this dynamic before the dialog
                                    // shows, whether or not the user goes on to buy.
                                    PayPointUtil.getInstance().request(model.getId(), (byte) 4);
                                    new VipDialog(activity, "这个动态包含付费内容\n解锁需要" + model.getGold() + "猫币", "我要解锁", model.getGold(), new VipDialog.OkCallBack() {
                                        @Override
                                        public void ok() {
                                            // Compares the price with the current user's gold from
                                            // F.user(). For example, a price of 50 with 30 gold
                                            // opens the recharge dialog, while 50 gold lets the
                                            // purchase go ahead.
                                            if (model.getGold() > F.user().getGold()) {
                                                new RechargeDialog(activity).setTitle("猫币不足", "我要充值").showDialog();
                                            } else {
                                                new DynamicBuyTask(activity).setCallBack(new DynamicBuyTask.CallBack() {
                                                    @Override
                                                    public void result(boolean isOk, String msg) {
                                                        // The loading dialog is dismissed on both outcomes,
                                                        // before the toast.
                                                        activity.dismissLoadingDialog();
                                                        if (isOk) {
                                                            // Records the unlock as a one-entry map from dynamic
                                                            // id to user id in DynamicView.mapList, which is
                                                            // static and shared beyond this adapter.
                                                            Map<Integer, Integer> map = new HashMap<>();
                                                            map.put(model.getId(), (int) F.user().getUserId());
                                                            DynamicView.mapList.add(map);
                                                            if(dynamicView !=null){
                                                                dynamicView.onResume();
                                                            }
                                                            activity.showShortToast("购买成功");
                                                        } else {
                                                            activity.showShortToast(msg);
                                                        }
                                                    }
                                                }).request(model.getId());
                                            }
                                        }
                                    }).showDialog();
                                } else {
                                    DynamicPhotoBrowseActivity.startActivity(activity, model, grid_position);
                                }
                            }
                        });

                feedGridView.setVisibility(View.VISIBLE);
            } else {
                feedGridView.setVisibility(View.GONE);
            }

            feedGridView.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout ll_ad = bgaViewHolderHelper.getView(R.id.ll_ad);
            TextView ad_tv_name = bgaViewHolderHelper.getTextView(R.id.ad_tv_name);
            TextView tv_btn = bgaViewHolderHelper.getTextView(R.id.tv_btn);
            TextView tv_desc_ad = bgaViewHolderHelper.getTextView(R.id.tv_desc_ad);
            TextView tv_count_ad = bgaViewHolderHelper.getTextView(R.id.tv_count_ad);
            ImageView iv_icon = bgaViewHolderHelper.getImageView(R.id.iv_icon);
            ImageView iv_desc = bgaViewHolderHelper.getImageView(R.id.iv_desc);
            // Adverts are shown only at list positions 1 and 10
            if ((position == 1 || position == 10) && ads != null && ads.size() != 0) {
                ll_ad.setVisibility(View.VISIBLE);
                // Integer division maps position 1 to ad 0 and position 10 to ad 1, so the second
                // slot needs at least two ads. With only one ad, row 10 hides the block.
                int index = position / 10;
                if (ads.size() > index) {
                    final AdvertsModel advertDo = ads.get(index);
                    ad_tv_name.setText(advertDo.getAppName());
                    // Tag 2 marks a web advert that opens in a web view. Any other tag is treated
                    // as an app to download, and the same flag picks the button label.
                    final boolean isWeb;
                    if (advertDo.getTag() == 2) {
                        isWeb = true;
                    } else {
                        isWeb = false;
                    }
                    tv_btn.setText(isWeb ? "打开" : "安装");
                    tv_desc_ad.setText(advertDo.getDesc());
                    // The whole block and the button run the same action.
                    ll_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isWeb) {
                                JumpWebUtil.goWebView(activity, advertDo.getLinkUrl());
                            } else {
                                DownloadService.downNewFile(advertDo, activity);
                            }
                        }
                    });
                    tv_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isWeb) {
                                JumpWebUtil.goWebView(activity, advertDo.getLinkUrl());
                            } else {
                                DownloadService.downNewFile(advertDo, activity);
                            }
                        }
                    });
                    // The download count is rendered as HTML so that only the number takes the
                    // blue color.
                    tv_count_ad.setText(Html.fromHtml("<font color='#01B8FC'>" + advertDo.getDownloads() + "</font> 人在玩"));
                    GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), advertDo.getIconUrl(), iv_icon, R.drawable.photo_default);
                    GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), advertDo.getImageUrl(), iv_desc, R.drawable.photo_default);
                } else {
                    // The block is hidden explicitly on each non-ad path, because a recycled row
                    // may carry a visible ad block from an earlier position.
                    ll_ad.setVisibility(View.GONE);
                }
            } else {
                ll_ad.setVisibility(View.GONE);
            }
        }
    }
}
