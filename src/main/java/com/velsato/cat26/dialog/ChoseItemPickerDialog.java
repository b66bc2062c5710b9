/*
 * Shows a single-column picker over a list of integers and reports the chosen value through
 * CallBack when the dialog goes away. builder inflates the layout, fills the picker and creates
 * the TxDialog. setTagTitle must come before builder because initPicker appends the tag at that
 * point, and setTitle must come after it because the title view exists only once the layout is
 * inflated. The picker works on indexes: onValueChange records the index in selected, and the
 * dismiss listener maps it back to the value.
 */
package com.velsato.cat26.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.dialog.password.TxDialog;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.view.QNumberPicker;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.LogUtil;
import com.velsato.frame.util.StringUtil;

import java.util.List;

public class ChoseItemPickerDialog implements View.OnClickListener, NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {

    private TxDialog dialog;
    private BaseActivity activity;
    private QNumberPicker numberPicker;
    private TextView title_name;
    private Button ok;
    private int screenWidth;
    private List<Integer> values;
    private int selected;
    private String tagTitle = null;


    /**
     * selected is an index into values, and -1 means nothing is preselected. It must be -1 or
     * a valid index, because onDismiss reads the list with it.
     */
    public ChoseItemPickerDialog(BaseActivity activity, List<Integer> values, int selected, CallBack callBack) {
        this.activity = activity;
        this.values = values;
        this.callBack = callBack;
        this.selected = selected;
        screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    public ChoseItemPickerDialog builder() {
        // Cancels any dialog left from an earlier builder call before building a new one, so
        // calling builder twice leaves one dialog.
        if (null != dialog) {
            dialog.cancel();
            dialog = null;
        }

        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_chose_item_picker, null);
        initView(layout);

        dialog = new TxDialog(activity, R.style.tx_dialog);
        // Width is three quarters of the screen width and height is the full screen width, e.g.
        // 1080 gives 810 by 1080.
        dialog.setDialogSize((int) (screenWidth * .75), ScreenUtil.getScreenWidth(activity));
        dialog.setMyContentView(layout);
        dialog.setOnDismissListener(onDismissListener);

        return this;
    }

    public void show() {
        dialog.show();
    }

    private void initView(RelativeLayout layout) {
        numberPicker = (QNumberPicker) layout.findViewById(R.id.numberPicker);
        title_name = (TextView) layout.findViewById(R.id.title_name);
        ok = (Button) layout.findViewById(R.id.ok);

        ok.setOnClickListener(this);

        initPicker();
    }

    private void initPicker() {
        // Each label is the value followed by tagTitle when that is not blank, e.g. values [5, 10]
        // with tag "min" give "5min" and "10min". values must not be empty, since onDismiss reads
        // an index into it.
        String[] array = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = String.valueOf(values.get(i)) + (StringUtil.isBlank(tagTitle) ? "" : tagTitle);
        }
        numberPicker.setFormatter(this);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setOnScrollListener(this);
        numberPicker.setDisplayedValues(array);
        numberPicker.setMaxValue((array.length - 1));   //实际位置以0开始
        numberPicker.setMinValue(0);
        numberPicker.setValue(selected == -1 ? 0 : selected);
        numberPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public String format(int value) {
        // Pads values below ten with a leading zero, e.g. 7 gives "07" and 12 stays "12".
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        LogUtil.d("原来的值 " + oldVal + "--新值: " + newVal);
        selected = newVal;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }

    @Override
    public void onClick(View view) {
        // OK only closes the dialog. The selection reaches the callback through the dismiss
        // listener, which also runs when the dialog closes any other way.
        switch (view.getId()) {
            case R.id.ok:
                dismiss();
                break;
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.cancel();
        }
    }

    public ChoseItemPickerDialog setTitle(String title) {
        // A null title shows as the text "null" because of the string concatenation.
        title_name.setText("" + title);
        return this;
    }

    public ChoseItemPickerDialog setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
        return this;
    }

    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (callBack != null) {
                // the picker shows the first item when nothing was preselected
                callBack.click(values.get(selected == -1 ? 0 : selected));
            }
        }
    };

    private CallBack callBack = null;

    public interface CallBack {
        void click(Integer result);
    }
}
