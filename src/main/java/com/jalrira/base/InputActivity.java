/*
 * Lets the user type or edit text for a caller that started this screen for a result. The title,
 * the starting text, a character limit and an id and type are read from intent extras in
 * initViews. Each edit runs onTextChanged, which cuts the text back to the limit and keeps the
 * cursor inside it. Pressing confirm returns the text under KEY_INPUT_CONTENT with RESULT_OK and
 * closes the screen, or shows a toast when the text is empty.
 */
package com.jalrira.base;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;

public class InputActivity extends BaseMVPActivity implements View.OnClickListener, TextWatcher {
    /**
     * These keys are read from the launching intent, and KEY_INPUT_CONTENT also names the extra in
     * the result intent.
     */
    public static String KEY_INPUT_TITLE = "key_input_title";
    public static String KEY_INPUT_CONTENT = "key_input_content";
    public static String KEY_INPUT_LIMIT = "key_input_limit";
    public static String ID = "mh_id";
    public static String TYPE = "grief";
    private EditText etContent;
    /**
     * The limit stays at 100 characters when the launching intent has no KEY_INPUT_LIMIT extra.
     */
    private int maxLen = 100;
    private int mh_id;
    private String type = "";

    @Override
    public int getContentView() {
        return R.layout.activity_input;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout may have no title bar, so the title is set only when one exists.
        if (getBtTitle() != null)
            getBtTitle().setTitle(getIntent().getStringExtra(KEY_INPUT_TITLE));
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        etContent = findViewById(R.id.et_content);
        // The starting text is set before the limit is read and before the watcher is added, so it
        // is not cut to the limit until the next edit.
        etContent.setText(getIntent().getStringExtra(KEY_INPUT_CONTENT));
        maxLen = getIntent().getIntExtra(KEY_INPUT_LIMIT, maxLen);
        mh_id = getIntent().getIntExtra(ID, 0);
        // A missing TYPE extra becomes an empty string, so type is never null.
        type = getIntent().getStringExtra(TYPE) == null ? "" : getIntent().getStringExtra(TYPE);
        etContent.addTextChangedListener(this);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String content = etContent.getText().toString();
            // Only a truly empty string is refused, so text made only of spaces is still returned.
            if (content.equals("")) {
                ToastUtils.show("请输入内容");
            } else {
                setResult(RESULT_OK, new Intent().putExtra(KEY_INPUT_CONTENT, content));
                finish();
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is measured, not just the inserted part, so any edit that leaves
        // it too long gets cut.
        int length = etContent.getText().length();
        Editable newEdit = etContent.getText();
        // Example with maxLen 100: pasting until the text is 105 characters with the cursor at 105
        // keeps the first 100 characters and moves the cursor to 100, while a cursor at 40 stays
        // at 40.
        if (length > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(newEdit);
            String str = newEdit.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            // setText calls onTextChanged again, but the new length equals maxLen, so this branch
            // is not entered a second time.
            etContent.setText(newStr);
            newEdit = etContent.getText();
            int newLen = newEdit.length();
            if (selEndIndex > newLen){//keep cursor within the truncated text
                selEndIndex = newEdit.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(newEdit, selEndIndex);
            ToastUtils.show("最多可输入"+maxLen+"个字符");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
