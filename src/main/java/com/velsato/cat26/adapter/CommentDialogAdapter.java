/*
 * Binds comment rows for a comment dialog, where a null item at position 0 stands for an input row
 * showing the current user's avatar. Each comment row shows the nick, a certification badge, the
 * avatar and the content, with a reply prefixed by a mention of the user replied to. Content
 * longer than two lines gets an open arrow: fillData hands it the content TextView through its tag
 * together with a fresh MyTurnListener, which animates the text height between two lines and full
 * length while turning the arrow.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.ContentParse;
import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.model.comment.CommentModel;
import com.velsato.cat26.util.SkipUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class CommentDialogAdapter extends BGARecyclerViewAdapter<CommentModel> {

    public CommentDialogAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_comment_dialog_item);
        this.activity = activity;
    }

    private BaseActivity activity;

    /**
     * Line count of collapsed text; content with more lines gets the open arrow, and collapsing
     * animates back to this many lines.
     */
    private int maxLine = 2;
    /**
     * Whether rows show their layout_line divider; setShowLine returns the adapter so calls can be
     * chained.
     */
    private boolean showLine = true;

    public CommentDialogAdapter setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.open);
        helper.setItemChildClickListener(R.id.face);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final CommentModel model) {
        final TextView tv_content = bgaViewHolderHelper.getTextView(R.id.content);
        // Set before the null check so the placeholder branch can hide the divider again.
        bgaViewHolderHelper.getView(R.id.layout_line).setVisibility(showLine?View.VISIBLE:View.GONE);
        if(model==null){
            // Only position 0 becomes the input row; a null model elsewhere leaves the holder as
            // it was. F.user() must be non-null here for the avatar.
            if(position==0){
                bgaViewHolderHelper.getView(R.id.layout_edit).setVisibility(View.VISIBLE);
                bgaViewHolderHelper.getView(R.id.layout_line).setVisibility(View.GONE);
                bgaViewHolderHelper.getView(R.id.layout_main).setVisibility(View.GONE);
                GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), F.user().getFace());
            }
        }else {
            // A holder that showed the placeholder row is reused for comments too.
            bgaViewHolderHelper.getView(R.id.layout_edit).setVisibility(View.GONE);
            bgaViewHolderHelper.getView(R.id.layout_main).setVisibility(View.VISIBLE);
            // The certification badge is set on every bind, so a reused holder doesn't keep it.
            bgaViewHolderHelper.getImageView(R.id.v).setVisibility(model.isHasCertification()?View.VISIBLE:View.GONE);
            if (StringUtil.isNotBlank(model.getNick())) {
                bgaViewHolderHelper.getTextView(R.id.nick).setText(model.getNick());
            } else {
                bgaViewHolderHelper.getTextView(R.id.nick).setText("");
            }
            if (StringUtil.isNotBlank(model.getContent())) {
            String text = "";
            // 类型 2 为回复，内容前加上被回复用户
            if(model.getType() != 2) {
                text += model.getContent();
                } else {
                // E.g. a reply to nick X puts the result of SkipUtil.AtUser for that user's id and
                // "@X" in front of the content.
                text += SkipUtil.AtUser(model.getToUserId(), "@" + model.getToNick()) + model.getContent();
            }
                // The movement method lets any clickable spans in the shown text respond to taps.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is filtered by StringUtil.contentFilter first, then turned into display
            // text by ContentParse.getSimpleText.
            tv_content.setText(ContentParse.getSimpleText(StringUtil.contentFilter(text)));
            } else {
                tv_content.setText("");
            }
            if (StringUtil.isNotBlank(model.getFace())) {
                GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), model.getFace());
            } else {
                // A null url clears the previous row's face.
                GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), null);
            }
            // The new listener below starts as on a fresh row, so an earlier toggle's fixed height
            // and turned arrow are undone: the text takes its own height again.
            tv_content.clearAnimation();
            tv_content.setMinLines(0);
            tv_content.setMaxLines(Integer.MAX_VALUE);
            bgaViewHolderHelper.getView(R.id.open).clearAnimation();
            // getLineCount is only right once the text is laid out, so the arrow's visibility is
            // decided in a posted Runnable; e.g. three lines against maxLine 2 show it, two lines
            // hide it.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    bgaViewHolderHelper.getView(R.id.open).setVisibility(tv_content.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
                }
            });
            // Each bind sets a new listener, so the expand state starts false for whichever
            // comment now fills the row.
            bgaViewHolderHelper.getView(R.id.open).setTag(tv_content);
            bgaViewHolderHelper.getView(R.id.open).setOnClickListener(new MyTurnListener());
        }
    }

    /**
     * Per-row toggle: isExpand flips on each click and chooses between growing to full height and
     * shrinking to maxLine lines.
     */
    private class MyTurnListener implements View.OnClickListener {
        boolean isExpand;

        @Override
        public void onClick(View v) {
            final TextView mTextView = (TextView) v.getTag();
            isExpand = !isExpand;
            // Stopping a running height animation first means getHeight reads where a quick second
            // tap left the text.
            mTextView.clearAnimation();
            final int startHight = mTextView.getHeight();
            final int delta;
            int durationMillis = 200;
            if (isExpand) {
                // The target is line height times line count, so delta is how far the current
                // height is from the full text.
                delta = mTextView.getLineHeight() * mTextView.getLineCount() - startHight;
                // The arrow turns half a turn about its centre, and fillAfter keeps it turned once
                // the 200 ms run ends.
                RotateAnimation animation = new RotateAnimation(0, 180,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(durationMillis);
                animation.setFillAfter(true);
                v.startAnimation(animation);
            } else {
                // E.g. line height 40, maxLine 2 and a 200-pixel text give delta -120, ending at
                // 80 pixels.
                delta = mTextView.getLineHeight() * maxLine - startHight;
                RotateAnimation animation = new RotateAnimation(180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(durationMillis);
                animation.setFillAfter(true);
                v.startAnimation(animation);
            }
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Each frame sets the height to the start plus the finished share of delta;
                    // TextView.setHeight fixes both the minimum and maximum height.
                    mTextView.setHeight((int) (startHight + delta * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            mTextView.startAnimation(animation);
        }
    }

}
