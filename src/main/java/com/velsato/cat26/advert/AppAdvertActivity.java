package com.velsato.cat26.advert;

import android.os.Bundle;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;

import java.util.List;

/**
 * The advert page the message list's advert row opens: the message adverts, each with its image.
 */
public class AppAdvertActivity extends AppListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_name)).setText("推荐");
    }

    @Override
    protected List<AdvertsModel> adverts() {
        return AdvertUtil.getInstance().getMessageAD();
    }

    @Override
    protected boolean showImage() {
        return true;
    }
}
