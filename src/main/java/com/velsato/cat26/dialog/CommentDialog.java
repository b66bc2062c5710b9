/*
 * Shows a bottom sheet with a comment input and, unless turned off, a paged comment list for one
 * item. showDialog builds the views, wires the send button to CommentsTask and loads the first
 * page through load(); scrolling past the bottom loads the next page. Send results return through
 * replyAfter, which clears the input, inserts the new comment at row 1 and forwards to the
 * caller's listener. The setters must be called before showDialog, which reads them once while it
 * builds.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.adapter.CommentDialogAdapter;
import com.velsato.cat26.model.comment.CommentModel;
import com.velsato.cat26.task.CommentsListTask;
import com.velsato.cat26.task.CommentsTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论弹窗：上方评论列表（第0行为输入行占位），下方输入框；type 1 专辑 2 游戏 3 动态
 */
public class CommentDialog implements CommentsTask.CommentListener, BGAOnItemChildClickListener {
    private BaseActivity activity;
    private int id;
    private byte type;
    private CommentsTask.CommentListener listener;
    /**
     * When set, the new comment is sent as a reply to this one, and the hint names its author.
     */
    private CommentModel replyModel;
    /**
     * Without the list, the dialog is a plain input that closes itself after a successful send.
     */
    private boolean showList = true;
    private int colorRes = R.color.white;
    private Dialog dialog;
    private EditText et_content;
    private CommentDialogAdapter adapter;
    /**
     * The page that the next load-more asks for; each refresh sets it back to 2.
     */
    private int page = 1;
    /**
     * Stops loads from overlapping; it is cleared only in the request's doAfter.
     */
    private boolean loading;

    public CommentDialog(BaseActivity activity, int id, byte type, CommentsTask.CommentListener listener) {
        this.activity = activity;
        this.id = id;
        this.type = type;
        this.listener = listener;
    }

    public CommentDialog setBackgroundColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public CommentDialog setReplyModel(CommentModel replyModel) {
        this.replyModel = replyModel;
        return this;
    }

    public CommentDialog setShowList(boolean showList) {
        this.showList = showList;
        return this;
    }

    public void showDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null);
        view.setBackgroundResource(colorRes);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        et_content = (EditText) view.findViewById(R.id.et_content);
        if (replyModel != null) et_content.setHint("回复" + replyModel.getNick());
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    activity.showShortToast("请输入评论内容");
                    return;
                }
                // The reply target goes as it stands, null for a top-level comment; the outcome
                // arrives in replyAfter.
                new CommentsTask(activity, CommentDialog.this).setType(type).request(id, content, replyModel);
            }
        });
        recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
        if (showList) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new CommentDialogAdapter(recyclerView, activity);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Fires on a downward scroll once the list can scroll no further down; the
                    // loading flag blocks repeats while a page is in flight.
                    if (dy > 0 && !rv.canScrollVertically(1)) load(true);
                }
            });
            load(false);
        }
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void load(final boolean isLoadMore) {
        if (loading) return;
        loading = true;
        // Pages hold 20 comments; a refresh always asks for page 1, and a load-more asks for the
        // stored page.
        new CommentsListTask(activity, isLoadMore, new CommentsListTask.RequestListListener() {
            @Override
            public void refreshDatas(List<CommentModel> comments, int count) {
                List<CommentModel> list = new ArrayList<>();
                // A null first entry keeps row 0 for the input-row placeholder, so real comments
                // start at position 1.
                list.add(null);
                if (comments != null) list.addAll(comments);
                adapter.setDatas(list);
                // After a refresh page 1 is loaded, so the next load-more asks for 2.
                page = 2;
            }

            @Override
            public void loadMoreDatas(List<CommentModel> comments, int count) {
                // An empty page leaves the counter alone, so a later scroll asks for the same page
                // again.
                if (comments != null && comments.size() > 0) {
                    adapter.addMoreDatas(comments);
                    page++;
                }
            }

            @Override
            public void fail(boolean isLoadMore) {
            }

            @Override
            public void doAfter() {
                loading = false;
            }
        }).setType(type).request(id, isLoadMore ? page : 1, 20);
    }

    @Override
    public void replyAfter(boolean isOk, CommentModel model, String msg) {
        if (isOk) {
            et_content.setText("");
            // Inserted at 1, just after the placeholder, so the newest comment shows first without
            // a reload.
            if (adapter != null && model != null) adapter.addItem(1, model);
            if (!showList) dialog.dismiss();
        }
        // With a listener, the caller handles the message; without one it is shown as a toast.
        if (listener != null) listener.replyAfter(isOk, model, msg);
        else activity.showShortToast(msg);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        CommentModel model = adapter.getItem(position);
        // The model is null for the placeholder row, so a tap there opens no profile.
        if (childView.getId() == R.id.face && model != null) {
            OtherUserInfoActivity.startActivity(activity, model.getUserId());
        }
    }
}
