/*
 * Builds a bottom-anchored menu dialog. builder() inflates the layout and creates the Dialog,
 * addSheetItem appends one tappable row per call, and show() displays it. builder() must run
 * before addSheetItem and show, since both use the layout and dialog it creates.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.frame.base.BaseActivity;

/**
 * 底部弹出的选项菜单，末尾带"取消"
 */
public class ActionSheetDialog {
    private BaseActivity activity;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_action_sheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        dialog = new Dialog(activity);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is taken from the rows already present, so the first item added reports 1 and
        // the second reports 2.
        final int which = lLayout_content.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_action_sheet_item, lLayout_content, false);
        item.setText(text);
        // The colour's hex string is parsed when the item is added; Red gives #FD4A2E.
        item.setTextColor(Color.parseColor(color.getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the sheet is closed whatever the listener then
                // does.
                dialog.dismiss();
                if (listener != null) listener.onClick(which);
            }
        });
        lLayout_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
