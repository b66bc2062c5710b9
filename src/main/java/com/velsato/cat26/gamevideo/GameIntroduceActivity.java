/*
 * Shows a game's introduction screen: a collapsing header with title, cover image, description and
 * counts, a short player list that can be expanded, and a paged comment list with pull-to-refresh
 * and load-more. onCreate binds the views, fills the header from the intent's GameListModel and
 * asks GameIntroduceTask for the game by id. It then sets up the player and comment lists.
 * initDesc is public and replaces the shared gameDescModel, and only a model with a nonzero id
 * reveals the start layout and loads comments. Comment paging, replies and the start button all
 * read the id from gameDescModel, so they depend on initDesc having stored a model with that id.
 */
package com.velsato.cat26.gamevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.adapter.CommentDialogAdapter;
import com.velsato.cat26.adapter.GamePlayerAdapter;
import com.velsato.cat26.dialog.CommentDialog;
import com.velsato.cat26.dialog.DataToastScreenDialog;
import com.velsato.cat26.listener.AppBarStateChangeListener;
import com.velsato.cat26.model.comment.CommentModel;
import com.velsato.cat26.model.game.GameDescModel;
import com.velsato.cat26.model.game.GameListModel;
import com.velsato.cat26.model.game.GamerModel;
import com.velsato.cat26.task.CommentsListTask;
import com.velsato.cat26.task.CommentsTask;
import com.velsato.cat26.task.GameIntroduceTask;
import com.velsato.cat26.task.GameStartTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏简介
 */
public class GameIntroduceActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, CommentsTask.CommentListener,
        BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * Intent extra key holding the GameListModel that both startActivity overloads pass and
     * initExtra reads back.
     */
    public static final String GAME_INFO = "GAME_INFO";
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.title_name2)
    TextView title_name2;
    @Bind(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @Bind(R.id.layout_start)
    RelativeLayout layout_start;
    @Bind(R.id.listView)
    RecyclerView listView;
    @Bind(R.id.cover_map)
    ImageView cover_map;
    @Bind(R.id.iv_model_more)
    ImageView iv_model_more;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.tv_des_content)
    TextView tv_des_content;
    @Bind(R.id.tv_gameCount)
    TextView tv_gameCount;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    @Bind(R.id.text_none)
    TextView text_none;
    @Bind(R.id.tv_comment_counts)
    TextView tv_comment_counts;


    private CommentDialogAdapter adapter;
    private GamePlayerAdapter gamePlayerAdapter;
    /**
     * Page to ask for on the next load-more; a refresh that returns comments resets it to 2, and
     * each non-empty load-more advances it.
     */
    private int comment_Page = 1;
    /**
     * Play position returned by a finished child activity in onActivityResult and sent with the
     * next start request.
     */
    private int v_position = 0;
    /**
     * Starts as an empty model so getId() can be called before any description arrives; initDesc
     * replaces it with whatever model it is given.
     */
    private GameDescModel gameDescModel = new GameDescModel();
    /**
     * Number of players listed while the player list is collapsed.
     */
    private final int showMaxPlayers = 2;

    /**
     * With no logged-in user, the login screen is started for result with request code 0 and the
     * game screen is not opened.
     */
    public static void startActivity(BaseActivity activity, GameListModel gameListModel) {
        if (F.user() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, GameIntroduceActivity.class);
            intent.putExtra(GAME_INFO, gameListModel);
            activity.startActivity(intent);
        }
    }

    /**
     * Wraps the bare id in a GameListModel with nothing else set, so the header starts without
     * title or cover until a model with those fields reaches initDesc.
     */
    public static void startActivity(BaseActivity activity, int gameId) {
        if (F.user() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        } else {
            GameListModel gameListModel = new GameListModel();
            gameListModel.setId(gameId);
            Intent intent = new Intent(activity, GameIntroduceActivity.class);
            intent.putExtra(GAME_INFO, gameListModel);
            activity.startActivity(intent);
        }
    }


    @OnClick({R.id.back, R.id.btn_start, R.id.iv_model_more, R.id.text_none})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.iv_model_more:
                // The Boolean tag is read as "list is expanded": true swaps back to the shortened
                // list stored under list_tag2, false shows the full list under list_tag. With 5
                // players, the first tap shows all 5 and flips the arrow up; the next tap returns
                // to 2.
                boolean isOpen = (boolean) v.getTag();
                if (isOpen) {
                    List<GamerModel> newModels = (List<GamerModel>) v.getTag(R.id.list_tag2);
                    gamePlayerAdapter.setDatas(newModels);
                    iv_model_more.setImageResource(R.drawable.icon_game_corrow_bottom);
                } else {
                    List<GamerModel> allModels = (List<GamerModel>) v.getTag(R.id.list_tag);
                    gamePlayerAdapter.setDatas(allModels);
                    iv_model_more.setImageResource(R.drawable.icon_game_corrow_top);
                }
                // Flipping the tag after each swap is what makes the next tap do the opposite.
                v.setTag(!isOpen);
                break;

            case R.id.text_none:
                // text_none doubles as a retry button: tapping its message reloads the first
                // comment page.
                requestList(false);
                break;

            case R.id.btn_start:
                // Sends the saved play position with the game id from the current description
                // model.
                new GameStartTask(this).setVPosition(v_position).request(gameDescModel.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // Binding must come before initExtra, because initDesc writes straight into the bound
        // views.
        ButterKnife.bind(this);
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        GameListModel gameListModel = (GameListModel) getIntent().getSerializableExtra(GAME_INFO);
        // Only URL and title are copied, so the header can show them before the request below
        // answers.
        gameDescModel.setUrl(gameListModel.getUrl());
        gameDescModel.setTitle(gameListModel.getTitle());
        initDesc(gameDescModel);

        new GameIntroduceTask(this).request(gameListModel.getId());
    }

    /**
     * Blank titles, descriptions and URLs and a null release time leave the existing view text
     * untouched rather than clearing it.
     */
    public void initDesc(GameDescModel model) {
        if (model != null) {
            gameDescModel = model;
            if (StringUtil.isNotBlank(model.getTitle())) {
                title_name.setText(model.getTitle());
                title_name2.setText(model.getTitle());
            }

            if (StringUtil.isNotBlank(model.getDesc())) {
                tv_des_content.setText(model.getDesc());
            }

            // Size and game count are shown as given, with no blank check, so an empty model still
            // prints its default numbers.
            tv_gameCount.setText("剧集:" + model.getSize() + "集 · 已参与" + model.getGameCount() + "次");
            if (model.getReleaseTime() != null) {
                time.setText(DateUtil.longToStrng(model.getReleaseTime().getTime()));
            }

            if (StringUtil.isNotBlank(model.getUrl()))
                GlideUtil.getInstance().loadImage(this, cover_map, model.getUrl(), true);

            // The start layout fades in over 500 ms and stays visible, and the first comment page
            // is requested, only once a model with a nonzero id arrives.
            if (model.getId() != 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                layout_start.setAnimation(alphaAnimation);
                alphaAnimation.start();
                layout_start.setVisibility(View.VISIBLE);
                requestList(false);
            }

            setPlayersView(model.getGameModels());
        }
    }

    /**
     * Lists of up to showMaxPlayers go straight to the adapter with no expand arrow. Longer lists
     * show only the first ones and keep both lists on the arrow for Click to swap between. A null
     * or empty list leaves the adapter unchanged.
     */
    private void setPlayersView(List<GamerModel> gamerModels) {
        if (gamerModels != null && gamerModels.size() > 0) {
            if (gamerModels.size() <= showMaxPlayers) {
                gamePlayerAdapter.setDatas(gamerModels);
            } else {
                List<GamerModel> newModels = new ArrayList<>();
                for (int i = 0; i < showMaxPlayers; i++) {
                    newModels.add(gamerModels.get(i));
                }
                gamePlayerAdapter.setDatas(newModels);
                iv_model_more.setVisibility(View.VISIBLE);
                iv_model_more.setImageResource(R.drawable.icon_game_corrow_bottom);
                iv_model_more.setTag(R.id.list_tag, gamerModels);
                iv_model_more.setTag(R.id.list_tag2, newModels);
                // Untagged Boolean false marks the list as collapsed; Click casts this tag, so it
                // must be set together with the two list tags.
                iv_model_more.setTag(false);
            }
        }
    }

    /**
     * Titles are cleared on both bars; the visible title comes from title_name and title_name2,
     * which initDesc fills.
     */
    private void initView() {
        //标题
        collapsing_toolbar.setTitle("");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //玩家列表
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gamePlayerAdapter = new GamePlayerAdapter(listView, this);
        LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mgr);
        listView.setAdapter(gamePlayerAdapter);
    }

    /**
     * The refresh layout reports pull-down and load-more to this activity as its delegate, and
     * both end up in requestList.
     */
    private void initData() {

        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1f);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0f);
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);

        // The comment adapter reports row and child clicks to onRVItemClick and onItemChildClick.
        adapter = new CommentDialogAdapter(recyclerview, this).setShowLine(false);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        recyclerview.setAdapter(adapter);

        appbar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // title_name is fully opaque only when the bar is completely collapsed; expanded
                // and in-between states both hide it.
                if (state == AppBarStateChangeListener.State.EXPANDED) {//展开状态
                    title_name.setAlpha(0);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {//折叠状态
                    title_name.setAlpha(1);
                } else {//中间状态
                    title_name.setAlpha(0);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GamerModel item = gamePlayerAdapter.getItem(position);
    }

    /**
     * Switches on the result code, not the request code; each handled code reads a different extra
     * into v_position, defaulting to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 22:
                v_position = data.getExtras().getInt("PLAY_INDEX_TAG", 0);
                break;

            case 23:
                v_position = data.getExtras().getInt("PLAY_OVER", 0);

                new DataToastScreenDialog(this).showTips("提示", "游戏已结束", false, true, "确定", new DataToastScreenDialog.CallBack() {
                    @Override
                    public void click(View v) {

                    }
                });
                break;
        }
    }

    /**
     * One handler ends both refreshing and loading-more, because the same list callback serves
     * both modes.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    /**
     * isLoadMore false fetches page 1 and replaces the list; true fetches comment_Page and
     * appends. Only a first-page load hides text_none beforehand.
     */
    private void requestList(boolean isLoadMore) {
        // The tag is reset to false before each request and set to true whenever a message is
        // shown in text_none.
        text_none.setTag(false);
        if (!isLoadMore)
            text_none.setVisibility(View.GONE);
        // Pages hold 20 comments and use type code 2, the same code CommentDialog gets in
        // onRVItemClick.
        new CommentsListTask(this, isLoadMore, new CommentsListTask.RequestListListener() {
            @Override
            public void refreshDatas(List<CommentModel> comments, int count) {
                tv_comment_counts.setText("评论（" + count + "）");
                if (comments != null && comments.size() > 0) {
                    // After page 1 comes back with comments, the next load-more asks for page 2.
                    comment_Page = 2;
                } else {
                    text_none.setText("暂无评论，还不快抢沙发");
                    text_none.setTag(true);
                    text_none.setVisibility(View.VISIBLE);
                }
                // A null placeholder is put at position 0 even when there are no comments. That is
                // why replies are inserted at index 1 and why both click handlers check for a null
                // model.
                if (comments == null)
                    comments = new ArrayList<>();
                comments.add(0, null);
                adapter.setDatas(comments);
            }

            @Override
            public void fail(boolean isLoadMore) {
                if (!isLoadMore) {
                    text_none.setText("请求失败，请点击屏幕重试");
                    text_none.setTag(true);
                    text_none.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loadMoreDatas(List<CommentModel> comments, int count) {
                adapter.addMoreDatas(comments);
                // An empty page leaves the count text and comment_Page unchanged, so the next
                // load-more asks for the same page again.
                if (comments.size() > 0) {
                    tv_comment_counts.setText("评论（" + count + "）");
                    comment_Page++;
                }
            }

            @Override
            public void doAfter() {
                completeRequest();
            }
        }).setType((byte) 2).request(gameDescModel.getId(), isLoadMore ? comment_Page : 1, 20);
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // The null placeholder at position 0 is skipped, so only real comments open a user's
        // profile.
        CommentModel model = adapter.getItem(position);
        if (model != null) {
            OtherUserInfoActivity.startActivity(this, model.getUserId());
        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // Rows do nothing until a description with a nonzero id has arrived. A comment id of -1
        // only produces a toast. Any other row, including the null placeholder, opens a comment
        // dialog replying to that row's model.
        if (gameDescModel.getId() != 0) {
            CommentModel model = adapter.getItem(position);
            if (model != null && model.getCommentId() == -1)
                showShortToast("该评论尚未审核");
            else
                new CommentDialog(this, gameDescModel.getId(), (byte) 2, this)
                        .setReplyModel(model).setShowList(false)
                        .showDialog();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads from page 1.
        requestList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading is reported through doAfter, which ends the loading-more state once the request
        // finishes.
        requestList(true);
        return false;
    }

    @Override
    public void replyAfter(boolean isOk, CommentModel replyModel, String msg) {
        if (isOk) {
            text_none.setVisibility(View.GONE);
            showShortToast("评论成功");
            // The new reply goes to index 1, just below the placeholder, and the list scrolls
            // there.
            if (adapter.getItemCount() > 0)
                adapter.addItem(1, replyModel);
            recyclerview.scrollToPosition(1);
        } else {
            showShortToast("" + msg);
        }
    }
}
