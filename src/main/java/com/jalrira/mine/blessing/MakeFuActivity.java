/*
 * Shows the makefu layout and opens a WeChat share popup when the share text view is tapped. The
 * popup is built once in initData with a fixed title, description, share link and logo, and
 * released in onDestroy. The three MVP hooks return null.
 */
package com.jalrira.mine.blessing;

import com.jalrira.base.BaseMVPActivity;
import com.jalrira.base.BaseModel;
import com.jalrira.base.BasePresenter;
import com.jalrira.base.IBaseView;
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow;
import com.jalrira.mine.R;

public class MakeFuActivity extends BaseMVPActivity {
    private BottomWeChatSharePopupWindow shareDialog;

    @Override
    public int getContentView() {
        return R.layout.layout_makefu;
    }

    @Override
    public void initData() {
        shareDialog = new BottomWeChatSharePopupWindow(this);
        shareDialog.setShareInfo("彼念APP", "汇集情感的殿堂，再次相见的地方，在彼念，爱......不会消失。", "https://app.example/share/app", "https://assets.example/default/logo.png");

        findViewById(R.id.tv_share).setOnClickListener(v -> {
            shareDialog.show();
        });
    }

    @Override
    protected void onDestroy() {
        // shareDialog is assigned only in initData, so the null check covers the activity being
        // destroyed before that ran.
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
        super.onDestroy();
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
}
