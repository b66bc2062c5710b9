/*
 * Fills a form from the user in F.user(), lets an age between 16 and 60 be chosen in a picker
 * dialog, and on save sends nick, sex and a birth time derived from the age through a
 * PresenterTask. The BaseView callbacks close the progress dialog and show messages. On success
 * the server's nick, sex and birth are copied onto the cached user, stored through UserDao, and
 * the screen finishes with MyselfFragment's result code.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.dialog.ChoseItemPickerDialog;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.NumericUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.activity.BaseView;
import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits the logged-in user's nick, sex and age; the backend stores them and the "myself" tab
 * refreshes on the result.
 */
public class EditUserInfoActivity extends BaseActivity implements BaseView, View.OnClickListener {
    private EditText ed_nick;
    private RadioGroup radiogroup_sex;
    private TextView text_age;
    /**
     * Choices offered by the picker. An age of 0 means unset and shows an empty label.
     */
    private final List<Integer> ages = new ArrayList<>();
    private int age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        UserModel me = F.user();
        // With no logged-in user the screen closes at once, and return skips all the view setup.
        if (me == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_name)).setText("编辑资料");
        ed_nick = (EditText) findViewById(R.id.ed_nick);
        radiogroup_sex = (RadioGroup) findViewById(R.id.radiogroup_sex);
        text_age = (TextView) findViewById(R.id.text_age);
        // Fills the list with 45 entries, 16 through 60.
        for (int i = 16; i <= 60; i++) ages.add(i);
        ed_nick.setText(me.getNick());
        // Sex 2 checks the girl button, and any other value checks the boy button.
        radiogroup_sex.check(me.getSex() == 2 ? R.id.radio_girl : R.id.radio_boy);
        // A null or zero birth gives age 0, which leaves the age label empty.
        setAge(NumericUtil.isNotNullOr0(me.getBirth()) ? DateUtil.birth2Age(me.getBirth()) : 0);
        GlideUtil.getInstance().loadCircleImage(this, (android.widget.ImageView) findViewById(R.id.image_user_head), me.getFace());
        for (int id : new int[]{R.id.back, R.id.text_age, R.id.text_save}) findViewById(id).setOnClickListener(this);
    }

    private void setAge(int age) {
        this.age = age;
        text_age.setText(age > 0 ? "年龄：" + age + "岁" : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text_age:
                // An age outside the list, such as 0, gives indexOf -1 as the picker's starting
                // index.
                new ChoseItemPickerDialog(this, ages, ages.indexOf(age), new ChoseItemPickerDialog.CallBack() {
                    @Override
                    public void click(Integer result) {
                        setAge(result);
                    }
                }).setTagTitle("岁").builder().setTitle("年龄").show();
                break;
            case R.id.text_save:
                save();
                break;
        }
    }

    private void save() {
        final String nick = ed_nick.getText().toString().trim();
        if (StringUtil.isBlank(nick)) {
            showShortToast("请输入昵称");
            return;
        }
        // Girl maps to 2 and anything else to 1, the same mapping onCreate reads.
        final int sex = radiogroup_sex.getCheckedRadioButtonId() == R.id.radio_girl ? 2 : 1;
        // Birth is derived from today's date: age 25 gives this day 25 years ago in milliseconds.
        // Age 0 sends a null birth.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -age);
        final Long birthMs = age > 0 ? birth.getTimeInMillis() : null;
        showProgressDialog(getString(R.string.request_tasking), this, false);
        new PresenterTask(this, BaseService.USER_UPDATE_INFO, "userId", "" + F.user().getUserId(), "nick", nick,
                "sex", "" + sex, "birth", birthMs == null ? null : "" + birthMs) {
            @Override
            protected void ok(ViewResult result, String tips) {
                UserModel me = F.user();
                // Only nick, sex and birth are taken from the reply. Every other field of the
                // cached user is kept.
                UserModel saved = JsonUtil.Json2T(result.getData().toString(), UserModel.class);
                me.setNick(saved.getNick());
                me.setSex(saved.getSex());
                me.setBirth(saved.getBirth());
                // F keeps the instance that saveOrUpdateUser returns, not the edited one.
                F.setUser(UserDao.getInstance(EditUserInfoActivity.this).saveOrUpdateUser(me));
                showShortToast("保存成功");
                setResult(MyselfFragment.RESULT_CODE_CHANGE_USERINFO_SUCCESS);
                finish();
            }
        }.start(F.user());
    }

    @Override
    public void finishTask() {
        dismissProgressDialog();
    }

    @Override
    public void showTips(String msg) {
        showShortToast(msg);
    }

    @Override
    public void relogin() {
        // A relogin request from the task only shows a toast. This screen stays open.
        showShortToast("请重新登录");
    }
}
