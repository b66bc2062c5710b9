package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.dialog.FristAttenDialog;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.FristAttenModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row toggles whether that user is kept in the push list. Every user starts as kept, and
 * getTuidList returns the kept users' ids.
 */
public class FirstAttenAdapter extends BGARecyclerViewAdapter<FristAttenModel> implements BGAOnRVItemClickListener {
    private FristAttenDialog dialog;
    ImageView image_chance;
    //关注人id集合
    private List<Map<Integer, Boolean>> tuidList = new ArrayList<>();
    private BaseActivity activity;

    public FirstAttenAdapter(BaseActivity context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_frist_atten_item);
        activity = context;
        setOnRVItemClickListener(this);
    }

    /**
     * Each item gets its own single-entry map whose only key is its index i, so entry i is always
     * read back with get(i). The entries replace the earlier ones, as setDatas replaces the items;
     * null or empty input leaves none.
     */
    public void setList(List<FristAttenModel> datas) {
        tuidList.clear();
        if (datas != null && datas.size() > 0)
            for (int i = 0; i < datas.size(); i++) {
                Map<Integer, Boolean> map = new HashMap<>();
                //开始状态都默认推送
                map.put(i, true);
                tuidList.add(map);
            }
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FristAttenModel model) {
        if (model != null)
            GlideUtil.getInstance().loadCircleBorderImage(activity, helper.getImageView(R.id.image), model.getFace(), 2, activity.getResources().getColor(R.color.white));
        // Holders are reused for other rows, so the mark follows this row's stored state.
        helper.getView(R.id.image_chance).setVisibility(tuidList.get(position).get(position) ? View.GONE : View.VISIBLE);
    }


    //获取推送的id集合
    public List<Integer> getTuidList() {
        List<Integer> list = new ArrayList<>();
        // Walks tuidList by index and reads getItem(i), so it must not hold more entries than the
        // adapter has items.
        for (int i = 0; i < tuidList.size(); i++) {
            //只保留设置推送的id
            if (tuidList.get(i) != null && tuidList.get(i).get(i)) {
                list.add(getItem(i).getUserId());
            }
        }
        return list;
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        image_chance = (ImageView) itemView.findViewById(R.id.image_chance);
        // Visibility is taken from the state before the toggle. A kept user shows the mark and
        // flips to not kept, so the mark shows only while a user is excluded.
        image_chance.setVisibility(tuidList.get(position).get(position) ? View.VISIBLE : View.GONE);
        //更改状态
        tuidList.get(position).put(position, !tuidList.get(position).get(position));
    }
}
