/*
 * Settings screen whose logout entry appears only while F.user() returns a user. Every click
 * closes the screen; a logout click first calls YGUtil.doLogout and shows a toast.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;

/**
 * 设置: logging out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        findViewById(R.id.back).setOnClickListener(this);
        View logout = findViewById(R.id.text_logout);
        logout.setVisibility(F.user() == null ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_logout) {
            YGUtil.doLogout(this);
            showShortToast("已退出登录");
        }
        // Back and logout both end here, so the screen closes after either one.
        finish();
    }
}
