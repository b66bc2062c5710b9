/*
 * Binds recharge options (PayItemModel) into adapter_recharge_item rows: icon, title, description,
 * price after a yuan sign, a selection marker and a first-charge label. No clicks are handled
 * here. The marker just mirrors the model's isChose() on each bind.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.enums.ChargeFirstType;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.PayItemModel;

public class RechargeItemAdapter extends BGARecyclerViewAdapter<PayItemModel> {

    BaseActivity activity;

    public RechargeItemAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_recharge_item);
        this.activity = activity;
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PayItemModel model) {
        GlideUtil.getInstance().loadImage(activity,
                helper.getImageView(R.id.image_icon), model.getIconUrl(), true, R.drawable.bg_default);
        helper.getTextView(R.id.text_coin).setText(model.getTitle());
        helper.getTextView(R.id.text_give).setText(model.getDsc());
        helper.getTextView(R.id.text_priece).setText("¥" + model.getPrice());
        // To change the selection, update isChose() on the models and refresh the affected rows;
        // the marker only reflects the model.
        helper.getView(R.id.layout_chose).setVisibility(model.isChose() ? View.VISIBLE : View.GONE);
        // The label shows only when getFirstCharge() maps to ChargeFirstType.FIRST_CHARGE, and any
        // other result hides it.
        helper.getTextView(R.id.tv_shouchong).setVisibility(
                ChargeFirstType.getType(model.getFirstCharge()) == ChargeFirstType.FIRST_CHARGE ? View.VISIBLE : View.GONE);
    }
}
