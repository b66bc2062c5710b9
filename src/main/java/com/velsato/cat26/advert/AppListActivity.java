/*
 * Shows a scrolling list of adverts; each row has a name, description, download count and icon,
 * and optionally a big image. onCreate calls adverts() and showImage() once each, so subclasses
 * decide what is shown and must have it ready by then. A tap on the row or on its button goes
 * through open(), which sends tag-2 adverts to the in-app web page and every other advert to
 * DownloadService. Once the data is set, the whole list is passed to AdvertUtil as exposed.
 */
package com.velsato.cat26.advert;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.advert.utils.JumpWebUtil;
import com.velsato.cat26.util.glide.GlideImageUtil;
import com.velsato.cat26.util.glide.GlideRoundTransform;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

/**
 * The list adverts ("精品推荐"): one row per app; a tap opens a web advert (tag 2) or downloads
 * the app. The rows shown are reported as exposed.
 */
public class AppListActivity extends BaseActivity {

    /**
     * Set in onCreate and read by both click listeners to map a tapped position back to its
     * advert; protected so subclasses can reach it.
     */
    protected BGARecyclerViewAdapter<AdvertsModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerview_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Read once before the adapter is built, so every row of this page uses the same image
        // setting.
        final boolean big = showImage();
        adapter = new BGARecyclerViewAdapter<AdvertsModel>(list, R.layout.adapter_app_advert_item) {
            @Override
            protected void setItemChildListener(BGAViewHolderHelper helper) {
                // Registers the button as a child click target; without this the child-click
                // listener below never fires for it.
                helper.setItemChildClickListener(R.id.tv_btn);
            }

            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, AdvertsModel ad) {
                helper.getTextView(R.id.tv_name).setText(ad.getAppName());
                helper.getTextView(R.id.tv_desc).setText(ad.getDesc());
                // The download count sits inside a blue font span: a count of "1200" shows 1200 in
                // blue, followed by 人在玩.
                helper.getTextView(R.id.tv_count).setText(Html.fromHtml("<font color='#01B8FC'>" + ad.getDownloads() + "</font> 人在玩"));
                helper.getTextView(R.id.tv_btn).setText(isWeb(ad) ? "打开" : "安装");
                GlideImageUtil.setPhotoFast(AppListActivity.this, GlideRoundTransform.getInstance(AppListActivity.this), ad.getIconUrl(), helper.getImageView(R.id.iv_icon), R.drawable.ic_gf_default_photo);
                // Visibility is set on every bind because recycled rows keep whatever state their
                // last advert left.
                helper.setVisibility(R.id.iv_image, big ? View.VISIBLE : View.GONE);
                // The big image is loaded only when rows show it, and with no transform, unlike
                // the rounded icon.
                if (big)
                    GlideImageUtil.setPhotoFast(AppListActivity.this, null, ad.getImageUrl(), helper.getImageView(R.id.iv_image), R.drawable.ic_gf_default_photo);
            }
        };
        // The row and its button both lead to the same open(), so either tap acts alike.
        adapter.setOnRVItemClickListener(new cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(android.view.ViewGroup parent, View itemView, int position) {
                open(adapter.getItem(position));
            }
        });
        adapter.setOnItemChildClickListener(new cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(android.view.ViewGroup parent, View childView, int position) {
                open(adapter.getItem(position));
            }
        });
        list.setAdapter(adapter);
        List<AdvertsModel> ads = adverts();
        // Null and empty lists are treated alike: the empty-state text shows, and no data is set
        // and no exposure is sent.
        boolean none = ads == null || ads.isEmpty();
        findViewById(R.id.text_none).setVisibility(none ? View.VISIBLE : View.GONE);
        if (!none) {
            adapter.setDatas(ads);
            // The full list is reported as soon as it is set, whether or not each row has scrolled
            // into view.
            AdvertUtil.getInstance().sendAdExport(this, ads);
        }
    }

    /** The adverts this page shows. */
    protected List<AdvertsModel> adverts() {
        return AdvertUtil.getInstance().getListAD();
    }

    /** Whether rows show the advert's big image. */
    protected boolean showImage() {
        return false;
    }

    static boolean isWeb(AdvertsModel ad) {
        // Any tag other than 2, including the default 0, counts as a downloadable app.
        return ad.getTag() == 2;
    }

    /**
     * A web advert with a blank link ends in a toast inside goWebView; every other advert starts a
     * background download.
     */
    private void open(AdvertsModel ad) {
        if (isWeb(ad)) JumpWebUtil.goWebView(this, ad.getLinkUrl());
        else DownloadService.downNewFile(ad, this);
    }
}
