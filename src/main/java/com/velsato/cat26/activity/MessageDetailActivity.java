/*
 * Shows one one-to-one chat, whose peer id arrives as the "peer" intent extra. initData looks up
 * the stored user and the IM conversation, starts a ChatPresenter that pushes new messages into
 * showMessage, and loads the latest page of history. Scrolling to the end of the list fetches the
 * next older page. Tapping an album or dynamic card inside a custom message parses its JSON body
 * and opens the matching album, player or profile screen. The presenter is stopped in onDestroy.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.IM.presenter.ChatPresenter;
import com.velsato.cat26.IM.presenter.ChatView;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.MessageDatailAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.enums.ChatType;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.model.chat.ChatAlbumDo;
import com.velsato.frame.model.chat.ChatDo;
import com.velsato.frame.model.chat.ChatDynamicDo;
import com.velsato.frame.util.JsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class MessageDetailActivity extends BaseActivity implements ChatView, BGAOnItemChildClickListener {
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerView;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private String peer;
    /**
     * Size of each page: the first from getLastMsgs, then older pages when scrolled to the end.
     */
    private int pageSize = 20;
    private TIMConversation conversation;
    private MessageDatailAdapter adapter;
    private UserModel user;
    private ChatPresenter presenter;
    /**
     * Cleared in both onError and onSuccess, so a failed request does not block later scrolls.
     */
    private boolean loadingOlder;

    private String userId;

    /**
     * These hold the card decoded by the latest onItemChildClick and are only read inside that
     * method.
     */
    ChatDo chat;
    ChatAlbumDo albumDo;
    ChatDynamicDo dynamicDo;

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message);
        ButterKnife.bind(this);
        // initView must come first, because initData calls adapter.setDatas and the adapter is
        // created in initView.
        initView();
        initData();

    }

    private void initView() {
        adapter = new MessageDatailAdapter(this, recyclerView);
        adapter.setOnItemChildClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        int left = ScreenUtil.dip2px(this, 17);
        int bottom = ScreenUtil.dip2px(this, 10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(left, bottom));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView) && !loadingOlder) {
                    // Asks for 20 messages continuing from the adapter's last item; an empty
                    // result leaves the list unchanged. One page at a time, so that the same page
                    // is not appended twice.
                    loadingOlder = true;
                    conversation.getMessage(pageSize, adapter.getLastItem(), new TIMValueCallBack<List<TIMMessage>>() {

                        @Override
                        public void onError(int code, String desc) {
                            loadingOlder = false;
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> timMessages) {
                            loadingOlder = false;
                            if (timMessages.size() > 0) {
                                adapter.addMoreDatas(timMessages);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    private void initData() {
        // Long.parseLong throws NumberFormatException both for a missing extra and for a
        // non-numeric one, so this screen needs a numeric peer id.
        peer = getIntent().getStringExtra("peer");
        user = UserDao.getInstance(this).getUser(Long.parseLong(peer));
        // The conversation and the presenter are set up before the user check, so new messages
        // still arrive when no stored user is found. In that case only the title and the history
        // are skipped.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,peer);
        presenter = new ChatPresenter(this,conversation.getPeer(),TIMConversationType.C2C);
        presenter.start();
        if (user == null) {
            Log.e("1111111111111", "chatActivity —— imId or user is null");
            return;
        } else {
            userId = user.getUserId() + "";
            title_name.setText(user.getNick());
            /** 历史消息 */
            List<TIMMessage> timMessages = conversation.getLastMsgs(pageSize);
            // The list keeps the newest messages first. This page seeds it, showMessage puts new
            // messages in at the top, and the scroll listener appends older pages at the end.
            adapter.setDatas(timMessages);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate failed before the presenter was created.
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {

    }

    @Override
    public void showMessage(TIMMessage message) {
        adapter.addFirstItem(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
        // Only the first element of the tapped message is examined, and a message whose first
        // element is not custom opens nothing.
        TIMElem elem = adapter.getItem(position).getElement(0);
        String content;
        if(elem.getType()== TIMElemType.Custom){
            TIMCustomElem customElem = (TIMCustomElem) elem;
             content = YGUtil.getMessageContent(customElem);
            // Cleared before parsing, so a card from an earlier tap cannot be reused when this
            // message's content is blank.
            chat = null;
            if(!StringUtil.isBlank(content)){
                chat = JsonUtil.Json2T(content,ChatDo.class);
            }
        }else {
            return;
        }
        // Blank or unparseable content opens nothing.
        if (chat == null) {
            return;
        }
        // The card type must match the tapped child. Album and image-dynamic cards respond only on
        // layout_album_picture, and video-album and video-dynamic cards only on
        // layout_album_video; any other pairing does nothing.
        ChatType chatType = ChatType.getType(chat.getType());
        switch (childView.getId()) {
            case R.id.layout_album_picture://图集
                if (chatType == ChatType.IMAGE_ALBUM) {
                    // The body is turned back into a JSON string with toString and then parsed a
                    // second time into the type-specific model.
                    albumDo = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                    AlbumImageActivity.startActivity(MessageDetailActivity.this, albumDo.getAlbumId(), albumDo.getIsVr());
                }
                if (chatType == ChatType.IMAGE_DYNAMIC) {//动态
                    dynamicDo = JsonUtil.Json2T(chat.getBody().toString(), ChatDynamicDo.class);
                    // getUserId is cast to int before it is passed on.
                    OtherUserInfoActivity.startActivity(MessageDetailActivity.this, (int) dynamicDo.getUserId(), 1, dynamicDo.getDynamicId());
                }
                break;
            case R.id.layout_album_video://专辑
                if (chatType == ChatType.VIDEO_ALBUM) {
                    albumDo = JsonUtil.Json2T(chat.getBody().toString(), ChatAlbumDo.class);
                    AlbumModel albumModel = new AlbumModel();
                    albumModel.setId(albumDo.getAlbumId());
                    albumModel.setDsc(albumDo.getDsc());
                    albumModel.setUrl(albumDo.getUrl());
                    albumModel.setType(2);
                    albumModel.setTitle(albumModel.getTitle());
                    HPlayerActivity.startActivity(MessageDetailActivity.this, albumModel);
                }
                if (chatType == ChatType.VIDEO_DYNAMIC) {//动态
                    dynamicDo = JsonUtil.Json2T(chat.getBody().toString(), ChatDynamicDo.class);
                    OtherUserInfoActivity.startActivity(MessageDetailActivity.this, (int) dynamicDo.getUserId(), 1, dynamicDo.getDynamicId());
                }
                break;
            default:
                break;
        }
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The end counts as reached when the visible extent plus the scroll offset covers the full
        // range. Example: extent 800 plus offset 1200 against range 2000 gives true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
