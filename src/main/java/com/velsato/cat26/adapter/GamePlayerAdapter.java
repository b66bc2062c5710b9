/*
 * Binds a RecyclerView of game players. Each row shows the player's face, nick, sex icon, age
 * badge, certification mark and album counts, plus a follow button whose text, icon and colours
 * follow the model's focus flag. Taps on the face and on the follow button arrive as item-child
 * clicks in onItemChildClick. A face tap opens that player's profile. A follow tap sends a follow
 * request, and its callback writes the new focus state back into the model and redraws the list.
 */
package com.velsato.cat26.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.model.game.GamerModel;
import com.velsato.cat26.task.ActionFollowTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.DateUtil;

public class GamePlayerAdapter extends BGARecyclerViewAdapter<GamerModel> implements BGAOnItemChildClickListener {
    private BaseActivity activity;

    public GamePlayerAdapter(RecyclerView recyclerView, BaseActivity context) {
        super(recyclerView, R.layout.adapter_game_player);
        this.activity = context;
        // The adapter listens for its own child clicks, so the atten and face taps registered
        // below reach onItemChildClick with the row's position.
        setOnItemChildClickListener(this);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Only these two children are click targets. Taps elsewhere in the row produce no child
        // click.
        helper.setItemChildClickListener(R.id.atten);
        helper.setItemChildClickListener(R.id.face);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GamerModel model) {
        if (model != null) {
            // A blank face URL skips the load and shows the default photo instead of the previous
            // player's face.
            if (StringUtil.isNotBlank(model.getFace()))
                GlideUtil.getInstance().loadCircleImage(activity, helper.getImageView(R.id.face), model.getFace());
            else
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.face), null, false, R.drawable.bg_default);

            helper.getTextView(R.id.nick).setText(model.getNick());
            // Sex 1 picks the male icon and badge. Every other value falls to the female ones, and
            // the same test picks "他" or "她" on the follow button.
            helper.getImageView(R.id.iv_sex).setImageResource(model.getSex() == 1 ? R.drawable.img_male : R.drawable.img_female);
            TextView age = helper.getTextView(R.id.age);
            helper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE : View.GONE);
            // The age comes from the birth value through DateUtil.birth2Age and gets the suffix
            // "岁", so an age of 25 shows "25岁".
            age.setText(String.valueOf(DateUtil.birth2Age(model.getBirth())) + "岁");
            age.setBackgroundResource(model.getSex() == 1 ? R.drawable.shape_sex_male : R.drawable.shape_sex_female);
            // A player with 3 image albums and 2 video albums shows "专辑 3 · 视频 2".
            helper.getTextView(R.id.tv_albumSize).setText("专辑 " + model.getImgAlbumSize() + " · 视频 " + model.getVideoAlbumSize());
            TextView atten = helper.getTextView(R.id.atten);
            Drawable drawable_focus = activity.getResources().getDrawable(model.isFocus() ? R.drawable.icon_video_dleft_attention : R.drawable.icon_video_dleft_attention_z);
            drawable_focus.setBounds(0, 0, drawable_focus.getMinimumWidth(), drawable_focus.getMinimumHeight());//这一步必须要做,否则不会显示.
            atten.setCompoundDrawables(drawable_focus, null, null, null);
            // Both branches set text, background and text colour, so a reused holder never keeps
            // the other state's look. A followed player shows "已关注" in white; any other shows
            // "关注他" or "关注她" in purple.
            if (model.isFocus()) {
                atten.setText("已关注");
                atten.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_game_atten_n));
                atten.setTextColor(Color.parseColor("#ffffff"));
            } else {
                atten.setText("关注"+(model.getSex() == 1 ? "他" : "她"));
                atten.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_game_atten_p));
                atten.setTextColor(Color.parseColor("#b371eb"));
            }

        }

    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.face:
                OtherUserInfoActivity.startActivity(activity, (int) getItem(position).getUserId());
                break;
            case R.id.atten:
                // Captured as final so the anonymous callback still holds this exact model when
                // the response arrives.
                final GamerModel gamerModel = getItem(position);
                new ActionFollowTask(activity).setCallBack(new ActionFollowTask.CallBack() {
                    @Override
                    public void result(boolean isOk, String msg) {
                        // A failed request only shows its message as a toast, and the model's
                        // focus flag stays as it was.
                        if (!isOk) {
                            activity.showShortToast(msg);
                        }
                    }

                    @Override
                    public void focus(boolean is) {
                        // Updates the tapped player's model, wherever the list has moved it since.
                        gamerModel.setFocus(is);
                        // Every row is redrawn because the callback does not know the model's
                        // current position.
                        notifyDataSetChanged();
                    }
                }).request(gamerModel.getUserId(), gamerModel.isFocus());
                break;
        }
    }


}
