/*
 * Fetches suggested users for the current user and, when there are any, shows them in a
 * three-column grid dialog. Both requests go through PresenterTask with this class as the view, so
 * their messages reach showTips as toasts. The follow button sends the ids the adapter reports as
 * chosen in one request, then broadcasts a reload and closes; with none chosen it only closes.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.FirstAttenAdapter;
import com.velsato.frame.activity.BaseView;
import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.FristAttenModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.List;

/**
 * 注册后推荐关注：列出推荐用户（默认全选），点击切换，"一键关注"批量关注选中的用户
 */
public class FristAttenDialog implements BaseView {
    private BaseActivity activity;
    private Dialog dialog;
    private FirstAttenAdapter adapter;

    public FristAttenDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /** Loads the suggestions and shows the dialog when there are any. */
    public void show() {
        // The user id is sent as an empty string when no user is signed in.
        new PresenterTask(this, BaseService.FRIST_ATTEN_LIST, "userId", "" + (F.user() == null ? "" : F.user().getUserId())) {
            @Override
            protected void ok(ViewResult result, String tips) {
                // Null data, or JSON that gives an empty list, leaves the dialog unshown.
                List<FristAttenModel> list = result.getData() == null ? null : JsonUtil.Json2List(result.getData().toString(), FristAttenModel.class);
                if (list != null && list.size() > 0) showList(list);
            }
        }.start(F.user());
    }

    private void showList(List<FristAttenModel> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_frist_atten, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        // Three suggestions per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new FirstAttenAdapter(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        adapter.setDatas(list);
        view.findViewById(R.id.btn_atten).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attenAll();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }

    private void attenAll() {
        // The ids come from the adapter's selection; when nothing is selected the button acts as
        // close.
        List<Integer> tuids = adapter.getTuidList();
        if (tuids.isEmpty()) {
            dialog.dismiss();
            return;
        }
        // tuids goes as a JSON array of ids, e.g. [12,34].
        new PresenterTask(this, BaseService.FRIST_ATTEN, "fuid", "" + F.user().getUserId(), "tuids", JsonUtil.Object2Json(tuids)) {
            @Override
            protected void ok(ViewResult result, String tips) {
                activity.showShortToast(tips);
                // Other screens can reload on this broadcast; this dialog does not listen for it.
                activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
                dialog.dismiss();
            }
        }.start(F.user());
    }

    /**
     * Nothing to release when a task ends; the dialog closes through its own buttons and the
     * success path.
     */
    @Override
    public void finishTask() {
    }

    @Override
    public void showTips(String msg) {
        activity.showShortToast(msg);
    }

    @Override
    public void relogin() {
    }
}
