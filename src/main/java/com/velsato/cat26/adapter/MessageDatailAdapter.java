/*
 * Binds a RecyclerView of Tencent IM messages that carry custom chat payloads. fillData reads each
 * message's first element. A custom element's content string is parsed as JSON into a ChatDo and
 * stamped with the message time in milliseconds. The chat's type then picks which model the body
 * is parsed into (text, rich text, album or dynamic). That model fills the description and cover
 * and decides which of the picture and video layouts shows. getLastItem and getFristItem give the
 * two ends of the list.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.ContentParse;
import com.velsato.cat26.R;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.enums.ChatType;
import com.velsato.frame.model.chat.ChatAlbumDo;
import com.velsato.frame.model.chat.ChatDo;
import com.velsato.frame.model.chat.ChatDynamicDo;
import com.velsato.frame.model.chat.ChatSuperTextDo;
import com.velsato.frame.model.chat.ChatTextDo;
import com.velsato.frame.util.JsonUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

public class MessageDatailAdapter extends BGARecyclerViewAdapter<TIMMessage> {
    private BaseActivity activity;
    /**
     * The chat parsed for the row being bound. A row whose custom content is blank has none and
     * returns before reading it.
     */
    private ChatDo chat;

    public MessageDatailAdapter(BaseActivity context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_message_detail);
        this.activity = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // The picture and video album layouts are click targets. Their taps go to whatever
        // child-click listener the adapter's owner sets.
        helper.setItemChildClickListener(R.id.layout_album_video);
        helper.setItemChildClickListener(R.id.layout_album_picture);
    }


    @Override
    protected void fillData(final BGAViewHolderHelper helper, int position, TIMMessage model) {
        RelativeLayout layout_album_picture = helper.getView(R.id.layout_album_picture);
        RelativeLayout layout_album_video = helper.getView(R.id.layout_album_video);
        // 获取消息的第一个元素
        final TIMElem elem = model.getElement(0);
        // Only custom elements are bound; other element types leave this method without changing
        // the row.
        if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem custom = (TIMCustomElem) elem;
            String content = YGUtil.getMessageContent(custom);
            if (!StringUtil.isBlank(content)) {
                chat = JsonUtil.Json2T(content, ChatDo.class);
                // The SDK timestamp is in seconds, so it is multiplied by 1000 to get
                // milliseconds, e.g. 1,500,000,000 becomes 1,500,000,000,000. The L suffix keeps
                // the product in long arithmetic.
                chat.setTimestamp(model.timestamp() * 1000L);
            } else {
                // A blank message carries no chat: its row shows its own time and nothing of the
                // message bound before it.
                helper.getTextView(R.id.text_time).setText(DateUtil.getFormatTime(model.timestamp() * 1000L));
                helper.getTextView(R.id.text_dsc).setText("");
                layout_album_picture.setVisibility(View.GONE);
                layout_album_video.setVisibility(View.GONE);
                return;
            }
            // The chat's stored type picks the branch. Types outside the listed cases reach
            // default, which changes nothing beyond the time already set.
            ChatType chatType = ChatType.getType(chat.getType());
            helper.getTextView(R.id.text_time).setText(DateUtil.getFormatTime(chat.getTimestamp()));
            switch (chatType) {
                case TEXT:
                    // Each branch re-parses the body's string form into its own model, so one
                    // ChatDo body field can hold any of the payload shapes.
                    ChatTextDo text = JsonUtil.Json2T(chat.getBody().toString(), ChatTextDo.class);
                    // Every branch sets both album layouts, so a reused holder never keeps the
                    // picture or video layout from a message of another type.
                    helper.getTextView(R.id.text_dsc).setText(text.getText());
                    layout_album_picture.setVisibility(View.GONE);
                    layout_album_video.setVisibility(View.GONE);
                    break;
                case SUPERTEXT:
                    ChatSuperTextDo superTextDo = JsonUtil.Json2T(chat.getBody().toString(), ChatSuperTextDo.class);
                    TextView text_dsc = helper.getTextView(R.id.text_dsc);
                    if (superTextDo != null) {
                        // LinkMovementMethod makes links in the rich text respond to taps. The
                        // text first goes through contentFilter and is then turned into rich text
                        // by ContentParse.
                        text_dsc.setMovementMethod(LinkMovementMethod.getInstance());
                        text_dsc.setText(ContentParse.getRichText(StringUtil.contentFilter(superTextDo.getText()), activity));
                    }
                    layout_album_picture.setVisibility(View.GONE);
                    layout_album_video.setVisibility(View.GONE);
                    break;
                case IMAGE_ALBUM:
                    // A picture album shows its description and a rounded cover in the picture
                    // layout, and the video layout is hidden.
                    ChatAlbumDo picture = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                    helper.getTextView(R.id.text_dsc).setText(picture.getDsc());
                    GlideUtil.getInstance().loadCornerImage(activity, helper.getImageView(R.id.image_album_picture), picture.getUrl());
                    layout_album_picture.setVisibility(View.VISIBLE);
                    layout_album_video.setVisibility(View.GONE);
                    break;
                case VIDEO_ALBUM:
                    // A video album uses the same ChatAlbumDo shape but draws into the video
                    // layout.
                    ChatAlbumDo video = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                    helper.getTextView(R.id.text_dsc).setText(video.getDsc());
                    GlideUtil.getInstance().loadCornerImage(activity, helper.getImageView(R.id.image_album_video), video.getUrl());
                    layout_album_picture.setVisibility(View.GONE);
                    layout_album_video.setVisibility(View.VISIBLE);
                    break;
                case IMAGE_DYNAMIC:
                    Log.d("Dynamic_Click", "chat.getBody().toString()===" + chat.getBody().toString());
                    // An image dynamic shows rich, clickable text and reuses the picture layout
                    // for its cover. The two Log.d calls only print the raw body and the parsed
                    // description.
                    ChatDynamicDo dynamic = JsonUtil.Json2T(chat.getBody().toString(), ChatDynamicDo.class);
                    helper.getTextView(R.id.text_dsc).setMovementMethod(LinkMovementMethod.getInstance());
                    helper.getTextView(R.id.text_dsc).setText(ContentParse.getRichText(StringUtil.contentFilter(dynamic.getDsc()), activity));
                    Log.d("Dynamic_Click", "chatDynamicDo.getDsc()====" + dynamic.getDsc());
                    GlideUtil.getInstance().loadCornerImage(activity, helper.getImageView(R.id.image_album_picture), dynamic.getUrl());
                    layout_album_picture.setVisibility(View.VISIBLE);
                    layout_album_video.setVisibility(View.GONE);
                    break;
                case VIDEO_DYNAMIC:
                    // A video dynamic is parsed as a ChatAlbumDo and, like a video album, shows
                    // its cover in the video layout, but with rich, clickable text.
                    ChatAlbumDo chatAlbumDo = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                    helper.getTextView(R.id.text_dsc).setMovementMethod(LinkMovementMethod.getInstance());
                    helper.getTextView(R.id.text_dsc).setText(ContentParse.getRichText(StringUtil.contentFilter(chatAlbumDo.getDsc()), activity));
                    GlideUtil.getInstance().loadCornerImage(activity, helper.getImageView(R.id.image_album_video), chatAlbumDo.getUrl());
                    layout_album_picture.setVisibility(View.GONE);
                    layout_album_video.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public TIMMessage getLastItem() {
        // Expects a non-empty list; with zero items the index asked for is -1.
        return getItem(getItemCount() - 1);
    }

    public TIMMessage getFristItem() {
        // Expects a non-empty list, since it always asks for index 0.
        return getItem(0);
    }

}
