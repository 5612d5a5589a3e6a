/*
 * Edits one text value. The caller passes a field name in KEY_TITLE_NAME and the current value in
 * KEY_INPUT_DEFAULT; on save the screen returns the typed text under KEY_INPUT_VALUE with
 * RESULT_OK. The title and hint are built from the field name, and a text watcher calls changeUI
 * so the save button and the highlighted underline are active only while the input can be saved.
 */
package com.jalrira.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.IBaseView;

public class ModifyActivity extends BaseMVPActivity {
    private TextView tvSave;
    private EditText etContent;
    private View lineView;
    public static String KEY_TITLE_NAME = "title_name";
    public static String KEY_INPUT_DEFAULT = "input_default";
    /**
     * The starting value that afterTextChanged compares against; if the extra is missing it
     * becomes null, so any non-empty text then counts as changed.
     */
    private String defaultStr = "";
    public static String KEY_INPUT_VALUE = "input_value";

    @Override
    public int getContentView() {
        return R.layout.activity_modify;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        tvSave = findViewById(R.id.tv_save);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra(KEY_TITLE_NAME);
        defaultStr = intent.getStringExtra(KEY_INPUT_DEFAULT);
        TitleBar titleBar = getBtTitle();
        if (titleBar != null) {
            titleBar.setTitle("修改" + titleName);
            // The save listener is registered only when a title bar exists; it reads etContent at
            // click time, so etContent being assigned after this line does no harm.
            tvSave.setOnClickListener(view -> {
                String text = etContent.getText().toString();
                setResult(RESULT_OK, new Intent().putExtra(KEY_INPUT_VALUE, text));
                finish();
            });
        }
        etContent = findViewById(R.id.et_content);
        lineView = findViewById(R.id.v_line);
        etContent.setHint("请输入" + titleName);
        // The default text is set before the watcher is added, so the watcher does not fire for
        // it, and changeUI(false) sets the starting state explicitly.
        etContent.setText(defaultStr);
        changeUI(false);
        // Saving is only enabled once the input differs from the default and is not empty
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a default of "abc", typing "abd" enables saving, while going back to "abc"
                // or clearing the field disables it again.
                changeUI(!s.toString().equals(defaultStr) && !s.toString().equals(""));
            }
        });
    }

    /**
     * Keeps the save button's enabled state, background and text colour in step with the underline
     * colour: main colour with white text when saving is allowed, grey otherwise.
     */
    private void changeUI(boolean canSave) {
        if (canSave) {
            tvSave.setEnabled(true);
            lineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
            tvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_radio_01));
            tvSave.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        } else {
            tvSave.setEnabled(false);
            lineView.setBackgroundColor(ContextCompat.getColor(this, R.color.scroll_line));
            tvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_radio_gary_03));
            tvSave.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    @Override
    public BaseModel initModel() {
        return null;
    }

    @Override
    public IBaseView initView() {
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
