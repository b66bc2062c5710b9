/*
 * Shows each game choice in a list view as its description followed by a price suffix. The suffix
 * depends on the model's local flag, its gold cost and whether it has already been chosen.
 */
package com.velsato.cat26.adapter;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.game.GameChoiceModel;
import com.velsato.frame.base.BaseActivity;

public class GameMenuAdapter extends BGAAdapterViewAdapter<GameChoiceModel> {
    private BaseActivity activity;
    public GameMenuAdapter(BaseActivity context) {
        super(context, R.layout.adapter_game_menu);
        this.activity=context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GameChoiceModel model) {
        if(model!=null){
            String price="";
            // Local choices show the bare description. Any other choice with gold above 0 that is
            // not yet chosen shows its cost, so gold 5 gives desc + "(5猫币)". Gold 0, or an already
            // chosen choice, gives "(免费)".
            if(!model.isLoca()){
                if(model.getGold()>0 && !model.isHasChoose()){
                    price="("+model.getGold()+"猫币"+")";

                }else{
                    price="(免费)";

                }
            }
            helper.getTextView(R.id.content).setText(model.getDesc()+price);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
