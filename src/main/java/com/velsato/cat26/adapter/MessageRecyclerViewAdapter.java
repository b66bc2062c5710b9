/*
 * Binds each instant-messaging conversation to a list row that shows an unread badge and a preview
 * of its latest message, with the other party's avatar, nick and time. fillData sets the badge at
 * once and then starts an RxJava chain. The chain fetches the last message off the main thread,
 * turns each custom element's JSON into a ChatDo, and saves the other parties into UserDao. Its
 * subscriber then writes the preview views: the text is chosen by ChatType, and the avatar and
 * nick depend on whether the sender is a system account, the fixed id 100000 or an ordinary user.
 * The holder's stored object ties each result to the conversation that started it.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.ContentParse;
import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.JsonUtil;
import com.velsato.cat26.util.SmileUtils;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideCircleBorderform;
import com.velsato.cat26.util.glide.GlideImageUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.enums.ChatType;
import com.velsato.frame.enums.SystemUid;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.model.chat.ChatAlbumDo;
import com.velsato.frame.model.chat.ChatDo;
import com.velsato.frame.model.chat.ChatSuperTextDo;
import com.velsato.frame.model.chat.ChatTextDo;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageRecyclerViewAdapter extends BGARecyclerViewAdapter<TIMConversation> {
    /**
     * Context used for image loading, smiley rendering and rich-text parsing when the preview is
     * written.
     */
    BaseActivity activity;

    public MessageRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_message_item);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, TIMConversation
            conversation) {

        //未读消息个数
        long unreadCount = conversation.getUnreadMessageNum();
        // Badge rule: a count of 0 hides the badge, 1 to 99 shows the number, and more than 99
        // shows the message_max_num string. For example, 7 shows "7" and 120 shows the capped
        // text.
        TextView text_unread_num = bgaViewHolderHelper.getTextView(R.id.text_unread_num);
        if (unreadCount > 0) {
            text_unread_num.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                text_unread_num.setText(R.string.message_max_num);
            } else {
                text_unread_num.setText(String.valueOf(unreadCount));
            }
        } else {
            text_unread_num.setVisibility(View.GONE);
        }

        // The preview is filled asynchronously: the fetch and parsing run on the io thread, and the
        // holder's views are written in onNext on the main thread, after fillData has already
        // returned, and only while the holder is still bound to this conversation.
        bgaViewHolderHelper.setObj(conversation);
        // getLastMsgs(1) asks for at most one message. If nothing comes back, the ChatDo list is
        // empty and onNext writes no preview views, so a recycled holder keeps whatever preview it
        // last showed.
        Observable.just(conversation).subscribeOn(Schedulers.io())
                .map(new
                                                                                           Func1<TIMConversation, List<TIMMessage>>() {
                                                                                               @Override
                                                                                               public List<TIMMessage> call(TIMConversation timConversation) {
                                                                                                   return timConversation.getLastMsgs(1);
                                                                                               }
                                                                                           }).map(new Func1<List<TIMMessage>, List<ChatDo>>() {

            @Override
            public List<ChatDo> call(List<TIMMessage> timMessages) {
                // Only Custom elements are parsed, and every other element type adds nothing.
                // Elements with a blank payload, or with JSON that Json2T maps to null, are
                // skipped.
                List<ChatDo> chatDos = new ArrayList<>();
                for (TIMMessage msg : timMessages) {
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        if (elem.getType() == TIMElemType.Custom) {
                            TIMCustomElem customElem = (TIMCustomElem) elem;
                            String data = YGUtil.getMessageContent(customElem);
                            if (!StringUtil.isBlank(data)) {
                                ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                if (chat != null) {
                                    // Each party whose id differs from F.user()'s is saved or
                                    // updated in UserDao. This database write runs here on the io
                                    // thread, not on the main thread.
                                    if (chat.getUser() != null && chat.getUser().getUserId() != F
                                            .user().getUserId()) {
                                        UserDao.getInstance(BaseApplication.getInstance())
                                                .saveOrUpdateUser(chat.getUser());
                                    }
                                    if (chat.getToUser() != null && chat.getToUser().getUserId()
                                            != F.user().getUserId()) {
                                        UserDao.getInstance(BaseApplication.getInstance())
                                                .saveOrUpdateUser(chat.getToUser());
                                    }
                                    // The SDK timestamp is scaled by 1000 before it is stored, so
                                    // 42 becomes 42000. This stored value is what
                                    // DateUtil.getFormatTime formats later for text_time.
                                    chat.setTimestamp(msg.timestamp() * 1000);
                                    chatDos.add(chat);
                                }
                            }
                        }
                    }
                }
                return chatDos;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ChatDo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures in the fetch or parse steps are only printed, and the row keeps its
                // previous preview.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<ChatDo> chatDos) {
                // The helper's object is replaced by setObj on every bind, so this reference check
                // drops a result that arrives after the holder was reused for another
                // conversation.
                if (bgaViewHolderHelper.getObj() != conversation) {
                    return;
                }
                // Every ChatDo writes to the same views, so when one message carries several
                // custom elements, the last one decides the preview shown.
                ChatType chatType;
                TextView text_content = bgaViewHolderHelper.getTextView(R.id.text_content);
                ImageView image_user_head = bgaViewHolderHelper.getImageView(R.id.image_user_head);
                for (ChatDo chat : chatDos) {
                    // A type code that ChatType cannot map gives null and the fixed update prompt.
                    // Images show a tag, text is rendered with smileys, super text and dynamics go
                    // through contentFilter and ContentParse, and albums show their description.
                    chatType = ChatType.getType(chat.getType());
                    if (chatType == null) {
                        text_content.setText("请更新到最新版本");
                    } else {
                        switch (chatType) {
                            case IMAGE:
                                text_content.setText("[图片]");
                                break;
                            case TEXT:
                                // The body is turned back into a string with toString and parsed
                                // into the type-specific model. If parsing yields null,
                                // text_content keeps its previous text.
                                ChatTextDo text = JsonUtil.Json2T(chat.getBody().toString(),
                                        ChatTextDo.class);
                                if (text != null) {
                                    text_content.setText(SmileUtils.getSmiledText(activity, text.getText()));
                                }
                                break;
                            case SUPERTEXT:
                                ChatSuperTextDo superText = JsonUtil.Json2T(chat.getBody().toString(),
                                        ChatSuperTextDo.class);
                                if (superText != null) {
                                    text_content.setText(ContentParse.getSimpleText(StringUtil
                                            .contentFilter(superText.getText())));
                                }
                                break;
                            case IMAGE_ALBUM:
                                ChatAlbumDo imageAlbum = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                                text_content.setText(imageAlbum.getDsc());
                                break;
                            case VIDEO_ALBUM:
                                ChatAlbumDo videoAlbum = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                                text_content.setText(videoAlbum.getDsc());
                                break;
                            case IMAGE_DYNAMIC:
                                ChatAlbumDo imageDynamic = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                                text_content.setText(ContentParse.getRichText(StringUtil
                                        .contentFilter(imageDynamic.getDsc()), activity));
                                break;
                            case VIDEO_DYNAMIC:
                                ChatAlbumDo videoDynamic = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                                text_content.setText(ContentParse.getRichText(StringUtil
                                        .contentFilter(videoDynamic.getDsc()), activity));
                                break;
                            default:
                                text_content.setText("[请更新到最新版本]");
                                break;
                        }
                    }
                    // A chat without a sender changes only the text preview, not the avatar, nick
                    // or time.
                    UserModel user = chat.getUser();
                    if (user == null) {
                        continue;
                    }
                    // System accounts get a fixed icon and skip the per-user path below through
                    // continue. SYSTEM shows the sender's nick, the system tag and the time.
                    // DYNAMIC shows a fixed nick, hides the tag and shows the time. An id that
                    // SystemUid does not map sets nothing.
                    if (F.isSystemUid(user.getUserId())) {
                        SystemUid uid = SystemUid.getSystem(user.getUserId());
                        if (uid != null) {
                            switch (uid) {
                                case SYSTEM:
                                    user = chat.getUser();
                                    GlideImageUtil.setPhotoResourceId(activity,
                                            new GlideCircleBorderform(activity),
                                            R.drawable.icon_dynamic_message,
                                            image_user_head);
                                    bgaViewHolderHelper.setText(R.id.text_nick, user.getNick());
                                    bgaViewHolderHelper.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                    bgaViewHolderHelper.setVisibility(R.id.text_system, View.VISIBLE);
                                    bgaViewHolderHelper.setText(R.id.text_time, DateUtil.getFormatTime(chat.getTimestamp()));
                                    break;
                                case DYNAMIC:
                                    GlideImageUtil.setPhotoResourceId(activity,
                                            new GlideCircleBorderform(activity),
                                            R.drawable.icon_dynamic_message,
                                            image_user_head);
                                    bgaViewHolderHelper.setText(R.id.text_nick, "动态通知");
                                    bgaViewHolderHelper.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                    bgaViewHolderHelper.setVisibility(R.id.text_system, View.GONE);
                                    bgaViewHolderHelper.setText(R.id.text_time, DateUtil.getFormatTime(chat.getTimestamp()));
                                    break;
                            }
                        }
                        continue;
                    }
                    // Id 100000 is treated like a missing sender: after the text preview, nothing
                    // else in the row is changed.
                    if (user.getUserId() == 100000) {
                        continue;
                    }
                    // For a chat with a receiver, the row shows whichever party is not the
                    // logged-in user. If user 7 is logged in, a chat from 7 to 9 shows 9, and a
                    // chat from 9 to 7 also shows 9. Without a receiver, the sender stays.
                    if (chat.getToUser() != null) {//私聊
                        if (chat.getUser().getUserId() == F.user().getUserId()) {
                            user = chat.getToUser();
                        } else {
                            user = chat.getUser();
                        }
                    }
                    if (user == null) break;
                    // Ordinary users get their face URL, with YGUtil.getDefaultHead(sex) passed as
                    // the fallback image. The nick color, tag visibility and time are then reset,
                    // because the holder may have shown a system row before.
                    GlideImageUtil.setPhotoFast(activity,
                            new GlideCircleBorderform(activity),
                            user.getFace(),
                            image_user_head, YGUtil.getDefaultHead(user.getSex()));

                    bgaViewHolderHelper.setText(R.id.text_nick, user.getNick());
                    bgaViewHolderHelper.setTextColorRes(R.id.text_nick, R.color.text_default_d);
                    bgaViewHolderHelper.setVisibility(R.id.text_system, View.GONE);
                    bgaViewHolderHelper.setText(R.id.text_time, DateUtil.getFormatTime(chat.getTimestamp()));
                }
            }
        });
    }
}
