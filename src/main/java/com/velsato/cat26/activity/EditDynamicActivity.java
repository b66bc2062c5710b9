/*
 * Collects the text and media of a new post. The start intent brings the first materials and a
 * type, the adapter shows and extends them, and "next" passes the non-null materials, the type and
 * the trimmed text to EditDynamicChoseActivity. postType sets the adapter's cap through
 * setPostType. A RESULT_OK from that next screen closes this one as well, and a delete screen's
 * result replaces the adapter's list.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.model.PictureConfig;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.EditDynamicAdapter;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.frame.base.BaseActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑动态：文字和所选图片（最多9张）或一个视频；点击可删除，"下一步"选择付费内容并发布
 */
public class EditDynamicActivity extends BaseActivity {
    /**
     * Request code for EditDynamicChoseActivity. onActivityResult closes this screen only when
     * this request comes back with RESULT_OK.
     */
    private static final int REQUEST_POST = 1;
    private EditDynamicAdapter adapter;
    private EditText et_desc;
    private int postType;//0未选择 1图片 2视频

    /**
     * The list is copied into an ArrayList so it can travel as a Serializable extra, which
     * onCreate casts back to a List.
     */
    public static void startActivity(BaseActivity activity, List<DynamicMaterial> materials, int type) {
        Intent intent = new Intent(activity, EditDynamicActivity.class);
        intent.putExtra("DYNAMIC_URLS", new ArrayList<>(materials));
        intent.putExtra("DYNAMIC_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * Wraps the single path as a one-item material list. The caller passes the type.
     */
    public static void startActivity(BaseActivity activity, String videoPath, int type) {
        DynamicMaterial material = new DynamicMaterial();
        material.setLocaUrl(videoPath);
        List<DynamicMaterial> materials = new ArrayList<>();
        materials.add(material);
        startActivity(activity, materials, type);
    }

    /** Pictures or a video chosen from the add slot; the first choice fixes the post's type. */
    public PictureConfig.OnSelectResultCallback onSelectResultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            List<DynamicMaterial> materials = new ArrayList<>();
            for (LocalMedia media : resultList) {
                DynamicMaterial material = new DynamicMaterial();
                // Media of type 1 keeps its compressed path, and any other type keeps its original
                // path.
                material.setLocaUrl(media.getType() == 1 ? media.getCompressPath() : media.getPath());
                materials.add(material);
            }
            // Only a post still at type 0 takes its type from the first selected item. Later
            // selections keep the type, and with it the cap that setPostType set.
            if (postType == 0) {
                setPostType(resultList.get(0).getType());
            }
            adapter.addPhotoMoreDatas(materials);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dynamic);
        ((TextView) findViewById(R.id.title_name)).setText("发布动态");
        et_desc = (EditText) findViewById(R.id.et_desc);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EditDynamicAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // This must run after the adapter exists, because setPostType calls adapter.setMax. A
        // missing extra gives type 0, which allows up to 9 items.
        setPostType(getIntent().getIntExtra("DYNAMIC_TYPE", 0));
        adapter.addPhotoMoreDatas((List<DynamicMaterial>) getIntent().getSerializableExtra("DYNAMIC_URLS"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<DynamicMaterial> materials = new ArrayList<>();
                // Null entries in the adapter's data are skipped. If nothing is left, a toast asks
                // the user to choose pictures or a video, and nothing is sent.
                for (DynamicMaterial material : adapter.getDatas()) {
                    if (material != null) materials.add(material);
                }
                if (materials.isEmpty()) {
                    showShortToast("请选择图片或视频");
                    return;
                }
                Intent intent = new Intent(EditDynamicActivity.this, EditDynamicChoseActivity.class);
                intent.putExtra("DYNAMIC_URLS", materials);
                intent.putExtra("DYNAMIC_TYPE", postType);
                intent.putExtra("desc", et_desc.getText().toString().trim());
                startActivityForResult(intent, REQUEST_POST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete screen's result code is checked before the request code, so its list replaces
        // the adapter's data whichever request started it. A null data intent is ignored.
        if (resultCode == DynamicPhotoDeleteActivity.CALLBACK_CODE && data != null) {
            adapter.setPhotoDatas((List<DynamicMaterial>) data.getSerializableExtra(DynamicPhotoDeleteActivity.CALLBACK_URLS));
        } else if (requestCode == REQUEST_POST && resultCode == RESULT_OK) {
            finish();
        }
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
        // Type 2 caps the grid at 1 item. Types 0 and 1 allow 9, so a picked video cannot be
        // joined by more items.
        adapter.setMax(postType == 2 ? 1 : 9);
    }
}
