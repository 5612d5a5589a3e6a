/*
 * Shows a full-screen explanation image for one of two room page types and closes only when the
 * confirm button is tapped. The page type arrives as a serializable intent extra and picks the
 * image, the text color and the preference key; if the "don't show again" box is ticked, that key
 * is stored as false through Hawk before the page finishes.
 */
package com.jalrira.base.roompray;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.IBaseView;
import com.jalrira.base.R;
import com.orhanobut.hawk.Hawk;

public class OpreationExplainActivity extends BaseMVPActivity {
    private ImageView ivBg;
    private TextView tvNoShow;

    @Override
    public int getContentView() {
        return R.layout.activity_opreation;
    }

    @Override
    public void initData() {
        ivBg = findViewById(R.id.iv_explanin);
        tvNoShow = findViewById(R.id.tv_no_show);

        // Despite its key, the extra holds a PageType; anything other than lightPray, null
        // included, selects the second image and the "rise_room_tip" key.
        BaseRoomPrayActivity.PageType pageType = (BaseRoomPrayActivity.PageType) getIntent().getSerializableExtra("image_url");
        ivBg.setImageResource(pageType == BaseRoomPrayActivity.PageType.lightPray ? R.mipmap.popup_bless_url : R.mipmap.popup_up_rul);
        CheckBox checkBox = findViewById(R.id.cb_no_show);
        findViewById(R.id.tv_into).setOnClickListener(v -> {
            // When the box is left unticked, the stored flag keeps whatever value it had.
            if (checkBox.isChecked())
                Hawk.put(pageType == BaseRoomPrayActivity.PageType.lightPray ? "pray_tip" : "rise_room_tip", false);
            finish();
        });

        tvNoShow.setTextColor(pageType == BaseRoomPrayActivity.PageType.lightPray ? ContextCompat.getColor(this,R.color.white) : Color.parseColor("#5a5a5a"));
    }

    @Override
    public BaseModel initModel() {
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public IBaseView initView() {
        return null;
    }

    // The back key is ignored; the page closes only through the confirm button
    @Override
    public void onBackPressed() {
        return;
    }
}
