/*
 * Shows the signed-in user's one-to-one chat conversations in a pull-to-refresh list, under a
 * header with a follow entry and an optional advert row. getConversation is the one reload path.
 * It runs on create, on every resume, on each pull-down and whenever one of two message broadcasts
 * arrives. It fetches the conversations off the main thread, then replaces the adapter's data and
 * ends the refresh animation. Tapping a row marks it read and opens its chat, and a long press
 * asks before deleting the conversation and its local messages.
 */
package com.velsato.cat26.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.MessageRecyclerViewAdapter;
import com.velsato.cat26.advert.AppAdvertActivity;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.dialog.AlertDialog;
import com.velsato.frame.base.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {

    @Bind(R.id.title_name)
    TextView title_name;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    /**
     * Created in initView; it holds the conversations in reverse fetch order, and its positions
     * are the ones the click and long-click callbacks receive.
     */
    MessageRecyclerViewAdapter adapter;

    private RelativeLayout rl_ad;

    /**
     * Read once, when the header is built; null or empty hides the advert row.
     */
    private List<AdvertsModel> msgAd;

    // 跳转到消息界面 启动器
    public static void startActivity(BaseActivity activity) {
        // 需要登录
        if (F.user() == null) {
            // With no signed-in user the login screen opens instead, with request code 0, and the
            // message screen is not opened.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, MessageActivity.class);
            activity.startActivity(intent);
        }
    }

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
        setContentView(R.layout.activity_message);
        // Binding must come before initView, which uses title_name, recyclerview_list and
        // recyclerview_refresh straight away.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        title_name.setText("消息");
        adapter = new MessageRecyclerViewAdapter(recyclerview_list, this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        recyclerview_refresh.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0);

        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);
        adapter.setOnRVItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_list.setLayoutManager(manager);
        recyclerview_list.setAdapter(adapter);
        // getHeadView also assigns headView and rl_ad and decides whether the advert row is
        // visible, so the header's state is fixed once, here.
        recyclerview_refresh.setCustomHeaderView(getHeadView(), true);

        // The receiver is registered here and unregistered in onDestroy, so broadcasts reload the
        // list for the activity's whole lifetime, including while it is stopped.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE");
        filter.addAction("com.velsato.xgm.RECEIVE_MESSAGE");
        registerReceiver(broadcastReceiver, filter);
        // onResume runs right after onCreate and loads again; each load replaces the adapter data
        // as a whole, so whichever finishes last wins.
        getConversation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return from a chat, so a conversation marked read in onRVItemClick comes back
        // with its new unread count.
        getConversation();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE") || action.equals("com.velsato.xgm.RECEIVE_MESSAGE")) {
                getConversation();
            }
        }
    };


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getConversation();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means pulling up never starts a load, so the list changes only through
        // full reloads.
        return false;
    }

    public void completeRefresh() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    public void getConversation() {
        // The count is read on the calling thread, and conversations are then fetched by index 0
        // to count-1 in the background; the list is filled on the main thread.
        long cnt = TIMManager.getInstance().getConversationCount();

        Observable.just(cnt).subscribeOn(Schedulers.io())
                .map(new Func1<Long, List<TIMConversation>>() {

                    @Override
                    public List<TIMConversation> call(Long count) {
                        List<TIMConversation> timConversations = new ArrayList<>();
                        for (long i = 0; i < count; i++) {
                            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                            Log.d("ke", "get conversation. type: " + conversation.getType());
                            // Keeps one-to-one conversations except the one whose peer is "admin";
                            // conversations of other types are dropped. Example: C2C alice, Group
                            // g1 and C2C admin leave a list holding only alice.
                            if ((TIMConversationType.C2C.equals(conversation.getType())) && (!conversation.getPeer().equals("admin")))
                                timConversations.add(conversation);

                        }
                        return timConversations;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TIMConversation>>() {
            @Override
            public void call(List<TIMConversation> timConversations) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reversing puts the highest fetched index first: indices 0, 1, 2 are
                        // shown as 2, 1, 0.
                        if (adapter != null) {
                            Collections.reverse(timConversations);
                            adapter.setDatas(timConversations);
                        }
                        // Unread counts are added up over the kept conversations, and setUnreadNum
                        // receives each running total. Example: counts 2, 0, 3 pass 2, 2, 5.
                        long totalUnreadCount = 0;
                        for (TIMConversation conversation : timConversations) {
                            totalUnreadCount += conversation.getUnreadMessageNum();
                            setUnreadNum(totalUnreadCount);
                        }
                        // Runs even when the list is empty, so a successful fetch always stops a
                        // pull-down animation.
                        completeRefresh();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }


    public void setUnreadNum(long unreadCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);

    }

    private View headView = null;

    private View getHeadView() {
        // With a null parent the true attach flag has no effect and nothing is attached here;
        // setCustomHeaderView adds the view.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_message, null, true);
        ImageView image_user_head = (ImageView) headView.findViewById(R.id.image_user_head);
        TextView text_nick = (TextView) headView.findViewById(R.id.text_nick);
        TextView content = (TextView) headView.findViewById(R.id.text_content);
        image_user_head.setImageResource(R.drawable.icon_follow_msg);
        text_nick.setText("关注");
        content.setVisibility(View.VISIBLE);
        content.setText("你关注用户的所有动态都在这里噢~");
        RelativeLayout rl_attend = (RelativeLayout) headView.findViewById(R.id.rl_attend);
        rl_attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageActivity.this,
                        AttenActivity.class));
            }
        });

        rl_ad = (RelativeLayout) headView.findViewById(R.id.rl_ad);
        setAdHead();
        return headView;
    }

    private void setAdHead() {
        // The click opens AppAdvertActivity without passing any advert, so only whether the list
        // is empty matters here.
        msgAd = AdvertUtil.getInstance().getMessageAD();
        if (msgAd == null || msgAd.size() == 0) {
            rl_ad.setVisibility(View.GONE);
        } else {
            rl_ad.setVisibility(View.VISIBLE);
            rl_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageActivity.this,
                            AppAdvertActivity.class);
                    MessageActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The conversation is marked read before the chat opens. Only the peer id is passed on,
        // and MessageDetailActivity looks the conversation up again by that id.
        TIMConversation conversation = adapter.getItem(position);
        conversation.setReadMessage();
        // 跳转到聊天界面
        startActivity(new Intent(this, MessageDetailActivity.class).putExtra("peer", conversation.getPeer()));
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View itemView, final int position) {
        final TIMConversation conversation = adapter.getItem(position);
        // The dialog names the peer by the nickname shown in the row, not by the conversation's
        // peer id.
        TextView text_nick = (TextView) itemView.findViewById(R.id.text_nick);
        new AlertDialog(this).builder().setMsg("确定删除与" + text_nick.getText().toString() + "的会话吗?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes on the IM side by type and peer, then removes the row at the
                        // position captured when the long press began; the list is not reloaded.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(conversation.getType(), conversation.getPeer());
                        adapter.removeItem(position);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
        // consumed: the tap that ends the long press does not also open the chat
        return true;
    }
}
