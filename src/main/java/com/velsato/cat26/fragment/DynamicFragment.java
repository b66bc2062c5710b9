package com.velsato.cat26.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.devspark.appmsg.AppMsg;
import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.EditDynamicActivity;
import com.velsato.cat26.activity.MessageDetailActivity;
import com.velsato.cat26.activity.PostVideoActivity;
import com.velsato.cat26.activity.view.DynamicAuthenView;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.cat26.dialog.ActionSheetDialog;
import com.velsato.cat26.dialog.AlertDialog;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.cat26.util.JsonUtil;
import com.velsato.cat26.util.PictureSelectorUtil;
import com.velsato.frame.base.BaseFragment;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.model.chat.ChatDo;
import com.luck.picture.lib.model.PictureConfig;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//动态
public class DynamicFragment extends BaseFragment {
    /**
     * The first tab shows the full list. The second tab is a container whose only child is swapped
     * between the authentication view and the user's own list.
     */
    @Bind(R.id.ll_notice_dynamic_message)
    LinearLayout ll_notice_dynamic_message;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.btn_search)
    View btn_search;
    @Bind(R.id.img_notice_head)
    ImageView img_notice_head;
    /**
     * Pages are paired with tab titles by index, so this order must match navs: index 0 is
     * dynamicView, index 1 is mainLayout.
     */
    List<View> views = new ArrayList<>();
    List<String> stringList;
    private DynamicView dynamicView;
    private DynamicAuthenView dynamicAuthenView;
    private DynamicView myDynamicView;
    private ViewPagerAdapter adapter;
    private LinearLayout mainLayout;
    private String[] navs = {"全部", "我的"};
    /**
     * Set when reLoad is asked for before init has built mainLayout. It is cleared once reLoad
     * runs after the second page settles.
     */
    private boolean tryReload = false;
    /**
     * Updated by onPageSelected and read only when scrolling stops, so it names the page the user
     * landed on.
     */
    private int viewPager_index = 0;

    @OnClick({R.id.btn_search,R.id.ll_notice_dynamic_message})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_search://进入创建界面
                // The create menu. Taking a photo opens PostVideoActivity. Choosing a local file
                // offers an image or video picker, and both pickers report back to
                // onSelectResultCallback.
                new ActionSheetDialog(activity).builder()
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(getActivity(), PostVideoActivity.class);
                                startActivity(intent);
                            }
                        }).addSheetItem("从本地文件中选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        new AlertDialog(activity).builder().setMsg("从本地文件中选择")
                                .setNegativeButton("图片", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PictureSelectorUtil.showPictureSelector(activity, 2, 0, 9, onSelectResultCallback);
                                    }
                                }).setPositiveButton("视频", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PictureSelectorUtil.showVideoSelector(activity, 1, onSelectResultCallback);
                            }
                        })
                                .show();

                    }
                }).show();
                break;
            case R.id.ll_notice_dynamic_message://进入聊天界面
                // goPeer is set only by getLastTimeMsg, which runs when the notice bar is shown.
                // The conversation is marked read before its detail screen opens.
                TIMConversation conversation = TIMManager.getInstance().getConversation(
                        TIMConversationType.C2C, "" + goPeer);
                conversation.setReadMessage();
                startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("peer", "" + goPeer));
                break;
        }
    }

    public DynamicFragment() {
        super(R.layout.fragment_tab_dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
    }

    /**
     * Tabs are built only once and only after a user exists. stringList doubles as the "already
     * built" flag, so repeated onResume calls do nothing more.
     */
    @Override
    public void initData() {
        if (F.user() != null) {
            if (stringList == null) {
                init();
            }
        }
    }

    /**
     * views must be filled before initTabLayout creates the adapter. btn_search starts hidden
     * because the second page first holds the authentication view.
     */
    private void init() {
        stringList = new ArrayList<>();
        for (String nav : navs) {
            stringList.add(nav);
        }
        mainLayout = new LinearLayout(activity);
        dynamicView = new DynamicView(activity, DynamicView.DYNAMIC_LIST, 0, true, 1);
        dynamicAuthenView = new DynamicAuthenView(this);
        mainLayout.addView(dynamicAuthenView);
        btn_search.setVisibility(View.GONE);
        views.add(dynamicView);
        views.add(mainLayout);
        initTabLayout(stringList);
    }


    /**
     * Replaces the authentication view with the user's own list and shows the create button. This
     * needs init to have run and F.user() to be non-null.
     */
    public void changeDynamicView() {
        mainLayout.removeAllViews();
        myDynamicView = new DynamicView(activity, DynamicView.DYNAMIC_USER_LIST, F.user().getUserId(), true, 0);
        mainLayout.addView(myDynamicView);
        btn_search.setVisibility(View.VISIBLE);
    }

    public boolean isTryReload() {
        return tryReload;
    }

    /**
     * Before init, this only records the request. Afterwards it puts the authentication view back,
     * hides create, and empties and refreshes the full list.
     */
    public void reLoad() {
        if (mainLayout == null) {
            tryReload = true;
        } else {
            mainLayout.removeAllViews();
            btn_search.setVisibility(View.GONE);
            if (dynamicAuthenView == null) {
                dynamicAuthenView = new DynamicAuthenView(this);
            } else {
                dynamicAuthenView.onResume();
            }
            mainLayout.addView(dynamicAuthenView);
            dynamicView.mapList.clear();
            dynamicView.clearDatas();
            dynamicView.startRefreshing();
            tryReload = false;
        }
    }

    private void initTabLayout(List<String> titles) {
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The limit equals the tab count, so both pages stay attached and are not rebuilt on
        // swipe.
        viewpager.setOffscreenPageLimit(titles.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager_index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the page that settled is resumed, and a pending reload is applied when the
                // user lands on the second page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (viewPager_index == 0) {
                        if (dynamicView != null)
                            dynamicView.onResume();
                    } else if (viewPager_index == 1) {
                        if (myDynamicView != null)
                            myDynamicView.onResume();
                        if (isTryReload()) {
                            reLoad();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (dynamicView != null) {
            dynamicView.onResume();
        }
        if (dynamicAuthenView != null) {
            // The authentication view is refreshed only when a reload is pending or isSetHas is
            // still false.
            if (isTryReload() || !dynamicAuthenView.isSetHas) {
                dynamicAuthenView.onResume();
            }
        }
    }

    @Override
    public void isShow() {

    }

    @Override
    public void isGone() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Showing the bar also reloads the sender avatar and goPeer from the newest unread chat.
     */
    public void setMessageNoticeVisable(boolean isShow) {
        if (isShow) {
            ll_notice_dynamic_message.setVisibility(View.VISIBLE);
            getLastTimeMsg();
        } else {
            ll_notice_dynamic_message.setVisibility(View.GONE);
        }
    }

    String goPeer;
    TIMMessage timMsg;
    UserModel user;

    // Shows the sender of the newest unread C2C message (excluding admin) in the notice bar
    private void getLastTimeMsg() {
        // Only one-to-one conversations with unread messages count, and the "admin" peer is
        // skipped.
        long cnt = TIMManager.getInstance().getConversationCount();
        List<TIMConversation> timConversations = new ArrayList<>();
        for (long i = 0; i < cnt; ++i) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            Log.d("ke", "get conversation. type: " + conversation.getType());
            if (TIMConversationType.C2C.equals(conversation.getType()) && !conversation.getPeer().equals("admin") && conversation.getUnreadMessageNum() > 0) {
                timConversations.add(conversation);
            }
        }
        // Picks the conversation whose last message is newest. Strict > keeps the earlier index on
        // equal timestamps.
        long lastTime = 0;
        int position = 0;
        for (int j = 0; j < timConversations.size(); j++) {
            List<TIMMessage> timMessages = timConversations.get(j).getLastMsgs(1);
            long msgTime = timMessages.get(timMessages.size() - 1).timestamp();
            if (msgTime > lastTime) {
                lastTime = msgTime;
                position = j;
            }
        }
        TIMConversation lastConversation = timConversations.get(position);
        goPeer = lastConversation.getPeer();
        timMsg = timConversations.get(position).getLastMsgs(1).get(0);
        // user comes from the last custom element in the message. Without one, it keeps whatever
        // value it had before, and with none yet the bar keeps its icon.
        for (int j = 0; j < timMsg.getElementCount(); ++j) {
            TIMElem elem = timMsg.getElement(j);
            if (elem.getType() == TIMElemType.Custom) {

                TIMCustomElem customElem = (TIMCustomElem) elem;
                String data = new String(customElem.getData());
                ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                user = chat.getUser();
            }
        }
        if (user == null) return;
        UserDao.getInstance(getActivity()).saveOrUpdateUser(user);
        // User ids 1 and 2 get the fixed icon instead of a loaded avatar.
        if (user.getUserId() != 1 && user.getUserId() != 2) {
            Glide.with(getActivity())
                    .load(user.getFace())
                    .into(img_notice_head);
        } else {
            img_notice_head.setImageResource(R.drawable.icon_dynamic_message);
        }
    }


    /**
     * The first item's type decides how the whole batch is treated. Type 1 turns every item's
     * compressed path into a material. Type 2 uses only the first item's path.
     */
    PictureConfig.OnSelectResultCallback onSelectResultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            if (resultList != null) {
                if (resultList.get(0).getType() == 1) {
                    List<DynamicMaterial> materials = new ArrayList<>();
                    for (LocalMedia localMedia : resultList) {
                        DynamicMaterial model = new DynamicMaterial();
                        model.setLocaUrl(localMedia.getCompressPath());
                        materials.add(model);
                    }
                    EditDynamicActivity.startActivity(activity, materials, 1);
                } else if (resultList.get(0).getType() == 2) {
                    File file = new File(resultList.get(0).getPath());
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(file.getPath());
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                    // Duration metadata is in milliseconds, so anything over 60000 (60 s) is
                    // rejected with a message and the edit screen is not opened.
                    if (duration != null && Integer.parseInt(duration) > 60000) {
                        AppMsg.makeText(activity, "请选择60秒以内的视频", AppMsg.STYLE_ALERT).show();
                    } else {
                        EditDynamicActivity.startActivity(activity, resultList.get(0).getPath(), 2);
                    }
                }
            }
        }
    };

    /**
     * Only the full list is refreshed, and only after init has created it.
     */
    public void refreshList(){
        if(dynamicView!=null){
            dynamicView.refreshView();
        }
    }
}
