/*
 * Second step of posting. It shows the materials from the first step in a grid capped at their own
 * count, reads an unlock price in gold, and sends the description, price, type and materials
 * through DynamicPostTask. On success it returns RESULT_OK and closes, and the first step then
 * closes as well.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.adapter.EditDynamicChoseAdapter;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.cat26.task.DynamicPostTask;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

/**
 * 选择付费（模糊）内容并设置解锁价格，然后发布动态
 */
public class EditDynamicChoseActivity extends BaseActivity {
    private EditDynamicChoseAdapter adapter;
    private EditText et_gold;
    private int postType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dynamic_chose);
        ((TextView) findViewById(R.id.title_name)).setText("设置付费内容");
        // A missing type defaults to 1 here, while the first step's default is 0.
        postType = getIntent().getIntExtra("DYNAMIC_TYPE", 1);
        et_gold = (EditText) findViewById(R.id.et_gold);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EditDynamicChoseAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        final List<DynamicMaterial> materials = (List<DynamicMaterial>) getIntent().getSerializableExtra("DYNAMIC_URLS");
        // The cap is set to the number of materials before the list is loaded, so the grid holds
        // exactly what was passed.
        adapter.setMax(materials.size()).setDatas(materials);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(materials);
            }
        });
    }

    private void post(List<DynamicMaterial> materials) {
        String text = et_gold.getText().toString().trim();
        // An empty field counts as a price of 0.
        int gold = text.length() == 0 ? 0 : Integer.parseInt(text);
        boolean paid = false;
        // paid becomes true if any material has state 2. For example, states 1, 2, 1 make paid
        // true, so a price of 0 is refused. If no material has state 2, a price of 0 is sent.
        for (DynamicMaterial material : materials) paid |= material.getState() == 2;
        if (paid && gold <= 0) {
            showShortToast("请设置解锁价格");
            return;
        }
        new DynamicPostTask(this, new DynamicPostTask.CallBack() {
            @Override
            public void result(boolean isOk, String msg) {
                // The task's message is shown whether the post succeeded or not. Only success sets
                // the result and closes the screen.
                showShortToast(msg);
                if (isOk) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }).request(getIntent().getStringExtra("desc"), gold, postType, materials);
    }

    public int getPostType() {
        return postType;
    }
}
