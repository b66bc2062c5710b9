/*
 * Binds AlbumModel items into adapter_portrait_item rows for a TabMallFragment and handles taps on
 * the more button, the photo and the avatar. Binding draws a round avatar with a white border and
 * a photo with rounded corners. When showLookSize(true) has been called, it also shows a view
 * count, formatted by getLookContent. A photo tap starts the album viewer from the fragment, so
 * the fragment gets the result with the row position. The more button opens MainSetDialog or the
 * login screen, and the dialog callbacks update the item and refresh its row.
 */
package com.velsato.cat26.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.dialog.MainSetDialog;
import com.velsato.cat26.fragment.TabMallFragment;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.task.AlbumDownloadImgTask;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.widget.CircleProgressBar;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.StringUtil;

import java.text.DecimalFormat;

public class PortraitAdapter extends BGARecyclerViewAdapter<AlbumModel> implements BGAOnItemChildClickListener {


    private BaseActivity activity;
    /**
     * Starts the album viewer with request code 1, so the viewer's result goes to this fragment.
     */
    TabMallFragment fragment;

    public PortraitAdapter(RecyclerView recyclerView, BaseActivity activity, TabMallFragment fragment) {
        super(recyclerView, R.layout.adapter_portrait_item);
        this.activity = activity;
        this.fragment = fragment;
        // The adapter is its own child-click listener for the views registered in
        // setItemChildListener.
        setOnItemChildClickListener(this);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.more);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.iv_head);
        // the "more" button carries the progress views used by the download callback
        helper.setTag(R.id.more, R.id.image_tag, helper.getView(R.id.circleProgressBar));
        helper.setTag(R.id.more, R.id.text_tag, helper.getView(R.id.tv_progress));
    }

    /**
     * Off by default; fillData reads it on each bind, so set it before rows bind or refresh them
     * afterwards.
     */
    private boolean show = false;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public PortraitAdapter showLookSize(boolean show) {
        this.show = show;
        return this;
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, AlbumModel model) {
        if (model != null) {
            bgaViewHolderHelper.getTextView(R.id.name).setText(model.getNick());
            bgaViewHolderHelper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE : View.GONE);
            // 2 is the border width passed to GlideUtil, and the white colour resource is the
            // border colour.
            GlideUtil.getInstance().loadCircleBorderImage(activity, bgaViewHolderHelper.getImageView(R.id.iv_head), model.getFace(), 2, ContextCompat.getColor(activity, R.color.white));
            // The photo comes from the item's single url, with a corner value of 10.
            GlideUtil.getInstance().loadCornerImage(activity, bgaViewHolderHelper.getImageView(R.id.photo), model.getUrl(), 10);

            // When show is false, tv_look is not touched, so it keeps the visibility the layout
            // gives it or the one an earlier bind with show on left.
            if (show) {
                TextView tv_look = bgaViewHolderHelper.getTextView(R.id.tv_look);
                tv_look.setText(getLookContent(model.getBrowseCount()));
                tv_look.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onItemChildClick(final ViewGroup parent, final View itemView, final int position) {
        switch (itemView.getId()) {
            case R.id.more:
                if (F.user() != null && F.user().isMe()) {
                    // The item is already an AlbumModel, so it goes to the dialog without
                    // conversion.
                    MainSetDialog dialog = new MainSetDialog(activity, getItem(position));
                    dialog.showDownLoadView(true)
                            .loginCallBack(new MainSetDialog.DownLoadCallBack() {
                                @Override
                                public void downLoad() {
                                    // The item is read when the download is chosen, not when the
                                    // dialog opened, and its id is the key of the request.
                                    AlbumModel albumModel = getItem(position);
                                    CircleProgressBar circleProgressBar = (CircleProgressBar) itemView.getTag(R.id.image_tag);
                                    TextView tv_progress = (TextView) itemView.getTag(R.id.text_tag);
                                    new AlbumDownloadImgTask(activity, circleProgressBar, tv_progress).setId(albumModel).request(getItem(position).getId());
                                }
                            })
                            .setClickBack(new MainSetDialog.ClickBack() {
                                @Override
                                public void collect(boolean iscollect) {
                                    // Each ClickBack method updates the model in place and then
                                    // redraws only this row.
                                    getItem(position).setCollect(iscollect);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void buy() {
                                    getItem(position).setBuy(true);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void attend(boolean is) {
                                    getItem(position).setFocus(is);
                                    notifyItemChanged(position);
                                }
                            })
                            .showDialog();
                } else {
                    // Request code 0 on the activity, so the login result does not go to the
                    // fragment.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            case R.id.photo:
                // An album id of zero or below shows a toast saying the album ID is invalid, and
                // nothing is started.
                if (getItem(position).getId() <= 0) {
                    activity.showShortToast("专辑ID无效");
                    return;
                }
                Intent intent = new Intent(activity, AlbumImageActivity.class);
                // KD carries the album id, isVr the VR flag and clickPosition the tapped row's
                // index.
                intent.putExtra("KD", getItem(position).getId());
                intent.putExtra("isVr", getItem(position).getIsVr());
                intent.putExtra("clickPosition", position);
                // Fragment.startActivityForResult is used, so the fragment's onActivityResult gets
                // request code 1.
                fragment.startActivityForResult(intent, 1);
                break;
            case R.id.iv_head:
                // Passes the fragment and the row position along with the user id.
                OtherUserInfoActivity.startActivity(activity, fragment, getItem(position).getUserId(), position);
                break;
        }
    }


    /**
     * Counts below 10000 are shown as they are, so 9999 gives "9999人查看". From 10000 up the count
     * is shown in thousands with one decimal, then "K人查看" is appended.
     */
    private String getLookContent(int count) {
        String lookContent;
        if (count < 10000) {
            lookContent = count + "人查看";
        } else {
            // The ".0" pattern keeps one decimal place, so 12345 / 1000.00 = 12.345 becomes "12.3"
            // before StringUtil.subZeroAndDot and the "K" suffix.
            DecimalFormat df = new DecimalFormat(".0");
            String k = df.format(count / 1000.00);
            lookContent = StringUtil.subZeroAndDot(k) + "K人查看";
        }
        return lookContent;
    }


}
